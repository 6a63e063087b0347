/*
 * Binds a list of maps to rows showing order number, process, count and state, plus a checkbox.
 * Each map must hold an OrderInfo under "orderInfo" and a String under "flag". The checkbox is
 * checked only when the flag is "true". Row views are reused through a ViewHolder kept in the
 * view's tag. The adapter keeps the caller's list itself, so edits to it show after a
 * data-set-changed notification.
 */
package com.belvodex.hmp_006.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belvodex.hmp_006.R;
import com.belvodex.hmp_006.vo.entity.OrderInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class SynListViewAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> list;
	private Context context;
	private LayoutInflater inflater = null;

	public SynListViewAdapter(ArrayList<HashMap<String, Object>> list,
			Context context) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the child views only when there is no recycled row. Later recycled
		// rows reuse the holder from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listviewitem_syn, null);
			holder.order_number = (TextView) convertView
					.findViewById(R.id.syn_tv_item1);
			holder.process = (TextView) convertView
					.findViewById(R.id.syn_tv_item2);
			holder.count = (TextView) convertView
					.findViewById(R.id.syn_tv_item3);
			holder.state = (TextView) convertView
					.findViewById(R.id.syn_tv_item4);
			holder.cb = (CheckBox) convertView
					.findViewById(R.id.syn_cb_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderInfo orderInfo = (OrderInfo) list.get(position).get("orderInfo");
		holder.order_number.setText(orderInfo.getOrderNumber());
		holder.process.setText(orderInfo.getProcess());
		holder.count.setText(orderInfo.getCount());
		holder.state.setText(orderInfo.getState());
		String flag=(String)list.get(position).get("flag");
		// Any other value, such as "false" or "TRUE", unchecks the box. Both branches are needed
		// because a recycled row keeps its old checked state.
		if(flag.equals("true")){
			holder.cb.setChecked(true);
		}else{
			holder.cb.setChecked(false);
		}

		return convertView;
	}

	/**
	 * Caches one row's child views so binding skips repeated lookups.
	 */
	public class ViewHolder {
		public TextView order_number;
		public TextView process;
		public TextView count;
		public TextView state;
		public CheckBox cb;
	}

}
