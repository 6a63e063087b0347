/*
 * Fetches the user's basic information using the current token. getTask passes no request
 * parameter. The request callback handles only flag 2, calling ProfileService.GetBaseUserInfo, and
 * returns null for any other flag.
 */
package com.belvodex.hmp_setting.request;

import android.content.Context;

import com.belvodex.hmp_setting.service.ProfileService;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.WaitLayer;
import com.belvodex.hmp_tools.util.requestTask.MyAsyncTask;
import com.belvodex.hmp_tools.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_tools.util.requestTask.OnRequestAction;

public class ProfileMethod extends BaseMethod {
	Context context;

	ProfileService profileService;

	public ProfileMethod(Context context) {
		this.context = context;
		this.profileService = new ProfileService(context);
	}

	OnRequestAction onRequestAcion = new OnRequestAction() {
		@Override
		public Object getRequestResult(int flag, String token, Object requestParam) {
			Object result = null;
			switch (flag) {
			case 2:
				result = profileService.GetBaseUserInfo(token);
				break;
			default:
				break;
			}
			return result;
		}
	};

	public void getTask(WaitLayer waitLayer, int flag, OnGetResultAction onGetResultAcion) {
		// The token is fetched from BaseApplication each time a task starts.
		String token = BaseApplication.getInstance().getToken();
		startTask(new MyAsyncTask<>(waitLayer, context, flag, token, null, onRequestAcion,
				onGetResultAcion));
	}
}
