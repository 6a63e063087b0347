/*
 * Request parameters for getting a registration code: the base login fields plus a mobile number.
 */
package com.belvodex.hlmip.core.systemmgr.vo;

/**
 * 获取注册码参数
 */
public class GetRegisteCodeParams extends BaseLoginParams {
	private String mobilenum;

	public String getMobilenum() {
		return mobilenum;
	}

	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}

}
