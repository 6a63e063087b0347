package com.tt.android.http;

import java.io.IOException;

import okhttp3.Call;

/**
 * 一种 HTTP 请求方式（GET / POST），由 TTHttpBaseHelper 调用。
 */
public interface TTHttpCommand {

	/**
	 * 异步请求，结果通过 callBack 回到主线程。
	 */
	<T> Call excuteAsy(TTHttpRequest request, TTRequestCallBack<T> callBack) throws IOException;

	/**
	 * 同步请求，返回响应内容；不能在主线程调用。
	 */
	String excute(TTHttpRequest request) throws IOException;
}
