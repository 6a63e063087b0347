/*
 * Robolectric tests cover the More settings screen and each screen it opens: the exit prompt,
 * about data, brightness, default page, cache clearing, profile, version update, feedback, sharing
 * and traffic. openMore signs in and taps the main menu's settings image. open clicks a row and
 * returns the screen that the click started. extraEntry reads the entries added below More's fixed
 * rows. swipe sends a horizontal gesture made only of a down and an up event. Several checks read
 * files, system settings or shared preferences that the screens write.
 */
package com.belvodex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvodex.hmp_006.HLCollectionActivity;
import com.belvodex.hmp_006.MasterActivity;
import com.belvodex.hmp_006.OthersActivity;
import com.belvodex.hmp_006.PowerSettingActivity;
import com.belvodex.hmp_006.R;
import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_setting.activity.AboutUsActivity;
import com.belvodex.hmp_setting.activity.FeedBackMessageActivity;
import com.belvodex.hmp_setting.activity.FeedbackActivity;
import com.belvodex.hmp_setting.activity.FeedbackRecordActivity;
import com.belvodex.hmp_setting.activity.MoreActivity;
import com.belvodex.hmp_setting.activity.ProfileActivity;
import com.belvodex.hmp_setting.activity.ShareAPPActivity;
import com.belvodex.hmp_setting.activity.TrafficStatisticsActivity;
import com.belvodex.hmp_setting.activity.VersionInfoActivity;
import com.belvodex.hmp_tools.util.AppHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class SettingsTest extends AppTestBase {

	/** Signs in and opens More as a user does: the main menu's settings image. */
	private MoreActivity openMore() {
		signIn("zhangsan", "123456");
		MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
		master.findViewById(R.id.sysSetting).performClick();
		return startNext(master);
	}

	private static <T extends Activity> T open(Activity from, View row) {
		row.performClick();
		return startNext(from);
	}

	private static View extraEntry(MoreActivity more, int index) {
		// Entry 0 of this area is brightness and entry 1 is the default page.
		return ((ViewGroup) more.findViewById(R.id.development_area)).getChildAt(index);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// Only DOWN and UP are sent, 50 ms apart at y 10, so 200 to 50 is a quick leftward swipe
		// and 50 to 200 a rightward one.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void moreShowsTheShippedEntriesAndAsksBeforeExit() {
		MoreActivity more = openMore();
		assertEquals(2, ((ViewGroup) more.findViewById(R.id.development_area)).getChildCount());
		assertEquals("亮度设置", text(extraEntry(more, 0), R.id.menu_title));
		assertEquals("默认页面", text(extraEntry(more, 1), R.id.menu_title));
		more.findViewById(R.id.returnBtn).performClick();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(more.getString(R.string.completely_exit), shadowOf(exit).getMessage().toString());
		// The negative button closes the prompt and keeps More open.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !exit.isShowing());
		assertFalse(more.isFinishing());
	}

	@Test
	public void aboutUsShowsTheShippedAboutData() {
		MoreActivity more = openMore();
		AboutUsActivity about = open(more, more.findViewById(R.id.aboutUsRL));
		assertEquals("追溯采集", text(about, R.id.tv_app_name));
		assertEquals("生产追溯数据采集系统", text(about, R.id.tv_app_name_full));
		assertEquals("© 2014-2024", text(about, R.id.tv_years));
	}

	@Test
	public void brightnessEntrySwitchesAutoModeAndSetsTheManualLevel() throws Exception {
		MoreActivity more = openMore();
		PowerSettingActivity power = open(more, extraEntry(more, 0));
		ContentResolver settings = power.getContentResolver();
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE));
		// The leftward swipe turns automatic brightness off.
		swipe(power.findViewById(R.id.powerButton), 200, 50);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE));
		((SeekBar) power.findViewById(R.id.perSetting)).setProgress(128);
		assertEquals(128, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(128 / 255f, power.getWindow().getAttributes().screenBrightness, 1e-4);
		swipe(power.findViewById(R.id.powerButton), 50, 200);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE));
	}

	@Test
	public void defaultPageChosenIsWhatTheMainMenuOpensAtTheNextStart() {
		MoreActivity more = openMore();
		OthersActivity others = open(more, extraEntry(more, 1));
		((RadioGroup) others.findViewById(R.id.chooseJumper)).getChildAt(1).performClick();
		assertEquals(others.getString(R.string.xzxrcg), ShadowToast.getTextOfLatestToast());
		MasterActivity next = Robolectric.buildActivity(MasterActivity.class).setup().get();
		Intent opened = shadowOf(next).getNextStartedActivity();
		assertEquals(HLCollectionActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("flag", -1));
	}

	@Test
	public void cacheSizeAndClearingLeaveTheDatabaseAndFileDirectories() throws IOException {
		// The app's directory is LocalConfig.ROOT_PATH followed by the app id, and the three files
		// go in subfolders of it.
		File appDir = new File(LocalConfig.ROOT_PATH + AppHelper.getInstance().getAppId());
		File cached = write(new File(appDir, "image/news.png"), 1500);
		File database = write(new File(appDir, "Database/trace.db"), 700);
		File kept = write(new File(appDir, "FILE/setup.apk"), 900);
		MoreActivity more = openMore();
		// Only the image file counts as cache: 1500 bytes show as 1.5 kB with 1000-byte units. The
		// 700 database bytes and the 900 bytes under FILE are left out.
		assertEquals("清理缓存 (1.5 kB)", text(more, R.id.tvCacheSize));
		more.findViewById(R.id.clearCacheRL).performClick();
		assertEquals(more.getString(R.string.delete_cache_success), ShadowToast.getTextOfLatestToast());
		assertEquals("清理缓存 (0 B)", text(more, R.id.tvCacheSize));
		assertFalse(cached.exists());
		assertTrue(database.exists() && kept.exists());
	}

	private static File write(File file, int size) throws IOException {
		// Creates missing parent folders, then writes size zero bytes. The stream is closed by
		// try-with-resources.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
		return file;
	}

	@Test
	public void profileShowsTheUserRowsAndTheInfoExPairs() {
		MoreActivity more = openMore();
		ProfileActivity profile = open(more, more.findViewById(R.id.profileRL));
		ViewGroup rows = profile.findViewById(R.id.profileLL);
		waitFor(() -> rows.getChildCount() > 0);
		// Eight rows. The pairs are checked at indices 0, 2, 4, 6 and 7, and rows 1, 3 and 5 are
		// not checked.
		assertEquals(8, rows.getChildCount());
		String[][] expected = { { "用户名", "zhangsan" }, { "真实姓名", "张三" }, { "所属组织", "总装一厂" },
				{ "部门", "总装车间" }, { "岗位", "追溯采集员" } };
		int[] at = { 0, 2, 4, 6, 7 };
		for (int i = 0; i < at.length; i++) {
			assertEquals(expected[i][0], text(rows.getChildAt(at[i]), R.id.tv_left));
			assertEquals(expected[i][1], text(rows.getChildAt(at[i]), R.id.tv_right));
		}
	}

	@Test
	public void versionInfoShowsTheNewerVersionAndDownloadsItForTheInstaller() {
		MoreActivity more = openMore();
		VersionInfoActivity version = open(more, more.findViewById(R.id.versionInfoRL));
		// The server version text is empty until the version check returns, so the checks wait for
		// it.
		waitFor(() -> text(version, R.id.version).length() > 0);
		assertEquals("1 首个版本", text(version, R.id.localVersion));
		assertEquals("2 报表与报工 1", text(version, R.id.version));
		assertEquals(View.VISIBLE, version.findViewById(R.id.newVersionLL).getVisibility());
		version.findViewById(R.id.updateLL).performClick();
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(version).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		// The installer is offered through the file provider's content URI for the downloaded
		// file.
		assertEquals("content://com.belvodex.hmp_006.fileprovider/update/HMP_006.apk", install[0].getDataString());
		File apk = new File(LocalConfig.ROOT_PATH + "HMP_006/update/HMP_006.apk");
		// The full 65,536-byte download is on disk.
		assertEquals(65536, apk.length());
		// More, opened again, counts the installer as cache and clears it
		MoreActivity again = Robolectric.buildActivity(MoreActivity.class, more.getIntent()).setup().get();
		// The 65,536-byte installer counts as cache: 65,536 / 1000 rounds to 65.5 kB.
		assertEquals("清理缓存 (65.5 kB)", text(again, R.id.tvCacheSize));
		again.findViewById(R.id.clearCacheRL).performClick();
		assertFalse(apk.exists());
	}

	@Test
	public void noUpdateIsOfferedWhenTheInstalledVersionIsTheLatest() {
		signIn("zhangsan", "123456");
		// An installed version code of 2 equals the server's, so no update is offered.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.belvodex.hmp_006").versionCode = 2;
		VersionInfoActivity version = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
		// the wait layer closes for good once the latest version has been compared
		waitFor(() -> text(version, R.id.localVersion).length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("2 报表与报工", text(version, R.id.localVersion));
		assertEquals(View.GONE, version.findViewById(R.id.newVersionLL).getVisibility());
		// version codes compare as numbers: 10 is past the server's 2
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.belvodex.hmp_006").versionCode = 10;
		VersionInfoActivity ten = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
		waitFor(() -> text(ten, R.id.localVersion).length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, ten.findViewById(R.id.newVersionLL).getVisibility());
	}

	@Test
	public void feedbackRefusesEmptyTextSendsAndShowsTheRecordsAndReplies() {
		MoreActivity more = openMore();
		FeedbackActivity feedback = open(more, more.findViewById(R.id.feedBackRL));
		EditText content = feedback.findViewById(R.id.feedback_content_edit);
		// Text of only spaces counts as empty.
		content.setText("  ");
		feedback.findViewById(R.id.submit_button).performClick();
		assertEquals(feedback.getString(R.string.request_content), ShadowToast.getTextOfLatestToast());
		// no server: the send fails and says so
		String api = AppHelper.getInstance().getApiUrl();
		// Nothing listens on port 1 of the loopback address, so the send fails. The real URL is
		// put back right after, because AppHelper's instance is shared by the later steps.
		AppHelper.getInstance().setApiUrl("http://127.0.0.1:1/");
		content.setText("新终端扫码很快");
		feedback.findViewById(R.id.submit_button).performClick();
		waitFor(() -> feedback.getString(R.string.submit_error).equals(ShadowToast.getTextOfLatestToast()));
		AppHelper.getInstance().setApiUrl(api);
		content.setText("新终端扫码很快");
		feedback.findViewById(R.id.submit_button).performClick();
		// A successful send opens the feedback records screen.
		FeedbackRecordActivity records = startNext(feedback);
		ListView list = records.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("新终端扫码很快", text(list.getAdapter().getView(0, null, list), R.id.tv_feedback_content));
		// Clicking the second record opens its message thread, whose second entry is the reply.
		list.getAdapter().getView(1, null, list).performClick();
		FeedBackMessageActivity message = startNext(records);
		ListView talk = message.findViewById(R.id.list);
		waitFor(() -> talk.getAdapter() != null);
		assertEquals(2, talk.getAdapter().getCount());
		View reply = talk.getAdapter().getView(1, null, talk);
		assertEquals("客服", text(reply, R.id.tv_username));
		assertEquals("请先在标准项下载页面重新下载项目后再试。", text(reply, R.id.tv_chatcontent));
	}

	@Test
	public void shareSendsTheAddressTheInstallerIsDownloadedFrom() throws IOException {
		MoreActivity more = openMore();
		ShareAPPActivity share = open(more, more.findViewById(R.id.shareRL));
		share.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The address is the shared text from its first http onward.
		String address = text.substring(text.indexOf("http"));
		assertEquals(server.baseUrl() + "FileManage/setup/android/HMP_006/HMP_006.apk", address);
		// A 200 status shows the shared address actually serves the installer.
		assertEquals(200, ((HttpURLConnection) new URL(address).openConnection()).getResponseCode());
	}

	@Test
	public void trafficAddsTheServerFiguresToTheStoredCounters() {
		MoreActivity more = openMore();
		// The counters are stored as strings of bytes.
		more.getSharedPreferences("traffic", Context.MODE_PRIVATE).edit().putString("gprs_up", "1500000")
				.putString("gprs_down", "2345678").putString("wifi_up", "4994999").commit();
		TrafficStatisticsActivity traffic = open(more, more.findViewById(R.id.trafficRL));
		waitFor(() -> text(traffic, R.id.wifi).length() > 0);
		// The stored mobile counters sum to 3,845,678 bytes, which is 3.85 in 1,000,000-byte MB to
		// two decimals.
		assertEquals("3.85 MB", text(traffic, R.id.gprs));
		// the bytes the server counted for this user (sign-in, MES name) take 4.994999 MB past 4.995
		assertEquals("5.00 MB", text(traffic, R.id.wifi));
	}
}
