/*
 * Application subclass that stores itself in a static field during onCreate and holds the
 * logged-in user's info, including menu permissions, for other screens to read.
 */
package com.belvodex.hmp_login.util;

import com.belvodex.hlmip.core.systemmgr.vo.UserInfo;
import com.belvodex.hmp_tools.util.BaseApplication;

/**
 * 登录模块的 Application，保存登录成功的用户信息（含菜单权限）
 */
public class LoginApplication extends BaseApplication {
	private static LoginApplication instance;

	// 当前登录用户
	private UserInfo userinfo;

	public static LoginApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
	}

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}
}
