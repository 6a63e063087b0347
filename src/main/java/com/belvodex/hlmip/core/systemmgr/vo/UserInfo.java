/*
 * Serializable holder for the logged-in user's profile: session token, identity and contact
 * fields, last-login details, organisation data and the menu list. Each property has a getter and
 * a setter that read or store the field directly, with no validation, conversion or defaults, so
 * every field starts as null.
 */
package com.belvodex.hlmip.core.systemmgr.vo;

import com.belvodex.hmp_tools.entity.Menu;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户信息
 */
public class UserInfo implements Serializable {
    private String token;
    private String UserName;
    private String  UserNum;
    private String MobileNum	;
    private String RealName		;
    /**
     * Kept as text; no date parsing or format check happens here.
     */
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

    private String OrgName;
    private String InfoEx;
    /**
     * Java serialization of a UserInfo also writes this list and each Menu in it, so a non-null
     * list must hold serializable elements or writing the object fails.
     */
    private List<Menu> _menulist;

    public String getOrgName() {
        return OrgName;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public String getInfoEx() {
        return InfoEx;
    }

    public void setInfoEx(String infoEx) {
        InfoEx = infoEx;
    }

    public List<Menu> get_menulist() {
        return _menulist;
    }

    public void set_menulist(List<Menu> _menulist) {
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // get_menulist.
        this._menulist = _menulist;
    }

}
