/*
 * Constants that tell the news task which request to run.
 */
package com.belvodex.hmp_news.entity;

/**
 * 新闻异步请求任务标志
 *
 */
public final class NewsAsyncTaskFlag {
	public static final int GETNEWSLISTTASK = 1;
	public static final int GETNEWSIMGLISTTASK = 2;
	public static final int GETNEWSLISTMORETASK = 3;
}
