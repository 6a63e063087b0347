/*
 * Looks up trace records for a code that the user types or scans, and lists them. A button press
 * or a returning scan checks the search box and the network, then runs SEARINFO on a new thread.
 * SEARINFO calls the trace service and turns the first output table into record entities held in
 * traceRcList. Results and errors reach the UI thread through handler: resetExpandListView binds a
 * new adapter over traceRcList, and showmessage toasts whatever text mesag holds when it runs.
 * onCreate must run initGUI and create the service before any search starts.
 */
package com.belvodex.hmp_006;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_006.sap.ResultEntity;
import com.belvodex.hmp_006.service.impl.HLTraceServiceImpl;
import com.belvodex.hmp_006.vo.entity.HLStandardRcEntity;
import com.belvodex.hmp_006.zxing.activity.CaptureActivity;
import com.tt.android.adapter.TTCommonAdapter;
import com.tt.android.adapter.TTViewHolder;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTNetWorkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 采取记录
 */
public class HLCollectionRecordActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView collectionRetrunBack;
	private ImageView collectionSysSetting;
	private Button Btsubmit;
	private EditText Edtsearval;
	private ListView listviwe_recode;
	private String mesag;
	private ImageButton btnScanner_Crecodard;
	private String barCode;

	private HLCollectionRecordActivity activity;
	/**
	 * Static, so it is shared by every instance of this screen; each onCreate replaces it with a
	 * service built for the newest instance.
	 */
	private static HLTraceServiceImpl hLTraceServiceImpl;
	private TTCommonAdapter<Object> mListViewAdapter;
	private ArrayList<HLStandardRcEntity> arrayList;
	/**
	 * Written by the search thread and read on the UI thread by resetExpandListView, which the
	 * search posts only after assigning it.
	 */
	public static List<Object> traceRcList;
	private ResultEntity entity;

	private Runnable SEARINFO = new Runnable() {

		public void run() {
			ResultEntity entity = hLTraceServiceImpl.getSearchTraceRecord(Edtsearval
					.getText().toString());
			if (entity != null) {
				// Only a tag of "1" counts as success; any other tag shows the service's own
				// message, and a null result shows a fixed failure text.
				if (entity.getTag().equals("1")) {
					// Only the first output table is read; an empty table leaves traceRcList
					// empty, and the list then shows no rows.
					List<Map<String, String>> orTableList = entity.getResult()
							.getOutTable().get(0);
					// The rows are gathered in a list of this search's own and traceRcList is
					// replaced by it only when it is complete, so the adapter built later always
					// binds to the list from the latest finished search.
					List<Object> rows = new ArrayList<Object>();
					for (Map<String, String> map : orTableList) {

						HLStandardRcEntity standardRcEntity = new HLStandardRcEntity();
						standardRcEntity.setGATHERTXT(map.get("GATHERTXT"));
						standardRcEntity.setCHECKVALUE(map.get("CHECKVALUE"));
						// The date is taken from the BUD_DATE key; a key absent from the row sets
						// null.
						standardRcEntity.setGATHERDATE(map.get("BUD_DATE"));
						standardRcEntity.setLIFNRNAME(map.get("LIFNRNAME"));

						rows.add(standardRcEntity);

					}
					traceRcList = rows;

					// Posting hands the adapter work to the UI thread, since this runnable runs on
					// a worker thread started by onClick or onActivityResult.
					handler.post(resetExpandListView);
				} else {
					mesag = entity.getMessage();
					handler.post(showmessage);
				}

			} else {
				mesag = "查询失败";
				handler.post(showmessage);
			}

		}
	};

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted through it
	 * run on the UI thread.
	 */
	private Handler handler = new Handler();

	private Runnable resetExpandListView = new Runnable() {

		public void run() {

			// A fresh adapter is built for each finished search rather than updating the old one,
			// so the list shows the current traceRcList.
			mListViewAdapter = new TTCommonAdapter<Object>(
					HLCollectionRecordActivity.this, traceRcList,
					R.layout.listviewitem_wbzjsh) {
				@Override
				public void convert(TTViewHolder holder, Object item) {
					if (item != null) {
						HLStandardRcEntity itemRcEntity = (HLStandardRcEntity) item;
						TextView viewspace = holder.getView(R.id.viewspace);
						TextView tvtruckno = holder
								.getView(R.id.tvItemTruckNoUn);
						TextView tvcode = holder.getView(R.id.tvItemCode);
						TextView tvvalue = holder.getView(R.id.tvItemValue);
						TextView tvdate = holder.getView(R.id.tvDate);
						CheckBox cbselect = holder.getView(R.id.cbSelect);
						// These rows only display data, so the selection checkbox of the row
						// layout is hidden.
						cbselect.setVisibility(View.GONE);
						viewspace.setText(" ");
						tvtruckno.setText(itemRcEntity.getGATHERTXT());
						tvcode.setText(itemRcEntity.getCHECKVALUE());
						tvvalue.setText(itemRcEntity.getLIFNRNAME());
						tvdate.setText(itemRcEntity.getGATHERDATE());

					}

				}
			};
			listviwe_recode.setAdapter(mListViewAdapter);

		}

	};

	private void initsearData() {
	}

	private Runnable showmessage = new Runnable() {

		public void run() {
			TTDialogUtil.showMyToast(HLCollectionRecordActivity.this, mesag);
		}

	};

	private void initGUI() {
		collectionRetrunBack = (ImageView) findViewById(R.id.collectionRetrunBack);
		collectionSysSetting = (ImageView) findViewById(R.id.collectionSysSetting);
		btnScanner_Crecodard = (ImageButton) findViewById(R.id.btnScanner_Crecodard);
		btnScanner_Crecodard.setOnClickListener(this);
		collectionRetrunBack.setOnClickListener(this);
		collectionSysSetting.setOnClickListener(this);

		Btsubmit = (Button) findViewById(R.id.btsubmit);
		Edtsearval = (EditText) findViewById(R.id.edtsearval);
		listviwe_recode = (ListView) findViewById(R.id.listviwe_recode);
		Btsubmit.setOnClickListener(this);

	}

	/**
	 * 扫码
	 * 
	 * @param activity
	 *            当前Activity
	 */
	private void scanCode(HLCollectionRecordActivity activity, int requestCode) {
		try {
			Intent intent = new Intent();
			intent.setClass(activity, CaptureActivity.class);
			// The scanner's reply arrives in onActivityResult, which does not check the request
			// code passed here.
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			Toast.makeText(activity, getString(R.string.sdtmsb), Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The barCode field is updated only when the reply carries that extra; otherwise it keeps
		// the previous code.
		if (data != null && data.hasExtra("barCode")) {
			barCode = data.getStringExtra("barCode");
		}
		TTLogUtil.i("barCode:|resultCode:" + resultCode);
		// The search box is overwritten only on RESULT_OK; a cancelled scan still searches below
		// if the box already holds text.
		if (resultCode == Activity.RESULT_OK) {
			Edtsearval.setText(barCode);
		}

		// Same checks as the submit button: an empty box or no network each show a message instead
		// of starting a search.
		if (!"".equals(Edtsearval.getText().toString())) {
			if (TTNetWorkUtil.isNetworkAvailable(this)) {
				new Thread(SEARINFO).start();
			} else {
				mesag = "请确定网络连接正常";
				handler.post(showmessage);
			}
		} else {
			mesag = "请输入查询条件";
			handler.post(showmessage);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collectionRetrunBack:
			back(v);
			break;
		case R.id.collectionSysSetting:
			startMoreActivity();
			break;
		case R.id.btnScanner_Crecodard:
			scanCode(this, 1);
			break;
		case R.id.btsubmit:
			// An empty box shows a prompt and no network shows a warning; otherwise the search
			// runs on a new thread so the UI thread is not held.
			if (!"".equals(Edtsearval.getText().toString())) {
				if (TTNetWorkUtil.isNetworkAvailable(this)) {
					new Thread(SEARINFO).start();
				} else {
					mesag = "请确定网络连接正常";
					handler.post(showmessage);
				}
			} else {
				mesag = "请输入查询条件";
				handler.post(showmessage);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collecttionrecodard_activity);
		initGUI();
		// Created after initGUI and before any click can start SEARINFO, which needs it.
		hLTraceServiceImpl = new HLTraceServiceImpl(
				HLCollectionRecordActivity.this);

	}

}
