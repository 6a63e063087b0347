/*
 * Robolectric tests cover the forklift record query, the parts query, the three report pages, the
 * work report and the standard submit, each opened from the main menu as a user would. submit
 * seeds the test server with standard records through the app's own trace service. The screens
 * then read those records back, and the tests compare labels, rows and chart slices. toast and
 * waitFor poll because the lookups run off the main thread. scan imitates the hardware scanner's
 * broadcast. Several tests stop the server partway through to check the failure paths.
 */
package com.belvodex.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvodex.hmp_006.HLCollectionRecordActivity;
import com.belvodex.hmp_006.HLPartsQueryActivity;
import com.belvodex.hmp_006.HLReportsActivity;
import com.belvodex.hmp_006.MasterActivity;
import com.belvodex.hmp_006.R;
import com.belvodex.hmp_006.ReportWorkActivity;
import com.belvodex.hmp_006.adapter.AllDataAdapter;
import com.belvodex.hmp_006.common.Common;
import com.belvodex.hmp_006.config.Config;
import com.belvodex.hmp_006.service.impl.HLTraceServiceImpl;
import com.belvodex.hmp_006.vo.entity.HLOrderEntity;
import com.belvodex.hmp_006.vo.entity.HLStandardRcEntity;
import com.belvodex.hmp_006.vo.entity.HLTraceQuality;
import com.tt.android.database.TTDataBaseManager;
import com.tt.android.util.TTStringUtil;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QueryReportTest extends AppTestBase {
	/**
	 * The year is read once from the device clock, so the seeded dates fall in the same year that
	 * the reports' period bounds use.
	 */
	private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

	/** Commits standard records of one serial built as the collection screen builds them: item, value, plant. */
	private void submit(String serial, String date, String... itemValueWerk) {
		ArrayList<HLStandardRcEntity> list = new ArrayList<HLStandardRcEntity>();
		// Values come in triples of item, value and plant, so the varargs length must be a
		// multiple of 3, or i + 1 and i + 2 run past the end.
		for (int i = 0; i < itemValueWerk.length; i += 3) {
			HLStandardRcEntity e = new HLStandardRcEntity();
			e.setTRACEID(TTStringUtil.generate36UUID());
			e.setSERIALNO(serial);
			e.setGATHERDATE(date);
			// Gather time grows with i, for example 080010, 080013 and 080016 for three items, so
			// the records of one serial have distinct times.
			e.setGATHERTIME("0800" + (10 + i));
			e.setGATHERNUM(itemValueWerk[i]);
			e.setCHECKVALUE(itemValueWerk[i + 1]);
			e.setGATHERTYPE("S");
			e.setWERK(itemValueWerk[i + 2]);
			list.add(e);
		}
		// The commit result is asserted, so a failed seed stops the test before any screen check
		// can be misread.
		assertTrue(new HLTraceServiceImpl(null).commit(list).isSucceed());
	}

	/** Opens the main menu and the screen behind the given tile. */
	private <T extends Activity> T open(int tile) {
		MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
		master.findViewById(tile).performClick();
		return startNext(master);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static void toast(String text) {
		// Only the latest toast is compared, so a matching toast that a later one has replaced is
		// not seen.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void scan(Activity a, String code) {
		// The screens listen for this action and read the code from the scannerdata extra.
		a.sendBroadcast(new Intent("com.android.scanner.userScan").putExtra("scannerdata", code));
	}

	/** The report screen's pages: employee ranking, harvest pie, quality. */
	private static List<Fragment> pages(HLReportsActivity a) {
		return ((AllDataAdapter) ((ViewPager) a.findViewById(R.id.reportViewPage)).getAdapter()).al_fgm;
	}

	/** Touches the middle of the harvest page's pie (once it is laid out) and gives the slice there. */
	private static SeriesSelection middleSlice(View harvest) {
		// The pie is the chart container's first child. Its width and height stay 0 until layout,
		// so the touch at the centre is repeated inside waitFor until the chart reports a slice.
		// The one-element array carries the slice out of the lambda.
		GraphicalView pie = (GraphicalView) ((ViewGroup) harvest.findViewById(R.id.chart)).getChildAt(0);
		SeriesSelection[] slice = new SeriesSelection[1];
		waitFor(() -> {
			pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pie.getWidth() / 2f, pie.getHeight() / 2f, 0));
			return (slice[0] = pie.getCurrentSeriesAndPoint()) != null;
		});
		return slice[0];
	}

	@Test
	public void forkliftQueryListsTheServersRecords() {
		signIn("lisi", "654321");
		submit("CPD30-A0001", "20240305", "Q0123", "ENG-1", "1001", "Q344", "GB-7", "1001");
		HLCollectionRecordActivity a = open(R.id.lnrecord);
		a.findViewById(R.id.btsubmit).performClick();
		// Submitting with an empty search field gives the prompt toast and no query.
		toast("请输入查询条件");
		// the number comes back from the camera scanner and is searched at once
		a.findViewById(R.id.btnScanner_Crecodard).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("barCode", "cpd30-a0001"));
		ListView list = a.findViewById(R.id.listviwe_recode);
		// Two rows, one for each of the two items seeded for this serial.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("发动机", text(row, R.id.tvItemTruckNoUn));
		assertEquals("ENG-1", text(row, R.id.tvItemCode));
		assertEquals("华东动力机械有限公司", text(row, R.id.tvItemValue));
		// The row shows the item's resolved name and value text next to the raw value and the
		// gather date.
		assertEquals("20240305", text(row, R.id.tvDate));
		((EditText) a.findViewById(R.id.edtsearval)).setText("CQD16-C0003");
		a.findViewById(R.id.btsubmit).performClick();
		toast("叉车CQD16-C0003没有追溯记录");
		// With the server stopped, the same search ends in the failure toast instead of the
		// no-records one.
		server.stop();
		a.findViewById(R.id.btsubmit).performClick();
		toast("查询失败");
	}

	@Test
	public void partsQueryShowsMaterialAndCheckItems() {
		signIn("zhangsan", "123456");
		submit("CPCD50-B0002", "20240305", "Q0210", "MAST-9", "1002");
		HLPartsQueryActivity a = open(R.id.parts);
		((EditText) a.findViewById(R.id.edtVehicleNum)).setText("cpcd50-b0002");
		a.findViewById(R.id.btnSearch).performClick();
		ListView list = a.findViewById(R.id.listViewParts);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("CPCD50-K2", text(a.getWindow().getDecorView(), R.id.textViewCheXing));
		assertEquals("5吨内燃平衡重式叉车", text(a.getWindow().getDecorView(), R.id.textViewDescription));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("门架", text(row, R.id.textViewPartsName));
		assertEquals("MAST-9", text(row, R.id.textViewpartsValue));
		// a forklift with no records: the header is cleared and the screen says so
		((EditText) a.findViewById(R.id.edtVehicleNum)).setText("CQD16-C0003");
		a.findViewById(R.id.btnSearch).performClick();
		toast("暂无数据");
		assertEquals("", text(a.getWindow().getDecorView(), R.id.textViewCheXing));
		assertEquals(0, list.getAdapter().getCount());
		// two scans in a row, the second while the first lookup runs: no wait layer stays open
		scan(a, "CQD16-C0003");
		// The second scan contains a space before the dash and still resolves to the seeded
		// serial, so the header shows its model.
		scan(a, "CPCD50 -B0002");
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("CPCD50-K2", text(a.getWindow().getDecorView(), R.id.textViewCheXing));
		// Every dialog shown during the test, including the wait layers of both lookups, must be
		// closed by now.
		for (Dialog layer : ShadowDialog.getShownDialogs()) {
			assertFalse(layer.isShowing());
		}
	}

	@Test
	public void reportsShowRankingRatePieAndQualityCounts() {
		signIn("zhangsan", "123456");
		// every standard item of plant 1001: the serial counts as fully traced
		submit("CPD30-A0001", TTStringUtil.getCurrentDate(), "Q0123", "E1", "1001", "Q344", "G1", "1001", "Q123", "H1", "1001");
		HLReportsActivity a = open(R.id.lnreport);
		List<Fragment> pages = pages(a);
		// The month is 0-based, so month / 3 is the quarter index. For example, May is month 4,
		// which gives quarter 1, the second quarter.
		int month = Calendar.getInstance().get(Calendar.MONTH);
		// the quarter is read when a plant is chosen: once the plants arrive, choose the quarter,
		// then plant 1002 and back to 1001
		Spinner plantOfRate = pages.get(1).getView().findViewById(R.id.spWerks);
		waitFor(() -> plantOfRate.getAdapter() != null);
		((Spinner) pages.get(1).getView().findViewById(R.id.spDate)).setSelection(month / 3, false);
		plantOfRate.setSelection(1, false);
		// Idling lets the selection of plant 1002 be laid out and handled, so the switch back to
		// 1001 is a real change that reloads the rate.
		shadowOf(Looper.getMainLooper()).idle();
		plantOfRate.setSelection(0, false);
		Spinner date = pages.get(0).getView().findViewById(R.id.spDate);
		waitFor(() -> date.getAdapter() != null);
		// The date spinner lists months, so the 0-based month selects the current month.
		date.setSelection(month);
		ListView ranking = pages.get(0).getView().findViewById(R.id.lvranking);
		waitFor(() -> ranking.getAdapter() != null && ranking.getAdapter().getCount() == 1);
		// Rank 1 with a count of 3, one for each of the three items just seeded under the
		// signed-in user's MES name.
		assertEquals("1  MES_ZHANGS  3", ranking.getAdapter().getItem(0));
		// The title shows the month 1-based, so month 4 reads as 5.
		assertEquals("1001工厂" + (month + 1) + "月份排名", text(pages.get(0).getView(), R.id.tvemployeetitle));
		// the harvest pie: plant 1001's trace rate in this quarter, 100% traced
		a.findViewById(R.id.textView2).performClick();
		GraphicalView pie = (GraphicalView) ((ViewGroup) pages.get(1).getView().findViewById(R.id.chart)).getChildAt(0);
		waitFor(() -> {
			pie.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pie.getWidth() / 2f, pie.getHeight() / 2f, 0));
			SeriesSelection slice = pie.getCurrentSeriesAndPoint();
			return slice != null && slice.getPointIndex() == 0 && slice.getValue() == 1.0;
		});
		a.findViewById(R.id.textView3).performClick();
		// The quality page's view exists only after its tab is chosen, so it is waited for before
		// its spinner is read.
		waitFor(() -> pages.get(2).getView() != null);
		Spinner quarter = pages.get(2).getView().findViewById(R.id.spDate);
		waitFor(() -> quarter.getAdapter() != null);
		quarter.setSelection(month / 3);
		ListView rows = pages.get(2).getView().findViewById(R.id.lvquality);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		// One row for plant 1001 in the current month, with the three seeded records counted.
		assertEquals("1001 总装一厂　" + (month + 1) + "月　追溯 3 条", rows.getAdapter().getItem(0));
	}

	@Test
	public void reportPagesLeftRecreatedOrWithoutPlants() {
		signIn("zhangsan", "123456");
		// Three records for plant 1002, all in the first quarter of the current year.
		submit("S1", YEAR + "0115", "Q0210", "a", "1002", "Q0330", "b", "1002", "Q450", "c", "1002");
		// Back while plant 1002's first-quarter rate loads: the rate still lands in the pie, all traced
		ActivityController<HLReportsActivity> left = Robolectric.buildActivity(HLReportsActivity.class).setup();
		View harvest = pages(left.get()).get(1).getView();
		Spinner plant = harvest.findViewById(R.id.spWerks);
		waitFor(() -> plant.getAdapter() != null);
		plant.setSelection(1);
		left.pause().stop().destroy();
		waitFor(() -> middleSlice(harvest).getPointIndex() == 0);
		assertEquals(1.0, middleSlice(harvest).getValue(), 0);
		// the server down: no plants, no ranking query, and the pie keeps its sample months, each a
		// share of their sum 350, on a screen opened again and on a page view the pager makes again
		server.stop();
		HLReportsActivity a = Robolectric.buildActivity(HLReportsActivity.class).setup().get();
		Spinner month = pages(a).get(0).getView().findViewById(R.id.spDate);
		waitFor(() -> month.getAdapter() != null);
		// Lets the failed plant and ranking calls finish before the title is checked empty.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(pages(a).get(0).getView(), R.id.tvemployeetitle));
		Fragment sample = pages(a).get(1);
		SeriesSelection slice = middleSlice(sample.getView());
		// Each sample slice is (20 + 10 × index) / 350. For example, index 2 gives 40 / 350, about
		// 0.114.
		assertEquals((20 + 10 * slice.getPointIndex()) / 350.0, slice.getValue(), 1e-9);
		FragmentManager fm = a.getSupportFragmentManager();
		// Detach and attach tear down and rebuild the fragment's view. executePendingTransactions
		// runs each step at once, so the pie is built again before it is touched.
		fm.beginTransaction().detach(sample).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(sample).commit();
		fm.executePendingTransactions();
		SeriesSelection again = middleSlice(sample.getView());
		assertEquals((20 + 10 * again.getPointIndex()) / 350.0, again.getValue(), 1e-9);
	}

	@Test
	public void reportFiguresCountOnlyTheChosenPeriod() throws Exception {
		// The last day of February of this year, 28 or 29, makes the February seed fall on the
		// month's final day in any year.
		String febEnd = YEAR + "02" + YearMonth.of(Integer.parseInt(YEAR), 2).atEndOfMonth().getDayOfMonth();
		signIn("zhangsan", "123456");
		// Seeds sit on month edges: the end of January, the start of February (two items), the end
		// of February, the start of March, the end of March for plant 1002, and the start of
		// April.
		submit("S1", YEAR + "0131", "Q0123", "a", "1001");
		submit("S2", YEAR + "0201", "Q0123", "b", "1001", "Q344", "c", "1001");
		Common.mapUsername = "";
		signIn("lisi", "654321");
		submit("S3", febEnd, "Q0123", "d", "1001");
		submit("S4", YEAR + "0301", "Q0123", "e", "1001");
		submit("S5", YEAR + "0331", "Q0210", "f", "1002");
		submit("S6", YEAR + "0401", "Q0210", "g", "1002");
		HLTraceServiceImpl service = new HLTraceServiceImpl(null);
		// February of plant 1001, with the bounds the ranking screen passes
		List<HLOrderEntity> ranking = service.getTraceStatictList("1001",
				TTStringUtil.getFirstDayofMouth(1), TTStringUtil.getLastDayofMouth(1));
		assertEquals(2, ranking.size());
		assertEquals(1, ranking.get(0).getORDERNO());
		assertEquals("MES_ZHANGS", ranking.get(0).getGATHERUSER());
		assertEquals("2", ranking.get(0).getAMOUNT());
		assertEquals("MES_LISI", ranking.get(1).getGATHERUSER());
		assertEquals("1", ranking.get(1).getAMOUNT());
		// a plant the server refuses gives no rows
		assertEquals(0, service.getTraceStatictList("9999",
				TTStringUtil.getFirstDayofMouth(1), TTStringUtil.getLastDayofMouth(1)).size());
		// the first quarter, with the bounds the quality screen passes: counts per plant and month
		ArrayList<String> werks = new ArrayList<String>();
		werks.add("1001");
		werks.add("1002");
		StringBuilder counts = new StringBuilder();
		// Months 0 to 2 bound the first quarter. Plant 1001 has January 1 (S1), February 3 (S2's
		// two and S3) and March 1 (S4). Plant 1002 has March 1 (S5), and April's S6 is left out.
		for (HLTraceQuality q : service.getTraceQuality(werks, TTStringUtil.getFirstDayofMouth(0),
				TTStringUtil.getLastDayofMouth(2))) {
			counts.append(q.getWERK()).append('/').append(q.getMONTH()).append('=').append(q.getTRACECOUNT()).append(' ');
		}
		assertEquals("1001/1=1 1001/2=3 1001/3=1 1002/3=1 ", counts.toString());
	}

	@Test
	public void workReportStoresTheBookingOrShowsTheRefusal() {
		signIn("zhangsan", "123456");
		ReportWorkActivity a = open(R.id.scbg);
		((EditText) a.findViewById(R.id.fknum)).setText("cpd30-a0001");
		a.findViewById(R.id.submit).performClick();
		toast("车号cpd30-a0001报工成功");
		assertEquals("CPD30-A0001", server.bookings().get(0).get("ForkliftNo"));
		assertEquals("zhangsan", server.bookings().get(0).get("UserName"));
		((EditText) a.findViewById(R.id.fknum)).setText("X9");
		a.findViewById(R.id.submit).performClick();
		toast("车号X9不存在");
		server.stop();
		a.findViewById(R.id.submit).performClick();
		toast("服务异常");
		// Neither the refused number nor the failed call added a booking, so only the first is
		// stored.
		assertEquals(1, server.bookings().size());
		// a scan reaches the work report only while it is in front
		ActivityController<ReportWorkActivity> c = Robolectric.buildActivity(ReportWorkActivity.class).setup();
		// While paused, the screen ignores the scan, so the field stays empty after the looper
		// idles.
		c.pause();
		scan(c.get(), "CPD30-A0001");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", ((EditText) c.get().findViewById(R.id.fknum)).getText().toString());
		c.resume();
		// After resume the scanned number arrives with its space removed.
		scan(c.get(), "CQD16 -C0003");
		waitFor(() -> "CQD16-C0003".equals(((EditText) c.get().findViewById(R.id.fknum)).getText().toString()));
	}

	@Test
	public void standardSubmitBooksWorkOnlyForUsersWithPcp() throws Exception {
		// A local standard item for plant 1001 is inserted, so the standard screen has an item to
		// submit.
		ContentValues item = new ContentValues();
		item.put("WERKS", "1001");
		item.put("ITEMNUM", "Q0123");
		item.put("ITEMNAME", "发动机");
		new TTDataBaseManager(null, Config.dbName, Config.DB_VER).insertData("TB_STANDAR", item);
		// The array holds name and password pairs, and user u is at 2u and 2u + 1.
		String[] users = { "zhangsan", "123456", "lisi", "654321" };
		for (int u = 0; u < 2; u++) {
			Common.mapUsername = "";
			signIn(users[2 * u], users[2 * u + 1]);
			Activity a = open(R.id.standard);
			((EditText) a.findViewById(R.id.edtTruckNo)).setText("CPD30-A0001");
			((EditText) a.findViewById(R.id.edtItemCode)).setText("A-0123-B");
			a.findViewById(R.id.ibOrderSearch).performClick();
			a.findViewById(R.id.btSubmit).performClick();
			// Confirms the submit dialog that the standard screen asks before sending.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// A final copy of the loop index, which the lambda needs.
			int n = u + 1;
			// The server holds one trace record, and it carries the current user's MES name.
			waitFor(() -> server.traceRecords().size() == 1
					&& server.traceRecords().get(0).get("USERNAME").equals(n == 1 ? "MES_ZHANGS" : "MES_LISI"));
		}
		// One booking in total, for the first user only, as the test name says only users with pcp
		// get one.
		assertEquals(1, server.bookings().size());
		assertEquals("zhangsan", server.bookings().get(0).get("UserName"));
	}
}
