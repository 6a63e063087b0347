/*
 * Lists the locally stored HLUnStandardEntity rows with a checkbox each, keeps the ticked rows in
 * mapUnStandardSel keyed by CHECKNUM, saves that selection through HLTraceServiceImpl, and starts
 * an HLUnStandardSyncDownLoad task. onCreate must run init, initGUI, initConfig and initLocalData
 * in that order, because the service, the views and the selection map are created before they are
 * read. Messages sent to the HLUnStandardHandle stored in Common.hLUnStandardHandle close the wait
 * layer. On success the handler also shows the elapsed time and reloads the list.
 */
package com.belvodex.hmp_006;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_006.aynstask.HLUnStandardSyncDownLoad;
import com.belvodex.hmp_006.common.Common;
import com.belvodex.hmp_006.dialog.WaitLayer;
import com.belvodex.hmp_006.exception.TraceException;
import com.belvodex.hmp_006.service.impl.HLTraceServiceImpl;
import com.belvodex.hmp_006.util.WorkAPP;
import com.belvodex.hmp_006.vo.entity.ConfigEntity;
import com.belvodex.hmp_006.vo.entity.HLUnStandardEntity;
import com.tt.android.adapter.TTCommonAdapter;
import com.tt.android.adapter.TTViewHolder;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTNetWorkUtil;
import com.tt.android.util.TTStringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HLUnStandardDownLoadActivity extends BaseActivity implements View.OnClickListener{

	private ImageView sysSetting;
	private Button btnDownLoad;
	private ImageView back;
	private Button btnConfig;
	private CheckBox mAllSelCheckBox;
	private static TextView tvJilu;
	private static TextView tvHaoshi;
	private static TextView tvMessage;
	private static WaitLayer waitLayer;
	// Static like waitLayer and the text views, so an instance recreated while a download runs
	// still has the start time when the result reaches its handler.
	private static Date begin;
	/**
	 * Set only by the handler when a download succeeds, then used at once to compute the elapsed
	 * seconds.
	 */
	private Date end;
	private static SimpleDateFormat dfs;
	
	private TTCommonAdapter<Object> mListViewAdapter = null;
	private HLTraceServiceImpl hLTraceServiceImpl;
	
	private HashMap<String, HLUnStandardEntity> mapUnStandardSel = null;
	private List<Object> mListData = new ArrayList<Object>();
	
	public ListView listView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WorkAPP.getInstance().addActivity(this);
		setContentView(R.layout.activity_stadownload_);
		init();
		initGUI();
		initConfig();
		initLocalData();
	}

	private void init(){
		// Bound to the main looper so handleMessage can update views whichever thread posts to it;
		// each new instance replaces the shared reference, so the newest screen receives the
		// results.
		Common.hLUnStandardHandle = new HLUnStandardHandle(Looper.getMainLooper());
		hLTraceServiceImpl = new HLTraceServiceImpl(this);
	}
	
	/**
	 * 初始化上次选择的配置
	 */
	private void initConfig(){
		// Rebuilds the selection from the configuration rows fetched with flag "N": the map is
		// emptied, then each ConfigEntity becomes an HLUnStandardEntity carrying only its number
		// and name, keyed by ITEMNUM. A TraceException keeps whatever was put before the failure
		// and shows its message.
		try {
			mapUnStandardSel.clear();
			List<Object> objList = hLTraceServiceImpl.getConfigList("N");
			for (int n = 0; n < objList.size(); n++) {
				ConfigEntity entity = (ConfigEntity)objList.get(n);
				HLUnStandardEntity stEntity = new HLUnStandardEntity();
				stEntity.setCHECKNUM(entity.getITEMNUM());
				stEntity.setCHECKNAME(entity.getITEMNAME());
				mapUnStandardSel.put(entity.getITEMNUM(), stEntity);
			}
		} catch (TraceException e) {
			TTDialogUtil.showMyToast(this, e.getMessage());
		}
	}
	
	/*****
	 * 初始化表格数据
	 */
	private void initLocalData(){
		try {
			// Reloads every stored row and builds a fresh adapter over it, so calling this again
			// from the handler after a download replaces the list contents; the record count label
			// follows the new list size.
			mListData = hLTraceServiceImpl.searchLocalObjList(HLUnStandardEntity.class);
			mListViewAdapter = new TTCommonAdapter<Object>(HLUnStandardDownLoadActivity.this, mListData, R.layout.listviewitem_standard) {
				@Override
				public void convert(TTViewHolder helper, Object item) {
					if(null != item){
						HLUnStandardEntity entity = (HLUnStandardEntity) item;
						TextView tvItemCode = helper.getView(R.id.tvItemCode);
						TextView tvItemValue = helper.getView(R.id.tvItemValue);
						CheckBox cb = helper.getView(R.id.cbSelect);
						tvItemCode.setText(entity.getCHECKNUM());
						tvItemValue.setText(entity.getCHECKNAME());
						// The tick comes from the selection map, not from the recycled row view,
						// so a reused row shows the right state for its own CHECKNUM.
						cb.setChecked(-1 != findRecordByKeys(entity.getCHECKNUM()));
					}
				}
			};
			listView.setAdapter(mListViewAdapter);
			tvJilu.setText(getString(R.string.record_more) + mListData.size() + getString(R.string.tiao));
		} catch (TraceException e) {
			e.printStackTrace();
		}
		
		// Tapping anywhere on a row toggles that row's checkbox through the holder kept in the
		// view tag, adds or removes the entity by CHECKNUM, then resyncs the select-all box.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HLUnStandardEntity curEntity = (HLUnStandardEntity) mListViewAdapter.getItem(position);		
				TTViewHolder holderTag = (TTViewHolder) view.getTag();
				CheckBox cbSelect = holderTag.getView(R.id.cbSelect);
				cbSelect.toggle();
				if(cbSelect.isChecked())
				{
					mapUnStandardSel.put(curEntity.getCHECKNUM(), curEntity);
				}
				else
				{
					mapUnStandardSel.remove(curEntity.getCHECKNUM());
				}
				
				ResetAllCheckBoxState();
				EnableOperateButton(true);
			}
		});
		
		mAllSelCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Skips changes made by ResetAllCheckBoxState; otherwise setting the box to false
				// there would clear the whole selection.
				if(mAllCheckBoxBeControl)
					return;
				
				// Checking selects every listed row; unchecking empties the map, and the adapter
				// then redraws all ticks from it.
				if(isChecked)
				{
					int nCount = mListData.size();
					for(int i = 0; i < nCount; i++)
					{
						HLUnStandardEntity standardEntity = (HLUnStandardEntity) mListData.get(i);
						mapUnStandardSel.put(standardEntity.getCHECKNUM(), standardEntity);
					}
				}
				else
				{
					mapUnStandardSel.clear();
				}
				
				mListViewAdapter.notifyDataSetChanged();
				EnableOperateButton(true);
			}
		});	
		
		ResetAllCheckBoxState();
	}
	
	/**
	 * 已选中返回1，否则返回-1
	 */
	private int findRecordByKeys(String itemNo){
		// Scans every entry comparing CHECKNUM; since every put in this class keys by CHECKNUM, a
		// hit means the row is selected.
		int result = -1;
		
		for (String nKey : mapUnStandardSel.keySet()){
			HLUnStandardEntity entity = mapUnStandardSel.get(nKey);
			if(itemNo.equals(entity.getCHECKNUM())){
				result = 1;
				break;
			}
		}		
		return result;
	}
	
	/**
	 * True only while ResetAllCheckBoxState sets the select-all box from code.
	 */
	public boolean mAllCheckBoxBeControl = false;
	public void ResetAllCheckBoxState()
	{
		mAllCheckBoxBeControl = true;
		// Checked only when the counts match and the list is not empty: 5 rows with 5 selected
		// gives true, 5 with 4 gives false, and an empty list gives false.
		mAllSelCheckBox.setChecked(mapUnStandardSel.size()==mListData.size() && !mListData.isEmpty());
		mAllCheckBoxBeControl = false;
	}
	
	private void EnableOperateButton(boolean bEnable){
		btnConfig.setEnabled(bEnable);
	}
	
	private void initGUI(){
		TextView title = (TextView) findViewById(R.id.navigationtextview);
		title.setText(R.string.data_download);
		
		sysSetting = (ImageView) this.findViewById(R.id.qualitySysSetting);
		sysSetting.setOnClickListener(this);
		back = (ImageView) this.findViewById(R.id.qualityRetrunBack);
		back.setOnClickListener(this);
		btnDownLoad = (Button) this.findViewById(R.id.btnDownload);
		btnDownLoad.setOnClickListener(this);
		tvJilu = (TextView) this.findViewById(R.id.tvJilu);
		tvHaoshi = (TextView) this.findViewById(R.id.tvHaoshi);
		
		tvJilu.setText(R.string.record_more);
		tvHaoshi.setText(R.string.hs);
		listView = (ListView) this.findViewById(R.id.lvStandard);
		btnConfig = (Button) this.findViewById(R.id.btConfig);
		btnConfig.setOnClickListener(this);
		mAllSelCheckBox = (CheckBox) findViewById(R.id.allSelect);
		// initConfig and the list listeners all work on this map, so it has to be assigned here
		// before they run.
		mapUnStandardSel = WorkAPP.getInstance().getBiXuanSelHlUnStandardMap();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.qualityRetrunBack:
			Intent intent = new Intent();
			intent.putExtra("flag", 0);
			intent.setClass(HLUnStandardDownLoadActivity.this, HLCollectionActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.qualitySysSetting:
			startMoreActivity();
			break;
		case R.id.btnDownload:
			// Without a network nothing starts and the labels keep their previous values.
			if(!TTNetWorkUtil.isNetworkAvailable(this)){
				TTDialogUtil.showMyToast(this, "当前无网络");
				return;
			}
			tvJilu.setText(R.string.record_more);
			tvHaoshi.setText(R.string.hs);
			dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			try {
				// The start time is reparsed from the formatted current time, so it has
				// whole-second precision; the handler takes the end time the same way.
				begin = dfs.parse(TTStringUtil.getCurrentDateTime());
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			TTDialogUtil.showMyToast(this, getString(R.string.start_download));

			// The wait layer stays open until the handler receives what 1 or -1.
			waitLayer = new WaitLayer(this, false, false);
			waitLayer.show(getString(R.string.zztbsh));
			new HLUnStandardSyncDownLoad(HLUnStandardDownLoadActivity.this).execute();
			break;
		case R.id.btConfig:
			TTDialogUtil.showMyToast(this, getString(R.string.zbsz));
			try {
				// Hands the current selection map to the service to persist; the toast above is
				// shown before the save is attempted.
				hLTraceServiceImpl.saveUnStandardConfig(mapUnStandardSel);
			} catch (TraceException e) {
				TTDialogUtil.showMyToast(this, getString(R.string.sbbxxsb));
			}
			break;
		default:
			break;
		}
	}
	
	public class HLUnStandardHandle extends Handler {

		public HLUnStandardHandle(Looper mainLooper) {
			super(mainLooper);
		}

		public HLUnStandardHandle() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Success: elapsed seconds are end minus begin, so a start of 10:00:00 and an end of
			// 10:01:05 give 65; the list is then reloaded to show the downloaded rows.
			case 1:
				waitLayer.closeDialog();
				try {
					end = dfs.parse(TTStringUtil.getCurrentDateTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				long between = (end.getTime() - begin.getTime()) / 1000;
				tvHaoshi.setText(getString(R.string.hs) + between + getString(R.string.second));
				initLocalData();
				break;
			// Failure only closes the wait layer; the labels keep the values reset when the
			// download started.
			case -1:
				waitLayer.closeDialog();
				break;
			}
		}
	}
}
