/*
 * Serializable page of news results; the list fragment appends List to its rows and divides Total
 * by the page size to count pages.
 */
package com.belvodex.hmp_news.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新闻实体类
 * 
 */
public class NewsEntity implements Serializable {

	private int Total;// 整数类型
	private String ModifyDate;// 日期时间类型
	private ArrayList<News> List;// 列表类型

	public int getTotal() {
		return Total;
	}

	public void setTotal(int total) {
		Total = total;
	}

	public String getModifyDate() {
		return ModifyDate;
	}

	public void setModifyDate(String modifyDate) {
		ModifyDate = modifyDate;
	}

	public ArrayList<News> getList() {
		return List;
	}

	public void setList(ArrayList<News> list) {
		List = list;
	}

}
