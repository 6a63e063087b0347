/*
 * Sends a job booking to the platform's PCP SaveJobBooking endpoint through RequestHelper, after
 * stamping the logged-in user's name on the entity.
 */
package com.belvodex.hmp_006.service;

import android.content.Context;

import com.belvodex.hmp_006.vo.entity.ReportWorkEntity;
import com.belvodex.hmp_core.config.ApiConfig;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;

/**
 * 生产报工（PCP）服务
 */
public class PCPService {
	// 报工接口地址
	private static final String SAVE_JOB_BOOKING = ApiConfig.API + "PCP/SaveJobBooking";

	private RequestHelper requestHelper;

	public PCPService(Context context) {
		requestHelper = new RequestHelper(context);
	}

	/**
	 * 提交报工（车号等），返回平台的结果，Tag 为 "1" 表示成功；无法连接时返回 null
	 */
	public BaseInputEntity<String> SaveJobBooking(ReportWorkEntity reportWorkEntity) {
		// 报工人为当前登录用户
		reportWorkEntity.setUserName(LoginApplication.getInstance().getUserinfo().getUserName());
		// This changes the caller's entity. The user info must already be in LoginApplication,
		// which LoginService.login sets on a successful login.
		return requestHelper.postRequest(reportWorkEntity, SAVE_JOB_BOOKING);
	}
}
