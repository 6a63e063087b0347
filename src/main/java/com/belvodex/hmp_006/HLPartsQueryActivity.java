/*
 * Looks up a vehicle number, typed or scanned, and shows the vehicle's material code, its
 * description and a list of part name and value pairs returned by the trace service. Input comes
 * from the search button, from the camera scan result in onActivityResult, or from a scanner
 * broadcast received while the activity is resumed. Each path writes the number into the edit text
 * and then starts a search. VehicleSearch tasks clear the shared partsList on start. Only the V1
 * task calls the service, and on success it refills partsList and the two header views, which
 * PartsAdapter then renders.
 */
package com.belvodex.hmp_006;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_006.dialog.WaitLayer;
import com.belvodex.hmp_006.sap.ResultEntity;
import com.belvodex.hmp_006.service.impl.HLTraceServiceImpl;
import com.belvodex.hmp_006.vo.entity.PartsEntity;
import com.belvodex.hmp_006.zxing.activity.CaptureActivity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTNetWorkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 配件识别界面
 */
public class HLPartsQueryActivity extends BaseActivity implements View.OnClickListener {
	private TextView textViewCheXing;
	private TextView textViewDescription;
	private EditText vehicleNumEditText;
	private Button btnSearch;
	private ListView listViewParts;
	private ImageView partsqueryRetrunBack;
	/**
	 * Backing list shared with partsAdapter; VehicleSearch clears and refills it on the UI thread,
	 * each time followed by notifyDataSetChanged.
	 */
	private List<PartsEntity> partsList = new ArrayList<PartsEntity>();
	private PartsAdapter partsAdapter;
	private ImageView btnPartsScanner_Crecodard;
	/**
	 * Last barcode from the camera scanner; it is kept across results, so a later result without
	 * the extra leaves the old value here.
	 */
	private String barCode;
	/**
	 * Static; a search started later closes the shown one before replacing it, and onPostExecute
	 * closes the latest.
	 */
	private static WaitLayer waitLayer;
	private String messag;
	/**
	 * Broadcast action that receiver listens for between onResume and onPause.
	 */
	private String ACTION = "com.android.scanner.userScan";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_partsquery);
		TTLogUtil.i("HLPartsQueryActivity");

		textViewCheXing = (TextView) findViewById(R.id.textViewCheXing);
		textViewDescription = (TextView) findViewById(R.id.textViewDescription);
		// initGui must run before initEvent, because initEvent attaches the listener to the
		// btnSearch that initGui looks up.
		initGui();
		initEvent();
		listViewParts = (ListView) findViewById(R.id.listViewParts);
		// The adapter wraps partsList itself, so list changes appear only after
		// notifyDataSetChanged.
		partsAdapter = new PartsAdapter(this, R.layout.listviewitem_partsquery, partsList);
		listViewParts.setAdapter(partsAdapter);

	}

	private void initGui() {
		partsqueryRetrunBack = (ImageView) findViewById(R.id.partsqueryRetrunBack);
		btnPartsScanner_Crecodard = (ImageView) findViewById(R.id.btnPartsScanner_Crecodard);
		partsqueryRetrunBack.setOnClickListener(this);
		btnPartsScanner_Crecodard.setOnClickListener(this);
		vehicleNumEditText = (EditText) findViewById(R.id.edtVehicleNum);
		btnSearch = (Button) findViewById(R.id.btnSearch);
	}

	private void initEvent() {
		btnSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.partsqueryRetrunBack:
			this.back(v);
			break;
		case R.id.btnPartsScanner_Crecodard:
			scannerCode(this, 1);
			break;
		case R.id.btnSearch:
			// The text is trimmed, so input of only spaces counts as empty and gets the prompt
			// toast instead of a search.
			String vehicleNum = vehicleNumEditText.getText().toString().trim();
			if (!(vehicleNum.equals("")) && vehicleNum != null) {
				if (!TTNetWorkUtil.isNetworkAvailable(this)) {
					TTDialogUtil.showMyToast(this, "当前无网络");
					return;
				}
				startSearch();
			} else {
				TTDialogUtil.showMyToast(this, "请输入车号");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the header fields, then starts both tasks; the V1 task gets the text in upper case,
	 * the V2 task gets it as typed.
	 */
	private void startSearch() {
		textViewCheXing.setText("");
		textViewDescription.setText("");
		StartVehicleInfo();
		StartPartsNum();

	}

	private enum SEARCH {
		V1, V2
	}

	/**
	 * The scanner broadcast calls this alone, so that path runs only the V1 task.
	 */
	private void StartVehicleInfo() {
		if (waitLayer != null) {
			waitLayer.closeDialog();
		}
		waitLayer = new WaitLayer(this, false, false);
		waitLayer.show(getString(R.string.zztbsh));
		new VehicleSearch(SEARCH.V1, this).execute(vehicleNumEditText.getText().toString().toUpperCase());
	}

	/**
	 * doInBackground has no branch for V2, so this task returns null and its onPostExecute only
	 * closes the wait layer.
	 */
	private void StartPartsNum() {
		new VehicleSearch(SEARCH.V2, this).execute(vehicleNumEditText.getText().toString());
	}

	public class VehicleSearch extends AsyncTask<String, Void, Object> {
		private SEARCH TYPE;
		private Context context;
		private HLTraceServiceImpl traceServiceImpl;

		public VehicleSearch(SEARCH type, Context context) {
			this.TYPE = type;
			this.context = context;
			traceServiceImpl = new HLTraceServiceImpl(this.context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Every task empties the list before it runs, so rows from an earlier search disappear
			// before new ones arrive.
			partsList.clear();
			partsAdapter.notifyDataSetChanged();
		}

		@Override
		protected Object doInBackground(String... params) {
			Object result = null;
			switch (TYPE) {
			case V1:
				result = traceServiceImpl.getVehicleInfo(params[0]);
				break;
			default:
				break;
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Runs for every task type and closes whichever wait layer the static field holds at
			// that moment.
			waitLayer.closeDialog();
			switch (TYPE) {
			case V1:
				if (result == null) {
					TTDialogUtil.showMyToast(context, "调用接口失败");
				} else {
					ResultEntity resultEntity = (ResultEntity) result;
					// Tag "1" marks success; any other tag leaves the screen as cleared, with no
					// toast.
					if (resultEntity != null && resultEntity.getTag() != null && resultEntity.getTag().equals("1")) {
						TTLogUtil.i("sdsdss" + (resultEntity.getResult() != null && resultEntity.getResult().getOutTable() != null
								? resultEntity.getResult().getOutTable().size() : null));
						if (resultEntity.getResult() != null
								&& resultEntity.getResult().getOutTable() != null
								&& resultEntity.getResult().getOutTable().get(0).size() > 0) {
							List<Map<String, String>> datalist = resultEntity.getResult()
									.getOutTable().get(0);
							// The header comes from outField: MATNR fills textViewCheXing and
							// MAKTX fills textViewDescription.
							Map<String, String> outfield = resultEntity.getResult().getOutField();
							textViewCheXing.setText(outfield.get("MATNR"));
							textViewDescription.setText(outfield.get("MAKTX"));

							for (Map<String, String> map : datalist) {
								partsList.add(new PartsEntity(map.get("GATHERTXT"), map.get("CHECKVALUE")));
							}
							partsAdapter.notifyDataSetChanged();
						} else {
						    TTDialogUtil.showMyToast(context, "暂无数据");
						}
					}

				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Opens CaptureActivity for a result under the given request code; any exception while
	 * starting it shows a toast instead.
	 */
	private void scannerCode(HLPartsQueryActivity context, int code) {
		try {
			Intent openCameraIntent = new Intent();
			openCameraIntent.setClass(context, CaptureActivity.class);
			startActivityForResult(openCameraIntent, code);
		} catch (Exception e) {
			TTDialogUtil.showMyToast(context, getString(R.string.sdtmsb));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && data.hasExtra("barCode")) {
			barCode = data.getStringExtra("barCode");

		}
		TTLogUtil.i("barCode:" + "|" + "resultCode:" + requestCode);
		// Only a successful result for request code 1 copies barCode into the field; on any other
		// result, the search below still runs on the text already there, so a cancelled scan with
		// "AB12" in the field searches AB12 again.
		if (resultCode == RESULT_OK && requestCode == 1) {
			vehicleNumEditText.setText(barCode);
		}
		if (!vehicleNumEditText.getText().toString().equals("")) {
			if (TTNetWorkUtil.isNetworkAvailable(this)) {
				startSearch();
			} else {
				messag = "请确定网络连接正常";
				TTDialogUtil.showMyToast(this, messag);
			}
		} else {
			messag = "请输入查询条件";// 返回消息
			TTDialogUtil.showMyToast(this, messag);
		}
	}

	public class PartsAdapter extends ArrayAdapter<PartsEntity> {
		private int resourseId;

		public PartsAdapter(Context context, int textViewResourceId, List<PartsEntity> objects) {
			super(context, textViewResourceId, objects);
			resourseId = textViewResourceId;
		}

		@Override
		public View getView(int position, View conertView, ViewGroup parent) {
			PartsEntity parts = getItem(position);
			// A new row view is inflated for every position, and the recycled view passed in is
			// not used.
			View view = LayoutInflater.from(getContext()).inflate(resourseId, null);
			TextView textViewPartsName = (TextView) view.findViewById(R.id.textViewPartsName);
			TextView textViewpartsValue = (TextView) view.findViewById(R.id.textViewpartsValue);
			textViewPartsName.setText(parts.getPartsName());
			textViewpartsValue.setText(parts.getPartsValue());
			return view;
		}

	}

	private void regist() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		// Registered with the highest priority so this receiver is ordered first among receivers
		// of the scanner action.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(receiver, filter);
		TTLogUtil.i("onResume   -------注册广播");
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Spaces are removed from the scanner data; a result that is then empty is ignored.
			String barcode = intent.getStringExtra("scannerdata").replace(" ", "");
			if (!TextUtils.isEmpty(barcode)) {

				vehicleNumEditText.setText(barcode);
				// Unlike the button path, this starts only the V1 task and does not check the
				// network first.
				StartVehicleInfo();

				TTLogUtil.i("onReceive 接收广播   ---" + barcode);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		regist();
	}

	@Override
	protected void onPause() {
		if (receiver != null) {
			try {
				// Pairs with regist in onResume; any exception here is logged rather than
				// rethrown, so onPause still completes.
				unregisterReceiver(receiver);
			} catch (Exception e) {
				TTLogUtil.e(e.getMessage());
			}
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
