/*
 * A generic request task in which both the work and the result handling are supplied as callbacks
 * rather than by subclassing. The constructor stores a flag, a token and a parameter.
 * doInBackground passes all three to OnRequestAction on the worker thread. onPostExecute closes
 * the wait layer, then passes the result and the same flag to OnGetResultAction, so one listener
 * can tell several requests apart.
 */
package com.belvodex.hmp_tools.util.requestTask;

import android.content.Context;

import com.belvodex.hmp_tools.util.WaitLayer;

/**
 * 通用请求任务：执行前显示等待层，后台调用 onRequestAction，结束后关闭等待层并把结果交给
 * onGetResultAction
 */
public class MyAsyncTask<T> extends CustomAsyncTask<Object, Void, T> {
    protected WaitLayer waitLayer;
    protected Context context;
    protected int flag;
    protected String token;
    protected Object requestParam;
    protected OnRequestAction onRequestAction;
    protected OnGetResultAction onGetResultAction;

    /**
     * @param waitLayer         等待层，为 null 时不显示
     * @param context           上下文
     * @param flag              请求标识，原样传给两个回调
     * @param token             用户 token
     * @param requestParam      请求参数
     * @param onRequestAction   后台请求
     * @param onGetResultAction 结果回调
     */
    public MyAsyncTask(WaitLayer waitLayer, Context context, int flag, String token,
                       Object requestParam, OnRequestAction onRequestAction,
                       OnGetResultAction onGetResultAction) {
        this.waitLayer = waitLayer;
        this.context = context;
        this.flag = flag;
        this.token = token;
        this.requestParam = requestParam;
        this.onRequestAction = onRequestAction;
        this.onGetResultAction = onGetResultAction;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A null waitLayer runs the request without any dialog.
        if (waitLayer != null) {
            waitLayer.show();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T doInBackground(Object... params) {
        // With no request action, null is still delivered to the result callback.
        if (onRequestAction == null) {
            return null;
        }
        // The cast is unchecked, so a result of the wrong type fails only where a caller later
        // uses it as T.
        return (T) onRequestAction.getRequestResult(flag, token, requestParam);
    }

    @Override
    protected void onPostExecute(T result) {
        super.onPostExecute(result);
        // The layer is closed before the callback, so the callback may show its own dialog or
        // start another task.
        if (waitLayer != null) {
            waitLayer.close();
        }
        if (onGetResultAction != null) {
            onGetResultAction.getResult(result, flag);
        }
    }
}
