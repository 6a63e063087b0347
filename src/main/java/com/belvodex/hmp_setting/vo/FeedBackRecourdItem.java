/*
 * One feedback entry as it appears in a list: its id, author name, time, text and new-reply flag,
 * all held as strings. FeedBackMessage extends it with the replies. Under Gson's default naming,
 * the capitalized field names are what JSON keys are matched against.
 */
package com.belvodex.hmp_setting.vo;

import java.io.Serializable;

public class FeedBackRecourdItem implements Serializable{
	private String LeaveWordId;
	private String UserName;
	private String LeaveWordTime; 
	private String Content;
	private String IsNewReply;
	public String getLeaveWordId() {
		return LeaveWordId;
	}
	public void setLeaveWordId(String leaveWordId) {
		LeaveWordId = leaveWordId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getLeaveWordTime() {
		return LeaveWordTime;
	}
	public void setLeaveWordTime(String leaveWordTime) {
		LeaveWordTime = leaveWordTime;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getIsNewReply() {
		return IsNewReply;
	}
	public void setIsNewReply(String isNewReply) {
		IsNewReply = isNewReply;
	}
}
