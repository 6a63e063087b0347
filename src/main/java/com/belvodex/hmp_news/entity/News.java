/*
 * Serializable news item that Gson fills from server JSON and activities pass between each other
 * in intents; each accessor reads or writes one field directly.
 */
package com.belvodex.hmp_news.entity;

import java.io.Serializable;

/**
 * 新闻条目；除IsClicked外，字段名与服务端JSON键名一致。
 * 
 */
public class News implements Serializable {

	private String ID;// 新闻编号
	private String Title;// 标题
	/**
	 * 缩略图地址；没有图片时为""，以"http://"开头的是完整地址，否则为Web站点下的路径。
	 */
	private String ThumbNail;
	private String ModDate;// 修改时间 yyyy-MM-dd HH:mm:ss
	/**
	 * Held as text, so a caller that adds to the count must parse it first and handle null.
	 */
	private String HITS;// 点击数（整数字符串）
	private String Content;// 正文（HTML）
	/**
	 * 本地标记：本次已点开过，列表中标题显示为灰色。
	 */
	private boolean IsClicked;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getThumbNail() {
		return ThumbNail;
	}

	public void setThumbNail(String thumbNail) {
		ThumbNail = thumbNail;
	}

	public String getModDate() {
		return ModDate;
	}

	public void setModDate(String modDate) {
		ModDate = modDate;
	}

	public String getHITS() {
		return HITS;
	}

	public void setHITS(String hITS) {
		HITS = hITS;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	/**
	 * Named getIsClicked rather than isIsClicked. The flag is false when Gson builds the item,
	 * because the server JSON has no such key.
	 */
	public boolean getIsClicked() {
		return IsClicked;
	}

	public void setIsClicked(boolean isClicked) {
		IsClicked = isClicked;
	}

}
