/*
 * Base class for the app's AsyncTasks. Its executeTask runs every task on the application's shared
 * executor instead of AsyncTask's default one.
 */
package com.belvodex.hmp_tools.util.requestTask;

import android.os.AsyncTask;

import com.belvodex.hmp_tools.util.BaseApplication;

/**
 * 异步任务基类：executeTask 把任务放到应用的线程池中执行
 */
public abstract class CustomAsyncTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {

    /**
     * 在 BaseApplication 的线程池中执行任务（须在主线程调用，onPreExecute 在调用线程上执行）
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeTask(Params... params) {
        // An AsyncTask instance runs only once, so a second executeTask on the same task throws
        // IllegalStateException.
        return executeOnExecutor(BaseApplication.getInstance().getExecutorsService(), params);
    }
}
