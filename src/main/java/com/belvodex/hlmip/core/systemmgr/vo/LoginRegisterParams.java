/*
 * Parameters for the registration next-step request: the base login fields plus a mobile number
 * and a registration code.
 */
package com.belvodex.hlmip.core.systemmgr.vo;

/**
 * 用户注册下一步的请求参数
 */
public class LoginRegisterParams extends BaseLoginParams {
    private String mobilenum;
    private String registcode;



    public String getMobilenum() {
        return mobilenum;
    }

    public void setMobilenum(String mobilenum) {
        this.mobilenum = mobilenum;
    }

    public String getRegistcode() {
        return registcode;
    }

    public void setRegistcode(String registcode) {
        this.registcode = registcode;
    }
}
