/*
 * Drives a ProgressFragment through one load. The content is hidden before the background work
 * runs, and on the main thread the task then picks between an error state and handing the result
 * to the subclass. Subclasses supply doInBackground and onDetailExecute.
 */
package com.belvodex.hmp_tools.util.requestTask;

import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.view.LazyFragment.ProgressFragment;

/**
 * ProgressFragment 的加载任务：执行前显示进度层；有结果时交给 onDetailExecute 并显示内容，
 * 没有结果（null，或 BaseInputEntity 的 Result 为 null）时在内容层显示出错提示。
 */
public abstract class LazyFragmentAsyncTask extends CustomAsyncTask<Object, Void, Object> {
    protected ProgressFragment progressFragment;

    public LazyFragmentAsyncTask(ProgressFragment progressFragment) {
        this.progressFragment = progressFragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Hides the content and shows the fragment's progress state until onPostExecute runs.
        progressFragment.setContentShown(false);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // 视图已销毁（Fragment 已离开界面）时不再更新
        if (progressFragment.getView() == null) {
            return;
        }
        if (result == null || (result instanceof BaseInputEntity
                && ((BaseInputEntity) result).getResult() == null)) {
            String msg = null;
            // A non-null result can only reach here as a BaseInputEntity, because of the condition
            // above, so the cast holds.
            if (result != null) {
                msg = ((BaseInputEntity) result).getMessage();
            }
            // The entity's own message is used when it is not blank; otherwise the default
            // load-error string is shown.
            progressFragment.setEmptyText(BaseStringUtil.isNotBlank(msg) ? msg
                    : progressFragment.getString(R.string.lazy_load_error));
            progressFragment.setContentEmpty(true);
        } else {
            onDetailExecute(result);
            progressFragment.setContentEmpty(false);
        }
        // Runs on both paths, so the progress state always ends, whether on content or on the
        // error text.
        progressFragment.setContentShown(true);
    }

    /**
     * 在主线程处理加载结果
     */
    public abstract void onDetailExecute(Object obj);
}
