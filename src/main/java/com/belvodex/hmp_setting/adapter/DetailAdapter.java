/*
 * Turns a list of DetailEntity rows into views. Each row is inflated from the layout ID that its
 * entity carries, and its three text views are cached in a ViewHolder kept as the view's tag.
 */
package com.belvodex.hmp_setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.hmp_setting.R;
import com.belvodex.hmp_setting.vo.DetailEntity;

import java.util.List;

/**
 * 反馈回复页的对话列表：每行用DetailEntity自带的布局（我说/客服说）显示发言人、时间和内容。
 */
public class DetailAdapter extends BaseAdapter {
	private List<DetailEntity> coll;
	private LayoutInflater inflater;

	public DetailAdapter(Context context, List<DetailEntity> coll) {
		// The list is kept by reference, so changes made to it show after notifyDataSetChanged.
		this.coll = coll;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailEntity entity = coll.get(position);
		ViewHolder holder;
		// 两种行布局不同，只有布局相同的旧行才能复用
		if (convertView == null
				|| ((ViewHolder) convertView.getTag()).layoutID != entity.getLayoutID()) {
			// attachToRoot is false so the ListView attaches the row itself; the parent is still
			// passed so the row's layout params are resolved.
			convertView = inflater.inflate(entity.getLayoutID(), parent, false);
			holder = new ViewHolder();
			// Recording the layout lets the reuse check above compare a recycled view's layout
			// with the next entity's.
			holder.layoutID = entity.getLayoutID();
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvUserName.setText(entity.getName());
		holder.tvSendTime.setText(entity.getDate());
		holder.tvContent.setText(entity.getText());
		return convertView;
	}

	/**
	 * Holds a row's views together with the layout they came from, so a recycled row skips
	 * findViewById and a mismatched layout is not reused.
	 */
	private static class ViewHolder {
		int layoutID;
		TextView tvUserName;
		TextView tvSendTime;
		TextView tvContent;
	}
}
