/*
 * Shows an employee ranking for one plant in one month. The view is inflated once in onCreate and
 * reused by each onCreateView after detaching it from any previous parent. onCreateView starts an
 * OperateTask that loads the plant list; its result fills the plant spinner and then the month
 * spinner. Each month selection starts a second OperateTask that fetches order statistics for the
 * chosen plant and month and lists them. The task's integer result picks the UI update: 0 for
 * plants, 1 for orders, and -1 for a failed or unknown request, which changes nothing.
 */
package com.belvodex.hmp_006;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvodex.hmp_006.dialog.WaitLayer;
import com.belvodex.hmp_006.exception.TraceException;
import com.belvodex.hmp_006.service.impl.HLTraceServiceImpl;
import com.belvodex.hmp_006.vo.entity.HLOrderEntity;
import com.belvodex.hmp_006.vo.entity.HLWeakEntity;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.List;

public class HLEmployeeReportFgmActivity extends Fragment implements
		View.OnClickListener {

	private Spinner spWeaks;
	private Spinner spDate;
	private View mMainView;
	private HLReportsActivity activity;
	private HLTraceServiceImpl hLTraceServiceImpl;

	private TextView tvemployeetitle;

	public WaitLayer waitDialog;
	public Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initGui();

	}

	protected void initGui() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The ViewPager container supplies layout parameters, while attachToRoot false keeps the
		// view unattached so onCreateView can return it.
		mMainView = inflater.inflate(R.layout.activity_employeefgm,
				(ViewGroup) getActivity().findViewById(R.id.reportViewPage),
				false);

		spWeaks = (Spinner) mMainView.findViewById(R.id.spWerks);
		spDate = (Spinner) mMainView.findViewById(R.id.spDate);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Since mMainView outlives each view creation, it may still sit in an old parent and must
		// be removed before it is returned again.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null) {
			p.removeView(mMainView);
		}

		// activity stays null when the host is any other activity, and that null is then what the
		// service and adapters receive.
		if (getActivity() instanceof HLReportsActivity) {
			activity = (HLReportsActivity) getActivity();
		}

		tvemployeetitle = (TextView) mMainView.findViewById(R.id.tvemployeetitle);
		
		hLTraceServiceImpl = new HLTraceServiceImpl(activity);
		new OperateTask().execute("weak");

		// Each month selection starts a fresh employee query; with no plant selected (an empty
		// plant list) there is nothing to query.
		spDate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (spWeaks.getSelectedItem() == null) {
					return;
				}
				// The title joins the plant code, a factory label, the month item text and a
				// ranking label.
				tvemployeetitle.setText(spWeaks.getSelectedItem().toString()+getString(R.string.factory)+spDate.getSelectedItem().toString()+getString(R.string.yfpm));
				new OperateTask().execute("employee");
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return mMainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TTLogUtil.i("\ufffd\ufffd\ufffd\ufffd\ufffd");
	}

	private class OperateTask extends AsyncTask<String, Integer, Integer> {

		List<HLWeakEntity> listWeaks;
		List<HLOrderEntity> listOrders;

		public OperateTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {

			// The first parameter picks the request; a TraceException from the service is logged
			// and falls through to -1.
			if (params[0].equals("weak")) {
				listWeaks = new ArrayList<HLWeakEntity>();
				try {
					listWeaks = hLTraceServiceImpl.getWeaks();
					return 0;

				} catch (TraceException e) {
					e.printStackTrace();
				}
			} else if (params[0].equals("employee")) {
				try {
					String werks = spWeaks.getSelectedItem().toString();
					// The month is passed as its spinner position, which the string helpers turn
					// into the two ends of the query's date range.
					int nMouth = spDate.getSelectedItemPosition();

					listOrders = hLTraceServiceImpl.getTraceStatictList(werks,
							TTStringUtil.getFirstDayofMouth(nMouth),
							TTStringUtil.getLastDayofMouth(nMouth));
					return 1;
				} catch (TraceException e) {
					e.printStackTrace();
				}

			}
			return -1;
		}

		@Override
		protected void onPostExecute(Integer nResult) {
			super.onPostExecute(nResult);

			switch (nResult) {
			case 0:
					// The month spinner is filled only after the plant list arrives; an empty
					// list leaves no plant selected, and the month listener then does nothing.
					List<String> plantCodes = new ArrayList<String>();
					for (HLWeakEntity weak : listWeaks) {
						TTLogUtil.i("weak:" + weak.getWERKS());
						TTLogUtil.i("name:" + weak.getNAME1());
						plantCodes.add(weak.getWERKS());
					}
					ArrayAdapter<String> plantAdapter = new ArrayAdapter<String>(
							activity,
							android.R.layout.simple_spinner_item,
							plantCodes);

					spWeaks.setAdapter(plantAdapter);
	
					ArrayAdapter<CharSequence> adapter = ArrayAdapter
							.createFromResource(activity, R.array.arrmonth,
									android.R.layout.simple_spinner_item);
					// Setting the month adapter gives the spinner a selection, which runs the
					// month listener and with it the first employee query.
					spDate.setAdapter(adapter);
					break;
			case 1:
					List<String> rows = new ArrayList<String>();
					// An empty order list leaves the ranking list blank.
					for(HLOrderEntity order:listOrders){
						TTLogUtil.i("order:" + order.getGATHERUSER());
						// Each row is plain text; for example, order "A7", user "u1" and amount
						// "12" give "A7  u1  12".
						rows.add(order.getORDERNO() + "  " + order.getGATHERUSER() + "  " + order.getAMOUNT());
					}
					((ListView) mMainView.findViewById(R.id.lvranking)).setAdapter(new ArrayAdapter<String>(
							activity, android.R.layout.simple_list_item_1, rows));
				break;
			default:
				break;
			}

		}
	}

}
