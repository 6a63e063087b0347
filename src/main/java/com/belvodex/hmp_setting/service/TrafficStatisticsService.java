/*
 * Fetches network traffic figures from the GET_NETWORK_TRAFFIC endpoint through a RequestHelper
 * made from the given Context; the TypeToken keeps the generic type, so the reply is parsed as
 * BaseInputEntity<NetworkTraffic>.
 */
package com.belvodex.hmp_setting.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_setting.config.SettingConfig;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.NetworkTraffic;
import com.belvodex.hmp_tools.util.RequestHelper;

public class TrafficStatisticsService {
	private RequestHelper requestHelper;
	public TrafficStatisticsService(Context context){
		requestHelper=new RequestHelper(context);
	}
	public BaseInputEntity<NetworkTraffic> GetNetworkTraffic(String userId) {
		return requestHelper.getRequest(SettingConfig.GET_NETWORK_TRAFFIC, new TypeToken<BaseInputEntity<NetworkTraffic>>(){}.getType());
	}
}
