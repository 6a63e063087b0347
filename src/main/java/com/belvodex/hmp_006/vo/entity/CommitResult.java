/*
 * Turns a ResultEntity from a service call into a success flag plus a message. genResultDetail
 * also reads the RETVAL and RETMSG output fields, while genResult only checks the call tag. Both
 * fill the object through the setters rather than the two-argument constructor.
 */
package com.belvodex.hmp_006.vo.entity;

import com.belvodex.hmp_006.sap.ResultEntity;
import com.tt.android.util.TTLogUtil;

import java.util.Map;

/**
 * 提交数据服务返回的实体类
 **/
public class CommitResult {
	private boolean isSucceed;
	private String content;
	
	public CommitResult() {
	}
	
	public CommitResult(boolean isSucceed, String content) {
		this.isSucceed = isSucceed;
		this.content = content;
	}

	public boolean isSucceed() {
		return isSucceed;
	}

	public void setSucceed(boolean isSucceed) {
		this.isSucceed = isSucceed;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	/**
	 * 查询返回的详细结果
	 **/
	public static CommitResult genResultDetail(ResultEntity resultEntity) {
		CommitResult commitResult = new CommitResult();
		boolean isSucceed;
		String content;
		// A tag other than "1" means the call itself failed, so the entity's own message is
		// reported. A null tag also lands here, because the literal is the receiver of equals.
		if (!"1".equals(resultEntity.getTag())) {
			isSucceed = false;
			content = resultEntity.getMessage();
		} else {
			Map<String, String> outFieldMap = resultEntity.getResult().getOutField();
			String retval = outFieldMap.get("RETVAL");
			String retmsg = outFieldMap.get("RETMSG");
			// Only RETVAL "S" counts as success. Any other value, including a missing key that
			// reads as null, is a failure, and RETMSG becomes the content either way.
			if ("S".equals(retval)) {
				isSucceed = true;
				content = retmsg;
			} else {
				isSucceed = false;
				content = retmsg;
			}
		}
		commitResult.setSucceed(isSucceed);
		commitResult.setContent(content);
		return commitResult;
	}
	
	/**
	 * 确定接口调用是否成功
	 **/
	public static CommitResult genResult(ResultEntity resultEntity) {
		CommitResult commitResult = new CommitResult();
		TTLogUtil.i("resultEntity.getTag()=" + resultEntity.getTag());
		String content;
		boolean isSucceed;
		if (!"1".equals(resultEntity.getTag())) {
			isSucceed = false;
			content = resultEntity.getMessage();
		} else {
			isSucceed = true;
			// On success the content is an empty string, not null.
			content = "";
		}
		commitResult.setSucceed(isSucceed);
		commitResult.setContent(content);
		return commitResult;
	}

	@Override
	public String toString() {
		return "CommitResult [isSucceed=" + isSucceed + ", content=" + content
				+ "]";
	}
}
