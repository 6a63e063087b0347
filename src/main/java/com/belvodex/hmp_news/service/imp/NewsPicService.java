/*
 * Fetches the picture news list for the top carousel through a RequestHelper bound to the
 * application. It unwraps the common Tag/Message/Result envelope.
 */
package com.belvodex.hmp_news.service.imp;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_core.config.ApiConfig;
import com.belvodex.hmp_news.entity.NewsPic;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.RequestHelper;

import org.json.JSONException;

import java.util.List;

/**
 * 顶部图片新闻的请求；token由RequestHelper统一追加在URL上。
 * 
 */
public class NewsPicService {
	// 获取图片新闻列表接口地址
	private static final String GET_NEWS_PIC_LIST = ApiConfig.API + "News/GetNewsPicList";

	private RequestHelper requestHelper;

	public NewsPicService() {
		requestHelper = new RequestHelper(BaseApplication.getInstance());
	}

	/**
	 * 取图片新闻列表；请求失败或服务端返回失败时为null。
	 * 应答由Gson解析；调用方（NewsMainFragment）捕获JSONException，故此处声明它。
	 * 
	 * @param token 未单独发送，RequestHelper已在URL上带token
	 */
	public List<NewsPic> GetNewsPicList(String token) throws JSONException {
		// The anonymous TypeToken subclass keeps List<NewsPic> at runtime, so Gson builds NewsPic
		// objects inside the envelope instead of plain maps.
		BaseInputEntity<List<NewsPic>> entity = requestHelper.getRequest(GET_NEWS_PIC_LIST,
				new TypeToken<BaseInputEntity<List<NewsPic>>>(){}.getType());
		// Only Tag "1" counts as success; a null envelope or any other tag gives null, and Message
		// is dropped.
		if (entity != null && "1".equals(entity.getTag())) {
			return entity.getResult();
		}
		return null;
	}
}
