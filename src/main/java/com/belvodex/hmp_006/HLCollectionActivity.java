/*
 * Hosts three collection pages in a ViewPager, keeps the tab labels and markers in step with the
 * visible page, and feeds scanned codes into whichever page is showing. Scans arrive as broadcasts
 * of the userScan action; the receiver strips spaces and passes the text to onDecodeComplete. That
 * method gives sound and vibration feedback, then calls setEditText on the standard or
 * non-standard page. The receiver is registered in onResume and unregistered in onPause, so scans
 * are taken only while the activity is resumed.
 */
package com.belvodex.hmp_006;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.Ringtone;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_006.adapter.AllDataAdapter;
import com.belvodex.hmp_006.util.WorkAPP;
import com.seuic.scanner.Scanner;
import com.seuic.scanner.ScannerKey;
import com.tt.android.util.TTLogUtil;

import java.util.ArrayList;

public class HLCollectionActivity extends BaseActivity implements
		View.OnClickListener {
	private ViewPager collectionViewPage;
	private HLStandardCollectionFgmActivity hLStandardCollectionFgmActivity;
	private HLUnStandardCollectionFgmActivity hLUnStandardCollectionFgmActivity;
	private HLStandardRecordFgmActivity hLStandardRecordFgmActivity;
	/**
	 * Pages in tab order: 0 standard collection, 1 non-standard collection, 2 standard record.
	 * imageTextList and titleTextList use the same indices, and onPageSelected and onClick rely on
	 * that.
	 */
	private ArrayList<Fragment> standardFragmentList;
	private ImageView imgStandard;
	private ImageView imgUnstandard;
	private ImageView imgStandardRec;
	private ArrayList<ImageView> imageTextList;
	private TextView tvStandard;
	private TextView tvUnStandard;
	private TextView tvStandardRec;
	private ArrayList<TextView> titleTextList;
	private ImageView back;
	private ImageView sysSetting;
	
	private Scanner mScanner;
	private Vibrator vibrator;
	/**
	 * Vibration pattern in milliseconds for vibrate(pattern, -1): wait 100, vibrate 400, played
	 * once because -1 means no repeat.
	 */
	private long[] pattern = { 100, 400 };
	private Ringtone ringtone;
	
	// 循环读取扫描按键事件：1 开始扫描，0 停止扫描
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// A negative result from open means the key device is unavailable, and the method
			// returns without polling.
			int ret = ScannerKey.open();
			if (ret > -1) {
				// The loop has no exit or pause, so the thread that runs this Runnable stays here
				// polling for as long as the process lives.
				while (true) {
					ret = ScannerKey.getKeyEvent();
					if (ret > -1) {
						switch (ret) {
						case 1:
							mScanner.startScan();
							break;

						case 0:
							mScanner.stopScan();
							break;

						default:
							break;
						}

					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	WorkAPP.getInstance().addActivity(this);//管理屏幕生命周期中的activity
		setContentView(R.layout.collection_activity);
		// initGUI must run first because it builds standardFragmentList and the tab views that the
		// adapter and the page listener below read.
		initGUI();
		// The "flag" extra picks the first page and defaults to 0; for example, flag 2 opens the
		// record page.
		int startPage = getIntent().getIntExtra("flag", 0);
		collectionViewPage.setAdapter(new AllDataAdapter(
				getSupportFragmentManager(), standardFragmentList));
		// The listener is attached before setCurrentItem, so a non-zero start page fires
		// onPageSelected and highlights its tab. With page 0 nothing changes, and the layout's
		// initial look stays.
		collectionViewPage.setOnPageChangeListener(viewPageChange);
		collectionViewPage.setCurrentItem(startPage);
		
		Log.i("BuildNAME", Build.MODEL);
	}
	
	private String ACTION = "com.android.scanner.userScan";
	
	
	 private void regist(){
		 IntentFilter inFilter = new IntentFilter();  
	      inFilter.addAction(ACTION);// 监听扫码头广播
	      inFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(receiver, inFilter);
		TTLogUtil.i("onResume   -------注册广播");
	 }
	
	
	BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String code =  intent.getStringExtra("scannerdata");
			// Spaces are removed from the scanned text, so "12 34" reaches onDecodeComplete as
			// "1234".
			code = code.replace(" ", "");
			onDecodeComplete(code);
			TTLogUtil.i("onReceive 接收广播   ---"+code);
		}
	};
	
	
	 @Override 
	 protected void onResume(){ 
	 super.onResume(); 
	 regist();
	 }
	 @Override 
	 protected void onPause(){ 
		 if (mScanner != null) {
			 mScanner.setDecodeCallBack(null);
		 }
		 if (ringtone != null)
		 {
			 ringtone.stop();
		 }
		 if (vibrator != null){
			 vibrator.cancel();
		 }
		 if (receiver != null) {
		 	// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		 	// registered; the empty catch swallows it so onPause always reaches super.onPause.
		 	try {
		 		unregisterReceiver(receiver); 
		 	} catch (Exception e) {
		 		
		 	}
		 } 
		 	super.onPause(); 
	 }
	  
	 @Override 
	 protected void onDestroy(){ 
	 super.onDestroy(); 
	  
	 }

	/**
	 * 初始化控件
	 */
	private void initGUI() {
		((TextView)findViewById(R.id.navigationtextview)).setText(R.string.collectiontitle);
		collectionViewPage = (ViewPager) findViewById(R.id.collectionViewPage);
		hLStandardCollectionFgmActivity = new HLStandardCollectionFgmActivity();
		hLUnStandardCollectionFgmActivity = new HLUnStandardCollectionFgmActivity();
		hLStandardRecordFgmActivity = new HLStandardRecordFgmActivity();
		standardFragmentList = new ArrayList<Fragment>();
		standardFragmentList.add(hLStandardCollectionFgmActivity);
		standardFragmentList.add(hLUnStandardCollectionFgmActivity);
		standardFragmentList.add(hLStandardRecordFgmActivity);
		imageTextList = new ArrayList<ImageView>();
		imgStandard = (ImageView) findViewById(R.id.imageView1);
		imgUnstandard = (ImageView) findViewById(R.id.imageView2);
		imgStandardRec = (ImageView) findViewById(R.id.imageView3);
		imageTextList.add(imgStandard);
		imageTextList.add(imgUnstandard);
		imageTextList.add(imgStandardRec);
		titleTextList = new ArrayList<TextView>();
		tvStandard = (TextView) findViewById(R.id.textView1);
		tvUnStandard = (TextView) findViewById(R.id.textView2);
		tvStandardRec = (TextView) findViewById(R.id.textView3);
		tvStandard.setOnClickListener(this);
		tvUnStandard.setOnClickListener(this);
		tvStandardRec.setOnClickListener(this);
		titleTextList.add(tvStandard);
		titleTextList.add(tvUnStandard);
		titleTextList.add(tvStandardRec);
		sysSetting = (ImageView)findViewById(R.id.collectionSysSetting);
		sysSetting.setOnClickListener(this);
		back = (ImageView)findViewById(R.id.collectionRetrunBack);
		back.setOnClickListener(this);
	}

	/**
	 * 滑动
	 */
	ViewPager.OnPageChangeListener viewPageChange = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Colours the selected tab blue with the select marker and all others black with the
			// unselect marker. It assumes both view lists have as many entries as there are pages.
			for (int i = 0; i < standardFragmentList.size(); i++) {
				if (i == position) {
					titleTextList.get(i).setTextColor(Color.BLUE);
					imageTextList.get(i).setImageResource(R.drawable.select);
				} else {
					titleTextList.get(i).setTextColor(Color.BLACK);
					imageTextList.get(i).setImageResource(R.drawable.unselect);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public void onClick(View v) {
		// The three tab labels jump to pages 0, 1 and 2; the settings icon and the back arrow hand
		// off to startMoreActivity and back.
		int id = v.getId();
		switch (id) {
		case R.id.textView1:
			collectionViewPage.setCurrentItem(0);
			break;
		case R.id.textView2:
			collectionViewPage.setCurrentItem(1);
			break;
		case R.id.textView3:
			collectionViewPage.setCurrentItem(2);
			break;
		case R.id.collectionSysSetting:
			startMoreActivity();
			break;
		case R.id.collectionRetrunBack:
			back(v);
			break;

		default:
			break;
		}
	}
	
	public void onDecodeComplete(String s) {
		Log.d("TT", "s:" + s);
		Log.i("TT", "s:" + s);
		
		 // Sound and vibration run for every scan, including an empty one, before the text is
		 // checked.
		 if(ringtone != null)
		 {
			 ringtone.play();
		 }
		
	
			 if (vibrator != null)
			 {
				 vibrator.vibrate(pattern,-1);
			 }
				 if (!TextUtils.isEmpty(s)) {
					 // Only the two collection pages take scanned text; on page 2, the record
					 // page, a scan gets the feedback but is otherwise ignored.
					 switch (collectionViewPage.getCurrentItem()) {
						case 0:
							hLStandardCollectionFgmActivity.setEditText(s);
							break;
						case 1:
							hLUnStandardCollectionFgmActivity.setEditText(s);
							break;
						default:
							break;
						}
				 }
		
	}

}
