/*
 * Runs the collection screens end to end under Robolectric against the server that AppTestBase
 * starts for each test. Each test checks both what the server received (traceRecords) and what the
 * app stored locally, read through HLTraceServiceImpl. Most tests sign in, open a collection page
 * through a main-menu tile, download the item list, then type or scan a serial and item codes and
 * submit. For races, hold captures the single background task an action starts, and runHeld later
 * runs it on a separate thread, so the screen can be recreated, paused or scanned into in between.
 */
package com.belvodex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvodex.hmp_006.HLCollectionActivity;
import com.belvodex.hmp_006.HLUnStandardDownLoadActivity;
import com.belvodex.hmp_006.MasterActivity;
import com.belvodex.hmp_006.R;
import com.belvodex.hmp_006.service.impl.HLTraceServiceImpl;
import com.belvodex.hmp_006.vo.entity.CommitResult;
import com.belvodex.hmp_006.vo.entity.ConfigEntity;
import com.belvodex.hmp_006.vo.entity.HLStandardEntity;
import com.belvodex.hmp_006.vo.entity.HLStandardRcEntity;
import com.belvodex.hmp_006.zxing.activity.CaptureActivity;
import com.belvodex.hmp_tools.util.AppHelper;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.stub.PlatformServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Collection, item download, records and scan input, run through the app's screens. */
public class CollectionTest extends AppTestBase {
	/**
	 * Built without a context and used to read and write the local tables directly, bypassing the
	 * screens.
	 */
	private final HLTraceServiceImpl service = new HLTraceServiceImpl(null);

	// ---- item download ----

	@Test
	public void standardDownloadFillsTheItemsAndSavesTheChosenOnesAsRequired() throws Exception {
		signIn("lisi", "654321");
		// Page 0 is the standard page; its download reports six items.
		Activity d = openDownload(open(0), R.id.btDownload);
		assertEquals("共有记录：6条", text(d, R.id.tvJilu));
		// The elapsed time varies, so only the form of the label is checked.
		assertTrue(text(d, R.id.tvHaoshi).matches("耗时：\\d+秒"));
		ListView items = d.findViewById(R.id.lvStandard);
		shadowOf(items).performItemClick(0);
		shadowOf(items).performItemClick(2);
		d.findViewById(R.id.btConfig).performClick();
		assertEquals("设置必选项成功", ShadowToast.getTextOfLatestToast());
		// config sorts the saved item numbers, so the order of the taps on rows 0 and 2 does not
		// matter.
		assertEquals(Arrays.asList("Q0123", "Q123"), config("S"));
	}

	@Test
	public void nonStandardDownloadReplacesOnlyTheRequiredItemsOfTypeN() throws Exception {
		signIn("lisi", "654321");
		// This existing type S entry shows that saving the non-standard choice replaces only type
		// N rows.
		HashMap<String, HLStandardEntity> standard = new HashMap<String, HLStandardEntity>();
		standard.put("Q344", new HLStandardEntity());
		standard.get("Q344").setITEMNUM("Q344");
		service.saveStandardConfig(standard);
		Activity d = openDownload(open(1), R.id.btDownloadUn);
		assertEquals("共有记录：4条", text(d, R.id.tvJilu));
		d.findViewById(R.id.allSelect).performClick();
		d.findViewById(R.id.btConfig).performClick();
		// All four downloaded items were selected; tapping row 0 next deselects one, leaving
		// three.
		assertEquals(4, config("N").size());
		shadowOf(Looper.getMainLooper()).idle(); // the rows rebind their boxes before the next tap
		shadowOf((ListView) d.findViewById(R.id.lvStandard)).performItemClick(0);
		d.findViewById(R.id.btConfig).performClick();
		assertEquals(Arrays.asList("Q0670", "Q0789", "Q560"), config("N"));
		assertEquals(Arrays.asList("Q344"), config("S"));
	}

	@Test
	public void nonStandardDownloadEndsOnTheScreenRecreatedWhileItRuns() {
		signIn("lisi", "654321");
		ActivityController<HLUnStandardDownLoadActivity> d = Robolectric.buildActivity(HLUnStandardDownLoadActivity.class).setup();
		// The download's background work is held so the activity can be recreated before it runs;
		// the result must then reach d.get(), the new instance, not the destroyed one.
		List<Runnable> download = hold(() -> d.get().findViewById(R.id.btnDownload).performClick());
		d.recreate(); // e.g. the device is turned
		runHeld(download);
		waitFor(() -> text(d.get(), R.id.tvHaoshi).endsWith("秒"));
		assertEquals("共有记录：4条", text(d.get(), R.id.tvJilu));
	}

