/*
 * Lets a user pair a serial number with scanned or typed collection values, look each value up as
 * a standard item and send the gathered items to the trace service. initGui inflates the view once
 * in onCreate, and onCreateView reuses it, wiring the list adapter, long-press delete and the
 * hidden select-all box. A collection value goes through replaceBarCode, which normalizes it,
 * calls searchStandard and appends the found entity to mListData; with auto-commit checked that
 * entity is removed again and sent on a new thread, its outcome posted through handler. The submit
 * button sends every listed row through OperateTask, whose onPostExecute drops those rows on the
 * main thread. Both send paths first start a PCP_AsyncTask when the user's menu list holds
 * "HMP_006_PCP".
 */
package com.belvodex.hmp_006;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvodex.hmp_006.aynstask.PCP_AsyncTask;
import com.belvodex.hmp_006.common.Common;
import com.belvodex.hmp_006.dialog.WaitLayer;
import com.belvodex.hmp_006.exception.TraceException;
import com.belvodex.hmp_006.service.impl.HLTraceServiceImpl;
import com.belvodex.hmp_006.util.StringTool;
import com.belvodex.hmp_006.util.WorkAPP;
import com.belvodex.hmp_006.vo.entity.CommitResult;
import com.belvodex.hmp_006.vo.entity.HLStandardEntity;
import com.belvodex.hmp_006.vo.entity.HLStandardRcEntity;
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
 * @description 标准采集
 */
