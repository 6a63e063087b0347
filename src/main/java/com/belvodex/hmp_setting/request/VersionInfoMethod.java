/*
 * Fetches version information through LoginService. getTask starts a MyAsyncTask with no token and
 * no parameter. The request callback picks the argument for getVersionInfo by flag: an empty
 * string for the latest version, or this app's version code for the local one.
 */
package com.belvodex.hmp_setting.request;

import android.content.Context;

import com.belvodex.hmp_login.service.impl.LoginService;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.WaitLayer;
import com.belvodex.hmp_tools.util.requestTask.MyAsyncTask;
import com.belvodex.hmp_tools.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_tools.util.requestTask.OnRequestAction;

public class VersionInfoMethod extends BaseMethod {
	Context context;

	LoginService login;
	/**
	 * VersionInfoActivity passes these values as the request type and switches on them in its
	 * callback.
	 */
	public static final int GET_LATEST_VERSION_INFO = 1;
	public static final int GET_LOCAL_VERSION_INFO = 2;
	public VersionInfoMethod(Context context) {
		this.context = context;
		this.login = new LoginService(context);
	}

	OnRequestAction onRequestAction = new OnRequestAction() {
		@Override
		public Object getRequestResult(int flag, String token, Object requestParam) {
			Object responseresult = null;
			switch (flag) {
				case GET_LATEST_VERSION_INFO:
					responseresult = login.getVersionInfo("");
					break;
				case GET_LOCAL_VERSION_INFO:
					responseresult = login.getVersionInfo(getVersionCode());
					break;
				default:
					break;
			}
			return responseresult;
		}
	};

	public void getTask(WaitLayer waitLayer, int type,
			OnGetResultAction onGetResultAcion) {
		// The token is null here, whereas the other request classes read it from BaseApplication.
		startTask(new MyAsyncTask<>(waitLayer, context, type, null, null,
				onRequestAction, onGetResultAcion));
	}
	
	/**
	 * Also used by VersionInfoActivity as the left side of the numeric comparison against the
	 * server version.
	 */
	public String getVersionCode(){
		// Reads the code through BaseMethod, using the context given to the constructor.
		return BaseMethod.getVersionCode(context);
	}

}