	// ---- standard collection ----

	@Test
	public void standardCollectionSubmitsTheListAndAutoCommitsAndListsThemAsSent() {
		signIn("lisi", "654321");
		HLCollectionActivity c = open(0);
		openDownload(c, R.id.btDownload).finish();
		ListView list = c.findViewById(R.id.lvstandard);
		type(c, R.id.edtTruckNo, "CPD30-A0001");
		lookup(c, "A-0123-B");
		lookup(c, "A-123-B");
		assertEquals(2, list.getAdapter().getCount());
		// Long-clicking position 1, the second scanned item, and confirming removes that item, so
		// only the first one is sent.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		confirm();
		assertEquals(1, list.getAdapter().getCount());
		c.findViewById(R.id.btSubmit).performClick();
		confirm();
		// The submit runs off the main thread, so the test waits for its toast before reading the
		// server.
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Q0123", server.traceRecords().get(0).get("GATHERNUM"));
		assertEquals("MES_LISI", server.traceRecords().get(0).get("USERNAME"));

		((CheckBox) c.findViewById(R.id.isAutoCommit)).setChecked(true);
		// With auto-commit on, one lookup sends the record at once and then clears the serial and
		// the list.
		type(c, R.id.edtTruckNo, "CPD30-A0002");
		lookup(c, "B-344-C");
		waitFor(() -> server.traceRecords().size() == 2);
		waitFor(() -> text(c, R.id.edtTruckNo).isEmpty());
		assertEquals(0, list.getAdapter().getCount());

		c.findViewById(R.id.textView3).performClick();
		ListView records = c.findViewById(R.id.lvstandardrecord);
		waitFor(() -> records.getAdapter().getCount() == 2);
	}

	@Test
	public void anItemScannedWhileTheSubmitRunsStaysInTheList() {
		signIn("lisi", "654321");
		HLCollectionActivity c = open(0);
		openDownload(c, R.id.btDownload).finish();
		ListView list = c.findViewById(R.id.lvstandard);
		type(c, R.id.edtTruckNo, "CPD30-A0001");
		lookup(c, "A-0123-B");
		c.findViewById(R.id.btSubmit).performClick();
		// The confirm starts the submit's task, which is held so the scan can be timed against it.
		List<Runnable> submit = hold(CollectionTest::confirm);
		synchronized (ReflectionHelpers.getField(server, "data")) { // the server answers after the scan
			runHeld(submit);
			// The loop finds a thread whose stack includes PlatformServer.handle, which means the
			// submit request has reached the server before the item is scanned.
			waitFor(() -> Thread.getAllStackTraces().values().stream()
					.anyMatch(stack -> Arrays.toString(stack).contains("PlatformServer.handle")));
			c.findViewById(R.id.edtItemCode).requestFocus();
			c.onDecodeComplete("A-123-B");
			// The item scanned mid-submit joins the list next to the one being sent.
			assertEquals(2, list.getAdapter().getCount());
		}
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// Success removes only the submitted row; the later item stays in the list and was not
		// sent.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("驱动桥", ((HLStandardEntity) list.getAdapter().getItem(0)).getITEMNAME());
		assertEquals(1, server.traceRecords().size());
	}

	/** replaceBarCode: dashes, full-width dashes, star marks and the Q prefix; each wrong form has its toast. */
	@Test
	public void scannedCodesAreParsedToItemNumbers() {
		signIn("lisi", "654321");
		HLCollectionActivity c = open(0);
		openDownload(c, R.id.btDownload).finish();
		ListView list = c.findViewById(R.id.lvstandard);
		lookup(c, "A-0123-B");
		assertEquals("序列号不能为空", ShadowToast.getTextOfLatestToast());
		type(c, R.id.edtTruckNo, "CPD30-A0001");
		String[][] cases = { { "A-0123-B", "发动机" }, { "A－123－B", "驱动桥" }, { "X☆", "变速箱" },
				{ "☆X", "料码不符规范" }, { "A-123", "编码格式不规范" }, { "A-ABC-B", "料项不在质检集中" } };
		for (String[] each : cases) {
			// Cleared for each case so a toast left from the previous code is not taken for this
			// one's result.
			ShadowToast.reset();
			int before = list.getAdapter().getCount();
			lookup(c, each[0]);
			// A new row appears at index before, and its item name is the result; if no row was
			// added, the latest toast is. The code itself serves as the failure message.
			String got = list.getAdapter().getCount() > before
					? ((HLStandardEntity) list.getAdapter().getItem(before)).getITEMNAME()
					: ShadowToast.getTextOfLatestToast();
			assertEquals(each[0], each[1], got);
		}
		c.findViewById(R.id.edtItemCode).requestFocus();
		// The decoded text equals the serial, which the item field refuses.
		c.onDecodeComplete("CPD30-A0001");
		assertEquals("采集值与序列号不能相同", ShadowToast.getTextOfLatestToast());
	}

