/*
 * Hosts the news centre. It sets the titled layout and shows a wait layer, then adds a
 * NewsMainFragment into newsContent for the recommend subpage with the current token.
 */
package com.belvodex.hmp_news.activity;

import android.os.Bundle;

import com.belvodex.hmp_news.R;
import com.belvodex.hmp_news.fragment.NewsMainFragment;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.util.BaseApplication;

/**
 * 新闻中心：标题栏下放一个新闻推荐Fragment（图片轮播+分页新闻列表）。
 * 
 */
public class NewsActivity extends BaseActivity {

	/** 新闻推荐栏目（子页）编号，服务端按它筛选新闻 */
	private static final int SUBPAGE_RECOMMEND = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.news_activity);
		setTitleText(R.string.news_center);
		hideRightButton();
		// 等待层由Fragment在第一次取到新闻列表后关闭
		showWaitLayer(getString(R.string.news_loading));
		// 重建时系统已按保存的状态恢复了Fragment
		if (savedInstanceState == null) {
			// Adding only on first creation keeps a recreated activity from stacking a second
			// fragment over the one the system restored.
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.newsContent,
							new NewsMainFragment(SUBPAGE_RECOMMEND, BaseApplication
									.getInstance().getToken())).commit();
		}
	}
}
