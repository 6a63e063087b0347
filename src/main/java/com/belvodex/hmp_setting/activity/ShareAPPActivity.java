/*
 * Shows a QR-code image and a share button for the app's download link. onCreate sets the layout
 * and title, then looks up both views before initView uses them, so that order must hold. The QR
 * drawable is chosen by LocalConfig.APP_TYPE. The button sends a plain-text intent whose text is a
 * greeting followed by a download URL built from AppHelper and VersionControlHelper values.
 */
package com.belvodex.hmp_setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_setting.R;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.util.AppHelper;
import com.belvodex.hmp_tools.util.VersionControlHelper;

import java.io.File;

/**
 * 分享应用的二维码页面
 */
public class ShareAPPActivity extends BaseActivity {

	private ImageView imViewquickmark;
	private Button shareBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.main_quickmark);
		rigthButton.setVisibility(View.GONE);
		titleTextView.setText("分享");
		initVirable();
		initView();
	}

	/**
	 * Must run before initView, which calls methods on both fields.
	 */
	private void initVirable() {
		imViewquickmark = (ImageView) findViewById(R.id.quickmark);
		shareBtn = (Button) findViewById(R.id.share);
	}

	public void initView() {
		// 加载二维码的图片
		setQuickmarkImg();
		// 分享
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String shareAct = "欢迎使用示例应用APP，下载地址：";
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				// The URL is the file host, then the download path, then the APK name, with
				// File.separator placed only between the path and the name.
				intent.putExtra(Intent.EXTRA_TEXT, shareAct + AppHelper.getInstance().getFileUrl() + VersionControlHelper.getInstance().getDownloadUrlEx()
						+ File.separator + VersionControlHelper.getInstance().getDownloadApkName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, getTitle()));
			}
		});
	}

	/**
	 * 加载二维码图片
	 */
	private void setQuickmarkImg() {
		int res = 0;
		// APP_TYPE 1 selects the release QR image; every other value, including 0, falls to the
		// test image.
		switch (LocalConfig.APP_TYPE) {
			// 正式环境
			case 1:
				res = R.drawable.ic_qr_code_release;
				break;
			default:
				res = R.drawable.ic_qr_code_test;
				break;
		}
		imViewquickmark.setImageDrawable(getResources().getDrawable(res));
	}
}
