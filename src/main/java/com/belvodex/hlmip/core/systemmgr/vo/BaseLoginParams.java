/*
 * Holds the common login request fields as plain strings with getters and setters.
 * MapUtil.ConvertObjToMap reads these fields by reflection, including those of any subclass, so
 * each field name becomes a request parameter key and a field left null is left out of the
 * request.
 */
package com.belvodex.hlmip.core.systemmgr.vo;

/**
 * 登录类请求的公共参数（键名同 Config.GetSysDefaultPassParams），由 MapUtil 转为请求参数
 */
public class BaseLoginParams {
	/**
	 * The field names are the parameter keys MapUtil produces, so renaming a field changes the key
	 * that is sent.
	 */
	private String appid;
	private String equipmentid;
	private String username;
	private String password;
	private String mobilenum;
	private String loginplace;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getEquipmentid() {
		return equipmentid;
	}

	public void setEquipmentid(String equipmentid) {
		this.equipmentid = equipmentid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMobilenum() {
		return mobilenum;
	}

	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}

	public String getLoginplace() {
		return loginplace;
	}

	public void setLoginplace(String loginplace) {
		this.loginplace = loginplace;
	}
}
