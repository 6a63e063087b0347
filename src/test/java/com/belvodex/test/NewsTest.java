/*
 * Robolectric tests drive the news screen the way a user reaches it, from the main menu, and check
 * its list, banner pager and item screen against the test server's data. openNews signs in, taps
 * the news tile and waits until the first page has filled the list. row builds a row view straight
 * from the list's adapter, and drag feeds a vertical touch gesture, so each test can read rows and
 * pull the list without a real display. The helpers signIn, startNext and waitFor come from
 * AppTestBase, and every test starts with openNews.
 */
package com.belvodex.test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.hmp_006.MasterActivity;
import com.belvodex.hmp_news.R;
import com.belvodex.hmp_news.activity.ItemActivity;
import com.belvodex.hmp_news.activity.NewsActivity;
import com.belvodex.hmp_tools.view.DropDownListView;
import com.belvodex.hmp_tools.view.imageLoader.ImageViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class NewsTest extends AppTestBase {

	/** Signs in and taps the main menu's news tile; waits for the first page (2 headers, 10 news, footer). */
	private NewsActivity openNews() {
		signIn("zhangsan", "123456");
		MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
		master.findViewById(com.belvodex.hmp_006.R.id.newsCenter).performClick();
		NewsActivity news = startNext(master);
		DropDownListView list = news.findViewById(R.id.listView);
		waitFor(() -> list.getCount() == 13);
		return news;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The news row the list shows at a position (positions 0 and 1 are the pull-down header and the pictures). */
	private static View row(DropDownListView list, int position) {
		// A null convertView makes the adapter inflate a fresh view, so the row reflects the
		// adapter's current data and not a view recycled on screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static void drag(View v, float fromY, float toY) {
		// Every event shares the down time t. MOVE events step 40 px from fromY and stop before
		// passing toY. For example, 10 to 800 sends moves at 10, 50, … 770 and then UP at 800,
		// while 50 to 50 sends one move and UP in place, which is a tap.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (float y = fromY; y <= toY; y += 40) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void newsShowsTheNewestPageAndPicturesAndCountsTheHitOfAnOpenedItem() {
		NewsActivity news = openNews();
		DropDownListView list = news.findViewById(R.id.listView);
		ImageViewPager pictures = news.findViewById(R.id.viewPager);
		// The banner's adapter is set only after the pictures arrive, so its count can be read
		// only after this wait.
		waitFor(() -> pictures.getAdapter() != null);
		assertEquals(4, pictures.getAdapter().getCount());
		assertEquals("优秀采集员表彰", text(news.getWindow().getDecorView(), R.id.imgNewsTitle));
		View first = row(list, 2);
		assertEquals("优秀采集员表彰", text(first, R.id.textView1));
		assertEquals("15", text(first, R.id.textView3));
		// Position 2 is the first news row, because positions 0 and 1 are the two headers.
		list.performItemClick(first, 2, 0);
		ItemActivity item = startNext(news);
		// The item screen sets result code 1 once it has loaded the item and counted the hit, so
		// this wait also waits for the item's text.
		waitFor(() -> shadowOf(item).getResultCode() == 1);
		// The hit count goes from the list's 15 to 16 once the item has been opened.
		assertEquals(item.getString(R.string.news_hits, "16"), text(item.getWindow().getDecorView(), R.id.newsHitsTV));
		assertEquals("四月采集排名前三的员工受到表彰。", text(item.getWindow().getDecorView(), R.id.newsContentTV).trim());
		// Result code 1 is handed back to the news screen, and the row view built earlier then
		// reads the new count.
		shadowOf(news).receiveResult(item.getIntent(), 1, null);
		assertEquals("16", text(first, R.id.textView3));
		// A tap with no movement on the banner opens the item of the picture shown, which here is
		// the same newest item.
		drag(pictures, 50, 50);
		assertEquals("优秀采集员表彰", text(startNext(news).getWindow().getDecorView(), R.id.newsTitleTV));
	}

	@Test
	public void bottomLoadingAppendsPagesUntilTheLastAndPullingDownStartsOver() {
		NewsActivity news = openNews();
		DropDownListView list = news.findViewById(R.id.listView);
		View bottom = news.findViewById(R.id.drop_down_list_footer_button);
		bottom.performClick();
		// One footer click appends one page of two rows, so the count goes from 13 to 15.
		waitFor(() -> list.getCount() == 15);
		assertEquals("总装二厂完成采集培训", text(row(list, 12), R.id.textView1));
		assertEquals("追溯采集系统正式上线", text(row(list, 13), R.id.textView1));
		// back from an item: the list keeps its pages, so the next bottom load finds none left
		Instrumentation host = ReflectionHelpers.getField(news, "mInstrumentation");
		host.callActivityOnPause(news);
		host.callActivityOnResume(news);
		// Runs the work that onResume posted before the footer is clicked again.
		shadowOf(Looper.getMainLooper()).idle();
		bottom.performClick();
		assertEquals(news.getString(R.string.is_bottom), ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getFooterViewsCount());

		// A long downward drag from the top of the list is the pull-down refresh.
		drag(list, 10, 800);
		// the rows are cleared at once and the list is told so
		assertEquals(list.getAdapter().getCount(), list.getCount());
		// The refresh reloads only the first page, so the count comes back to 13.
		waitFor(() -> list.getCount() == 13);
		assertEquals("优秀采集员表彰", text(row(list, 2), R.id.textView1));
		// After the refresh, bottom loading finds pages again instead of reporting the bottom.
		bottom.performClick();
		waitFor(() -> list.getCount() == 15);
		assertEquals("追溯采集系统正式上线", text(row(list, 13), R.id.textView1));
	}

	@Test
	public void aRecreatedNewsScreenShowsTheSamePageAndOnlyItsBannerMoves() {
		NewsActivity news = openNews();
		ImageViewPager before = news.findViewById(R.id.viewPager);
		waitFor(() -> before.getAdapter() != null);
		// as after a rotation: the system makes the screen and its fragment again from the saved state
		ActivityController<NewsActivity> screen = ReflectionHelpers.getField(shadowOf(news), "controller");
		NewsActivity again = screen.recreate().get();
		DropDownListView list = again.findViewById(R.id.listView);
		waitFor(() -> list.getCount() == 13);
		assertEquals("优秀采集员表彰", text(row(list, 2), R.id.textView1));
		// One child shows that recreating the screen did not add a second news fragment beside the
		// restored one.
		assertEquals(1, ((ViewGroup) again.findViewById(R.id.newsContent)).getChildCount());
		ImageViewPager after = again.findViewById(R.id.viewPager);
		waitFor(() -> after.getAdapter() != null);
		// the new banner moves every 4 s; the closed screen's timer ended with its view
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(1, after.getCurrentItem());
		assertEquals(0, before.getCurrentItem());
	}
}
