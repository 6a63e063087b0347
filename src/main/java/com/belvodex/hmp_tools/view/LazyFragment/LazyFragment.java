/*
 * Ties data loading to two conditions held in fields: the page is visible to the user, and its
 * content view has been set. Either event, setUserVisibleHint(true) or setContentView, rechecks
 * both through onVisible. So lazyLoad runs on whichever event comes second, and again each later
 * time the page turns visible. onDestroyView clears isPrepared, so no load runs until a content
 * view is set again.
 */
package com.belvodex.hmp_tools.view.LazyFragment;

import android.view.View;

/**
 * 懒加载 Fragment（用于 ViewPager 的页）：页面对用户可见（setUserVisibleHint(true)）且内容视图
 * 已放入（setContentView）时调用 lazyLoad()，每次变为可见都会调用一次。
 * 不在 ViewPager 中的 Fragment 不会收到 setUserVisibleHint，因此不会懒加载。
 */
public abstract class LazyFragment extends ProgressFragment {
    /** 是否对用户可见，只由 setUserVisibleHint 设置 */
    protected boolean isVisible = false;
    /** 内容视图是否已放入 */
    protected boolean isPrepared = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is stored even when false, so onVisible will not load a page that was hidden
        // before its view was set.
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible) {
            onVisible();
        }
    }

    /**
     * 子类在 onActivityCreated 中先 initVariable 再调用本方法放入内容视图，之后才能加载数据
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        isPrepared = true;
        // This covers the case where the visible hint arrived before the view existed; the load
        // then starts here.
        onVisible();
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view goes away, so a visible-hint change during teardown cannot start
        // a load on a destroyed view.
        isPrepared = false;
        super.onDestroyView();
    }

    private void onVisible() {
        // Both conditions are needed; either one alone is not enough to start lazyLoad.
        if (isVisible && isPrepared) {
            lazyLoad();
        }
    }

    /**
     * 初始化变量与视图
     */
    protected abstract void initVariable();

    /**
     * 加载数据
     */
    protected abstract void lazyLoad();
}
