/*
 * Shows one news item. It first fills the views from the News passed in the intent, then fetches
 * the full item from the server in a background task. On success the server copy replaces the
 * local one, the views are redrawn and result code 1 is set. On failure a toast is shown and no
 * result is set.
 */
package com.belvodex.hmp_news.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_news.R;
import com.belvodex.hmp_news.entity.News;
import com.belvodex.hmp_news.service.imp.NewsService;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.requestTask.CustomAsyncTask;

/**
 * 新闻详细页：先显示列表带来的标题和时间，再向服务端取正文（服务端同时累计点击数）。
 * 取到后以结果码1返回，新闻列表据此把该条的点击数加1。
 * 
 */
public class ItemActivity extends BaseActivity {

	/** 点击已计入时返回给新闻列表的结果码 */
	private static final int RESULT_HIT = 1;

	private TextView titleTV;
	private TextView dateTV;
	private TextView hitsTV;
	private TextView contentTV;
	private News news;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.news_item_activity);
		setTitleText(R.string.news_detail);
		hideRightButton();
		titleTV = (TextView) findViewById(R.id.newsTitleTV);
		dateTV = (TextView) findViewById(R.id.newsDateTV);
		hitsTV = (TextView) findViewById(R.id.newsHitsTV);
		contentTV = (TextView) findViewById(R.id.newsContentTV);
		// 列表和图片轮播都把新闻放在"news"里（图片新闻NewsPic也是News）
		news = (News) getIntent().getSerializableExtra("news");
		// Drawn before the request so the title and date from the list appear at once; content may
		// still be null here and is shown as empty.
		showNews();
		new NewsTask().executeTask();
	}

	private void showNews() {
		titleTV.setText(news.getTitle());
		dateTV.setText(news.getModDate());
		// A missing hit count is formatted as "" rather than the text "null".
		hitsTV.setText(getString(R.string.news_hits,
				news.getHITS() == null ? "" : news.getHITS()));
		contentTV.setText(news.getContent() == null ? "" : Html
				.fromHtml(news.getContent()));
	}

	private class NewsTask extends CustomAsyncTask<Void, Void, News> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showWaitLayer(getString(R.string.news_loading));
		}

		@Override
		protected News doInBackground(Void... params) {
			// Runs off the UI thread with the current news ID and token; the service returns null
			// on a failed request or a non-success tag.
			return new NewsService().GetNewsById(news.getID(), BaseApplication
					.getInstance().getToken());
		}

		@Override
		protected void onPostExecute(News result) {
			super.onPostExecute(result);
			closeWaitLayer();
			if (result != null) {
				news = result;
				showNews();
				// Set only on success, so the list adds a hit only when the server actually
				// returned the item.
				setResult(RESULT_HIT);
			} else {
				Toast.makeText(ItemActivity.this, R.string.news_load_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
