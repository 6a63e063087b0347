package com.belvodex.hmp_news.entity;

import java.io.Serializable;

/**
 * 图片新闻（顶部轮播）：一条新闻加上它的大图。
 * 
 */
public class NewsPic extends News implements Serializable {

	/**
	 * 大图地址；以"http:"开头的是完整地址，否则为Web站点下的路径。JSON键名为"picName"。
	 */
	public String picName;

}
