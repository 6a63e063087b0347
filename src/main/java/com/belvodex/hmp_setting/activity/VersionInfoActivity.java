/*
 * Shows the installed version's details and, when the server reports a higher version number, a
 * panel offering an update download. initView binds all views, then asks VersionInfoMethod for
 * GET_LOCAL_VERSION_INFO. When that result arrives, the callback fills the local fields from
 * VersionControlHelper and only then requests GET_LATEST_VERSION_INFO, so the two requests run one
 * after the other. The shared callback tells them apart by flag.
 */
package com.belvodex.hmp_setting.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_setting.R;
import com.belvodex.hmp_setting.request.VersionInfoMethod;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.VersionEntity;
import com.belvodex.hmp_tools.util.UpdateManager;
import com.belvodex.hmp_tools.util.VersionControlHelper;
import com.belvodex.hmp_tools.util.requestTask.OnGetResultAction;

public class VersionInfoActivity extends BaseActivity {
	private TextView localVersionTV;
	private TextView localUpdateDateTV;
	private TextView localRemarkTV ;
	
	private LinearLayout newVersionLL;
	private TextView versionTV;
	private TextView updateDateTV;
	private TextView remarkTV;
	private LinearLayout updateLL;
	private VersionInfoMethod versionInfoMethod;

	
	/**
	 * Both requests report through this one callback, and the flag it receives is the one passed
	 * to getTask.
	 */
	OnGetResultAction onGetResultAcion = new OnGetResultAction() {
		@Override
		public void getResult(Object result, int flag) {
			switch (flag) {
			case VersionInfoMethod.GET_LATEST_VERSION_INFO:
				VersionEntity version = (VersionEntity) result;
				// Both codes are parsed as integers and compared numerically: local 5 against
				// server 7 shows the panel, while equal values hide it. A null result changes no
				// view.
				if(version != null) {
					// 根据版本号来判断是否显示新版本信息
					if (Integer.parseInt(versionInfoMethod.getVersionCode()) < Integer.parseInt(version.getVersion())) {
						newVersionLL.setVisibility(View.VISIBLE);
						versionTV.setText(version.getVersion() + " " + version.getVersionTitle() + " " + versionInfoMethod.getVersionCode());
						updateDateTV.setText(version.getUpdateDate());
						remarkTV.setText(version.getRemark());
						
						// The listener is set only when a newer version is shown; tapping the row
						// creates an UpdateManager for this activity and opens its download
						// dialog.
						updateLL.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								UpdateManager updateManager = new UpdateManager(VersionInfoActivity.this);
								// 显示下载对话框
								updateManager.showDownloadDialog();
							}
						});
					} else {
						newVersionLL.setVisibility(View.GONE);
					}
				}
				break;
			//得到本地版本信息后，去得到服务器是否有新的版本。
			case VersionInfoMethod.GET_LOCAL_VERSION_INFO:
				// This case reads the displayed values from VersionControlHelper, not from the
				// result object.
				localVersionTV.setText(VersionControlHelper.getInstance().getVersion() + " " + VersionControlHelper.getInstance().getVersionTitle());
				localUpdateDateTV.setText(VersionControlHelper.getInstance().getUpdateDate());
				localRemarkTV.setText(VersionControlHelper.getInstance().getRemark());
				// The latest-version request is chained here, so it starts only after the local
				// result has been handled.
				versionInfoMethod.getTask(getWaitLayer(), VersionInfoMethod.GET_LATEST_VERSION_INFO, onGetResultAcion);
				break;
			default:
				break;
			}
		}

	};
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleContentView(R.layout.version_info);
		versionInfoMethod = new VersionInfoMethod(this);
		//初始化视图并请求版本信息
		initView();
		
	}
	public void initView() {
		
		setTitleText(R.string.version_info);

		rigthButton.setVisibility(View.GONE);
		
		// Views are bound before the first request is started, because the callback writes to
		// them.
		localVersionTV = (TextView) findViewById(R.id.localVersion);
		localUpdateDateTV= (TextView) findViewById(R.id.localUpdateDate);
		localRemarkTV= (TextView) findViewById(R.id.localRemark);
		
		newVersionLL= (LinearLayout) findViewById(R.id.newVersionLL);
		updateLL= (LinearLayout) findViewById(R.id.updateLL);
		versionTV= (TextView) findViewById(R.id.version);
		updateDateTV= (TextView) findViewById(R.id.updateDate);
		remarkTV= (TextView) findViewById(R.id.remark);
		
		versionInfoMethod.getTask(getWaitLayer(),
				VersionInfoMethod.GET_LOCAL_VERSION_INFO, onGetResultAcion);
	}


}
