/*
 * Ties a holder to each inflated row through the view tag, so a recycled row brings its cached
 * children back. getView looks a child up by id once and keeps it in a SparseArray.
 */
package com.tt.android.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表行的视图持有者：行视图由 layoutId 生成，本对象设为行视图的 tag，
 * 行内子视图按 id 查找一次后缓存。
 */
public class TTViewHolder {

	private final SparseArray<View> mViews;
	private final View mConvertView;

	private TTViewHolder(Context context, ViewGroup parent, int layoutId) {
		mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * 复用 convertView 的持有者，convertView 为 null 时生成新的行视图。
	 */
	static TTViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new TTViewHolder(context, parent, layoutId);
		}
		// Assumes convertView was made by this class with the same layout, since its tag must hold
		// a TTViewHolder.
		return (TTViewHolder) convertView.getTag();
	}

	/**
	 * 行内 id 为 viewId 的子视图。
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = mViews.get(viewId);
		// An id that is not found is stored as null, which the next call treats as not cached, so
		// the lookup is repeated.
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (V) view;
	}

	View getConvertView() {
		return mConvertView;
	}
}
