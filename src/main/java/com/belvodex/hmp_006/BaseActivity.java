/*
 * Adds two shared actions for this app's screens on top of the tools base activity. One is a click
 * handler that closes the current screen. The other loads the extra menu and the about-us data
 * from a raw resource and passes both to the settings MoreActivity as intent extras.
 */
package com.belvodex.hmp_006;

import android.content.Intent;
import android.view.View;

import com.belvodex.hmp_setting.activity.MoreActivity;
import com.belvodex.hmp_setting.util.MenuItemUtils;
import com.belvodex.hmp_setting.vo.AboutUsEntitry;
import com.belvodex.hmp_setting.vo.MoreMenuItem;
import com.belvodex.hmp_setting.vo.MoreModel;

import java.util.ArrayList;

/**
 * 本应用界面的基类：返回与打开“更多”界面
 */
public class BaseActivity extends com.belvodex.hmp_tools.activity.BaseActivity {

	/**
	 * 返回（关闭当前界面）
	 */
	public void back(View view) {
		finish();
	}

	/**
	 * 打开“更多”界面，附带本应用的扩展菜单和关于我们信息（raw/more_menu）
	 */
	public void startMoreActivity() {
		MoreModel moreModel = MenuItemUtils.getMoreModel(this, R.raw.more_menu);
		Intent intent = new Intent(this, MoreActivity.class);
		intent.putExtra("menu", new ArrayList<MoreMenuItem>(moreModel.getMenu()));
		intent.putExtra(AboutUsEntitry.ABOUT_US, moreModel.getAbout_us());
		startActivity(intent);
	}
}