	// ---- non-standard collection ----

	@Test
	public void nonStandardCollectionFillsTheChosenRowsSubmitsAndKeepsTheList() {
		signIn("lisi", "654321");
		HLCollectionActivity c = open(1);
		openDownload(c, R.id.btDownloadUn).finish();
		c.findViewById(R.id.btn_choice).performClick();
		// The dialog offers one box per downloaded non-standard item, four here; ticking two and
		// confirming puts two rows in the list.
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		LinearLayout boxes = choose.findViewById(R.id.linear_collect);
		assertEquals(4, boxes.getChildCount());
		((CheckBox) boxes.getChildAt(0)).setChecked(true);
		((CheckBox) boxes.getChildAt(1)).setChecked(true);
		confirm();
		ListView list = c.findViewById(R.id.lvunstandard);
		assertEquals(2, list.getAdapter().getCount());

		// all rows selected, then none: no row takes the input until one is tapped, and the tapped row is lit
		c.findViewById(R.id.allSelectUn).performClick();
		// Tapping select-all twice leaves no row selected, so the typed item code is rejected with
		// a toast until a row is tapped.
		c.findViewById(R.id.allSelectUn).performClick();
		type(c, R.id.edtTruckNoUn, "CPD30-A0001");
		type(c, R.id.edtItemCodeUn, "BAT-001");
		c.findViewById(R.id.ibOrderSearchUn).performClick();
		assertEquals("添加采集项选择一项插入数据", ShadowToast.getTextOfLatestToast());
		// Idled so the rows are laid out before the tap and the background check.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).performItemClick(0);
		// Only the tapped row takes the highlight colour; the other row stays white.
		assertEquals(0xFFAFD3F7, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
		assertEquals(Color.WHITE, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
		c.findViewById(R.id.ibOrderSearchUn).performClick();
		c.findViewById(R.id.btSubmitUn).performClick();
		confirm();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> sent = server.traceRecords().get(0);
		// The typed item code becomes CHECKVALUE for the chosen row's item, and the record is sent
		// as type N.
		assertEquals(Arrays.asList("Q0456", "BAT-001", "N"),
				Arrays.asList(sent.get("GATHERNUM"), sent.get("CHECKVALUE"), sent.get("GATHERTYPE")));

		((CheckBox) c.findViewById(R.id.isAutoCommitUn)).setChecked(true);
		type(c, R.id.edtTruckNoUn, "CPD30-A0002");
		type(c, R.id.edtItemCodeUn, "BAT-002");
		c.findViewById(R.id.ibOrderSearchUn).performClick();
		waitFor(() -> server.traceRecords().size() == 2);
		assertEquals("BAT-002", server.traceRecords().get(1).get("CHECKVALUE"));

		// Page 2 goes through the standard tile and its records tab, yet the non-standard list
		// still holds its two rows, so that list is kept after a submit.
		HLCollectionActivity again = open(2);
		assertEquals(2, ((ListView) again.findViewById(R.id.lvunstandard)).getAdapter().getCount());
		View page = page(again, R.id.lvstandardrecord);
		// setSelection(int) under Robolectric also calls the listener at once, besides the layout's call, and the
		// page would load twice; (int, false) leaves the one call a device makes
		((Spinner) page.findViewById(R.id.spState)).setSelection(1, false);
		// With position 1 chosen, the page lists both records sent above.
		waitFor(() -> ((ListView) page.findViewById(R.id.lvstandardrecord)).getAdapter().getCount() == 2);
	}

	// ---- records ----

	@Test
	public void unsentRecordsAreResentOrDeletedFromTheRecordsPage() throws Exception {
		signIn("lisi", "654321");
		HLCollectionActivity c = open(0);
		openDownload(c, R.id.btDownload).finish();
		// Stopping the server makes the submit fail, so both rows are kept locally as unsent.
		server.stop();
		type(c, R.id.edtTruckNo, "CPD30-A0001");
		lookup(c, "A-0123-B");
		lookup(c, "A-123-B");
		c.findViewById(R.id.btSubmit).performClick();
		confirm();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("SAP未同步数据"));
		assertEquals(0, ((ListView) c.findViewById(R.id.lvstandard)).getCount());

		// A new server on a fresh port; the app address is reset the same way the commit test does
		// it, then the user signs in again.
		server = PlatformServer.start(0);
		AppHelper.getInstance().setApiUrl(server.baseUrl());
		BaseApplication.getInstance().cleanNetWorkURL();
		signIn("lisi", "654321");
		HLCollectionActivity r = open(2);
		View page = page(r, R.id.lvstandardrecord);
		ListView records = page.findViewById(R.id.lvstandardrecord);
		// Reset so the no-data toast awaited next comes from this selection; spinner position 3
		// gives that toast, and position 2 brings up the two unsent rows.
		ShadowToast.reset();
		((Spinner) page.findViewById(R.id.spState)).setSelection(3, false);
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		((Spinner) page.findViewById(R.id.spState)).setSelection(2, false);
		waitFor(() -> records.getAdapter().getCount() == 2);
		shadowOf(records).performItemClick(0);
		page.findViewById(R.id.btSubmit).performClick();
		// Resending the tapped row sends one record and removes it from the list and from the
		// unsent rows in the database.
		waitFor(() -> server.traceRecords().size() == 1 && records.getAdapter().getCount() == 1);
		assertEquals(1, service.getTraceRecord("1", "S").size());

		shadowOf(records).performItemClick(0);
		page.findViewById(R.id.btdelete).performClick();
		List<Runnable> delete = hold(CollectionTest::confirm);
		// the screen is left and come back to while the delete runs
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(r);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(r);
		runHeld(delete);
		// After runHeld, both the list and the unsent rows in the database must be empty, despite
		// the pause and resume.
		waitFor(() -> records.getAdapter().getCount() == 0);
		assertEquals(0, service.getTraceRecord("1", "S").size());
	}

	/** commit: the server's refusal keeps the rows as unsent (STATE 1) with its message; one local row per serial and item. */
	@Test
	public void commitMarksRefusedRowsUnsentAndReplacesTheRowOfTheSameSerialAndItem() throws Exception {
		signIn("lisi", "654321");
		// Q999 is refused by the server, and its message names the row and the serial.
		CommitResult refused = service.commit(records("Q999"));
		assertFalse(refused.isSucceed());
		assertEquals("第1行（序列号CPD30-A0001）：标准项Q999不存在", refused.getContent());
		assertEquals(1, service.getTraceRecord("1", "S").size());
		assertTrue(service.commit(records("Q344")).isSucceed());
		// Both calls use the same serial and item, while records gives each call a fresh TRACEID,
		// yet only one sent row remains; the refused Q999 row is still the only unsent one.
		assertTrue(service.commit(records("Q344")).isSucceed());
		assertEquals(1, service.getTraceRecord("0", "S").size());
		assertEquals(1, service.getTraceRecord("1", "S").size());

		// a server address answering a web page instead of JSON: the row is kept unsent as well
		HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Answers every path with HTML and status 200; a length of 0 in sendResponseHeaders means
		// a chunked body of any length.
		page.createContext("/", x -> {
			x.sendResponseHeaders(200, 0);
			x.getResponseBody().write("<html>登录</html>".getBytes(StandardCharsets.UTF_8));
			x.close();
		});
		page.start();
		AppHelper.getInstance().setApiUrl("http://127.0.0.1:" + page.getAddress().getPort() + "/");
		BaseApplication.getInstance().cleanNetWorkURL();
		// The HTML reply counts as a failure and adds a second unsent row.
		CommitResult failed = service.commit(records("Q345"));
		page.stop(0);
		assertFalse(failed.isSucceed());
		assertEquals(2, service.getTraceRecord("1", "S").size());
	}

	// ---- scan input ----

	@Test
	public void cameraScanFillsTheSerialAndTheScannerBroadcastTheItem() throws Exception {
		signIn("lisi", "654321");
		HLCollectionActivity c = open(0);
		openDownload(c, R.id.btDownload).finish();
		page(c, R.id.lvstandard).findViewById(R.id.btnScanner1).performClick();
		// The scan button starts the capture screen for a result; its intent is replayed into
		// CaptureActivity below.
		Intent scan = shadowOf(c).getNextStartedActivityForResult().intent;
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// A back-facing camera and the CAMERA grant let the capture screen open a camera.
		ShadowCamera.addCameraInfo(0, back);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		SurfaceView view = capture.findViewById(R.id.sv_capture);
		// Robolectric creates no real surface, so the holder's callbacks are told by hand that one
		// exists.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		// One preview frame carrying the serial as a barcode is fed to the preview callback, and
		// the capture screen finishes once it decodes it.
		shadowOf(camera).invokePreviewCallback(frame(camera, "CPD30-A0001"));
		waitFor(capture::isFinishing);
		// The result intent is handed back to the collection page, which puts the serial in its
		// field.
		shadowOf(c).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("CPD30-A0001", text(c, R.id.edtTruckNo));

		// A scanner broadcast carries the item code, and the trailing space still yields one row.
		c.sendBroadcast(new Intent("com.android.scanner.userScan").putExtra("scannerdata", "A-0123-B "));
		waitFor(() -> ((ListView) c.findViewById(R.id.lvstandard)).getAdapter().getCount() == 1);
	}

	// ---- helpers ----

	/** Opens a collection page as the user does: its tile on the main menu, the records page by its tab. */
	private static HLCollectionActivity open(int page) {
		MasterActivity menu = Robolectric.buildActivity(MasterActivity.class).setup().get();
		// Page 1 taps the non-standard tile, while 0 and 2 tap the standard tile; 2 then switches
		// to the records tab.
		menu.findViewById(page == 1 ? R.id.unstandard : R.id.standard).performClick();
		HLCollectionActivity c = startNext(menu);
		if (page == 2) {
			c.findViewById(R.id.textView3).performClick();
		}
		return c;
	}

	/** Opens the download screen from a collection page and downloads the items. */
	private static Activity openDownload(Activity from, int button) {
		from.findViewById(button).performClick();
		Activity d = startNext(from);
		d.findViewById(R.id.btnDownload).performClick();
		// The time label ends with the seconds suffix only once the download has finished.
		waitFor(() -> text(d, R.id.tvHaoshi).endsWith("秒"));
		return d;
	}

	/** The view of the ViewPager page holding the given view. */
	private static View page(Activity a, int id) {
		View v = a.findViewById(id);
		// Climbs until the parent is the ViewPager, returning that page's root view.
		while (!(v.getParent() instanceof ViewPager)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void lookup(Activity a, String code) {
		type(a, R.id.edtItemCode, code);
		a.findViewById(R.id.ibOrderSearch).performClick();
	}

	/** Does what starts an AsyncTask, holding the tasks' background work until runHeld. */
	private static List<Runnable> hold(Runnable start) {
		List<Runnable> held = new ArrayList<Runnable>();
		// The executor only collects the task; passing null afterwards restores the default, and
		// exactly one task must have been started.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		start.run();
		ShadowPausedAsyncTask.overrideExecutor(null);
		assertEquals(1, held.size());
		return held;
	}

	private static void runHeld(List<Runnable> held) {
		// Runs on a new thread so the main looper stays free for waitFor to idle.
		new Thread(held.get(0)).start();
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs what the click posted to the main looper before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> config(String type) throws Exception {
		List<String> items = new ArrayList<String>();
		for (Object o : service.getConfigList(type)) {
			items.add(((ConfigEntity) o).getITEMNUM());
		}
		Collections.sort(items);
		return items;
	}

	private static ArrayList<HLStandardRcEntity> records(String item) {
		HLStandardRcEntity r = new HLStandardRcEntity();
		r.setTRACEID(item + System.nanoTime());
		r.setSERIALNO("CPD30-A0001");
		r.setGATHERNUM(item);
		r.setCHECKVALUE("V1");
		r.setGATHERDATE("20240305");
		r.setGATHERTYPE("S");
		return new ArrayList<HLStandardRcEntity>(Arrays.asList(r));
	}

	/** An NV21 preview frame of the camera's preview size showing a Code 128 barcode. */
	private static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix bars = new MultiFormatWriter().encode(text, BarcodeFormat.CODE_128, size.width, size.height);
		// NV21 is a full-size luma plane followed by half-size interleaved chroma: for 640x480
		// that is 307200 plus 153600, or 460800 bytes. Chroma 128 is neutral, so the frame is
		// grey-scale.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// In the luma plane, bars are black (0) and gaps white (255), with one barcode row
				// per image row.
				frame[y * size.width + x] = (byte) (bars.get(x, y) ? 0 : 255);
			}
		}
		return frame;
	}
}
