/*
 * Binds a list owned by the caller to a list view. getView reuses or inflates a row through
 * TTViewHolder and hands the holder and the item at that position to the subclass's convert, which
 * fills the row.
 */
package com.tt.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每行用 itemLayoutId 生成，子类在 convert 中填充。
 * 持有调用者的列表本身，列表改动后调用 notifyDataSetChanged 即可刷新。
 */
public abstract class TTCommonAdapter<T> extends BaseAdapter {

	private final Context mContext;
	private final List<T> mDatas;
	private final int mItemLayoutId;

	public TTCommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TTViewHolder holder = TTViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void convert(TTViewHolder helper, T item);
}
