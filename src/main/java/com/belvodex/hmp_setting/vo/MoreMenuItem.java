/*
 * Serializable bean for one extra menu entry on the more page. It holds the row's display fields
 * plus the package, class and string values used to build the Intent to the target activity.
 */
package com.belvodex.hmp_setting.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 更多页面的扩展菜单项，由raw下的菜单JSON（"menu"数组）读入；字段名即JSON的键名。
 */
public class MoreMenuItem implements Serializable{
	// 图标的drawable名称，运行时按名称查找
	private String iconId;
	private String titleText;
	private String description;
	// 目标Activity的包名，为空时取本应用包名
	private String toPackageName;
	// 目标Activity的类名，与包名直接拼接，须以"."开头
	private String toClassName;
	// 随Intent以"menu_data"传给目标Activity的值
	private List<String> values;
	public String getIconId() {
		return iconId;
	}
	public void setIconId(String iconId) {
		this.iconId = iconId;
	}
	public String getTitleText() {
		return titleText;
	}
	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getToPackageName() {
		return toPackageName;
	}
	public void setToPackageName(String toPackageName) {
		this.toPackageName = toPackageName;
	}
	public String getToClassName() {
		return toClassName;
	}
	public void setToClassName(String toClassName) {
		this.toClassName = toClassName;
	}
	/**
	 * Null when the JSON entry has no values key, since Gson leaves absent fields unset.
	 */
	public List<String> getValues() {
		return values;
	}
	public void setValues(List<String> values) {
		this.values = values;
	}
}
