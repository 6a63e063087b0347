/*
 * Requests a paged news list for one subpage and a single news item by ID, both through one
 * RequestHelper. Each call builds a query string and lets Gson parse the reply into the
 * Tag/Message/Result envelope. It returns Result only when Tag is "1" and null otherwise.
 */
package com.belvodex.hmp_news.service.imp;

import com.google.gson.reflect.TypeToken;
import com.belvodex.hmp_core.config.ApiConfig;
import com.belvodex.hmp_news.entity.News;
import com.belvodex.hmp_news.entity.NewsEntity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.RequestHelper;

/**
 * 新闻列表与新闻内容的请求；token由RequestHelper统一追加在URL上。
 * 
 */
public class NewsService {
	// 获取新闻列表接口地址（分页）
	private static final String GET_NEWS_LIST = ApiConfig.API + "News/GetNewsList";
	// 获取一条新闻内容接口地址（服务端同时累计点击数）
	private static final String GET_NEWS_BY_ID = ApiConfig.API + "News/GetNewsById";

	private RequestHelper requestHelper;

	public NewsService() {
		requestHelper = new RequestHelper(BaseApplication.getInstance());
	}

	/**
	 * 取某一栏目的一页新闻；请求失败或服务端返回失败时为null。
	 * 
	 * @param subpage 栏目（子页）编号
	 * @param pindex 页码，从1开始
	 * @param psize 每页条数
	 * @param token 未单独发送，RequestHelper已在URL上带token
	 */
	public NewsEntity GetNewsList(String subpage, String pindex, String psize, String token) {
		// Values are joined as given without URL encoding; for example, subpage 1, page 2 and size
		// 10 give subpage=1&pindex=2&psize=10.
		String params = "subpage=" + subpage + "&pindex=" + pindex + "&psize=" + psize;
		BaseInputEntity<NewsEntity> entity = requestHelper.getRequest(GET_NEWS_LIST, params,
				new TypeToken<BaseInputEntity<NewsEntity>>(){}.getType());
		// A null envelope means the request or parsing failed; any tag other than "1" is a
		// server-side failure, and both return null.
		if (entity != null && "1".equals(entity.getTag())) {
			return entity.getResult();
		}
		return null;
	}

	/**
	 * 取一条新闻的完整内容（含最新点击数）；请求失败或服务端返回失败时为null。
	 */
	public News GetNewsById(String id, String token) {
		// Same envelope check as the list call. Callers replace their copy with the returned News,
		// so its HITS is the server's updated count.
		BaseInputEntity<News> entity = requestHelper.getRequest(GET_NEWS_BY_ID, "id=" + id,
				new TypeToken<BaseInputEntity<News>>(){}.getType());
		if (entity != null && "1".equals(entity.getTag())) {
			return entity.getResult();
		}
		return null;
	}
}
