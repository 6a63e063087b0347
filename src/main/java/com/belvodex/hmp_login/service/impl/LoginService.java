/*
 * Talks to the platform for login and for version lookups. login fills a LoginParams with the app
 * id, the credentials and a device id, and posts it through LoginServerHelper to the Login
 * endpoint, with the app id also in the query. It parses the answer with Gson, and only when the
 * answer succeeds and carries a user does it store the token and user info in the application
 * singletons for later requests. getVersionInfo goes through RequestHelper instead, and when asked
 * about a specific version it records the reply as the local version.
 */
package com.belvodex.hmp_login.service.impl;

import android.content.Context;

import com.belvodex.hlmip.core.systemmgr.imp.LoginServerHelper;
import com.belvodex.hlmip.core.systemmgr.vo.HlmipURL;
import com.belvodex.hlmip.core.systemmgr.vo.LoginParams;
import com.belvodex.hlmip.core.systemmgr.vo.UserInfo;
import com.belvodex.hlmip.core.util.Config;
import com.belvodex.hlmip.core.util.HLmipException;
import com.belvodex.hmp_core.config.ApiConfig;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.VersionEntity;
import com.belvodex.hmp_tools.util.AppHelper;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.util.GsonHelper;
import com.belvodex.hmp_tools.util.RequestHelper;
import com.belvodex.hmp_tools.util.VersionControlHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 登录与版本信息服务
 */
public class LoginService {
	// 登录接口（相对服务器地址）
	private static final String LOGIN = ApiConfig.API + "Login?appId=";
	// 版本信息接口
	private static final String GET_VERSION = ApiConfig.API + "App/GetVersion";

	private RequestHelper requestHelper;

	public LoginService(Context context) {
		requestHelper = new RequestHelper(context);
	}

	/**
	 * 登录平台。成功（Tag 为 "1"）时把 token 和用户信息（含菜单）保存到 Application。
	 * 
	 * @return 平台返回的结果（Message 为平台的提示），无法连接或返回无法解析时为 null
	 */
	public BaseInputEntity<UserInfo> login(String username, String password) {
		String appId = BaseApplication.getInstance().getAppId();
		LoginParams params = new LoginParams();
		params.setAppid(appId);
		params.setUsername(username);
		params.setPassword(password);
		params.setEquipmentid(getEquipmentId());

		String answer;
		try {
			// Example: with an API URL ending in "/", the address is that URL followed by
			// "api/Login?appId=" and the app id.
			HlmipURL url = new HlmipURL(AppHelper.getInstance().getApiUrl() + LOGIN + appId, Config.POST);
			answer = new LoginServerHelper().checkLogin(url, params);
		} catch (HLmipException e) {
			e.printStackTrace();
			// A connection failure also returns null, just as an unparsable answer does, so
			// callers see the two cases the same way.
			return null;
		}

		BaseInputEntity<UserInfo> result = GsonHelper.getResult(answer,
				new TypeToken<BaseInputEntity<UserInfo>>() {
				}.getType());
		// Token and user are stored only when the tag is "1" and a user is present. Any other
		// reply leaves earlier session values as they were.
		if (result != null && "1".equals(result.getTag()) && result.getResult() != null) {
			UserInfo user = result.getResult();
			BaseApplication.getInstance().setToken(user.getToken());
			LoginApplication.getInstance().setUserinfo(user);
		}
		return result;
	}

	/**
	 * 设备号；读不到（没有权限）时用已保存的设备号
	 */
	private String getEquipmentId() {
		try {
			// This may throw when the device id cannot be read; the fallback uses the id kept by
			// AppHelper.
			return BaseApplication.getInstance().getDeviceId_2();
		} catch (RuntimeException e) {
			e.printStackTrace();
			return AppHelper.getInstance().getDeviceId();
		}
	}

	/**
	 * 获取版本信息
	 * 
	 * @param version
	 *            版本号，为空时取最新版本
	 * @return 版本信息，失败时为 null
	 */
	public VersionEntity getVersionInfo(String version) {
		// Example: for app id A and version 1.2 the query is "appId=A&version=1.2"; with a blank
		// version it is just "appId=A".
		String params = "appId=" + BaseApplication.getInstance().getAppId();
		if (BaseStringUtil.isNotBlank(version)) {
			params += "&version=" + version;
		}
		BaseInputEntity<VersionEntity> result = requestHelper.getRequest(GET_VERSION, params,
				new TypeToken<BaseInputEntity<VersionEntity>>() {
				}.getType());
		if (result != null && "1".equals(result.getTag())) {
			// 按本地版本号取到的是本地版本的说明
			if (BaseStringUtil.isNotBlank(version)) {
				VersionControlHelper.getInstance().setLocalVersion(result.getResult());
			}
			// With a blank version, the latest release is returned but not recorded as the local
			// version.
			return result.getResult();
		}
		return null;
	}
}
