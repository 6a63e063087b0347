/*
 * Reply that OtherService.sapCall parses with Gson: Tag and Message strings and the OutputEntity
 * payload, matched to JSON keys by these exact field names.
 */
package com.belvodex.hmp_006.sap;

import java.io.Serializable;

public class ResultEntity implements Serializable{
	private String Tag;
	private String Message;
	private OutputEntity Result;

	public String getTag() {
		return Tag;
	}

	public void setTag(String Tag) {
		this.Tag = Tag;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public OutputEntity getResult() {
		return Result;
	}

	public void setResult(OutputEntity Result) {
		this.Result = Result;
	}

}
