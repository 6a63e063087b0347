/*
 * Keeps a typed-text history for one AutoCompleteTextView in the private preference file "mysp",
 * under the key package name plus the given name. The constructor loads the stored set into a
 * list, and the dropdown adapter wraps that same list. save rewrites the stored set, refills that
 * list in place and notifies the adapter, so the dropdown shows the new history without a new
 * adapter.
 */
package com.belvodex.hmp_tools.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.tt.android.util.TTLogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AutoCompleteHelper {
	private Context context;
	private String name;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private AutoCompleteTextView aTextView;
	private ArrayAdapter<String> adapter;

	private List<String> list = new ArrayList<String>();

	public AutoCompleteHelper(AutoCompleteTextView aTextView, Context context,
			String name) {
		this.aTextView = aTextView;
		this.context = context;
		this.name = name;
		sp = context.getSharedPreferences("mysp", Context.MODE_PRIVATE);
		editor = sp.edit();

		initList();

	}

	private void initList() {
		list.clear();
		list.addAll(read());
		adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_dropdown_item_1line, list);
		aTextView.setAdapter(adapter);

	}

	/**
	 * Nothing is stored when text is already in the list. Otherwise the set holds text plus the
	 * first MaxHistoryItem - 1 list entries, so a limit of 5 with 10 entries keeps 5. The entries
	 * come back in HashSet order, so "first" does not mean most recent.
	 */
	public void save(String text, int MaxHistoryItem) {
		Set<String> setlist = new HashSet<String>();
		setlist.add(text);
		for (int i = 0; i < list.size(); i++) {
			if (i < MaxHistoryItem - 1) {
				setlist.add(list.get(i));
			}
			if (list.get(i).equals(text)) {
				return;
			}
		}
		TTLogUtil.i("save"+setlist.toString());
		editor.putStringSet(context.getPackageName() + name,
				setlist);
		editor.commit();
		list.clear();
		list.addAll(read());
		adapter.notifyDataSetChanged();
	}

	public ArrayList<String> read() {
		Set<String> info = sp.getStringSet(
				context.getPackageName() + name, new HashSet<String>());
		ArrayList<String> list = new ArrayList<String>();
		TTLogUtil.i("read"+info.toString());
		for (String st : info) {
			list.add(st);
		}
		return list;
	}
}
