package com.belvodex.hlmip.core.systemmgr;

/**
 * 意见反馈 接口类
 */
public interface IFeedBackHelper {

	/**
	 * 发送回馈信息
	 * @return
	 */
	public String sendFeedBackMessage();
	
	
	/**
	 * 加载 回馈列表
	 * @return
	 */
	public String getFeedBackMsgList();
	
	/**
	 * 意见反馈信息清单
	 * @return
	 */
	public String getFeedBackListInfo();
}
