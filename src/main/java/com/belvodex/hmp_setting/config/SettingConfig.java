package com.belvodex.hmp_setting.config;

import com.belvodex.hmp_core.config.ApiConfig;

/***
 * 设置配置信息
 * 
 */
public class SettingConfig {
	// 发送意见反馈接口地址
	public static String FEED_BACK = ApiConfig.API + "App/SaveLeaveWord";
	// 获取意见反馈消息列表接口地址
	public static String FEED_BACK_MSG_LIST = ApiConfig.API + "App/GetLeaveWordList";
	// 获取意见反馈消息内容接口地址
	public static String FEED_BACK_MSG_LIST_INFO = ApiConfig.API + "App/GetLeaveWordById";

	// 获取流量统计接口地址
	public static String GET_NETWORK_TRAFFIC = ApiConfig.API
			+ "Statistics/GetUserNetworkTraffic";
	// 获取用户信息接口地址
	public static String GET_USER_INFO = ApiConfig.API + "User/GetUserInfo";

}
