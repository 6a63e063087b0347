/*
 * Holds the app name in short, full and English form, plus a years string, for the about-us part
 * of MoreModel.
 */
package com.belvodex.hmp_setting.vo;

import java.io.Serializable;

public class AboutUsEntitry implements Serializable{
	/**
	 * Same text as the about_us field name in MoreModel.
	 */
	public static final String ABOUT_US="about_us";
	private String appName;
	private String appNameFull;
	private String appNameEnglish;
	private String years;
	/**
	 * This is the only constructor, so code that builds the object by hand must supply all four
	 * values.
	 */
	public AboutUsEntitry(String appName,String appNameFull,String appNameEnglish,String years){
		this.appName=appName;
		this.appNameFull=appNameFull;
		this.appNameEnglish=appNameEnglish;
		this.years=years;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppNameFull() {
		return appNameFull;
	}
	public void setAppNameFull(String appNameFull) {
		this.appNameFull = appNameFull;
	}
	public String getAppNameEnglish() {
		return appNameEnglish;
	}
	public void setAppNameEnglish(String appNameEnglish) {
		this.appNameEnglish = appNameEnglish;
	}
	public String getYears() {
		return years;
	}
	public void setYears(String years) {
		this.years = years;
	}
}
