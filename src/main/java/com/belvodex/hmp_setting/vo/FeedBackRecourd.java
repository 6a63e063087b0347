/*
 * Serializable wrapper that Gson fills from the feedback list result. Its one field is named List
 * to match the JSON key.
 */
package com.belvodex.hmp_setting.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 意见反馈记录列表（GetLeaveWordList的Result）；字段名与服务端JSON键名一致。
 */
public class FeedBackRecourd implements Serializable{
	private List<FeedBackRecourdItem> List;

	public List<FeedBackRecourdItem> getList() {
		return List;
	}

	public void setList(List<FeedBackRecourdItem> list) {
		List = list;
	}
}
