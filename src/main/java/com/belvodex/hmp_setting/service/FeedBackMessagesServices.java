/*
 * Wraps the feedback endpoints from SettingConfig: one call posts a new feedback text, one fetches
 * the list of feedback records, and one fetches a single entry with its replies. Each call goes
 * through the RequestHelper built from the given Context and returns its BaseInputEntity to the
 * caller as is.
 */
package com.belvodex.hmp_setting.service;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_setting.config.SettingConfig;
import com.belvodex.hmp_setting.vo.FeedBackMessage;
import com.belvodex.hmp_setting.vo.FeedBackRecourd;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.RequestHelper;

import java.util.HashMap;
import java.util.Map;

public class FeedBackMessagesServices {
	RequestHelper requestHelper;

	public FeedBackMessagesServices(Context context) {
		requestHelper = new RequestHelper(context);
	}

	public BaseInputEntity<String> sendFeedBackMessage(String feedBackMessage,
			String userId) {
		String url = SettingConfig.FEED_BACK;
		// The request body carries the text under the key "content" and nothing else.
		Map<String, Object> map=new HashMap<>();
		map.put("content", feedBackMessage);
		return requestHelper.postRequest(map,url);
	}

	public BaseInputEntity<FeedBackRecourd> getFeedBackMsgList(String userId) {
		// The anonymous TypeToken subclass keeps the full generic type, which erasure would
		// otherwise lose, so the reply can be parsed into BaseInputEntity<FeedBackRecourd>.
		return requestHelper.getRequest(SettingConfig.FEED_BACK_MSG_LIST, new TypeToken<BaseInputEntity<FeedBackRecourd>>(){}.getType());
	}

	public BaseInputEntity<FeedBackMessage> getFeedBackListInfo(String id,
			String userId) {
		// The id goes into the query string exactly as given: id 42 gives FEED_BACK_MSG_LIST_INFO
		// + "?id=42".
		String url = SettingConfig.FEED_BACK_MSG_LIST_INFO+"?id="+id;
		return requestHelper.getRequest(url, new TypeToken<BaseInputEntity<FeedBackMessage>>(){}.getType());
	}
}
