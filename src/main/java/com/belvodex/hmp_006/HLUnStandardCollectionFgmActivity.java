/*
 * Hosts a fragment screen for entering values against non-standard collection items and submitting
 * each entered row as a collection record. The item list starts from a list saved in shared
 * preferences, and it is replaced by items the user ticks in a dialog fed from the local store. A
 * serial number and a value, typed or scanned, are written into the "current" row. The current row
 * is the highest selected position, tracked in `maxposition`. Writing a row moves the selection to
 * the next row. Submission runs on a background task or thread, and the result is applied back on
 * the UI thread. `mapUnStandardSel` and `mapUnStandardValue`, both keyed by TRACEID, mirror the
 * row flags and the entered values, and every list change must be followed by `setmaxposition`.
 */
package com.belvodex.hmp_006;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_006.aynstask.PCP_AsyncTask;
import com.belvodex.hmp_006.common.Common;
import com.belvodex.hmp_006.dialog.WaitLayer;
import com.belvodex.hmp_006.exception.TraceException;
import com.belvodex.hmp_006.service.impl.HLTraceServiceImpl;
import com.belvodex.hmp_006.util.ListDataSave;
import com.belvodex.hmp_006.util.WorkAPP;
import com.belvodex.hmp_006.vo.entity.CommitResult;
import com.belvodex.hmp_006.vo.entity.HLStandardRcEntity;
import com.belvodex.hmp_006.vo.entity.HLUnStandardEntity;
import com.belvodex.hmp_006.zxing.activity.CaptureActivity;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_tools.entity.Menu;
import com.tt.android.adapter.TTCommonAdapter;
import com.tt.android.adapter.TTViewHolder;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Several views and flags are static, so they belong to the most recently created instance and can
 * be reached from other classes without a reference to the fragment.
 */