public class HLStandardCollectionFgmActivity extends Fragment implements
		View.OnClickListener {
	/**
	 * Inflated once in initGui and returned by every onCreateView, so typed text and list state
	 * survive view rebuilds.
	 */
	private View mMainView;
	// 相关控件
	private EditText edtTruckNo;// 序列号
	private EditText edtItemCode;// 质检值

	private ImageButton imgBtnSearch;
	private CheckBox isAutoCommit;

	// 相关变量
	private String barCode;
	/**
	 * Set in onCreateView only when the host is an HLCollectionActivity; otherwise it stays null,
	 * and null is what the service, adapter and dialogs receive.
	 */
	private HLCollectionActivity activity;
	public WaitLayer waitDialog;
	/**
	 * Created with the fragment, so runnables posted by the auto-commit thread run on the thread
	 * that built the fragment.
	 */
	public Handler handler = new Handler();
	private HLTraceServiceImpl hLTraceServiceImpl;
	/**
	 * The adapter holds this same list, so every change must be followed by notifyDataSetChanged
	 * to show up.
	 */
	private List<HLStandardEntity> mListData = new ArrayList<HLStandardEntity>();
	/**
	 * Written by commitOrder on the background thread and read in onPostExecute; AsyncTask makes
	 * doInBackground's writes visible there.
	 */
	private int sentCount = 0;// 已提交的行数
	private TTCommonAdapter<HLStandardEntity> mListViewAdapter;

	private HashMap<String, HLStandardEntity> mapStandardSel = null;

	/**
	 * Same view as ckAll, since both come from R.id.allSelect; initGui hides it, but its change
	 * listener still runs when code changes its state.
	 */
	private CheckBox mAllSelCheckBox;// 总体的选择 只要有一个 不选中 就 为false
	private HashMap<String, String> mapStandardValue = new HashMap<String, String>();

	public static List<Object> ekpoRcList;
	public Button search;
	/**
	 * Static so setButonEnabled can reach it without an instance; it holds the button from the
	 * latest initGui.
	 */
	public static Button btnSubmit;
	public static Button btnDownload;
	public static CheckBox ckAll;
	public static ImageButton btnScanner1;
	public static ImageButton btnScanner2;
	public static ListView listView = null;
	/**
	 * True only while ResetAllCheckBoxState is changing the select-all box.
	 */
	public static boolean mAllCheckBoxBeControl = false;
	private TextView tv_notice;

	/**
	 * The view is built here, before onCreateView, which depends on mMainView being set.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initGui();
	}

	protected void initGui() {
		LayoutInflater inflater = getActivity()
				.getLayoutInflater();
		// attachToRoot is false, so the view is not added to the pager container here;
		// onCreateView hands it over instead.
		mMainView = inflater.inflate(R.layout.activity_standardfgm,
				(ViewGroup) getActivity().findViewById(R.id.collectionViewPage),
				false);

		listView = (ListView) mMainView.findViewById(R.id.lvstandard);
		ckAll = (CheckBox) mMainView.findViewById(R.id.allSelect);
		btnSubmit = (Button) mMainView.findViewById(R.id.btSubmit);
		btnSubmit.setOnClickListener(this);
		btnDownload = (Button) mMainView.findViewById(R.id.btDownload);
		btnDownload.setOnClickListener(this);
		btnScanner1 = (ImageButton) mMainView.findViewById(R.id.btnScanner1);
		btnScanner1.setOnClickListener(this);
		btnScanner2 = (ImageButton) mMainView.findViewById(R.id.btnScanner2);
		btnScanner2.setOnClickListener(this);

		edtTruckNo = (EditText) mMainView.findViewById(R.id.edtTruckNo);
		edtItemCode = (EditText) mMainView.findViewById(R.id.edtItemCode);
		mAllSelCheckBox = (CheckBox) mMainView.findViewById(R.id.allSelect);
		mAllSelCheckBox.setVisibility(View.GONE);
		imgBtnSearch = (ImageButton) mMainView.findViewById(R.id.ibOrderSearch);
		imgBtnSearch.setOnClickListener(this);
		isAutoCommit = (CheckBox) mMainView.findViewById(R.id.isAutoCommit);

		tv_notice = (TextView) mMainView.findViewById(R.id.tv_notice);

		// The notice shows only when Build.MODEL is exactly "PDT-900"; INVISIBLE elsewhere still
		// keeps its space in the layout.
		if (Build.MODEL.equals("PDT-900")) {
			tv_notice.setVisibility(View.VISIBLE);
		} else {
			tv_notice.setVisibility(View.INVISIBLE);
		}

		// Submit starts disabled until a row is selected.
		setButonEnabled(false);
	}

	/**
	 * Static, so it needs initGui to have run at least once or btnSubmit is null.
	 */
	public static void setButonEnabled(boolean state) {
		btnSubmit.setEnabled(state);
	}

	/**
	 * The box ends checked only when the list is non-empty and every row is selected. Its change
	 * listener copies the box state onto every row, so when this moves the box from checked to
	 * unchecked, all rows lose their selected flag too.
	 */
	public void ResetAllCheckBoxState() {
		mAllCheckBoxBeControl = true;
		boolean all_selected_flag = true;

		if (mListData != null && mListData.size() > 0) {
			mAllSelCheckBox.setEnabled(true);
		} else {
			mAllSelCheckBox.setChecked(false);
			mAllSelCheckBox.setEnabled(false);
			all_selected_flag = false;
		}
		for (int i = 0; i < mListData.size(); i++) {
			if (!mListData.get(i).isSelected_Flag()) {
				mAllSelCheckBox.setChecked(false);
				all_selected_flag = false;
				break;
			}
		}

		mAllSelCheckBox.setChecked(all_selected_flag);

		mAllCheckBoxBeControl = false;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the reused mMainView is detached from its old
		// container before being returned again; adding it while still attached throws
		// IllegalStateException.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeView(mMainView);
		}

		if (getActivity() instanceof HLCollectionActivity) {
			activity = (HLCollectionActivity) getActivity();
		}
		// 基础服务实现
		hLTraceServiceImpl = new HLTraceServiceImpl(activity);

		mapStandardSel = WorkAPP.getInstance().getSelHlStandardMap();
		// Each row shows item name and check value; the date column shows the time the row is
		// drawn, not the scan time, and the checkbox mirrors the flag but stays hidden.
		mListViewAdapter = new TTCommonAdapter<HLStandardEntity>(activity,
				mListData, R.layout.item_standard) {
			@Override
			public void convert(TTViewHolder helper, HLStandardEntity item) {
				if (item != null) {
					TextView tvItemCode = (TextView) helper
							.getView(R.id.tvItemCode);
					TextView tvItemValue = (TextView) helper
							.getView(R.id.tvItemValue);
					TextView tvDate = (TextView) helper.getView(R.id.tvDate);
					CheckBox cb = (CheckBox) helper.getView(R.id.cbSelect);
					tvItemCode.setText(item.getITEMNAME());
					tvItemValue.setText(item.getCHECKVALUE());
					tvDate.setText(TTStringUtil.getCurrentDateTime());

					cb.setChecked(item.isSelected_Flag());
					cb.setVisibility(View.GONE);

				}
			}
		};
		listView.setAdapter(mListViewAdapter);
		// Deletion asks for confirmation, then recomputes the select-all box and the submit
		// button; returning true consumes the long press so no click follows.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final HLStandardEntity curEntity = mListViewAdapter
						.getItem(position);
				Dialog dialog = TTDialogUtil.createConfirmDialog(activity,
						R.drawable.star_ico,
						getString(R.string.delect_operate),
						getString(R.string.sfscjx), getString(R.string.delect),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								mListData.remove(curEntity);
								mListViewAdapter.notifyDataSetChanged();
								ResetAllCheckBoxState();
								EnableOperateButton();
							}
						}
						// 取消
						, getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.show();
				return true;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			}
		});

		mAllSelCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					// Copies the box state onto every row, then re-evaluates whether submit can be
					// enabled.
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						for (int i = 0; i < mListData.size(); i++) {
							mListData.get(i).setSelected_Flag(isChecked);
						}
						mListViewAdapter.notifyDataSetChanged();
						EnableOperateButton();
					}
				});

		// Shown and closed by OperateTask around the manual commit.
		waitDialog = new WaitLayer(activity, false, false);
		return mMainView;
	}

	// 检查是否有选中的条目
	private boolean Submit_SAP_Check() {
		// True as soon as one row is selected; a null or empty list gives false.
		boolean Can_Submit_Flag = false;

		if (mListData != null && mListData.size() > 0) {
			for (int i = 0; i < mListData.size(); i++) {
				if (mListData.get(i).isSelected_Flag()) {
					Can_Submit_Flag = true;
					break;
				}
			}
		}

		return Can_Submit_Flag;

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnScanner1: // 调用扫码--车号
			scanCode(activity, 1);
			break;
		case R.id.btnScanner2: // 调用扫码--序列号
			scanCode(activity, 2);
			break;
		case R.id.ibOrderSearch: // 查询
			// This local shadows the barCode field, so a typed value never replaces the last scan
			// result.
			String barCode = edtItemCode.getText().toString().trim();
			if (barCode.length() <= 0) {
				TTDialogUtil.showMyToast(activity,
						getString(R.string.TraceValueNotAllowNull));
			} else {
				// The lookup runs only with a serial number present; otherwise focus moves to the
				// serial field.
				if (!isNumEmpty()) {
					replaceBarCode(barCode);
				} else {
					TTDialogUtil.showMyToast(activity,
							getString(R.string.xlhbnwk));
					edtTruckNo.setFocusable(true);
					edtTruckNo.requestFocus();
				}
			}
			break;
		case R.id.btSubmit:
			// Without a selected row the click does nothing and no dialog appears.
			if (Submit_SAP_Check()) {
				Dialog dialog = TTDialogUtil.createConfirmDialog(activity,
						R.drawable.star_ico, getString(R.string.confirm_operate),
						getString(R.string.confim_ask),
						getString(R.string.confim_submit),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The menu scan stops at the first "HMP_006_PCP", so the PCP task
								// starts at most once; OperateTask starts either way, and the two
								// run without waiting on each other.
								List<Menu> menulist = LoginApplication
										.getInstance().getUserinfo()
										.get_menulist();
								for (int i = 0; i < menulist.size(); i++) {

									if (menulist.get(i).get_menuid()
											.equals("HMP_006_PCP")) {
										TTLogUtil
												.i("标准 ---车号:"
														+ edtTruckNo.getText()
																.toString()
																.trim()
																.replace("\n",
																		""));
										new PCP_AsyncTask(getActivity())
												.execute(
														"",
														edtTruckNo.getText()
																.toString()
																.trim()
																.replace("\n",
																		""));
										break;
									}
								}

								new OperateTask().execute();
							}
						}

						// 取消
						, getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.show();
			}
			break;
		case R.id.btDownload:
			Intent intent = new Intent();
			intent.setClass(activity, HLStandardDownLoadActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	// 序列号是否为空
	private boolean isNumEmpty() {
		boolean result = false;
		// Whitespace-only input counts as empty because of trim.
		if (edtTruckNo.getText().toString().trim().length() <= 0) {
			result = true;
		}
		return result;
	}

	/**
	 * Runs on OperateTask's background thread. Builds one record per row in mListData, selected or
	 * not, each with an id from generate36UUID, type "S" and the user from Common.mapUsername.
	 */
	private CommitResult commitOrder() {

		// 进行提交操作
		// 构造提交的对象

		ArrayList<HLStandardRcEntity> listEkpo = new ArrayList<HLStandardRcEntity>();
		for (int n = 0; n < mListData.size(); n++) {
			HLStandardEntity hLStandardEntity = mListData.get(n);
			HLStandardRcEntity hLStandardRcEntity = new HLStandardRcEntity();
			hLStandardRcEntity.setTRACEID(TTStringUtil.generate36UUID());
			hLStandardRcEntity.setSERIALNO(hLStandardEntity.getSernr());
			// Date and time are read again for every row and for the DEL fields, so records built
			// across a second boundary can differ.
			hLStandardRcEntity.setGATHERDATE(StringTool
					.Stringsub(TTStringUtil.getCurrentDate()));
			hLStandardRcEntity.setGATHERTIME(StringTool
					.Stringsub(TTStringUtil.getAftPartOfDatetime(TTStringUtil
							.getCurrentDateTime())));
			hLStandardRcEntity.setGATHERNUM(hLStandardEntity.getITEMNUM());
			hLStandardRcEntity.setGATHERTXT(hLStandardEntity.getITEMNAME());
			hLStandardRcEntity.setCHECKVALUE(hLStandardEntity.getCHECKVALUE());
			hLStandardRcEntity.setGATHERTYPE("S");
			hLStandardRcEntity.setUSERNAME(Common.mapUsername);
			hLStandardRcEntity.setWERK(hLStandardEntity.getWERKS());

			hLStandardRcEntity.setDEL_DATE(StringTool.Stringsub(TTStringUtil
					.getCurrentDate()));
			hLStandardRcEntity.setDEL_TIME(StringTool
					.Stringsub(TTStringUtil.getAftPartOfDatetime(TTStringUtil
							.getCurrentDateTime())));

			listEkpo.add(hLStandardRcEntity);
		}
		// The rows sent leave the list after commit returns, whatever the result. onPostExecute
		// takes them off on the main thread, so rows scanned meanwhile stay in the list.
		CommitResult commitResult = hLTraceServiceImpl.commit(listEkpo);
		// The count is the list size when the records were built; onPostExecute removes exactly
		// that many rows from the front.
		sentCount = listEkpo.size();
		return commitResult;

	}

	/**
	 * Runs on AutoCommitRunnable's thread and sends one record built as in commitOrder. Views may
	 * only be touched on the UI thread, so the outcome is reported by posting a runnable through
	 * handler.
	 */
	private void autoCommitStandard(HLStandardEntity hLStandardEntity) {
		// 进行提交操作
		// 构造提交的对象

		ArrayList<HLStandardRcEntity> listEkpo = new ArrayList<HLStandardRcEntity>();

		HLStandardRcEntity hLStandardRcEntity = new HLStandardRcEntity();
		hLStandardRcEntity.setTRACEID(TTStringUtil.generate36UUID());
		hLStandardRcEntity.setSERIALNO(hLStandardEntity.getSernr());
		hLStandardRcEntity.setGATHERDATE(StringTool.Stringsub(TTStringUtil
				.getCurrentDate()));
		hLStandardRcEntity.setGATHERTIME(StringTool
				.Stringsub(TTStringUtil.getAftPartOfDatetime(TTStringUtil
						.getCurrentDateTime())));
		hLStandardRcEntity.setGATHERNUM(hLStandardEntity.getITEMNUM());
		hLStandardRcEntity.setGATHERTXT(hLStandardEntity.getITEMNAME());
		hLStandardRcEntity.setCHECKVALUE(hLStandardEntity.getCHECKVALUE());
		hLStandardRcEntity.setGATHERTYPE("S");
		hLStandardRcEntity.setUSERNAME(Common.mapUsername);
		hLStandardRcEntity.setWERK(hLStandardEntity.getWERKS());

		hLStandardRcEntity.setDEL_DATE(StringTool.Stringsub(TTStringUtil
				.getCurrentDate()));
		hLStandardRcEntity.setDEL_TIME(StringTool
				.Stringsub(TTStringUtil.getAftPartOfDatetime(TTStringUtil
						.getCurrentDateTime())));

		listEkpo.add(hLStandardRcEntity);

		CommitResult result = hLTraceServiceImpl.commit(listEkpo);
		if (result.isSucceed()) {
			handler.post(new CommitSuccessRunnable());
		} else {
			handler.post(new CommitErrorRunnable());
		}

	}

	private void removeCheckedItem() {
		// Walks from the end so removing index i does not shift rows still to be checked.
		for (int i = mListData.size() - 1; i >= 0; i--) {
			if (mListData.get(i).isSelected_Flag()) {
				mListData.remove(i);
			}
		}
	}

	public void scanCode(Activity mActivity, int requestCode) {
		try {
			Intent intent = new Intent();
			intent.setClass(mActivity, CaptureActivity.class);
			// Started from the fragment, so the result comes back to this fragment's
			// onActivityResult with request code 1 or 2; if starting fails a toast appears.
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			Toast.makeText(mActivity, getString(R.string.sdtmsb),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * requestCode Extras会需要
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (data.hasExtra("barCode")) {// 如果包含返回数据
				// Without a "barCode" extra the field keeps the previous scan, so that older value
				// is what gets applied.
				barCode = data.getStringExtra("barCode");
			}
		}
		TTLogUtil.i("barCode:" + barCode + "|resultCode:" + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			// Codes 1 and 2 take the same path: setEditText picks the target field by focus, not
			// by which scanner button was pressed.
			switch (requestCode) {
			case 1:// 车号
				setEditText(barCode);
				break;
			case 2:// 序列号
				setEditText(barCode);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 哪个EditText的焦点状态
	 */
	public void setEditText(String barCode) {
		// Serial field focused: fill it and move focus to the item field. Item field focused:
		// refuse a value equal to the serial text, otherwise fill and look it up. With neither
		// focused the scan is dropped.
		if (edtTruckNo.isFocused()) {
			edtTruckNo.setText(barCode);
			edtItemCode.requestFocus();
		} else if (edtItemCode.isFocused()) {
			// 判断是否两个 是否 相同
			if (edtTruckNo.getText().toString().equals(barCode)) {
				TTDialogUtil.showMyToast(activity, "采集值与序列号不能相同");
			} else {
				edtItemCode.setText(barCode);
				replaceBarCode(barCode);
			}
		}

	}

	/**
	 * 
	 * @param barCode
	 *            采集值
	 */
	private String replaceBarCode(String barCode) {
		String s;
		// The return value is the normalized code, or "" when the serial is missing or the code
		// lacks its second dash; callers here ignore it.
		if (isNumEmpty()) {
			TTDialogUtil.showMyToast(activity, getString(R.string.xlhbnwk));
			s = "";
		} else {
			String sernr = edtTruckNo.getText().toString().trim();
			final String TraceValue = barCode;// 未进行处理的采集值
			// indexOf must be above 0, so a star only counts when it is not the first character;
			// then the whole value becomes "Q344".
			if (barCode.indexOf("☆") > 0 || barCode.indexOf("★") > 0) {
				barCode = "Q344";
			}
			// Full-width dashes become ASCII so both forms split alike.
			barCode = barCode.replaceAll("－", "-");
			// The first dash must not be at position 0, so "-A-B" fails here and the lmbfgf toast
			// appears.
			if ((barCode.indexOf("-") > 0 && barCode.lastIndexOf("-") > 0)
					|| barCode.equals("Q344")) {

				if (!barCode.equals("Q344")) {
					// Takes the text between the first and second dash. "A-0123-B" gives "0123",
					// then "Q0123"; "X-456-Y" gives "456", then "Q456"; "X-AB-Y" keeps "AB";
					// "X-AB" has no second dash and stops with the bmgsbgf toast.
					String barCodeTemp = barCode.substring(
							barCode.indexOf("-") + 1, barCode.length());
					int n = barCodeTemp.indexOf("-");
					if (n < 0) {
						TTDialogUtil.showMyToast(activity,
								getString(R.string.bmgsbgf));
						return "";
					} else {
						barCode = barCodeTemp.substring(0, n);
						if (barCode.indexOf("0") == 0) {
							barCode = "Q" + barCode;
						} else if (barCode.indexOf("00") == 0) {
							barCode = "Q" + barCode;
						} else if (isInteger(barCode)) {
							barCode = "Q" + barCode;
						}
					}
				}

				try {
					Log.i("", "barCode" + barCode + "sernr" + sernr
							+ "TraceValue" + TraceValue);
					// The lookup gets the normalized code, the serial number and the raw scanned
					// value.
					final HLStandardEntity entity = hLTraceServiceImpl
							.searchStandard(barCode, sernr, TraceValue);
					if (entity != null) {
						// A found row starts selected, which lets EnableOperateButton turn submit
						// on; the item field is cleared for the next scan.
						entity.setSelected_Flag(true);
						mListData.add(entity);
						mListViewAdapter.notifyDataSetChanged();

						EnableOperateButton();
						edtItemCode.setText("");

						// 自动提交
						if (isAutoCommit.isChecked()) {
							if (!isNumEmpty()) {
								List<Menu> menulist = LoginApplication
										.getInstance().getUserinfo()
										.get_menulist();
								for (int i = 0; i < menulist.size(); i++) {

									if (menulist.get(i).get_menuid()
											.equals("HMP_006_PCP")) {
										TTLogUtil
												.i("标准 ---自动提交生产报工 车号:"
														+ edtTruckNo.getText()
																.toString()
																.trim()
																.replace("\n",
																		""));
										// The PCP task gets the serial number with any line
										// breaks removed. It only starts when the user's
										// menu list contains "HMP_006_PCP", and then only once.
										new PCP_AsyncTask(getActivity())
												.execute(
														"",
														edtTruckNo.getText()
																.toString()
																.trim()
																.replace("\n",
																		""));
										break;
									}
								}
								// The entity leaves the list right after the thread starts, so a
								// later manual submit does not send it a second time.
								new Thread(new AutoCommitRunnable(entity)).start();
								mListData.remove(entity);
								mListViewAdapter.notifyDataSetChanged();
							} else {
								TTDialogUtil.showMyToast(activity,
										getString(R.string.xlhbnwk));
							}
						}

					} else {
						// A null result and a TraceException both show the lxbzzjj toast.
						TTDialogUtil.showMyToast(activity,
								getString(R.string.lxbzzjj));
					}
				} catch (TraceException e) {
					TTDialogUtil.showMyToast(activity,
							getString(R.string.lxbzzjj));
				}
			} else {
				TTDialogUtil.showMyToast(activity, getString(R.string.lmbfgf));
			}
			// Also reached after the lmbfgf toast, so s then holds the dash-normalized input.
			s = barCode;
		}
		return s;

	}

	/**
	 * "456" gives true, "4A" gives false, and digits beyond int range such as "12345678901" give
	 * false.
	 */
	public static boolean isInteger(String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private  void EnableOperateButton( boolean bEnable)
	{
		// Sets the button directly, without looking at the rows.
		btnSubmit.setEnabled(bEnable);
	}

	private  void EnableOperateButton()
	{
		// Starts disabled and is enabled only when at least one row is selected, so an empty list
		// leaves it off.
		btnSubmit.setEnabled(false);

		if( null != mListData && mListData.size() > 0)
		{
			for( int i = 0; i < mListData.size(); ++i)
			{
				if( mListData.get(i).isSelected_Flag())
				{
					btnSubmit.setEnabled(true);
					break;
				}
			}
		}
	}

	class AutoCommitRunnable implements Runnable {
		private HLStandardEntity hLStandardEntity;

		/**
		 * Leaves the entity null.
		 */
		public AutoCommitRunnable() {

		}

		public AutoCommitRunnable(HLStandardEntity hLStandardEntity) {
			this.hLStandardEntity = hLStandardEntity;
		}

		public void run() {
			autoCommitStandard(hLStandardEntity);
		}
	}

	/**
	 * Posted by the auto-commit thread on success; clears both fields and focuses the serial field
	 * for the next item.
	 */
	class CommitSuccessRunnable implements Runnable {
		public void run() {

			edtTruckNo.setText("");
			edtTruckNo.requestFocus();
			edtItemCode.setText("");
			EnableOperateButton();
			TTDialogUtil.showMyToast(activity,
					getString(R.string.submit_success));
		}
	}

	/**
	 * Posted on auto-commit failure; leaves both fields as they are and only recomputes the
	 * button.
	 */
	class CommitErrorRunnable implements Runnable {
		public void run() {
			EnableOperateButton();
			TTDialogUtil.showMyToast(activity,
					getString(R.string.submit_error));
		}
	}

	private class OperateTask extends AsyncTask<String, Integer, CommitResult> {

		public OperateTask() {

		}

		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the wait layer on the UI thread before doInBackground starts.
			waitDialog.show(getString(R.string.zztjsj));
		}

		@Override
		protected CommitResult doInBackground(String... params) {
			return commitOrder();
		}

		/**
		 * The serial field is reset and the rows sent leave the list on success and on failure.
		 * The item field is only reset on success.
		 */
		protected void onPostExecute(CommitResult result) {
			edtTruckNo.setText("");
			edtTruckNo.requestFocus();
			super.onPostExecute(result);
			waitDialog.closeDialog();
			// With 3 rows sent and 1 scanned during the commit, sentCount is 3 and the list ends
			// with only the new row.
			mListData.subList(0, sentCount).clear();
			mListViewAdapter.notifyDataSetChanged();
			if (!result.isSucceed()) {
				TTDialogUtil.showMyToast(activity, result.getContent());
			} else {
				edtItemCode.setText("");
				TTDialogUtil.showMyToast(activity,
						getString(R.string.submit_success));
				ResetAllCheckBoxState();
				EnableOperateButton();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Only logs; mMainView and the static views stay as they are.
		super.onDestroy();
		TTLogUtil.i("销毁了");
	}

}
