/*
 * One reply to a feedback entry: its text, time, author name, read flag and id, all held as
 * strings. Under Gson's default naming, the JSON keys must match these capitalized field names
 * exactly.
 */
package com.belvodex.hmp_setting.vo;

import java.io.Serializable;

public class FeedBackMessageItem implements Serializable {
	private String ReplyContent;
	private String ReplyTime;
	private String UserName;
	/**
	 * The read state is kept as text, not as a boolean, so callers have to compare strings.
	 */
	private String IsRead;
	private String LeaveWordReplyId;
	public String getReplyContent() {
		return ReplyContent;
	}
	public void setReplyContent(String replyContent) {
		ReplyContent = replyContent;
	}
	public String getReplyTime() {
		return ReplyTime;
	}
	public void setReplyTime(String replyTime) {
		ReplyTime = replyTime;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getIsRead() {
		return IsRead;
	}
	public void setIsRead(String isRead) {
		IsRead = isRead;
	}
	public String getLeaveWordReplyId() {
		return LeaveWordReplyId;
	}
	public void setLeaveWordReplyId(String leaveWordReplyId) {
		LeaveWordReplyId = leaveWordReplyId;
	}
}
