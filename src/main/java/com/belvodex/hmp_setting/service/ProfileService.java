/*
 * Fetches user information from the GET_USER_INFO endpoint through a RequestHelper made from the
 * given Context; the TypeToken keeps the generic type, so the reply is parsed as
 * BaseInputEntity<UserInfo>.
 */
package com.belvodex.hmp_setting.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hlmip.core.systemmgr.vo.UserInfo;
import com.belvodex.hmp_setting.config.SettingConfig;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;

public class ProfileService{
	private RequestHelper requestHelper;
	public ProfileService(Context context){
		requestHelper=new RequestHelper(context);
	}
	public BaseInputEntity<UserInfo> GetBaseUserInfo(String userId) {
		return requestHelper.getRequest(SettingConfig.GET_USER_INFO, new TypeToken<BaseInputEntity<UserInfo>>(){}.getType());
	}

}
