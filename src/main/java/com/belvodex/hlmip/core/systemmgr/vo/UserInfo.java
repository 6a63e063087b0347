package com.belvodex.hlmip.core.systemmgr.vo;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserInfo implements Serializable {
    private String token;
    private String UserName;
    private String  UserNum;
    private String MobileNum	;
    private String RealName		;
    private String LastLoginDate;
    private String LastLoginEqmId	;
    private String LastLoginPlace	;
    private String Sex;
    private String Burks	;
    private String Remark;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserNum() {
        return UserNum;
    }

    public void setUserNum(String userNum) {
        UserNum = userNum;
    }

    public String getMobileNum() {
        return MobileNum;
    }

    public void setMobileNum(String mobileNum) {
        MobileNum = mobileNum;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getLastLoginDate() {
        return LastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        LastLoginDate = lastLoginDate;
    }

    public String getLastLoginEqmId() {
        return LastLoginEqmId;
    }

    public void setLastLoginEqmId(String lastLoginEqmId) {
        LastLoginEqmId = lastLoginEqmId;
    }

    public String getLastLoginPlace() {
        return LastLoginPlace;
    }

    public void setLastLoginPlace(String lastLoginPlace) {
        LastLoginPlace = lastLoginPlace;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getBurks() {
        return Burks;
    }

    public void setBurks(String burks) {
        Burks = burks;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }



}
