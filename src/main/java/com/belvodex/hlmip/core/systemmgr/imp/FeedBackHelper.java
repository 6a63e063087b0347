/*
 * Feedback helper that builds its connection from the given URL through ConnecitonFactory at
 * construction; each of its three methods returns null and none of them uses that connection.
 */
package com.belvodex.hlmip.core.systemmgr.imp;

import com.belvodex.hlmip.core.connection.ConnecitonFactory;
import com.belvodex.hlmip.core.connection.IConnection;
import com.belvodex.hlmip.core.systemmgr.IFeedBackHelper;
import com.belvodex.hlmip.core.systemmgr.vo.HlmipURL;

/**
 * 意见反馈
 */
public class FeedBackHelper implements IFeedBackHelper {

	private IConnection connection;

	public FeedBackHelper(HlmipURL hlmipURL) {
		// The factory chooses HTTP or ws by the URL's connection type, so a null type throws here.
		connection = ConnecitonFactory.createConnection(hlmipURL);
	}

	@Override
	public String sendFeedBackMessage() {
		return null;
	}

	@Override
	public String getFeedBackMsgList() {
		return null;
	}

	@Override
	public String getFeedBackListInfo() {
		return null;
	}

}
