/*
 * Sends feedback requests under the current login token. getTask reads the token from
 * BaseApplication and starts a MyAsyncTask with the flag, the parameter and both callbacks. The
 * request callback maps the flag to one FeedBackMessagesServices call, and its return value is
 * handed to the caller's result callback.
 */
package com.belvodex.hmp_setting.request;

import android.content.Context;

import com.belvodex.hmp_setting.service.FeedBackMessagesServices;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.WaitLayer;
import com.belvodex.hmp_tools.util.requestTask.MyAsyncTask;
import com.belvodex.hmp_tools.util.requestTask.OnGetResultAction;
import com.belvodex.hmp_tools.util.requestTask.OnRequestAction;

/**
 * 意见反馈请求
 */
public class FeedBackMethod extends BaseMethod {
	// 发送意见反馈
	public static final int SENDFEEDBACKMESSAGE = 1;
	// 意见反馈信息列表
	public static final int GETFEEDBACKMSGLIST = 2;
	// 获取意见反馈信息
	public static final int GETFEEDBACKLISTINFO = 3;

	private Context context;

	private FeedBackMessagesServices feedBackMessagesServices;

	public FeedBackMethod(Context context) {
		this.context = context;
		this.feedBackMessagesServices = new FeedBackMessagesServices(context);
	}

	/**
	 * The send and info requests cast requestParam to String, so callers must pass a String for
	 * flags 1 and 3; the list request ignores it. Any other flag yields null.
	 */
	OnRequestAction onRequestAcion = new OnRequestAction() {
		@Override
		public Object getRequestResult(int flag, String token, Object requestParam) {
			Object result = null;
			switch (flag) {
			// 发送意见反馈
			case SENDFEEDBACKMESSAGE:
				result = feedBackMessagesServices.sendFeedBackMessage((String) requestParam, token);
				break;
			// 获取意见反馈信息列表
			case GETFEEDBACKMSGLIST:
				result = feedBackMessagesServices.getFeedBackMsgList(token);
				break;
			// 获取意见反馈信息内容
			case GETFEEDBACKLISTINFO:
				result = feedBackMessagesServices.getFeedBackListInfo((String) requestParam, token);
				break;
			default:
				break;
			}
			return result;
		}
	};

	public void getTask(WaitLayer waitLayer, int flag, Object requestParam,
			OnGetResultAction onGetResultAcion) {
		// The token is read when the task is created and passed in as a value, so a later change
		// to it does not reach a task already started.
		String token = BaseApplication.getInstance().getToken();
		startTask(new MyAsyncTask<>(waitLayer, context, flag, token, requestParam, onRequestAcion,
				onGetResultAcion));
	}

}
