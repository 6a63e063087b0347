/*
 * Reports work for a car number entered in a text field. The number can be typed, returned by the
 * in-app CaptureActivity scanner under request code 10001, or delivered by a scanner broadcast
 * while the screen is resumed. Submitting sends an empty string and the trimmed, newline-free
 * number to PCP_AsyncTask. A loading layer shows during the request, and a toast reports the
 * result. The back and settings buttons hand off to inherited methods.
 */
package com.belvodex.hmp_006;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.belvodex.hmp_006.aynstask.PCP_AsyncTask;
import com.belvodex.hmp_006.zxing.activity.CaptureActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

public class ReportWorkActivity extends BaseActivity implements View.OnClickListener {
	private EditText fknum;
	private ImageButton scan;
	private Button submit;
	private ImageView sysSetting;// 系统设置
	private ImageView back;
	/**
	 * 扫描广播
	 */
	private String ACTION = "com.android.scanner.userScan";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_work);
		initGUI();
		initDATE();

	}
	private void initGUI() {
		fknum = (EditText) findViewById(R.id.fknum);
		scan = (ImageButton) findViewById(R.id.scan);
		submit = (Button) findViewById(R.id.submit);
		sysSetting = (ImageView) findViewById(R.id.collectionSysSetting);
		sysSetting.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.collectionRetrunBack);
		back.setOnClickListener(this);
	}
	private void initDATE() {
		scan.setOnClickListener(this);
		submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan:
			// Must match the request code checked in onActivityResult.
			scanCode(10001);
			break;
		case R.id.submit:
			submit();
			break;
		case R.id.collectionRetrunBack:
			back(v);
			break;
		case R.id.collectionSysSetting:
			startMoreActivity();
			break;
		default:
			break;
		}
	}
	public void scanCode(int requestCode) {
		try {
			Intent i = new Intent();
			// 要调用的类，我这里调用的是自己的类
			i.setClass(this, CaptureActivity.class);
			startActivityForResult(i, requestCode);
		} catch (Exception e) {
			Toast.makeText(this, ReportWorkActivity.this.getString(R.string.sdtmsb),
					Toast.LENGTH_LONG).show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Other request codes and cancelled scans are ignored. An empty barcode leaves the field's
		// current text.
		if (requestCode == 10001 && resultCode == RESULT_OK) {
			// 从RESULT中取出扫描到的内容
			String barCode = intent.getStringExtra("barCode");
			if (!TTStringUtil.isNullorEmpty(barCode)) {
				fknum.setText(barCode);
			}
		}
	}
	private void submit() {
		new PCP_AsyncTask(ReportWorkActivity.this) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Shown before the request runs and closed in onPostExecute whatever the outcome.
				layer.show();
			}
			@Override
			protected void onPostExecute(BaseInputEntity<String> result) {
				super.onPostExecute(result);
				layer.close();

				// Tag "1" means success. The toast reads the field at completion time, not at
				// submit time.
				if (result != null && result.getTag().equals("1")) {
					TTDialogUtil.showMyToast(ReportWorkActivity.this, "车号"+fknum.getText().toString()+"报工成功");

				} else if(result != null && !result.getTag().equals("1")){
					TTDialogUtil.showMyToast(ReportWorkActivity.this, result.getMessage());
				} else {
					TTDialogUtil.showMyToast(ReportWorkActivity.this, "服务异常");
				}

			}
		}.execute("", fknum.getText().toString().trim().replace("\n", ""));
	}

	/**
	 *
	 * 注册广播
	 *
	 */

	private void regist() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		// Highest priority puts this receiver first if the scanner sends an ordered broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		// 注册广播
		this.registerReceiver(receiver, filter);
		TTLogUtil.i("onResume   -------注册广播");
	}
	/**
	 * 系统广播接收者
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String code = intent.getStringExtra("scannerdata");
			// Spaces are stripped before the field is filled, so "AB 12 3" becomes "AB123".
			code = code.replace(" ", "");
			onDecodeComplete(code);

			TTLogUtil.i("onReceive 接收广播   ---" + code);
		}
	};
	@Override
	protected void onResume() {
		// The receiver is registered on every resume and unregistered on every pause.
		super.onResume();
		// 注册系统广播
		regist();
	}
	@Override
	protected void onPause() {
		// Paired with the registration in onResume, so the receiver is live only while the screen
		// is in front.
		unregisterReceiver(receiver);
		super.onPause();
	}
	/**
	 * Replaces the field's whole text with the scanned code.
	 */
	public void onDecodeComplete(final String code) {
		fknum.setText(code);

	}

	/**
	 * 清空车号EditText
	 *
	 * @param v
	 */
	public void clearFknum(View v) {
		// Guards against calls made before initGUI has found the field.
		if (fknum != null) {
			fknum.setText("");
		}
	}

}
