/*
 * Parsed form of the more-menu JSON: a list of menu entries and the about-us data, held in a field
 * whose name matches AboutUsEntitry.ABOUT_US.
 */
package com.belvodex.hmp_setting.vo;

import java.io.Serializable;
import java.util.List;

public class MoreModel implements Serializable{

	private List<MoreMenuItem> menu;
	private AboutUsEntitry about_us;
	public List<MoreMenuItem> getMenu() {
		return menu;
	}
	public void setMenu(List<MoreMenuItem> menu) {
		this.menu = menu;
	}
	public AboutUsEntitry getAbout_us() {
		return about_us;
	}
	public void setAbout_us(AboutUsEntitry about_us) {
		this.about_us = about_us;
	}

}
