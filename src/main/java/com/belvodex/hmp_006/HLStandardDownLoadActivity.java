/*
 * Android screen that lists locally stored standard items, lets the user tick which ones form the
 * selected configuration, saves that selection, and can download fresh data that then reloads the
 * list. onCreate builds the views, fills the selection map from saved "S" config rows, then binds
 * the local list to an adapter whose checkboxes mirror that map. initGUI must run before
 * initConfig and initLocalData, because it assigns the map and the views they use. Row taps and
 * the select-all box edit the map, and the config button saves it. A download records a start time
 * in a static field, shows a wait layer and starts an async task; the handler stored in
 * Common.hLTraceHandle closes the layer on message 1 or -1, and on 1 it also shows the elapsed
 * seconds and reloads the list.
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

import com.belvodex.hmp_006.aynstask.HLStandardSyncDownLoad;
import com.belvodex.hmp_006.common.Common;
import com.belvodex.hmp_006.dialog.WaitLayer;
import com.belvodex.hmp_006.exception.TraceException;
import com.belvodex.hmp_006.service.impl.HLTraceServiceImpl;
import com.belvodex.hmp_006.util.WorkAPP;
import com.belvodex.hmp_006.vo.entity.ConfigEntity;
import com.belvodex.hmp_006.vo.entity.HLStandardEntity;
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

/**
 * <p>
 * Title: HLStandardDownLoadActivity
 * </p>
 * <p>
 * Description: 获取检验项目activity
 * </p>
 */
