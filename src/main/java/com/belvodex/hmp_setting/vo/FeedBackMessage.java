/*
 * One feedback entry, with the fields inherited from FeedBackRecourdItem, plus the list of replies
 * to it.
 */
package com.belvodex.hmp_setting.vo;

import java.io.Serializable;
import java.util.List;

public class FeedBackMessage extends FeedBackRecourdItem implements Serializable{
	private List<FeedBackMessageItem> ReplyList;

	public List<FeedBackMessageItem> getReplyList() {
		return ReplyList;
	}

	public void setReplyList(List<FeedBackMessageItem> replyList) {
		ReplyList = replyList;
	}
	
}
