/*
 * Shows, for a chosen quarter, how many items were traced at each plant in each month. The layout
 * is inflated once in onCreate and returned again from onCreateView. OperateTask handles two
 * commands. "weak" loads the plants into weakCodes and weakNames, and only then gives the quarter
 * spinner its adapter. Each spinner selection runs "quality" for that quarter across all plant
 * codes and turns the results into text rows.
 */
package com.belvodex.hmp_006;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvodex.hmp_006.exception.TraceException;
import com.belvodex.hmp_006.service.impl.HLTraceServiceImpl;
import com.belvodex.hmp_006.vo.entity.HLTraceQuality;
import com.belvodex.hmp_006.vo.entity.HLWeakEntity;
import com.tt.android.util.TTDialogUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 质量报表：所选季度内各工厂每月的追溯数量
 */
public class HLQualityReportFgmActivity extends Fragment {

	private Spinner spDate;
	private View mMainView;
	private HLReportsActivity activity;
	private HLTraceServiceImpl hLTraceServiceImpl;

	private TextView tvqualitytitle;
	private ListView lvquality;
	/**
	 * This is the backing list of qualityAdapter. It is cleared and refilled in place, so the
	 * adapter shows the new rows after notifyDataSetChanged.
	 */
	private List<String> qualityRows = new ArrayList<String>();
	private ArrayAdapter<String> qualityAdapter;

	// 全部工厂代码，作为查询条件
	private ArrayList<String> weakCodes = new ArrayList<String>();
	// 工厂代码 -> 工厂名称
	private Map<String, String> weakNames = new HashMap<String, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initGui();
	}

	protected void initGui() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The root is passed only for layout params; attach is false, so the view can be handed
		// out later from onCreateView.
		mMainView = inflater.inflate(R.layout.activity_qualityfgm,
				(ViewGroup) getActivity().findViewById(R.id.reportViewPage),
				false);

		spDate = (Spinner) mMainView.findViewById(R.id.spDate);
		tvqualitytitle = (TextView) mMainView.findViewById(R.id.tvqualitytitle);
		lvquality = (ListView) mMainView.findViewById(R.id.lvquality);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same mMainView instance outlives view recreation. It has to be detached from a
		// previous container before it is returned, because a view can have only one parent.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeView(mMainView);
		}

		// activity is set only when the host is an HLReportsActivity. It is the context given to
		// the service, the adapters and the toast below.
		if (getActivity() instanceof HLReportsActivity) {
			activity = (HLReportsActivity) getActivity();
		}
		hLTraceServiceImpl = new HLTraceServiceImpl(activity);

		qualityAdapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, qualityRows);
		lvquality.setAdapter(qualityAdapter);

		// Plants are loaded first. The spinner has no adapter until this finishes, so no quality
		// query can run before weakCodes is filled.
		new OperateTask().execute("weak");

		// 每选一个季度查询一次；季度列表在工厂取到后才填充
		spDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The title combines the current calendar year with the label of the selected
				// quarter.
				tvqualitytitle.setText(getString(R.string.quality_title,
						Calendar.getInstance().get(Calendar.YEAR),
						spDate.getSelectedItem().toString()));
				new OperateTask().execute("quality");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return mMainView;
	}

	private class OperateTask extends AsyncTask<String, Integer, Integer> {

		/**
		 * doInBackground returns only a status code, so the fetched lists are kept on the task
		 * instance for onPostExecute to read.
		 */
		List<HLWeakEntity> listWeaks;
		List<HLTraceQuality> listQuality;

		@Override
		protected Integer doInBackground(String... params) {
			// 0：工厂已取到；1：追溯数量已取到；-1：失败
			if (params[0].equals("weak")) {
				try {
					listWeaks = hLTraceServiceImpl.getWeaks();
					return 0;
				} catch (TraceException e) {
					e.printStackTrace();
				}
			} else if (params[0].equals("quality")) {
				try {
					// 第 n 项为当年第 n+1 季度：从其第一个月的第一天到第三个月的最后一天
					int nQuarter = spDate.getSelectedItemPosition();
					listQuality = hLTraceServiceImpl.getTraceQuality(weakCodes,
							TTStringUtil.getFirstDayofMouth(nQuarter * 3),
							TTStringUtil.getLastDayofMouth(nQuarter * 3 + 2));
					return 1;
				} catch (TraceException e) {
					e.printStackTrace();
				}
			}
			// A TraceException or an unknown command ends here. -1 falls to the default branch, so
			// the screen stays as it was and no message is shown.
			return -1;
		}

		@Override
		protected void onPostExecute(Integer nResult) {
			super.onPostExecute(nResult);

			switch (nResult) {
			case 0:
				// Both collections are cleared before the refill so that a repeated load does not
				// add codes twice; for a duplicate code, weakNames keeps the last name.
				weakCodes.clear();
				weakNames.clear();
				for (HLWeakEntity weak : listWeaks) {
					TTLogUtil.i("weak:" + weak.getWERKS());
					weakCodes.add(weak.getWERKS());
					weakNames.put(weak.getWERKS(), weak.getNAME1());
				}
				ArrayAdapter<CharSequence> adapter = ArrayAdapter
						.createFromResource(activity, R.array.arrjidu,
								android.R.layout.simple_spinner_item);
				// Giving the spinner its adapter here is what lets the selection listener start
				// quality queries.
				spDate.setAdapter(adapter);
				break;
			case 1:
				qualityRows.clear();
				for (HLTraceQuality quality : listQuality) {
					// A plant code missing from weakNames is shown with an empty name instead of
					// "null".
					String name = weakNames.get(quality.getWERK());
					qualityRows.add(getString(R.string.quality_row,
							quality.getWERK(), name == null ? "" : name,
							quality.getMONTH(), quality.getTRACECOUNT()));
				}
				qualityAdapter.notifyDataSetChanged();
				// An empty result clears the list on screen and then tells the user there is no
				// data.
				if (qualityRows.isEmpty()) {
					TTDialogUtil.showMyToast(activity, getString(R.string.quality_nodata));
				}
				break;
			default:
				break;
			}
		}
	}

}