public class HLStandardDownLoadActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView sysSetting;// 跳到更多
	private ImageView back; // 跳到采集中心
	private Button btnConfig; // 设置最小单元

	private Button btnDownLoad; // 从平台获取检验项目，最小单元

	private HLTraceServiceImpl hLTraceServiceImpl;
	
	private static WaitLayer waitLayer;
	private static TextView tvJilu;
	// Static like waitLayer and the text views, so an instance recreated while a download runs
	// still has the start time when the result reaches its handler.
	private static SimpleDateFormat dfs;
	private static Date begin;
	private Date end;
	private static TextView tvHaoshi;
	
	/**
	 * Selected items keyed by ITEMNUM; the map object comes from WorkAPP in initGUI, not from this
	 * activity.
	 */
	private HashMap<String, HLStandardEntity> mapStandardSel = null;

	private List<Object> mListData = new ArrayList<Object>();
	
	private TTCommonAdapter<Object> mListViewAdapter;
	public ListView listView = null; // 项目列表
	private CheckBox mAllSelCheckBox; // 全选复选框
	/**
	 * True only while code sets the select-all box itself, so its listener ignores that change
	 * instead of selecting or clearing every item.
	 */
	public boolean mAllCheckBoxBeControl = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WorkAPP.getInstance().addActivity(this);
		setContentView(R.layout.activity_stadownload_);
		init();
		initGUI();
		initConfig();
		initLocalData();
		
		EnableOperateButton(true); // 刚进入界面设置操作按钮可用
	}
	private void init() {
		// The handler runs on the main looper and is published through Common, so handleMessage
		// can update views wherever the message is sent from.
		Common.hLTraceHandle = new HLTraceHandle(Looper.getMainLooper());
		hLTraceServiceImpl = new HLTraceServiceImpl(this);
	}
	// 显示所需要的配置内容
		private void initConfig() {
			try {
				// Cleared first so the saved config replaces earlier entries; each config row
				// becomes an entity holding only its number and name.
				mapStandardSel.clear();
				List<Object> objList = hLTraceServiceImpl
						.getConfigList("S");
				for (int n = 0; n < objList.size(); n++) {
					ConfigEntity entity = (ConfigEntity) objList.get(n);
					HLStandardEntity stEntity = new HLStandardEntity();
					stEntity.setITEMNUM(entity.getITEMNUM());
					stEntity.setITEMNAME(entity.getITEMNAME());
					mapStandardSel.put(entity.getITEMNUM(), stEntity);
				}
			} catch (TraceException e) {
				TTDialogUtil.showMyToast(this, e.getMessage());
			}
		}

		// 初始化本地需要下载项目数据
		private void initLocalData() {
			try {
				mListData = hLTraceServiceImpl
						.searchLocalObjList(HLStandardEntity.class);
				// Each row's checkbox is derived from the map, so notifyDataSetChanged after a map
				// change redraws every tick state.
				mListViewAdapter = new TTCommonAdapter<Object>(this, mListData,
						R.layout.listviewitem_standard) {
					@Override
					public void convert(TTViewHolder helper, Object item) {

						if (item != null) {
							HLStandardEntity entity = (HLStandardEntity) item;
							TextView tvItemCode = helper
									.getView(R.id.tvItemCode);
							TextView tvItemValue = helper
									.getView(R.id.tvItemValue);
							CheckBox cb = helper
									.getView(R.id.cbSelect);
							tvItemCode.setText(entity.getITEMNUM());
							tvItemValue.setText(entity.getITEMNAME());
							cb.setChecked(-1 != findRecordByKeys(entity
									.getITEMNUM()));
						}
					}
				};
				listView.setAdapter(mListViewAdapter);
				// Shows the number of locally stored items after the record label.
				tvJilu.setText(getString(R.string.record_more) + mListData.size()
						+ getString(R.string.tiao));
			} catch (TraceException e) {
				e.printStackTrace();
			}
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					HLStandardEntity curEntity = (HLStandardEntity) mListViewAdapter
							.getItem(position);
					// The row's tag holds its TTViewHolder, which gives direct access to the
					// visible checkbox; it is toggled first and the map then follows its new
					// state.
					TTViewHolder holder = (TTViewHolder) view.getTag();
					CheckBox cbSelect = holder.getView(R.id.cbSelect);
					cbSelect.toggle();

					if (cbSelect.isChecked()) {
						mapStandardSel.put(curEntity.getITEMNUM(), curEntity);
					} else {
						mapStandardSel.remove(curEntity.getITEMNUM());
					}

					// Keeps select-all consistent with the rows; with 3 rows, ticking the third
					// one checks it, and unticking any row clears it.
					ResetAllCheckBoxState();
					EnableOperateButton(true);
				}

			});
			mAllSelCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							// When the change came from the user, checking puts every listed item
							// into the map and unchecking empties the whole map, then the rows are
							// redrawn.
							if (!mAllCheckBoxBeControl) {
								if (isChecked)
								{
									// 由未选中改为选中
									int nCount = mListData.size();
									for (int i = 0; i < nCount; ++i) {
										HLStandardEntity standardEntity = (HLStandardEntity) mListData
												.get(i);
										mapStandardSel.put(
												standardEntity.getITEMNUM(),
												standardEntity);
									}

								} else { // 由选中改为未选中
									mapStandardSel.clear();
								}
								mListViewAdapter.notifyDataSetChanged();
								EnableOperateButton(true);
							}
						}
					});

			ResetAllCheckBoxState();
		}

		// 在键表中查询该项目是否已选中，已选中返回1，否则返回-1
		private int findRecordByKeys(String itemNo) {
			int nRet = -1;
			for (String nKey : mapStandardSel.keySet()) {
				HLStandardEntity entity = mapStandardSel.get(nKey);
				if (itemNo.equals(entity.getITEMNUM())) {
					nRet = 1;
					break;
				}
			}
			return nRet;
		}
		
		
		// 重新设置“全选”复选框的选中状态
		public void ResetAllCheckBoxState()
		{
			mAllCheckBoxBeControl = true;
			// Checked only when the counts match and the list has rows; an empty list leaves it
			// unchecked although both sizes are 0.
			mAllSelCheckBox.setChecked(mapStandardSel.size()==mListData.size() && !mListData.isEmpty());
			mAllCheckBoxBeControl = false;
		}
		
		
		
		// 设置操作按钮是否可用
		private void EnableOperateButton(boolean bEnable) {
			btnConfig.setEnabled(bEnable);
		}

	/**
	 * initGUI(初始化控件)
	 * 
	 * @return void
	 */
	private void initGUI() {
		TextView title = (TextView) findViewById(R.id.navigationtextview);
		title.setText(getString(R.string.data_download));
		sysSetting = (ImageView) findViewById(R.id.qualitySysSetting);
		sysSetting.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.qualityRetrunBack);
		back.setOnClickListener(this);

		btnDownLoad = (Button) findViewById(R.id.btnDownload);
		btnDownLoad.setOnClickListener(this);
		
		
		tvJilu = (TextView) findViewById(R.id.tvJilu);
		tvHaoshi = (TextView) findViewById(R.id.tvHaoshi);
		tvJilu.setText(R.string.record_more);
		tvHaoshi.setText(R.string.hs);
		
		listView = (ListView) findViewById(R.id.lvStandard);
		
		btnConfig = (Button) findViewById(R.id.btConfig);
		btnConfig.setOnClickListener(this);
		
		mAllSelCheckBox = (CheckBox) findViewById(R.id.allSelect); // 全选复选框
		mapStandardSel = WorkAPP.getInstance()
				.getBiXuanSelHlStandardMap();
		
		
	}

	/**
	 * onClick(点击事件)
	 * 
	 * @return void
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.qualityRetrunBack: // 返回
			// Returns to the collection screen with flag 0 and closes this one.
			Intent intent = new Intent();
			intent.putExtra("flag", 0);
			intent.setClass(HLStandardDownLoadActivity.this,
					HLCollectionActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.qualitySysSetting:// 更多
			startMoreActivity();
			break;
		case R.id.btnDownload:// 数据下载
			if (TTNetWorkUtil.isNetworkAvailable(HLStandardDownLoadActivity.this)) {
				tvJilu.setText(R.string.record_dir);
				tvHaoshi.setText(R.string.hs);
				// The current time string is parsed back into a Date, so the start time has
				// whole-second precision; on a parse error begin keeps its previous value.
				dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //将时间格式进行转化
				try {
					begin = dfs.parse(TTStringUtil.getCurrentDateTime());
					} catch (ParseException e) {
					e.printStackTrace();
					} //将开始时间转化为格式为YYYY-MM-dd HH:mm:ss的Date类型
					
				TTDialogUtil.showMyToast(this, getString(R.string.start_download));
				// Non-cancelable wait layer, stored statically so the handler can close it when
				// the result message arrives.
				waitLayer = new WaitLayer(this,false,false);
				waitLayer.show(getString(R.string.zztbsh));
				new HLStandardSyncDownLoad(this).execute();
			} else {
				TTDialogUtil.showMyToast(this, "当前无网络");
			}
			break;
		case R.id.btConfig:
			try {
				// Saves the whole current selection map; a TraceException shows the failure text
				// instead of the success toast.
				hLTraceServiceImpl.saveStandardConfig(mapStandardSel);
				TTDialogUtil.showMyToast(this, getString(R.string.SetNeedSubmitItemSuccess));
			} catch (TraceException e) {
				TTDialogUtil.showMyToast(this, getString(R.string.szbxxsb));
			}
			
			break;
		default:
			break;
		}
	}
	
	//在此监听获取数据下载的情况
		public class HLTraceHandle extends Handler {

			public HLTraceHandle(Looper looper) {
				super(looper);
			}

			public HLTraceHandle() {}

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				
				switch (msg.what) {
				// Failure only closes the wait layer; the record and timing labels keep the values
				// set when the download began.
				case -1: // 数据下载失败
					waitLayer.closeDialog();
					break;
				case 1: // 数据下载成功
					waitLayer.closeDialog();
					try {
						end = dfs.parse(TTStringUtil.getCurrentDateTime());
						} catch (ParseException e) {
						e.printStackTrace();
						}  //将结束时间转化为格式为YYYY-MM-dd HH:mm:ss的Date类型
					// Both times are whole seconds, so a start of 10:00:05 and an end of 10:00:47
					// show 42 seconds.
					long between = (end.getTime() - begin.getTime())/1000;
					tvHaoshi.setText(getString(R.string.hs) + between + getString(R.string.second));
					// Reloads the list from local storage and rebinds a new adapter, so the
					// downloaded items appear with ticks taken from the map.
					initLocalData();
					EnableOperateButton(true); 
				}
			}
		}

}
