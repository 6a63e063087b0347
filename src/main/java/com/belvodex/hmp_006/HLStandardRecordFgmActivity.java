/*
 * Shows locally stored trace records in a list fragment, filtered by a four-way state spinner, and
 * lets the user select rows to commit or delete. Selection lives in mapTraceRcList keyed by
 * TRACEID, while traceRcList holds the rows the adapter draws; initEvent creates both and each
 * load clears them. Loading, committing and deleting each run as an AsyncTask whose background
 * step calls HLTraceServiceImpl and whose UI step refreshes the adapter. A successful commit
 * deletes the committed rows, deletion runs in chained batches, and the final batch reloads the
 * list for the current spinner state.
 */
package com.belvodex.hmp_006;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvodex.hmp_006.service.impl.HLTraceServiceImpl;
import com.belvodex.hmp_006.vo.entity.CommitResult;
import com.belvodex.hmp_006.vo.entity.HLStandardRcEntity;
import com.belvodex.hmp_tools.util.WaitLayer;
import com.tt.android.adapter.TTCommonAdapter;
import com.tt.android.adapter.TTViewHolder;
import com.tt.android.exception.TTDatabaseException;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HLStandardRecordFgmActivity extends Fragment implements View.OnClickListener {

	private View mMainView;
	public List<Object> traceRcList;
	public HashMap<String, HLStandardRcEntity> mapTraceRcList;
	/**
	 * Static, so this reference is shared by every instance of the fragment and points at the
	 * checkbox of the most recently inflated view.
	 */
	private static CheckBox mAllSelCheckBox;

	private ListView listView = null;
	
	public static boolean mAllCheckBoxBeControl = false;

	public Button btnCommit;
	public Button btdelete;
	private Spinner spState;
	public Button search;
	private TTCommonAdapter<Object> mListViewAdapter;

	protected void initGui() {
		LayoutInflater a_layoutInflater = getActivity().getLayoutInflater();
		// The container is passed only for layout parameters; false keeps the view detached so
		// onCreateView can return it.
		mMainView = a_layoutInflater.inflate(R.layout.activity_standardrecordfgm, (ViewGroup) getActivity().findViewById(R.id.collectionViewPage), false);
		listView = (ListView) mMainView.findViewById(R.id.lvstandardrecord);
		btnCommit = (Button) mMainView.findViewById(R.id.btSubmit);
		btnCommit.setOnClickListener(this);
		mAllSelCheckBox = (CheckBox) mMainView.findViewById(R.id.allSelect);
		spState = (Spinner) mMainView.findViewById(R.id.spState);
		spState.setSelection(0);
		btdelete = (Button) mMainView.findViewById(R.id.btdelete);
		btdelete.setOnClickListener(this);
	}

	private void initDate() {
		// Loads only when the fragment is visible and nothing is shown yet, so returning to a
		// filled page does not refetch; the spinner's current position picks the query.
		if (getUserVisibleHint() && traceRcList.size() == 0)
			new getlocalDataAsy(getActivity()).execute(spState.getSelectedItemPosition());


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initGui must run first because initEvent attaches listeners and the adapter to the views
		// it looks up.
		initGui();
		initEvent();
		return mMainView;
	}

	private void initEvent() {
		// The adapter below is built over this same list instance, so later changes must mutate it
		// in place and call notifyDataSetChanged rather than replace it.
		traceRcList = new ArrayList<Object>();
		mapTraceRcList = new HashMap<String, HLStandardRcEntity>();
		mAllSelCheckBox.setChecked(false);

		spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int selectState, long id) {
				mapTraceRcList.clear();
				// Positions 0 and 1 hide the commit button and positions 2 and 3 show it; any
				// change of filter drops the current selection first.
				if (selectState < 2) {
					btnCommit.setVisibility(View.GONE);
				} else {
					btnCommit.setVisibility(View.VISIBLE);

				}
				if (getUserVisibleHint())
					new getlocalDataAsy(getActivity()).execute(selectState);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		mAllSelCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox) view;
				// Select-all keys each row by TRACEID, so rows sharing a TRACEID collapse into one
				// entry: three rows with two distinct ids give a map of size two.
				if (checkBox.isChecked()) {
					for (int index = 0; index < traceRcList.size(); index++) {
						HLStandardRcEntity entity = (HLStandardRcEntity) traceRcList.get(index);
						mapTraceRcList.put(entity.getTRACEID(), entity);
					}
					EnableOperateButton(!mapTraceRcList.isEmpty());
				} else {
					mapTraceRcList.clear();
					EnableOperateButton(false);
				}

				// Redraws so convert re-reads every row's tick from the selection map.
				mListViewAdapter.notifyDataSetChanged();

				
			}
		});
		mListViewAdapter = new TTCommonAdapter<Object>(getActivity(), traceRcList, R.layout.listviewitem_wbzjsh) {

			@Override
			public void convert(TTViewHolder helper, Object item) {
				if (item != null) {
					HLStandardRcEntity entity = (HLStandardRcEntity) item;
					TextView tvItemTruckNoUn = (TextView) helper.getView(R.id.tvItemTruckNoUn);
					TextView tvItemCode = (TextView) helper.getView(R.id.tvItemCode);
					TextView tvItemValue = (TextView) helper.getView(R.id.tvItemValue);
					TextView tvDate = (TextView) helper.getView(R.id.tvDate);

					CheckBox cb = (CheckBox) helper.getView(R.id.cbSelect);

					if (!TTStringUtil.isNullorEmpty(entity.getSERIALNO())) {
						tvItemTruckNoUn.setText(entity.getSERIALNO());
					}
					tvItemTruckNoUn.setVisibility(View.VISIBLE);
					tvItemCode.setText(entity.getGATHERTXT());
					tvItemValue.setText(entity.getCHECKVALUE());

					tvDate.setText(entity.getGATHERDATE() + "\n" + entity.getGATHERTIME());

					// The tick comes from membership in the selection map rather than from state
					// left on the view, so recycled row views show the right state.
					cb.setChecked(mapTraceRcList.get(entity.getTRACEID()) != null);

				}
			}
		};
		listView.setAdapter(mListViewAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast expects the clicked row's tag to be the TTViewHolder the adapter uses.
				TTViewHolder holder = (TTViewHolder) view.getTag();
				// 取得检验数据
				HLStandardRcEntity curEntity = (HLStandardRcEntity) mListViewAdapter.getItem(position);
				CheckBox cbSelect = (CheckBox) holder.getView(R.id.cbSelect);
				
				// The view is toggled first and then read back, and that value decides whether the
				// record joins or leaves the selection.
				cbSelect.toggle();

				if (cbSelect.isChecked()) {
					mapTraceRcList.put(curEntity.getTRACEID(), curEntity);
				} else {
					mapTraceRcList.remove(curEntity.getTRACEID());
				}

				// Select-all is ticked only when every row is selected and the list is not empty:
				// 3 of 3 selected ticks it, 0 of 0 does not.
				mAllSelCheckBox.setChecked((mapTraceRcList.size() == traceRcList.size()) && traceRcList.size() != 0);
				EnableOperateButton(!mapTraceRcList.isEmpty());

			}
		});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// ac records that onActivityCreated has run, so setUserVisibleHint, which can arrive
		// before the views and lists exist, loads data only afterwards.
		ac = true;
	}

	boolean ac = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && ac) {
			initDate();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public class getlocalDataAsy extends AsyncTask<Integer, Void, List<Object>> {
		private WaitLayer layer;
		private HLTraceServiceImpl hLTraceServiceImpl;

		public getlocalDataAsy(Context context) {
			this.hLTraceServiceImpl = new HLTraceServiceImpl(context);
			this.layer = new WaitLayer(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing before the query leaves the list empty while loading and discards any
			// previous selection.
			traceRcList.clear();
			mapTraceRcList.clear();
			mListViewAdapter.notifyDataSetChanged();
			layer.show();
		}

		@Override
		protected List<Object> doInBackground(Integer... params) {
			List<Object> list = null;
			if (params != null && params.length >= 1) {
				try {
					// Positions map to argument pairs: 0 gives ("0","S"), 1 gives ("0","N"), 2
					// gives ("1","S"), 3 gives ("1","N"); any other position or a database error
					// leaves list null.
					switch (params[0]) {
					case 0:
						list = hLTraceServiceImpl.getTraceRecord("0", "S");
						break;
					case 1:
						list = hLTraceServiceImpl.getTraceRecord("0", "N");

						break;
					case 2:
						list = hLTraceServiceImpl.getTraceRecord("1", "S");

						break;
					case 3:
						list = hLTraceServiceImpl.getTraceRecord("1", "N");
						break;
					default:
						break;
					}
				} catch (TTDatabaseException e) {
					e.printStackTrace();
				}
			}
			return list;

		}

		@Override
		protected void onPostExecute(List<Object> result) {
			super.onPostExecute(result);
			layer.close();
			// A null result, from an error or an unknown position, and an empty result both end
			// with the same no-data toast.
			if (result != null) {
				traceRcList.addAll(result);
				mListViewAdapter.notifyDataSetChanged();
				if (result.size() == 0) {
					TTDialogUtil.showMyToast(getActivity(), "暂无数据");
				}
			} else {
				TTDialogUtil.showMyToast(getActivity(), "暂无数据");
			}
		}
	}

	/**
	 * Commits the selected records; on success the same selection map is handed to delasy so those
	 * records are removed locally.
	 */
	public class DocommitAsy extends AsyncTask<HashMap<String, HLStandardRcEntity>, Void, CommitResult> {
		WaitLayer layer;
		HLTraceServiceImpl hLTraceServiceImpl;

		public DocommitAsy(Context context) {
			this.hLTraceServiceImpl = new HLTraceServiceImpl(context);
			this.layer = new WaitLayer(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			layer.show();

		}

		@Override
		protected CommitResult doInBackground(HashMap<String, HLStandardRcEntity>... params) {
			ArrayList<HLStandardRcEntity> list = new ArrayList<HLStandardRcEntity>();
			// Only the map values are sent; the TRACEID keys serve just to keep the selection
			// unique.
			Iterator<Map.Entry<String, HLStandardRcEntity>> entryKeyIterator = params[0].entrySet().iterator();
			while (entryKeyIterator.hasNext()) {
				Map.Entry<String, HLStandardRcEntity> e = entryKeyIterator.next();
				list.add(e.getValue());
			}

			return hLTraceServiceImpl.commit(list);

		}

		@Override
		protected void onPostExecute(CommitResult result) {
			super.onPostExecute(result);
			layer.close();
			if (result != null && result.isSucceed()) {
				TTDialogUtil.showMyToast(getActivity(), getString(R.string.submit_success));
				new delasy(getActivity()).execute(mapTraceRcList);

			} else {
				TTDialogUtil.showMyToast(getActivity(), getString(R.string.submit_error));
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btSubmit:
			// 标准件送检
			new DocommitAsy(getActivity()).execute(mapTraceRcList);
			break;
		case R.id.btdelete:
			// Delete asks for confirmation first; the negative button only closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setIcon(R.drawable.ico_click);
			builder.setTitle("删除本地数据");
			builder.setMessage("确定要删除吗？");
			builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// With an empty selection the task still runs, deletes an empty key list and
					// then reloads the current filter.
					deAsy = new delasy(getActivity());
					deAsy.execute(mapTraceRcList);

				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.show();
			break;
		}
	}

	delasy deAsy;

	public class delasy extends AsyncTask<HashMap<String, HLStandardRcEntity>, Void, String> {
		private WaitLayer layer;
		HLTraceServiceImpl hLTraceServiceImpl;
		/**
		 * Keys deleted by this batch.
		 */
		List<String> delist = new ArrayList<String>();
		/**
		 * Records left for the next batch: a copy of the input map minus this batch's keys.
		 */
		HashMap<String, HLStandardRcEntity> list = new HashMap<String, HLStandardRcEntity>();
		String del = "";

		public delasy(Context a_context) {
			layer = new WaitLayer(a_context);
			this.hLTraceServiceImpl = new HLTraceServiceImpl(a_context);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			layer.show("正在删除");

		}

		// Deletes one batch of records; the remainder is passed on to a follow-up task
		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(HashMap<String, HLStandardRcEntity>... params) {
			String result = null;
			Iterator<String> it = params[0].keySet().iterator();
			// Copying into list first means the input map is only read, and list ends up holding
			// the remainder.
			list.putAll(params[0]);
			int i = 0;
			while (it.hasNext()) {
				String key = it.next();
				del += "--" + key;
				delist.add(key);
				list.remove(key);
				
				i++;
				// The check follows the increment, so a batch takes 51 keys: after the 51st key i
				// becomes 51 and the loop stops. For example, 120 selected keys run as batches of
				// 51, 51 and 18.
				if (i> 50) {
					
					break;
				}
				

			}
			try {
				result = hLTraceServiceImpl.delTraceRecordlist("", "", delist);
			} catch (TTDatabaseException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			layer.close();
			super.onPostExecute(result);
			// A non-empty remainder means more batches: the selection becomes the remainder, this
			// batch's rows leave the list, and another task continues. An empty remainder ends the
			// chain with a fresh load.
			if (list.size()>0) {
				mapTraceRcList.clear();
				mapTraceRcList.putAll(list);
				
				// Walking from the end keeps the indices of rows not yet visited valid while rows
				// are removed.
				for (int j = traceRcList.size() - 1; j >= 0; j--) {
					HLStandardRcEntity item = (HLStandardRcEntity) traceRcList.get(j);
					// Only the rows whose TRACEID is one of this batch's deleted keys are removed.
					if (delist.contains(item.getTRACEID())) {
						traceRcList.remove(j);					}
				}
				mListViewAdapter.notifyDataSetChanged();
	// Storing the chained task in deAsy lets onDestroy cancel whichever batch is currently running.
	deAsy = new delasy(getActivity());
	deAsy.execute(list);
			} else {
				// The reload's onPreExecute clears both the list and the selection, so the last
				// batch's rows need no manual pruning.
				new getlocalDataAsy(getActivity()).execute(spState.getSelectedItemPosition());
			}
		}

	}

	private int findRecordByKeys(String itemNo) {
		int index = -1;
		Iterator<String> keys = mapTraceRcList.keySet().iterator();
		while (keys.hasNext()) {
			String nKey = keys.next();
			HLStandardRcEntity entity = mapTraceRcList.get(nKey);
			if (itemNo.equals(entity.getTRACEID())) {
				index = 1;
				break;
			}
		}
		return index;
	}

	private void EnableOperateButton(boolean bEnable) {

		// Only the commit button is gated. It stays disabled while hidden, so spinner positions 0
		// and 1 never enable it; the delete button is not touched.
		if (btnCommit.getVisibility() == View.VISIBLE) {
			btnCommit.setEnabled(bEnable);
		} else {
			btnCommit.setEnabled(false);
		}
	}

	@Override
	public void onDestroy() {
		// Only the delete chain is cancelled, and only when the fragment goes away: a pause lets
		// it finish; a running load or commit task keeps going.
		if (deAsy != null) {
			// cancel(true) also interrupts the background thread if the batch is mid-run, and
			// stops onPostExecute from chaining the next batch.
			if (!deAsy.isCancelled())
				deAsy.cancel(true);
		}
		super.onDestroy();
	}

}