public class HLUnStandardCollectionFgmActivity extends Fragment implements View.OnClickListener {
	private HLCollectionActivity activity;
	private HLTraceServiceImpl hLTraceServiceImpl;
	private TTCommonAdapter<HLUnStandardEntity> mListViewAdapter;
	/**
	 * Assigned in `initGui` and read by `setpitembackground` and the adapter code.
	 */
	public static ListView listView = null;
	public static ListView listViewunstandar = null;
	public static Button btnchoice;
	private ListDataSave dataSave;
	private List<HLUnStandardEntity> checkedList;
	public Button search;
	private EditText edtItemCode;
	private EditText edtTruckNo;
	private CheckBox isAutoCommit;
	private ImageButton imgBtnSearch;
	private String barCode;
	private String setmaxvalue;
	public static ImageButton btnScanner1;
	public static ImageButton btnScanner2;
	private View mMainView;
	public WaitLayer waitDialog;
	private CheckBox mAllSelCheckBox;
	/**
	 * Set to true while code changes the select-all box itself, so its listener does not treat
	 * that change as a user action.
	 */
	public static boolean mAllCheckBoxBeControl = false;
	public static Button btnSubmit;
	public static Button btnDownload;
	private List<HLUnStandardEntity> mListData = new ArrayList<HLUnStandardEntity>();
	public static List<Object> ekpoRcList;
	private List<Object> mListDataunstandar = new ArrayList<Object>();
	/**
	 * Maps TRACEID to the selected entity. It is replaced in `onCreateView` by the map held by
	 * WorkAPP, so entries put here before that call are dropped.
	 */
	private HashMap<String, HLUnStandardEntity> mapUnStandardSel = new HashMap<String, HLUnStandardEntity>();
	/**
	 * Maps TRACEID to the value last entered for that row. `autoCommitStandard` reads its record
	 * value from here rather than from the entity.
	 */
	private HashMap<String, String> mapUnStandardValue = new HashMap<String, String>();
	/**
	 * One slot per row: -1 means unselected, and otherwise the row's own index. The largest entry,
	 * from `maxval`, is the row that receives input. Its length must match `mListData`, so
	 * `setmaxposition` must run after every list change.
	 */
	private int[] maxposition = null;
	/**
	 * Index of the radio button checked in `creatradioGroup`; it decides which button is
	 * pre-checked the next time the group is built.
	 */
	private int checkedposition = 0;
	/**
	 * True when the local store had no standard items, so the confirm button of the choose dialog
	 * opens the download screen instead of loading items.
	 */
	private boolean gostandarddown = false;
	/**
	 * Last entity picked in a choice dialog's listener; the check-box listener adds or removes it
	 * from `checkedList`.
	 */
	private HLUnStandardEntity addtomListDataitem;
	public static ImageButton btnselect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// `initData` must run first: `initGui` only inflates views, and `onCreateView` later binds
		// the list loaded here to the adapter.
		initData();
		initGui();
	}

	private void initData() {
		dataSave = new ListDataSave(this.getActivity().getApplicationContext(), "CollectionItem_SP");
		// Restores the rows saved by `choicecollectionitem` under the same key, so the last chosen
		// item set survives a restart.
		List<HLUnStandardEntity> entities = dataSave.getDataList("CollectionList");
		mListData.addAll(entities);
		TTLogUtil.i("初始化界面(sp取出):" + mListData.size());

	}

	protected void initGui() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The ViewPager from the host activity is passed only so layout parameters resolve;
		// `attachToRoot` is false, and `onCreateView` returns the view.
		mMainView = inflater.inflate(R.layout.activity_unstandardfgm, (ViewGroup) this.getActivity().findViewById(R.id.collectionViewPage), false);
		listView = (ListView) mMainView.findViewById(R.id.lvunstandard);
		btnchoice = (Button) mMainView.findViewById(R.id.btn_choice);
		btnchoice.setOnClickListener(this);
		btnselect = (ImageButton) mMainView.findViewById(R.id.btn_select);
		btnselect.setOnClickListener(this);
		btnSubmit = (Button) mMainView.findViewById(R.id.btSubmitUn);
		btnSubmit.setOnClickListener(this);
		btnDownload = (Button) mMainView.findViewById(R.id.btDownloadUn);
		btnDownload.setOnClickListener(this);
		btnScanner1 = (ImageButton) mMainView.findViewById(R.id.btnScanner1);
		btnScanner1.setOnClickListener(this);
		btnScanner2 = (ImageButton) mMainView.findViewById(R.id.btnScanner2);
		btnScanner2.setOnClickListener(this);
		edtTruckNo = (EditText) mMainView.findViewById(R.id.edtTruckNoUn);
		edtItemCode = (EditText) mMainView.findViewById(R.id.edtItemCodeUn);
		mAllSelCheckBox = (CheckBox) mMainView.findViewById(R.id.allSelectUn);
		imgBtnSearch = (ImageButton) mMainView.findViewById(R.id.ibOrderSearchUn);
		imgBtnSearch.setOnClickListener(this);
		isAutoCommit = (CheckBox) mMainView.findViewById(R.id.isAutoCommitUn);
		// Submit stays disabled until a row is selected; `EnableOperateButton` re-enables it as
		// selections change.
		setButonEnabled(false);

	}

	public static void setButonEnabled(boolean state) {
		btnSubmit.setEnabled(state);
	}

	/**
	 * Puts the select-all box in step with the rows: it is checked only when every row is selected
	 * and the list is not empty. The guard flag keeps its listener from re-selecting or clearing
	 * rows.
	 */
	public void ResetAllCheckBoxState() {
		mAllCheckBoxBeControl = true;
		mAllSelCheckBox.setChecked(mapUnStandardSel.size() == mListData.size() && !mListData.isEmpty());
		mAllCheckBoxBeControl = false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once in `onCreate` and reused. When the fragment's view is recreated,
		// it is detached from its old parent first, because a view can have only one parent.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeView(mMainView);
		}
		if (getActivity() instanceof HLCollectionActivity) {
			activity = (HLCollectionActivity) getActivity();
		}
		// `activity` is only assigned when the host is HLCollectionActivity; the service, adapter
		// and dialogs all use it as their context.
		hLTraceServiceImpl = new HLTraceServiceImpl(activity);
		mapUnStandardSel = WorkAPP.getInstance().getSelHlUnStandardMap();
		// Must run before `setDefaultChecked` at the end of this method, which writes
		// `maxposition[0]`.
		setmaxposition();
		mListViewAdapter = new TTCommonAdapter<HLUnStandardEntity>(activity, mListData, R.layout.listviewitem_wbzjsh) {

			@Override
			public void convert(TTViewHolder helper, HLUnStandardEntity item) {
				if (item != null) {
					TextView tvItemTruckNoUn = (TextView) helper.getView(R.id.tvItemTruckNoUn);
					TextView tvItemCode = (TextView) helper.getView(R.id.tvItemCode);
					TextView tvItemValue = (TextView) helper.getView(R.id.tvItemValue);
					TextView tvDate = (TextView) helper.getView(R.id.tvDate);
					CheckBox cb = (CheckBox) helper.getView(R.id.cbSelect);
					tvItemTruckNoUn.setText(item.getSernr());
					tvItemCode.setText(item.getCHECKNAME());
					tvItemValue.setText(item.getCHECKVALUE());
					// The date column shows the time the row was bound, not a stored value, so it
					// changes whenever the list redraws.
					tvDate.setText(TTStringUtil.getCurrentDateTime());
					cb.setChecked(item.isSelected_Flag());
				}
			}
		};
		listView.setAdapter(mListViewAdapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				final HLUnStandardEntity curEntity = mListViewAdapter.getItem(position);
				Dialog dialog = TTDialogUtil.createConfirmDialog(activity, R.drawable.star_ico, getString(R.string.delect_operate), getString(R.string.sfsccz),
						getString(R.string.delect), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Removes the row from the list and from both maps, then rebuilds
								// the positions from the remaining rows' flags. Because rows after
								// the deleted one shift down one index, their old positions cannot
								// be kept.
								mListData.remove(curEntity);
								mapUnStandardValue.remove(curEntity.getTRACEID());
								mapUnStandardSel.remove(curEntity.getTRACEID());
								setmaxposition();
								for (int i = 0; i < maxposition.length; i++) {
									if (mListData.get(i).isSelected_Flag()) {
										maxposition[i] = i;
									}
								}
								mListViewAdapter.notifyDataSetChanged();
								setpitembackground();
								ResetAllCheckBoxState();
								EnableOperateButton(!mapUnStandardSel.isEmpty());
								ResetAllCheckBoxState();
								EnableOperateButton(!mapUnStandardSel.isEmpty() ? true : false);
							}
						}, getString(R.string.cancel), new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				dialog.show();
				return true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The toggled check box drives everything else: the row flag, its `maxposition`
				// slot and the selection map are all set from its new state.
				HLUnStandardEntity curEntity = mListViewAdapter.getItem(position);
				TTViewHolder viewHolder = (TTViewHolder) view.getTag();
				CheckBox cbSelect = (CheckBox) viewHolder.getView(R.id.cbSelect);
				cbSelect.toggle();
				mListData.get(position).setSelected_Flag(cbSelect.isChecked());
				if (cbSelect.isChecked()) {
					maxposition[position] = position;
					mapUnStandardSel.put(curEntity.getTRACEID(), curEntity);
				} else {
					maxposition[position] = -1;
					mapUnStandardSel.remove(curEntity.getTRACEID());
				}
				// Focus returns to the serial field so the next scan or typed serial goes there.
				edtTruckNo.setFocusable(true);
				edtTruckNo.setFocusableInTouchMode(true);
				edtTruckNo.requestFocus();
				setpitembackground();
				ResetAllCheckBoxState();
				EnableOperateButton(!mapUnStandardSel.isEmpty());
			}
		});
		mAllSelCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Runs only for user taps; `ResetAllCheckBoxState` sets the guard while it checks
				// or clears the box.
				if (!mAllCheckBoxBeControl) {
					if (isChecked) {
						int nCount = mListData.size();
						for (int i = 0; i < nCount; i++) {
							HLUnStandardEntity unStandardEntity = mListData.get(i);
							mapUnStandardSel.put(unStandardEntity.getTRACEID(), unStandardEntity);
							mListData.get(i).setSelected_Flag(true);
							if (unStandardEntity.isSelected_Flag()) {
								// The flag was set on the line above, so every slot becomes its
								// own index; the last row then becomes the current one.
								maxposition[i] = i;
							}
						}
					} else {
						for (int i = 0; i < mListData.size(); i++) {
							mListData.get(i).setSelected_Flag(false);
						}
						// Rebuilt after the flags are cleared, so every entry is -1 and no row
						// receives input.
						setmaxposition();
						mapUnStandardSel.clear();
					}
					mListViewAdapter.notifyDataSetChanged();
					setpitembackground();
					EnableOperateButton(!mapUnStandardSel.isEmpty());
				}
			}
		});
		waitDialog = new WaitLayer(activity, false, false);
		setDefaultChecked();
		return mMainView;

	}

	// Highlights the row with the highest selected position, all others white (the rows on screen)
	protected void setpitembackground() {
		// Only rows on screen have child views. The current row's adapter position minus the first
		// visible position gives its child index, and `getChildAt` returns null when that row is
		// scrolled off, so nothing is highlighted then.
		if (listView.getCount() > 0) {
			for (int i = 0; i < listView.getChildCount(); i++) {
				listView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
			}
			if (maxval(maxposition) > -1 && listView.getChildAt(maxval(maxposition) - listView.getFirstVisiblePosition()) != null) {
				listView.getChildAt(maxval(maxposition) - listView.getFirstVisiblePosition()).setBackgroundColor(Color.parseColor("#AFD3F7"));
			}
		}
	}

	/**
	 * Created with the fragment, so runnables posted from the auto-commit thread run on that
	 * thread's looper and may touch views.
	 */
	public Handler handler = new Handler();

	/**
	 * A new int array starts at 0, so selected rows keep 0 here and only unselected rows get -1;
	 * callers then write each selected row's index. Example: three rows with rows 0 and 2 selected
	 * give [0,-1,0], and after the callers' loop [0,-1,2], so `maxval` returns 2.
	 */
	private void setmaxposition() {
		maxposition = new int[mListData.size()];
		for (int i = 0; i < maxposition.length; i++) {
			if (!mListData.get(i).isSelected_Flag()) {
				maxposition[i] = -1;
			}
		}
		TTLogUtil.i("maxposition.length" + maxposition.length);
	}

	/**
	 * Returns 1 when `itemNo` equals a key of the selection map and -1 otherwise; the loop is a
	 * linear key scan.
	 */
	private int findRecordByKeys(String itemNo) {
		int i = -1;
		for (String nKey : mapUnStandardSel.keySet()) {
			if (itemNo.equals(nKey)) {
				i = 1;
				return i;
			}
		}
		return i;
	}

	private void EnableOperateButton(boolean bEnable) {
		btnSubmit.setEnabled(bEnable);
	}

	@Override
	public void onClick(View v) {
		// Both scanners use `startActivityForResult`; the request code (1 for serial, 2 for value)
		// tells `onActivityResult` which field to fill.
		switch (v.getId()) {
		case R.id.btnScanner1:
			scanCode(activity, 1);
			break;
		case R.id.btnScanner2:
			scanCode(activity, 2);
			break;
		case R.id.btn_select:
			// Both buttons write the current row; "VALUE" mode also allows auto-commit in
			// `updatecodevalue` and checks the value field first, while "CODE" checks the serial
			// field first.
			surecollectionval("CODE");
			break;
		case R.id.ibOrderSearchUn:
			surecollectionval("VALUE");
			break;
		case R.id.btn_choice:
			choicecollectionitem();
			break;

		case R.id.btSubmitUn:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setIcon(R.drawable.ico_click);
			builder.setTitle("提交到SAP");
			builder.setMessage("确定提交吗？");
			// 确定
			builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					doOperateTask();
				}
			});
			// 取消
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
			break;

		case R.id.btDownloadUn:
			Intent intent = new Intent();
			intent.setClass(activity, HLUnStandardDownLoadActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Submission starts only if at least one selected row has a serial longer than one character
	 * and a non-empty value. `commitOrder` then filters the rows again with its own rule.
	 */
	private void doOperateTask() {
		boolean flag = false;
		for (int n = 0; n < mListData.size(); n++) {
			HLUnStandardEntity hLUnStandardEntity = mListData.get(n);
			if (hLUnStandardEntity.isSelected_Flag()) {
				if (hLUnStandardEntity.getSernr().length() > 1 && hLUnStandardEntity.getCHECKVALUE().length() > 0)
					flag = true;
			}
		}
		if (flag) {
			new OperateTask().execute();
			// The production-report task is started as well, only when the logged-in user's menu
			// list has an item with id HMP_006_PCP. It is passed the trimmed serial field with
			// newlines removed.
			List<Menu> menulist = LoginApplication.getInstance().getUserinfo().get_menulist();
			for (int i = 0; i < menulist.size(); i++) {
				if (menulist.get(i).get_menuid().equals("HMP_006_PCP")) {
					TTLogUtil.i("非标--提交生产报工  车号:" + edtTruckNo.getText().toString().trim().replace("\n", ""));
					new PCP_AsyncTask(getActivity()).execute("", edtTruckNo.getText().toString().trim().replace("\n", ""));
					break;
				}
			}
		} else {
			TTDialogUtil.showMyToast(activity, getString(R.string.TraceValueNotAllowNull));
		}
	}

	// 采集值录入
	private void surecollectionval(String mode) {
		// Rejects input when there are no rows, when either field is empty, or when both fields
		// hold the same text. The empty field gets focus and a message.
		if (mListData.size() < 1) {
			TTDialogUtil.showMyToast(activity, "添加采集项");
		} else if (mode.equals("VALUE")) {
			TTLogUtil.i("value-------");
			if ("".equals(edtItemCode.getText().toString())) {
				edittextfocuse(edtItemCode, "采集值不能空");
			} else if ("".equals(edtTruckNo.getText().toString())) {
				edittextfocuse(edtTruckNo, "序列号不能空");
			} else if (edtItemCode.getText().toString().equals(edtTruckNo.getText().toString())) {
				TTDialogUtil.showMyToast(activity, "采集值设置错误");
			} else {
				updatecodevalue(mode);
			}
		} else if (mode.equals("CODE")) {
			if ("".equals(edtTruckNo.getText().toString())) {
				edittextfocuse(edtTruckNo, "序列号不能空");
			} else if ("".equals(edtItemCode.getText().toString())) {
				edittextfocuse(edtItemCode, "采集值不能空");
			} else if (edtItemCode.getText().toString().equals(edtTruckNo.getText().toString())) {
				TTDialogUtil.showMyToast(activity, "采集值设置错误");
			} else {
				updatecodevalue(mode);
			}
		}
	}

	private void edittextfocuse(EditText editText, String message) {
		TTDialogUtil.showMyToast(activity, message);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
	}

	/**
	 * Writes into row `maxval(maxposition)`, then selects the next row so the following entry
	 * lands there. Example: with three rows and only row 0 selected, the input goes to row 0; row
	 * 1 is then selected and `maxposition[1]`=1, so the next input goes to row 1. Earlier rows
	 * stay selected. Once the last row is reached no row follows, so later input overwrites it.
	 */
	private void updatecodevalue(String mode) {
		if (maxval(maxposition) < 0) {
			TTDialogUtil.showMyToast(activity, "添加采集项选择一项插入数据");
		} else {
			setmaxvalue = edtItemCode.getText().toString();
			TTLogUtil.i("设置数据位置" + maxval(maxposition));
			mListData.get(maxval(maxposition)).setSernr(edtTruckNo.getText().toString());
			mListData.get(maxval(maxposition)).setCHECKVALUE(setmaxvalue);
			mapUnStandardValue.put(mListData.get(maxval(maxposition)).getTRACEID(), setmaxvalue);
			mListViewAdapter.notifyDataSetChanged();
			// Auto-commit happens only in "VALUE" mode, before the selection moves on, so the row
			// just written is included in the submission.
			if (isAutoCommit.isChecked() && mode.equals("VALUE")) {
				doOperateTask();
			}
			int pos = maxval(maxposition) + 1;
			TTLogUtil.i("操作项" + pos);
			if (pos < mListData.size()) {
				mListData.get(pos).setSelected_Flag(true);
				mListViewAdapter.notifyDataSetChanged();
				HLUnStandardEntity curEntity = mListViewAdapter.getItem(pos);
				maxposition[pos] = pos;
				mapUnStandardSel.put(curEntity.getTRACEID(), curEntity);
				edtItemCode.setText("");
				edtItemCode.setFocusable(true);
				edtItemCode.setFocusableInTouchMode(true);
				edtItemCode.requestFocus();
			}
			setpitembackground();
			ResetAllCheckBoxState();
			EnableOperateButton(!mapUnStandardSel.isEmpty());
		}
	}

	/**
	 * Returns the largest entry, or -1 for an empty array. With every row unselected all entries
	 * are -1, so -1 means no current row.
	 */
	private int maxval(int[] positions) {

		int max = -1;
		if (positions.length > 0) {
			max = positions[0];
			for (int i = 0; i < positions.length; i++) {
				if (positions[i] > max) {
					max = positions[i];
				}
			}
			return max;
		}
		return max;
	}

	/**
	 * `creatCheckBoxGroup` fills `checkedList` as boxes are ticked; the confirm button then
	 * replaces the whole row list with those items.
	 */
	private void choicecollectionitem() {
		View textEntryView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_dialog_hl_unctandard_collection, null);
		creatCheckBoxGroup(textEntryView);
		new AlertDialog.Builder(getActivity()).setIcon(R.drawable.ico_click).setTitle("选择非标采集项").setView(textEntryView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!gostandarddown) {
							for (int i = 0; i < checkedList.size(); i++) {
								// Each chosen item gets a fresh TRACEID before it is stored. The
								// maps are keyed by TRACEID, so ids must differ between rows.
								checkedList.get(i).setTRACEID(TTStringUtil.generate36UUID());
							}
							// Confirming with nothing ticked leaves the current rows, maps and
							// saved list unchanged.
							if (checkedList.size() > 0) {
								mListData.clear();
								mapUnStandardSel.clear();
								mapUnStandardValue.clear();
								TTLogUtil.i("sp中存入:" + checkedList.size());
								dataSave.setDataList("CollectionList", checkedList);
								mListData.addAll(checkedList);
								setmaxposition();
								setDefaultChecked();
							}
							TTLogUtil.i("确定后(sp中取出):" + mListData.size());
							mListViewAdapter.notifyDataSetChanged();
							listView.setSelection(listView.getBottom());
							ResetAllCheckBoxState();
							EnableOperateButton(!mapUnStandardSel.isEmpty());
						} else {
							Intent intent = new Intent();
							intent.setClass(activity, HLUnStandardDownLoadActivity.class);
							startActivity(intent);
						}
					}

				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * Builds one radio button per locally stored item; each button's id and hint hold its index.
	 * Exceptions from the lookup or setup are caught and printed, which can leave the group partly
	 * built.
	 */
	private void creatradioGroup(View textEntryView) {
		RadioGroup radioGroup = (RadioGroup) textEntryView.findViewById(R.id.rgStandard);
		TextView tex_info = (TextView) textEntryView.findViewById(R.id.tex_info);
		RadioButton tempButton = null;
		RadioButton ps = null;
		try {
			mListDataunstandar = hLTraceServiceImpl.searchLocalObjList(HLUnStandardEntity.class);
			if (mListDataunstandar.size() > 0) {
				gostandarddown = false;
				for (int i = 0; i < mListDataunstandar.size(); i++) {
					HLUnStandardEntity entity = (HLUnStandardEntity) mListDataunstandar.get(i);
					tempButton = new RadioButton(getActivity());
					tempButton.setPadding(80, 0, 0, 0);
					tempButton.setText("       " + entity.getCHECKNAME());
					tempButton.setTextColor(Color.parseColor("#000000"));
					tempButton.setHint(i + "");
					tempButton.setId(i);
					TTLogUtil.i(tempButton.getId() + "hint");
					if (checkedposition == i) {
						TTLogUtil.i(i + "oooooooooooooo");
						ps = tempButton;
					}
					radioGroup.addView(tempButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				// Pre-checks the button at `checkedposition`, so the previous choice is shown
				// again.
				radioGroup.check(ps.getId());
				addtomListDataitem = (HLUnStandardEntity) mListDataunstandar.get(checkedposition);
			} else {
				gostandarddown = true;
				tex_info.setText("请先下载标准项");
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton tempButton = (RadioButton) textEntryView.findViewById(checkedId);
				TTLogUtil.i("Hint" + tempButton.getText() + tempButton.getHint() + ":Id=" + tempButton.getId());
				String hint = (String) tempButton.getHint();
				// The hint text is parsed back to the item index to pick the matching stored
				// entity.
				int position = Integer.parseInt(hint);
				checkedposition = tempButton.getId();
				addtomListDataitem = (HLUnStandardEntity) mListDataunstandar.get(position);
				TTLogUtil.i("----------" + addtomListDataitem.getCHECKNAME() + addtomListDataitem.getCHECKNUM());

			}
		});

	}

	/**
	 * Builds one check box per locally stored item, with the item index as its view id. It resets
	 * `checkedList` each time the dialog is built, so ticks from an earlier dialog are not kept.
	 */
	private void creatCheckBoxGroup(View textEntryView) {
		LinearLayout layout = (LinearLayout) textEntryView.findViewById(R.id.linear_collect);
		checkedList = new ArrayList<HLUnStandardEntity>();
		TextView tex_info = (TextView) textEntryView.findViewById(R.id.tex_info);
		try {
			mListDataunstandar = hLTraceServiceImpl.searchLocalObjList(HLUnStandardEntity.class);
			if (mListDataunstandar.size() > 0) {
				gostandarddown = false;
				for (int i = 0; i < mListDataunstandar.size(); i++) {
					HLUnStandardEntity entity = (HLUnStandardEntity) mListDataunstandar.get(i);
					CheckBox cBox = new CheckBox(getActivity());
					cBox.setButtonDrawable(R.drawable.checkbox_shape);
					cBox.setPadding(80, 0, 0, 0);
					cBox.setText("  " + entity.getCHECKNAME());
					cBox.setTextColor(Color.parseColor("#000000"));
					cBox.setId(i);
					layout.addView(cBox, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				// Listeners are attached in a second pass, looking each box up by its index id,
				// and the `index` copy lets each listener refer to its own item.
				for (int i = 0; i < mListDataunstandar.size(); i++) {
					final int index = i;
					CheckBox checkBox = (CheckBox) layout.findViewById(i);
					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// `checkedList` follows tick order, not store order. Ticking item 2
							// and then item 0 gives [item 2, item 0], and the rows are listed in
							// that order. Unticking removes the item with `ArrayList.remove`, by
							// `equals`.
							addtomListDataitem = (HLUnStandardEntity) mListDataunstandar.get(index);
							if (isChecked) {
								checkedList.add(addtomListDataitem);
								TTLogUtil.i("勾选后  列表大小:" + checkedList.size());
							} else {
								checkedList.remove(addtomListDataitem);
								TTLogUtil.i("取消勾选后  列表大小:" + checkedList.size());
							}
						}
					});
				}

			} else {
				gostandarddown = true;
				tex_info.setText("请先下载标准项");
			}
		} catch (TraceException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Request code 1 fills the serial field and 2 fills the value field; see `onActivityResult`.
	 */
	public void scanCode(Activity mActivity, int requestCode) {
		try {
			Intent intent = new Intent();
			intent.setClass(mActivity, CaptureActivity.class);
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			Toast.makeText(mActivity, getString(R.string.stxmsb), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the result carries no `barCode` extra, the field keeps the previous scan, and that
		// older value is used below.
		if (data != null && data.hasExtra("barCode")) {
			barCode = data.getStringExtra("barCode");
		}
		TTLogUtil.i("barCode:" + barCode + "|resultCode:" + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// A serial scan only fills the field, while a value scan also runs the "VALUE" flow,
			// which may auto-commit.
			case 1:
				edtTruckNo.setText(barCode);
				edtItemCode.setFocusable(true);
				break;
			case 2:
				edtItemCode.setText(barCode);
				surecollectionval("VALUE");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Routes an externally delivered code by focus: into the serial field, which then moves focus
	 * to the emptied value field, or into the value field, which triggers the "VALUE" flow.
	 */
	public void setEditText(String barCode) {
		TTLogUtil.i("扫码" + barCode);
		if (edtTruckNo.isFocused()) {
			edtTruckNo.setText(barCode);
			edtItemCode.requestFocus();
			edtItemCode.setText("");
		} else if (edtItemCode.isFocused()) {
			edtItemCode.setText(barCode);
			surecollectionval("VALUE");
		}
	}

	/**
	 * Derives an item code from a barcode, adds the matching stored item as a row, and returns the
	 * derived code. Example: "AB-0123-X" gives the text between the first two hyphens, "0123"; it
	 * starts with "0", so it becomes "Q0123". "AB-123-X" gives "123", which parses as an integer,
	 * so it becomes "Q123".
	 */
	private String searchBarCode(String barCode) {
		// A star or filled star found after the second character maps to the fixed code "Q344",
		// and no lookup or row is added.
		if ((barCode.indexOf("☆") > 1) || (barCode.indexOf("★") > 1)) {
			barCode = "Q344";
		} else {
			barCode = barCode.replaceAll("－", "-");
			// Full-width hyphens are normalised to ASCII first, so both kinds count as separators.
			if ((barCode.indexOf("-") > 0) && (barCode.lastIndexOf("-") > 0)) {
				String barCodeTemp = barCode.substring(barCode.indexOf("-") + 1, barCode.length());
				int n = barCodeTemp.indexOf("-");
				barCode = barCodeTemp.substring(0, n);
				if (barCode.indexOf("0") == 0) {
					barCode = "Q" + barCode;
				} else if (barCode.indexOf("00") == 0) {
					barCode = "Q" + barCode;
				}
				try {
					// Runs after the zero-prefix check, so a code that already got a "Q" does not
					// parse as an integer and is not prefixed twice.
					if (isInteger(barCode)) {
						barCode = "Q" + barCode;
					}
					// The value field's text is stored under the new row's TRACEID before the
					// field is cleared, so `autoCommitStandard` can still read it.
					HLUnStandardEntity entity = hLTraceServiceImpl.searchUnstandard(barCode);
					if (entity != null) {
						mListData.add(entity);
						mapUnStandardValue.put(entity.getTRACEID(), edtItemCode.getText().toString());
						setmaxposition();
						mListViewAdapter.notifyDataSetChanged();// 填充数据
						ResetAllCheckBoxState();
						EnableOperateButton(!mapUnStandardSel.isEmpty());
						edtItemCode.setText(""); // 清除数据，以便重新录入
						// Auto-commit needs a non-empty serial; the record is committed on a new
						// thread, and the result comes back via `handler`.
						if (isAutoCommit.isChecked()) {// 自动提交
							if (!isNumEmpty()) {

								List<Menu> menulist = LoginApplication.getInstance().getUserinfo().get_menulist();
								for (int i = 0; i < menulist.size(); i++) {
									if (menulist.get(i).get_menuid().equals("HMP_006_PCP")) {
										TTLogUtil.i("非标--自动提交生产报工 车号:" + edtTruckNo.getText().toString().trim().replace("\n", ""));
										new PCP_AsyncTask(getActivity()).execute("", edtTruckNo.getText().toString().trim().replace("\n", ""));
										break;
									}
								}
								
								new Thread(new AutoCommitRunnable(entity)).start();
							} else {
								TTDialogUtil.showMyToast(activity, getString(R.string.xlhbnwk));
							}
						}
					} else {
						TTDialogUtil.showMyToast(activity, getString(R.string.lxbzzjj));
					}
				} catch (TraceException e) {
					TTDialogUtil.showMyToast(activity, getString(R.string.lxbzzjj));
				}
			} else {
				TTDialogUtil.showMyToast(activity, getString(R.string.lmbfgf));
			}
		}
		return barCode;
	}

	/**
	 * 号码是否为空
	 * 
	 * @return 是否结果
	 */
	private boolean isNumEmpty() {
		return edtTruckNo.getText().toString().trim().length() == 0;
	}

	/**
	 * Uses `Integer.parseInt`, so a sign such as "-5" counts as an integer, while null, blank or
	 * out-of-range text such as "3000000000" return false.
	 */
	public static boolean isInteger(String value) {
		boolean flag = false;
		try {
			Integer.parseInt(value);
			flag = true;
		} catch (NumberFormatException e) {
		}
		return flag;
	}

	/**
	 * Carries one entity to `autoCommitStandard` on a worker thread.
	 */
	class AutoCommitRunnable implements Runnable {
		private HLUnStandardEntity hLUnStandardEntity;

		public AutoCommitRunnable() {
		}

		public AutoCommitRunnable(HLUnStandardEntity hLunStandardEntity) {
			this.hLUnStandardEntity = hLunStandardEntity;
		}

		@Override
		public void run() {
			autoCommitStandard(hLUnStandardEntity);
		}
	}

	/**
	 * Builds and commits a single record for one item, synchronously on the calling thread. The
	 * serial comes from the serial field and the value from `mapUnStandardValue` by TRACEID. The
	 * outcome is reported by posting a runnable to `handler`.
	 */
	private void autoCommitStandard(HLUnStandardEntity hLUnStandardEntity) {
		ArrayList<HLStandardRcEntity> listEkpo = new ArrayList<HLStandardRcEntity>();
		HLStandardRcEntity hLStandardRcEntity = new HLStandardRcEntity();
		hLStandardRcEntity.setTRACEID(TTStringUtil.generate36UUID());
		hLStandardRcEntity.setSERIALNO(edtTruckNo.getText().toString());
		hLStandardRcEntity.setGATHERDATE(TTStringUtil.getCurrentDate());
		hLStandardRcEntity.setGATHERTIME(TTStringUtil.getAftPartOfDatetime(TTStringUtil.getCurrentDateTime()));
		hLStandardRcEntity.setGATHERNUM(hLUnStandardEntity.getCHECKNUM());
		hLStandardRcEntity.setGATHERTXT(hLUnStandardEntity.getCHECKNAME());
		hLStandardRcEntity.setCHECKVALUE(mapUnStandardValue.get(hLUnStandardEntity.getTRACEID()));
		hLStandardRcEntity.setGATHERTYPE("N");
		hLStandardRcEntity.setUSERNAME(Common.mapUsername);
		hLStandardRcEntity.setWERK(hLUnStandardEntity.getWERKS());
		hLStandardRcEntity.setDEL_DATE(TTStringUtil.getCurrentDate());
		hLStandardRcEntity.setDEL_TIME(TTStringUtil.getAftPartOfDatetime(TTStringUtil.getCurrentDateTime()));
		listEkpo.add(hLStandardRcEntity);
		CommitResult result = hLTraceServiceImpl.commit(listEkpo);
		// The commit result is posted as a runnable rather than applied here, because this method
		// runs off the UI thread.
		if (result.isSucceed()) {
			handler.post(new CommitSuccessRunnable());
		} else {
			handler.post(new CommitErrorRunnable());
		}
	}

	/**
	 * Shows the wait dialog, commits in the background, and on success clears both fields and
	 * every row's serial, value and selection.
	 */
	private class OperateTask extends AsyncTask<String, Integer, CommitResult> {

		public OperateTask() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			waitDialog.show(getString(R.string.zztjsj));
		}

		@Override
		protected CommitResult doInBackground(String... params) {
			return commitOrder();
		}

		@Override
		protected void onPostExecute(CommitResult result) {
			super.onPostExecute(result);
			waitDialog.closeDialog();
			// The reset reselects only row 0: `setDefaultChecked` flags it, and `setmaxposition`
			// plus the loop rebuild the positions so row 0 becomes the current row again.
			if (result.isSucceed()) {
				edtTruckNo.requestFocus();
				edtTruckNo.setText("");
				edtItemCode.setText("");
				for (int i = 0; i < mListData.size(); i++) {
					mListData.get(i).setSernr("");
					mListData.get(i).setCHECKVALUE("");
					mListData.get(i).setSelected_Flag(false);
				}
				setDefaultChecked();
				TTDialogUtil.showMyToast(activity, getString(R.string.submit_success));
				setmaxposition();
				for (int i = 0; i < maxposition.length; i++) {
					if (mListData.get(i).isSelected_Flag()) {
						maxposition[i] = i;
					}
				}
				mListViewAdapter.notifyDataSetChanged();
				setpitembackground();
				ResetAllCheckBoxState();
				EnableOperateButton(!mapUnStandardSel.isEmpty());
			} else {
				TTDialogUtil.showMyToast(activity, result.getContent());
			}

		}
	}

	/**
	 * Gathers every selected row that has both a serial and a value and sends them in one commit
	 * call. As it goes, each gathered row's position is cleared to -1 and the row is removed from
	 * the selection map.
	 */
	private CommitResult commitOrder() {
		ArrayList<HLStandardRcEntity> listEkpo = new ArrayList<HLStandardRcEntity>();
		ArrayList<HLUnStandardEntity> listEkpodel = new ArrayList<HLUnStandardEntity>();
		for (int n = 0; n < mListData.size(); n++) {
			HLUnStandardEntity hLUnStandardEntity = mListData.get(n);
			// A row is skipped unless both fields pass `isnoempty`, so a selected row missing
			// either field is not sent.
			if (hLUnStandardEntity.isSelected_Flag() && this.isnoempty(hLUnStandardEntity.getSernr()) && this.isnoempty(hLUnStandardEntity.getCHECKVALUE())) {
				HLStandardRcEntity hLStandardRcEntity = new HLStandardRcEntity();
				hLStandardRcEntity.setTRACEID(TTStringUtil.generate36UUID());
				hLStandardRcEntity.setSERIALNO(hLUnStandardEntity.getSernr());
				hLStandardRcEntity.setGATHERDATE(TTStringUtil.getCurrentDate());
				hLStandardRcEntity.setGATHERTIME(TTStringUtil.getAftPartOfDatetime(TTStringUtil.getCurrentDateTime()));
				hLStandardRcEntity.setGATHERNUM(hLUnStandardEntity.getCHECKNUM());
				hLStandardRcEntity.setGATHERTXT(hLUnStandardEntity.getCHECKNAME());
				hLStandardRcEntity.setCHECKVALUE(hLUnStandardEntity.getCHECKVALUE());
				hLStandardRcEntity.setGATHERTYPE("N");
				hLStandardRcEntity.setUSERNAME(Common.mapUsername);
				hLStandardRcEntity.setWERK(hLUnStandardEntity.getWERKS());
				hLStandardRcEntity.setDEL_DATE(TTStringUtil.getCurrentDate());
				hLStandardRcEntity.setDEL_TIME(TTStringUtil.getAftPartOfDatetime(TTStringUtil.getCurrentDateTime()));
				listEkpo.add(hLStandardRcEntity);
				listEkpodel.add(hLUnStandardEntity);
				maxposition[n] = -1;
				mapUnStandardSel.remove(hLUnStandardEntity.getTRACEID());
			}
		}
		return hLTraceServiceImpl.commit(listEkpo);

	}

	/**
	 * Treats null, "" and the literal text "null" all as empty.
	 */
	private boolean isnoempty(String sernr) {
		return ((sernr != null) && !sernr.equals("") && !sernr.equals("null"));
	}

	private void removCheckedItem() {
		mapUnStandardSel.clear();
	}

	/**
	 * Selects row 0 and makes it the current row; it needs `maxposition` built for the current
	 * list, and it does nothing when the list is empty.
	 */
	private void setDefaultChecked() {
		if (mListData.size() > 0) {
			mListData.get(0).setSelected_Flag(true);
			mListViewAdapter.notifyDataSetChanged();
			HLUnStandardEntity curEntity = mListViewAdapter.getItem(0);
			maxposition[0] = 0;
			mapUnStandardSel.put(curEntity.getTRACEID(), curEntity);
		}
	}

	/**
	 * Runs on the handler's thread after a successful auto-commit, emptying the rows and stored
	 * values.
	 */
	class CommitSuccessRunnable implements Runnable {

		@Override
		public void run() {
			edtItemCode.setText(""); // 清除数据，以便重新录入
			mListData.clear();
			mapUnStandardValue.clear();
			TTDialogUtil.showMyToast(activity, getString(R.string.submit_success));
		}

	}

	/**
	 * Shows the failure message after an auto-commit whose result is not a success.
	 */
	class CommitErrorRunnable implements Runnable {

		@Override
		public void run() {
			TTDialogUtil.showMyToast(activity, getString(R.string.submit_error));
		}

	}
}
