package com.belvodex.hmp_tools.util.requestTask;

/**
 * 请求结果回调：在主线程中收到 MyAsyncTask 的结果，type 为发起请求时的 flag
 */
public interface OnGetResultAction {
    /**
     * data is null when no request action is set or the request returned null.
     */
    void getResult(Object data, int type);
}
