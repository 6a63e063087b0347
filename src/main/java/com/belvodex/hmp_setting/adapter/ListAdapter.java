/*
 * Adapter for the user's feedback records. Each row shows content, time and a new-reply marker,
 * and views are recycled through a ViewHolder. Tapping a row opens FeedBackMessageActivity for
 * that record, using the context kept from the constructor.
 */
package com.belvodex.hmp_setting.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvodex.hmp_setting.R;
import com.belvodex.hmp_setting.activity.FeedBackMessageActivity;
import com.belvodex.hmp_setting.vo.FeedBackRecourdItem;

import java.util.List;

/**
 * 反馈记录列表：每行显示反馈内容、时间和是否有新回复；点击一行打开该反馈的回复信息。
 */
public class ListAdapter extends BaseAdapter {
	// IsNewReply为"1"表示有客服新回复
	private static final String NEW_REPLY = "1";
	private Context context;
	private List<FeedBackRecourdItem> list;
	private LayoutInflater inflater;

	public ListAdapter(Context context, List<FeedBackRecourdItem> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_feedback_item, parent, false);
			holder.content = (TextView) convertView.findViewById(R.id.tv_feedback_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_feedback_time);
			holder.newReply = (TextView) convertView.findViewById(R.id.tv_feedback_new_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below can capture this row's item.
		final FeedBackRecourdItem item = list.get(position);
		holder.content.setText(item.getContent());
		holder.time.setText(item.getLeaveWordTime());
		// GONE removes the marker's space; any IsNewReply other than "1", including null, hides
		// it.
		holder.newReply.setVisibility(NEW_REPLY.equals(item.getIsNewReply()) ? View.VISIBLE : View.GONE);
		// A new listener is set on every bind, replacing the one left from the view's previous
		// position, so a recycled row opens the item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FeedBackMessageActivity从"feedBack"取出这条记录
				Intent intent = new Intent(context, FeedBackMessageActivity.class);
				intent.putExtra("feedBack", item);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		TextView content;
		TextView time;
		TextView newReply;
	}
}
