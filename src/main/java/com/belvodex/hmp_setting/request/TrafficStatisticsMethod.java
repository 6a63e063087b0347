/*
 * Requests network traffic figures for the logged-in user. getTask reads the current token and
 * starts a MyAsyncTask. The request callback calls TrafficStatisticsService.GetNetworkTraffic for
 * GetTrafficService and returns null for any other flag, and the caller's result callback receives
 * that value.
 */
package com.belvodex.hmp_setting.request;

import android.content.Context;

import com.belvodex.hmp_setting.service.TrafficStatisticsService;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.WaitLayer;
import com.belvodex.hmp_tools.util.requestTask.MyAsyncTask;
import com.belvodex.hmp_tools.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_tools.util.requestTask.OnRequestAction;

public class TrafficStatisticsMethod extends BaseMethod {
	/**
	 * TrafficStatisticsActivity passes this flag, and it must match the case below.
	 */
	public final static int GetTrafficService = 1;
	Context context;

	TrafficStatisticsService trafficService;

	public TrafficStatisticsMethod(Context context) {
		this.context = context;
		this.trafficService = new TrafficStatisticsService(context);
	}

	OnRequestAction onRequestAcion = new OnRequestAction() {
		@Override
		public Object getRequestResult(int flag, String token, Object requestParam) {
			Object result = null;
			switch (flag) {
			case GetTrafficService:
				result = trafficService.GetNetworkTraffic(token);
				break;
			default:
				break;
			}
			return result;
		}
	};

	public void getTask(WaitLayer waitLayer, int flag, OnGetResultAction onGetResultAcion) {
		String token = BaseApplication.getInstance().getToken();
		startTask(new MyAsyncTask<>(waitLayer, context, flag, token, null, onRequestAcion,
				onGetResultAcion));
	}
}
