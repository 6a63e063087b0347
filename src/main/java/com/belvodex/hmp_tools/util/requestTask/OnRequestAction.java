/*
 * A callback that MyAsyncTask runs off the main thread to produce a request's result.
 */
package com.belvodex.hmp_tools.util.requestTask;

/**
 * 后台请求：在 MyAsyncTask 的工作线程中执行，返回请求结果
 */
public interface OnRequestAction {
    Object getRequestResult(int flag, String token, Object requestParam);
}
