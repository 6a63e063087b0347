/*
 * Immutable row for the feedback reply list: speaker, time, text and the layout resource ID that
 * DetailAdapter inflates, which also decides view reuse.
 */
package com.belvodex.hmp_setting.vo;

/**
 * 反馈回复页的一行：发言人、时间、内容，以及显示这一行所用的布局（我说/客服说）。
 */
public class DetailEntity {
	private String name;
	private String date;
	private String text;
	private int layoutID;

	public DetailEntity(String name, String date, String text, int layoutID) {
		this.name = name;
		this.date = date;
		this.text = text;
		this.layoutID = layoutID;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getText() {
		return text;
	}

	public int getLayoutID() {
		return layoutID;
	}
}
