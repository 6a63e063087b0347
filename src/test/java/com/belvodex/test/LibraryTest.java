/*
 * Calls library classes that no screen uses, against the test server whose base URL AppHelper
 * holds, and checks both their return values and what the server stored. Each test builds its
 * objects directly and drives them as a caller would. Results produced on other threads or the
 * main looper are awaited with waitFor on a condition rather than read at once. Tests that change
 * process-wide state (the Config network line, the default uncaught exception handler, the
 * security manager) put it back in finally blocks, so later tests start from the defaults.
 */
package com.belvodex.test;

import static com.belvodex.hlmip.core.util.Config.GET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.belvodex.hlmip.core.connection.ConnecitonFactory;
import com.belvodex.hlmip.core.systemmgr.imp.LoginServerHelper;
import com.belvodex.hlmip.core.systemmgr.vo.GetRegisteCodeParams;
import com.belvodex.hlmip.core.systemmgr.vo.HlmipURL;
import com.belvodex.hlmip.core.systemmgr.vo.LoginRegisterParams;
import com.belvodex.hlmip.core.systemmgr.vo.UserInfo;
import com.belvodex.hlmip.core.util.HLmipException;
import com.belvodex.hmp_006.config.Config;
import com.belvodex.hmp_006.dbhelp.DBManager;
import com.belvodex.hmp_006.dbhelp.FileUtils;
import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.AppHelper;
import com.belvodex.hmp_tools.util.AutoCompleteHelper;
import com.belvodex.hmp_tools.util.CrashHandler;
import com.belvodex.hmp_tools.view.LazyFragment.LazyListFragment;
import com.belvodex.hmp_tools.view.LazyFragment.LazyPagerListFragment;
import com.tt.android.http.TTHttpBaseHelper;
import com.tt.android.http.TTHttpGetCommand;
import com.tt.android.http.TTHttpPostCommand;
import com.tt.android.http.TTHttpRequest;
import com.tt.android.http.TTRequestCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** The library parts no screen calls (README "Library examples"), called as the README writes them. */
public class LibraryTest extends AppTestBase {

	/**
	 * Every request address below is this base with a path appended directly, such as
	 * "api/Register", so the base is expected to end with a slash.
	 */
	private String api() {
		return AppHelper.getInstance().getApiUrl();
	}

