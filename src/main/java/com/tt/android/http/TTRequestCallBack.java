/*
 * Receives either the parsed result or an error message for one request.
 */
package com.tt.android.http;

/**
 * 异步请求的回调，在主线程执行。
 */
public interface TTRequestCallBack<T> {

	void onReqSuccess(T result);

	void onReqFailed(String errorMsg);
}
