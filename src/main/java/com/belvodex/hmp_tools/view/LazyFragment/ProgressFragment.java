/*
 * Shows either a progress layer or a content layer from fragment_progress, and inside the content
 * layer either a view supplied by a subclass or a text hint. onCreateView looks up the three
 * containers. setContentView installs the content view and switches to it. setContentShown and
 * setContentEmpty flip their own pair of visibilities independently. All of these need
 * onCreateView to have run and onDestroyView not yet to have cleared the fields.
 */
package com.belvodex.hmp_tools.view.LazyFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvodex.hmp_tools.R;

/**
 * 带加载状态的 Fragment：进度层、内容层（内容视图或空/出错提示）两者只显示一个。
 * 内容视图由子类通过 setContentView(View) 放入。
 */
public class ProgressFragment extends Fragment {
    protected View mProgressContainer;
    protected FrameLayout mContentContainer;
    protected TextView mEmptyView;
    /** 子类放入的内容视图 */
    protected View mContentViewHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_progress, container, false);
        mProgressContainer = root.findViewById(R.id.progress_container);
        mContentContainer = (FrameLayout) root.findViewById(R.id.content_container);
        mEmptyView = (TextView) root.findViewById(R.id.content_empty);
        // A new root means any earlier content view belongs to the discarded hierarchy, so it is
        // forgotten here.
        mContentViewHolder = null;
        return root;
    }

    @Override
    public void onDestroyView() {
        // Dropping the references lets the destroyed view hierarchy be collected while the
        // fragment instance lives on; the setters called after this point hit null fields.
        mProgressContainer = null;
        mContentContainer = null;
        mEmptyView = null;
        mContentViewHolder = null;
        super.onDestroyView();
    }

    /**
     * 把内容视图放入内容层（替换之前的内容视图），并显示内容
     */
    public void setContentView(View view) {
        if (mContentViewHolder != null) {
            mContentContainer.removeView(mContentViewHolder);
        }
        mContentViewHolder = view;
        // Index 0 puts the content view beneath any children the layout already placed in the
        // content container, and the layout parameters make it fill that container.
        mContentContainer.addView(view, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentEmpty(false);
        setContentShown(true);
    }

    /**
     * true：显示内容层；false：显示进度层
     */
    public void setContentShown(boolean shown) {
        mProgressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
        mContentContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * true：内容层中显示空/出错提示；false：显示内容视图
     */
    public void setContentEmpty(boolean empty) {
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (mContentViewHolder != null) {
            mContentViewHolder.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置空/出错提示文字
     */
    public void setEmptyText(CharSequence text) {
        mEmptyView.setText(text);
    }
}
