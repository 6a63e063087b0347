/*
 * Serializable holder for a report-work entry: the TSID job, a forklift number and a user name.
 */
package com.belvodex.hmp_006.vo.entity;

import java.io.Serializable;

/**
 * 报工信息实体类
 */
public class ReportWorkEntity implements Serializable {

	private static final long serialVersionUID = 382807846940600256L;
	
	private String TSID;// 作业
	private String ForkliftNo;// 叉车编号
	private String UserName;// 用户名称

	public String getTSID() {
		return TSID;
	}

	public void setTSID(String tSID) {
		TSID = tSID;
	}

	/**
	 * The accessors named Wagon_Number read and write the ForkliftNo field, and no getter or
	 * setter uses the ForkliftNo name.
	 */
	public String getWagon_Number() {
		return ForkliftNo;
	}

	public void setWagon_Number(String wagon_Number) {
		ForkliftNo = wagon_Number;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}
}