	/** A loopback address nothing listens on. */
	private static String deadAddress() throws Exception {
		// Port 0 lets the system choose a free loopback port. The socket closes when the try block
		// ends, so the returned address points at a port with no listener and a connection to it
		// is refused.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return "http://127.0.0.1:" + s.getLocalPort() + "/";
		}
	}

	/**
	 * Wraps a list in the shape the lazy fragments' getData callbacks return: Tag "1", the value
	 * successful server answers carry in the other tests, with the list as Result.
	 */
	private static <T> BaseInputEntity<List<T>> rows(List<T> list) {
		BaseInputEntity<List<T>> e = new BaseInputEntity<List<T>>();
		e.setTag("1");
		e.setResult(list);
		return e;
	}

	/**
	 * Makes a fresh row view on each call and ignores any recycled view. String.valueOf turns a
	 * null item into the text "null" instead of throwing.
	 */
	private static View text(Context c, Object item) {
		TextView v = new TextView(c);
		v.setText(String.valueOf(item));
		return v;
	}

	@Test
	public void loginServerHelperRegistersReadsTheUserAndVersionAndPostsErrors() throws Exception {
		LoginServerHelper helper = new LoginServerHelper();
		GetRegisteCodeParams ask = new GetRegisteCodeParams();
		ask.setMobilenum("13900000009");
		// register returns the raw response body as a string. Its Result is the code the next step
		// must send back.
		JSONObject asked = new JSONObject(helper.register(api() + "api/Register", "http", ask));
		assertEquals("验证码已发送", asked.getString("Message"));
		String code = asked.getString("Result");

		LoginRegisterParams reg = new LoginRegisterParams();
		reg.setAppid("HMP_006");
		reg.setMobilenum("13900000009");
		reg.setRegistcode(code);
		reg.setPassword("pw9");
		JSONObject signedIn = new JSONObject(helper.userRegistLogin(api() + "api/RegisterNext", "http", reg));
		assertEquals("1", signedIn.getString("Tag"));

		assertEquals("13900000009", signedIn.getJSONObject("Result").getString("UserName"));
		// The token from the sign-in result goes into the query string to read the same user back.
		String token = signedIn.getJSONObject("Result").getString("token");
		UserInfo user = helper.getUserInfo(api() + "api/User/GetUserInfo?token=" + token, "http");
		assertEquals("13900000009", user.getMobileNum());

		String version = helper.getVersionInof(api() + "api/App/GetVersion?appId=HMP_006", "http");
		assertEquals("2", new JSONObject(version).getJSONObject("Result").getString("Version"));

		// The device id travels in the URL and the JSON string is the body. The next assertion
		// reads the first report the server stored, which relies on no earlier report in this run.
		String saved = helper.postErrorInfo(api() + "api/App/SaveAppException?deviceId=860123456789012", "http",
				"{\"Type\":3,\"StackTrace\":\"java.lang.IllegalStateException\"}");
		assertEquals("1", new JSONObject(saved).getString("Tag"));
		assertEquals("860123456789012", server.appExceptions().get(0).get("DeviceId"));
	}

	@Test
	public void netWorkLineTestGivesTheAnsweringLineOrNoneAndGetSendsItsMapNotARawBody() throws Exception {
		String live = api() + "api/CheckApiStatus?appId=HMP_006";
		String dead = deadAddress() + "api/CheckApiStatus?appId=HMP_006";
		LoginServerHelper helper = new LoginServerHelper();
		// The answering address is returned whichever position it is passed in. When neither
		// answers, the result is the empty string, not null.
		assertEquals(live, helper.netWorkLineTest(live, dead, "http"));
		assertEquals(live, helper.netWorkLineTest(dead, live, "http"));
		assertEquals("", helper.netWorkLineTest(dead, dead, "http"));

		HlmipURL get = new HlmipURL(api() + "api/Register", "", "", GET, "http");
		// A raw JSON body cannot be sent with a GET, so register throws HLmipException for this
		// URL instead of sending.
		assertThrows(HLmipException.class, () -> helper.register(get, "{\"mobilenum\":\"13900000009\"}"));

		// a GET's map joins the query its URL has, each value encoded
		Map<String, Object> version = new HashMap<String, Object>();
		version.put("version", "1");
		// The map entry is added after the existing appId parameter rather than replacing the
		// query. The answer's VersionTitle shows that version=1 reached the server.
		String got = ConnecitonFactory.createConnection(new HlmipURL(api() + "api/App/GetVersion?appId=HMP_006", GET))
				.commonRequest(version);
		assertEquals("首个版本", new JSONObject(got).getJSONObject("Result").getString("VersionTitle"));
		Map<String, Object> app = new HashMap<String, Object>();
		app.put("appId", "HMP 006");
		// The space in "HMP 006" must be encoded. The server's message repeats the id with the
		// space intact, which shows the value was neither dropped nor cut at the space.
		got = ConnecitonFactory.createConnection(new HlmipURL(api() + "api/CheckApiStatus", GET)).commonRequest(app);
		assertEquals("未知的应用：HMP 006", new JSONObject(got).getString("Message"));
	}

	/** Config.changeNetWork moves every address to the chosen line (the strings only: none is called). */
	@Test
	public void changeNetWorkMovesEveryAddressToTheChosenLine() {
		assertTrue(Config.DOCRECORDQUERY, Config.DOCRECORDQUERY.endsWith("/HMP_006/api/SearchForkmanWork?"));
		Config.changeNetWork(0);
		try {
			assertEquals("http://10.2.0.72:17777/api/SAPCall", Config.SAPCALL);
			assertEquals("http://10.2.0.72:17777/api/CheckSAPStatus?", Config.CHECKSTATE);
			assertEquals("http://10.2.0.72:16666/setup/android/HMP_006/", Config.AppUrl);
			assertEquals("http://10.2.0.72:17777/HMP_006/api/SearchForkmanWork?", Config.DOCRECORDQUERY);
		} finally {
			Config.changeNetWork(1);
		}
	}

	@Test
	public void ttHttpBaseHelperGetsAndPostsSyncAndAsyncWithCallbacksOnTheMainLooper() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TTHttpBaseHelper http = TTHttpBaseHelper.getInstance();
		// Both commands must be set on the shared helper before any request. Each command is
		// obtained as a singleton bound to the application context.
		http.setTTHttpGetCommand(TTHttpGetCommand.getInstance(context));
		http.setTTHttpPostCommand(TTHttpPostCommand.getInstance(context));

		TTHttpRequest get = TTHttpRequest.getInstance();
		get.setUrl(api() + "api/App/GetVersion?appId=HMP_006");
		assertTrue(http.doHttpGet(get).contains("\"Version\":\"2\""));

		// TYPE_JSON makes the request carry the setJson string as its body.
		TTHttpRequest post = TTHttpRequest.getInstance(TTHttpRequest.TYPE_JSON);
		post.setUrl(api() + "api/Register");
		post.setJson("{\"mobilenum\":\"13900000009\"}");
		assertTrue(http.doHttpPost(post).startsWith("{\"Tag\":\"1\""));

		// The callback may add entries from another thread while the test thread reads them, so a
		// copy-on-write list is used.
		List<String> got = new CopyOnWriteArrayList<String>();
		TTRequestCallBack<String> callBack = new TTRequestCallBack<String>() {
			public void onReqSuccess(String result) {
				// Each entry starts with "true" or "false" for whether the callback ran on the
				// main looper. The asserts require "true" for successes and failures alike.
				got.add((Looper.myLooper() == Looper.getMainLooper()) + " " + result);
			}

			public void onReqFailed(String errorMsg) {
				got.add((Looper.myLooper() == Looper.getMainLooper()) + " failed " + errorMsg);
			}
		};
		http.doHttpGet(get, callBack);
		// Each call adds exactly one entry, so counts of 1 to 4 mark the end of each call in turn.
		waitFor(() -> got.size() == 1);
		assertTrue(got.get(0), got.get(0).startsWith("true {\"Tag\":\"1\""));
		http.doHttpPost(post, callBack);
		waitFor(() -> got.size() == 2);
		assertTrue(got.get(1), got.get(1).startsWith("true {\"Tag\":\"1\""));

		// An unknown path and a refused connection each end in onReqFailed, with a different
		// message for each case.
		get.setUrl(api() + "api/NoSuchCall");
		http.doHttpGet(get, callBack);
		waitFor(() -> got.size() == 3);
		assertEquals("true failed 服务器错误", got.get(2));
		get.setUrl(deadAddress() + "api/App/GetVersion?appId=HMP_006");
		http.doHttpGet(get, callBack);
		waitFor(() -> got.size() == 4);
		assertEquals("true failed 访问失败", got.get(3));
	}

	@Test
	public void lazyListFragmentShowsTheRowsItsCallbackGives() {
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		List<Object> clicked = new ArrayList<Object>();
		LazyListFragment f = new LazyListFragment(new LazyListFragment.ICallBack() {
			public Object getData() {
				return rows(Arrays.asList("CPD30-A0001", "CQD16-C0003"));
			}

			public LazyListFragment.LazyListAdapter initAdapter(List data) {
				// mContext and mData are fields LazyListAdapter fills from the constructor
				// arguments.
				return new LazyListFragment.LazyListAdapter(a, data) {
					public View getView(int position, View convertView, ViewGroup parent) {
						return text(mContext, mData.get(position));
					}
				};
			}

			public void onItemClick(List data, int position) {
				clicked.add(data.get(position));
			}
		}, true);
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// The rows arrive after getData runs, so the test waits until the list view exists and
		// holds both rows.
		waitFor(() -> f.getmListView() != null && f.getmListView().getChildCount() == 2);
		// A click on position 1 passes the adapter's list and that position to onItemClick, so the
		// second serial is recorded.
		shadowOf(f.getmListView()).performItemClick(1);
		assertEquals(Arrays.asList("CQD16-C0003"), clicked);
	}

	@Test
	public void lazyPagerListFragmentAppendsTheNextPageAtTheFooterAndDropsItAfterTheLast() {
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity a = host.get();
		List<Integer> asked = new CopyOnWriteArrayList<Integer>();
		CountDownLatch pageOne = new CountDownLatch(1);
		LazyPagerListFragment.CallBack callBack = new LazyPagerListFragment.CallBack() {
			public Object getData(int page) {
				asked.add(page);
				try {
					// Page 1 blocks for up to 10 s until the latch is released. With a 0 timeout,
					// page 0 returns at once.
					pageOne.await(page == 1 ? 10 : 0, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				return rows(Arrays.asList("page" + page + "-a", "page" + page + "-b"));
			}

			public LazyPagerListFragment.LazyListAdapter initAdapter(List data) {
				return new LazyPagerListFragment.LazyListAdapter(a, data) {
					public View getView(int position, View convertView, ViewGroup parent) {
						return text(mContext, mData.get(position));
					}
				};
			}

			public void onItemClick(List data, int position) {
			}

			public void onItemLongClick(List data, int position) {
			}
		};
		// Set to 2 here. With two rows per page, the footer is gone once the second page has
		// loaded.
		callBack.setAllcoun(2);
		LazyPagerListFragment f = new LazyPagerListFragment(callBack, true);
		a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		// Position 2 is the footer after page 0's two rows, so waiting for it means page 0 is
		// shown with the footer below.
		waitFor(() -> f.getmListView() != null && f.getmListView().getLastVisiblePosition() == 2);
		assertEquals(1, f.getmListView().getFooterViewsCount());

		// Settling idle at the footer asks for page 1.
		f.onScrollStateChanged(f.getmListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// the list settles at the footer again while page 1 is still on its way
		waitFor(() -> asked.size() == 2);
		// A second idle while page 1 is pending must not ask again. The later check that asked is
		// exactly [0, 1] relies on this.
		f.onScrollStateChanged(f.getmListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Releasing the latch lets page 1 return and be appended.
		pageOne.countDown();
		waitFor(() -> f.getmData().size() == 4);
		assertEquals(Arrays.asList("page0-a", "page0-b", "page1-a", "page1-b"), f.getmData());
		assertEquals(Arrays.asList(0, 1), asked);
		assertEquals(0, f.getmListView().getFooterViewsCount());
		// rotated: the system makes the fragment again without its callback
		host.recreate();
		// Running the main looper lets the recreation's fragment transactions finish before the
		// fragment is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((LazyPagerListFragment) host.get().getSupportFragmentManager().getFragments().get(0)).getmData().size());
	}

	@Test
	public void autoCompleteHelperKeepsEachInputOnceForLaterFields() {
		Context context = RuntimeEnvironment.getApplication();
		AutoCompleteTextView serial = new AutoCompleteTextView(context);
		AutoCompleteHelper history = new AutoCompleteHelper(serial, context, "serial");
		history.save("CPD30-A0001", 10);
		history.save("CQD16-C0003", 10);
		// Saving the same text again does not add a second entry, so three saves leave two
		// suggestions.
		history.save("CPD30-A0001", 10);
		assertEquals(2, serial.getAdapter().getCount());

		AutoCompleteTextView later = new AutoCompleteTextView(context);
		// A new helper with the same key "serial" shows what was saved earlier, so the entries
		// outlive the helper that wrote them.
		new AutoCompleteHelper(later, context, "serial");
		List<Object> offered = new ArrayList<Object>();
		for (int i = 0; i < later.getAdapter().getCount(); i++) {
			offered.add(later.getAdapter().getItem(i));
		}
		// Only which entries are offered is checked, not their stored order, so they are sorted
		// first.
		offered.sort(null);
		assertEquals(Arrays.asList("CPD30-A0001", "CQD16-C0003"), offered);
	}

	@Test
	public void crashHandlerRegisteredAtStartShowsItsDialogAndPostsTheReport() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The handler is expected to be installed as the default by application start-up, not by
		// this test.
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		// The permission and the device id let the report read the device id that the server later
		// stores with it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860123456789012");
		// The exception is uncaught on its own thread, so it reaches the default handler, which
		// then shows the dialog.
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("scanner crashed");
		});
		crash.start();
		crash.join();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.error_hint), shadowOf(dialog).getMessage().toString());

		// The report button posts, then calls System.exit(1): the exit is refused here and recorded.
		List<Object> exits = new CopyOnWriteArrayList<Object>();
		Thread.UncaughtExceptionHandler crashHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The refused exit throws SecurityException on the thread that calls exit. This temporary
		// handler records that exception's message instead of passing it back to CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> exits.add(e.getMessage()));
		// checkPermission allows everything, so only checkExit refuses, with the status in its
		// message.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(() -> exits.size() == 1);
		} finally {
			System.setSecurityManager(null);
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
		assertEquals("exit 1", exits.get(0));
		// The body is the report JSON string. Its stack trace must hold both the exception message
		// and the device-information text from mobile_info1.
		Map<String, String> report = server.appExceptions().get(0);
		assertEquals("860123456789012", report.get("DeviceId"));
		JSONObject body = new JSONObject(report.get("Body"));
		assertEquals("HMP_006", body.getString("AppId"));
		assertEquals(3, body.getInt("Type"));
		String trace = body.getString("StackTrace");
		assertTrue(trace, trace.contains("scanner crashed") && trace.contains(app.getString(R.string.mobile_info1)));
	}

	@Test
	public void dbManagerKeepsRowsInFileAndHelperStorageUntilReset() {
		Context context = RuntimeEnvironment.getApplication();
		String[] serial = { "CPD30-A0001" };
		// The same steps run against two opening modes: the default constructor, and a named
		// database in SQLITE_HELPER mode.
		List<Supplier<DBManager>> opens = Arrays.asList(() -> new DBManager(context),
				() -> new DBManager(context, "scan.db", DBManager.SQLITE_HELPER, 0));
		for (Supplier<DBManager> open : opens) {
			DBManager db = open.get();
			db.execSQL("CREATE TABLE T_SCAN (SERIAL TEXT, ITEM TEXT)");
			ContentValues row = new ContentValues();
			row.put("SERIAL", serial[0]);
			row.put("ITEM", "Q0123");
			// insert returns the new row id, which is 1 for the first row of a new table. update
			// returns the number of rows changed, 1 here.
			assertEquals(1, db.insert("T_SCAN", null, row));
			row.put("ITEM", "Q344");
			assertEquals(1, db.update("T_SCAN", row, "SERIAL=?", serial));
			// Closing and opening again shows that the update is kept, not just cached in this
			// instance.
			db.close();

			db = open.get();
			Cursor c = db.rawQuery("SELECT ITEM FROM T_SCAN WHERE SERIAL=?", serial);
			assertTrue(c.moveToFirst());
			assertEquals("Q344", c.getString(0));
			c.close();
			// After resetDBFile the same instance can still be queried, but the table is gone from
			// sqlite_master.
			db.resetDBFile();
			c = db.rawQuery("SELECT name FROM sqlite_master WHERE name='T_SCAN'", null);
			assertEquals(0, c.getCount());
			c.close();
			db.close();
		}
		// The default constructor's file is hmp_trace.db in the app files directory. The helper
		// mode puts scan.db in the databases directory. Both files outlive the reset.
		assertTrue(context.getFileStreamPath("hmp_trace.db").exists());
		assertTrue(context.getDatabasePath("scan.db").exists());
	}

	/** FileUtils.runCommand: a command printing more than a pipe holds runs to its end. */
	@Test
	public void runCommandReadsALongOutputToTheEnd() throws Exception {
		File big = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.txt");
		// Each line is 17 bytes, so 16000 lines come to 272000 bytes, far above a pipe buffer.
		Files.write(big.toPath(), "CPD30-A0001 Q344\n".repeat(16000).getBytes());
		ExecutorService runner = Executors.newSingleThreadExecutor();
		// Running on another thread with a 20 s limit makes a blocked read fail the test instead
		// of hanging it. runCommand's boolean must be true.
		assertTrue(runner.submit(() -> FileUtils.runCommand("cat " + big)).get(20, TimeUnit.SECONDS));
		runner.shutdown();
	}
}
