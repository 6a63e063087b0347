/*
 * Home screen of the module: builds the entry tiles, hides those the logged-in user has no menu
 * right for, and opens the matching activity when a tile is tapped. In onCreate a background
 * OperateTask resolves the MES user name into Common.mapUsername, while menuopen runs on the UI
 * thread at the same time. A failed lookup only shows a toast. initGUI may open a collection
 * screen right away, according to the default page saved by OthersActivity. The back key asks
 * before ending the whole process.
 */
package com.belvodex.hmp_006;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.hmp_006.common.Common;
import com.belvodex.hmp_006.sap.OtherManager;
import com.belvodex.hmp_006.util.AnimUtils;
import com.belvodex.hmp_006.util.WorkAPP;
import com.belvodex.hmp_006.vo.entity.CommitResult;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_news.activity.NewsActivity;
import com.belvodex.hmp_tools.entity.Menu;
import com.belvodex.hmp_tools.util.PrefrenceUtil;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout Bzcj; //标准采集
	private LinearLayout Fbcj; //非标采集
	private LinearLayout Cjjl; //采集记录
	private LinearLayout Pmtj;
	private LinearLayout newsCenter;
	/**
	 * Maps each menu id the login info grants to "1"; an absent id means its tile is hidden.
	 */
	private Map<String,String> menulisthidden=new HashMap<String, String>();//存放菜单权限隐藏
	private String menuquanxian="1";
	/**
	 * Runs on the OperateTask background thread. The lookup with the token and "MES" is made only
	 * while Common.mapUsername is empty; once set, later calls succeed without a request. An empty
	 * result or any exception yields a failed result whose content is shown as a toast.
	 */
	private CommitResult CheckMapUserName() {
		CommitResult commitresult = new CommitResult();
    	commitresult.setSucceed(true);
    	
    	if(Common.mapUsername.equals(""))
    		try {
				Common.mapUsername = new OtherManager().getMapUserName(WorkAPP.getInstance().getToken(),"MES");
				if(Common.mapUsername.equals("")){
					commitresult.setSucceed(false);
					commitresult.setContent(getString(R.string.not_find_mes_account));
					}
			} catch (Exception e) {
				commitresult.setSucceed(false);
				commitresult.setContent("sorry , have a error!");
			}
    	return commitresult;

	}

	private ImageView sysSetting;
	private LinearLayout lnReport; //报表报出
	private ImageView returnBack;
	private LinearLayout documentary;
	private LinearLayout spareParts;
	private LinearLayout master;//主页
	private LinearLayout parts;//零件信息
	private LinearLayout bgStatistics;
	private LinearLayout Scbg; //生产报告
	private TextView documentary_tv;
	private TextView spareParts_tv;
	private LinearLayout partsnumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WorkAPP.getInstance().addActivity(this);
		setContentView(R.layout.master_activity);
		initGUI();
		// Runs in the background while menuopen continues; its result only decides whether a toast
		// appears, not which tiles are shown.
		new OperateTask().execute();
		menuopen(menuquanxian);
		
	}
	
	private void menuopen(String menuquanxian){
		if("1".equals(menuquanxian)){
			// Records each granted menu id; the log line prints the id and name of each one.
			List<Menu> menulist=LoginApplication.getInstance().getUserinfo().get_menulist();
			for(int i=0;i<menulist.size();i++){
				TTLogUtil.i(menulist.get(i).get_menuid()+"-----------"+menulist.get(i).get_menuname() );
				menulisthidden.put(menulist.get(i).get_menuid(), "1");
			}
		
		// Each tile is bound to one menu id; with only HMP_006_M01 granted, Bzcj stays visible and
		// the other six tiles listed here are hidden.
		viewgone(istrue(menulisthidden.get("HMP_006_PCPBG")), Scbg);
		viewgone(istrue(menulisthidden.get("HMP_006_M01")), Bzcj);
		viewgone(istrue(menulisthidden.get("HMP_006_M02")), Fbcj);
		viewgone(istrue(menulisthidden.get("HMP_006_M03")), Cjjl);
		viewgone(istrue(menulisthidden.get("HMP_006_M04")), Pmtj);
		viewgone(istrue(menulisthidden.get("HMP_006_M05")), newsCenter);
		viewgone(istrue(menulisthidden.get("HMP_006_M06")), partsnumber);
		}
	}
	/**
	 * Only ever hides a view; a tile that is already gone is never shown again here.
	 */
	private void viewgone(boolean istrue,LinearLayout ln){
		if(!istrue){
		ln.setVisibility(View.GONE);
		}
	}
	/**
	 * For the values menuopen stores, an id that was never put gives null and so false, and a
	 * stored "1" gives true.
	 */
	private boolean istrue(String str){
		if(str!=""&&str!=null&&str!="null"){
		 return true;
		}
		return false;
	}

	private void initGUI() {
		Bzcj = (LinearLayout) findViewById(R.id.bzcj);
		Scbg = (LinearLayout) findViewById(R.id.scbg);
		Fbcj = (LinearLayout) findViewById(R.id.fbcj);
		Cjjl = (LinearLayout) findViewById(R.id.cjjl);
		Pmtj = (LinearLayout) findViewById(R.id.pmtj);
		partsnumber = (LinearLayout) findViewById(R.id.partsnumber);
		sysSetting = (ImageView) findViewById(R.id.sysSetting);
		master = (LinearLayout) findViewById(R.id.master);
		spareParts = (LinearLayout) findViewById(R.id.standard);
		documentary = (LinearLayout) findViewById(R.id.unstandard);
		newsCenter=(LinearLayout) findViewById(R.id.newsCenter);
		returnBack = (ImageView) findViewById(R.id.returnBack);
		spareParts_tv = (TextView) findViewById(R.id.spareParts_tv);
		documentary_tv = (TextView) findViewById(R.id.documentary_tv);
		bgStatistics=(LinearLayout)findViewById(R.id.lnrecord);
		lnReport = (LinearLayout)findViewById(R.id.lnreport);
		parts = (LinearLayout) findViewById(R.id.parts);
		
		// Listeners must be attached before the performClick below, or the automatic jump would do
		// nothing.
		newsCenter.setOnClickListener(this);
		Scbg.setOnClickListener(this);
		spareParts.setOnClickListener(this);
		documentary.setOnClickListener(this);
		sysSetting.setOnClickListener(this);
		returnBack.setOnClickListener(this);
		bgStatistics.setOnClickListener(this);
		lnReport.setOnClickListener(this);
		parts.setOnClickListener(this);
		
		
		//根据默认跳转标志设置点击
		SharedPreferences prefs = PrefrenceUtil.getPrefrence(this, "app");
		// The index saved by OthersActivity picks the start page: 0 opens the standard collection,
		// 1 the non-standard one, and any other value stays on this screen.
		int jumperPosition =  PrefrenceUtil.getSPInt(prefs, OthersActivity.SP_CHOOSE_POSITION);
		switch (jumperPosition) {
		case 0:
			spareParts.performClick();
			break;
		case 1:
			documentary.performClick();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.scbg) {
			Intent intent = new Intent();
			intent.setClass(MasterActivity.this, ReportWorkActivity.class);
			intent.putExtra("flag", 0);
			startActivity(intent);
		} else if (view.getId() == R.id.standard) {
			// HLCollectionActivity serves both collection modes; the flag extra 0 or 1 selects
			// which one.
			Intent intent = new Intent();
			intent.setClass(MasterActivity.this, HLCollectionActivity.class);
			intent.putExtra("flag", 0);
			startActivity(intent);
		} else if (view.getId() == R.id.unstandard) {
			Intent intent = new Intent();
			intent.setClass(MasterActivity.this, HLCollectionActivity.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
		} else if(view.getId()==R.id.lnrecord){
			Intent intent = new Intent();
			intent.setClass(MasterActivity.this, HLCollectionRecordActivity.class);
			startActivity(intent);
		}  else if(view.getId()==R.id.parts){
			Intent intent = new Intent();
			intent.setClass(MasterActivity.this, HLPartsQueryActivity.class);
			startActivity(intent);
		}  else if(view.getId()==R.id.lnreport){
			Intent intent = new Intent();
			intent.setClass(MasterActivity.this, HLReportsActivity.class);
			startActivity(intent);
		}
		else if(view.getId()==R.id.newsCenter){
			Intent newsIntent = new Intent(MasterActivity.this, NewsActivity.class);
			// If NewsActivity is already in the task, the activities above it are closed and it
			// receives this intent instead of a second instance being created.
			newsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(newsIntent);
            AnimUtils.bothActivityAnim(this, R.anim.dialog_right_in, R.anim.dialog_left_out);
		} else if (view.getId() == R.id.sysSetting) {
			startMoreActivity();
		} else if (view.getId() == R.id.returnBack) {
			// Only logs the view id; no navigation happens.
			Log.e(">>>>", "" + view.getId());
		} else if (view.getId() == R.id.master) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Confirming calls System.exit(1), which ends the whole process rather than just this
			// activity; cancel only dismisses the dialog.
			TTDialogUtil.createConfirmDialog(this, R.drawable.ic_launcher, getString(R.string.sys_exit), getString(R.string.confrim_exit), getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(1);
				}
			}, getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
			// Consuming the back key stops the default handling from finishing the activity; other
			// keys go to the superclass.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private class OperateTask extends AsyncTask<String, Integer, CommitResult>
	{
		
		/**
         * 任务启动
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        
		/**
		 * 在后台线程中检查MES账号映射
		 */
		@Override
		protected CommitResult doInBackground(String... params) {
			return CheckMapUserName();
		}
		
		/**
		 * 在UI线程中运行，接收doInBackground的返回值，失败时提示
		 */
		@Override
		protected void onPostExecute(CommitResult result) {
			super.onPostExecute(result);
			
			// A successful check shows nothing; on failure the message set in CheckMapUserName is
			// shown.
			if(!result.isSucceed()){
				TTDialogUtil.showMyToast(MasterActivity.this, result.getContent());
			}
		}
	}

}
