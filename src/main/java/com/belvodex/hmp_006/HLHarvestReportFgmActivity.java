/*
 * Shows a plant's trace rate for a quarter as a pie chart. The view, including the chart, is
 * inflated once in onCreate and reused across onCreateView calls. Each onCreateView fills the
 * quarter spinner, starts an OperateTask to load plants and redraws the pie from seven sample
 * values. Once plants load, each plant selection starts a harvest task that asks the service for
 * trace rates over the quarter's months and keeps the selected plant's rate. The task's result 0
 * fills the plant spinner, 1 replaces the pie with traced and untraced slices, and -1 changes
 * nothing.
 */
package com.belvodex.hmp_006;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.belvodex.hmp_006.dialog.WaitLayer;
import com.belvodex.hmp_006.exception.TraceException;
import com.belvodex.hmp_006.service.impl.HLTraceServiceImpl;
import com.belvodex.hmp_006.vo.entity.HLTraceRate;
import com.belvodex.hmp_006.vo.entity.HLWeakEntity;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class HLHarvestReportFgmActivity extends Fragment implements
		View.OnClickListener {

	private Spinner spWeaks;
	private Spinner spDate;
	private View mMainView;
	private HLReportsActivity activity;
	private HLTraceServiceImpl hLTraceServiceImpl;
	/**
	 * Holds four colours until onCreateView replaces them with seven from resources; because it is
	 * static, the replacement is shared by every instance.
	 */
	private static int[] COLORS = { Color.GREEN, Color.BLUE, Color.MAGENTA,
			Color.CYAN };
	/**
	 * Sum of the sample data, reset and summed again on each onCreateView.
	 */
	private static double VALUE = 0;
	private GraphicalView mChartView;
	private CategorySeries mSeries = new CategorySeries("");

	private DefaultRenderer mRenderer = new DefaultRenderer();

	/**
	 * Seven sample values, shown as percentages of their sum until a trace rate arrives.
	 */
	double[] data = { 20, 30, 40, 50, 60, 70, 80 };

	public WaitLayer waitDialog;
	public Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initGui();

	}

	protected void initGui() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		mMainView = inflater.inflate(R.layout.activity_harvestfgm,
				(ViewGroup) getActivity().findViewById(R.id.reportViewPage),
				false);

		spWeaks = (Spinner) mMainView.findViewById(R.id.spWerks);
		spDate = (Spinner) mMainView.findViewById(R.id.spDate);
		// Each plant selection starts a "harvest" task: the plant's trace rate in the chosen quarter.
		spWeaks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Only a plant selection starts this task; a change of quarter takes effect at the
			// next plant selection.
			new OperateTask().execute("harvest");
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		});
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

		if (getActivity() instanceof HLReportsActivity) {
			activity = (HLReportsActivity) getActivity();
		}
		hLTraceServiceImpl = new HLTraceServiceImpl(activity);
		// The quarter spinner is filled here, before the plant list loads, so it already has a
		// position when the first harvest task reads it.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(activity, R.array.arrjidu,
						android.R.layout.simple_spinner_item);
		spDate.setAdapter(adapter);
		
		hLTraceServiceImpl = new HLTraceServiceImpl(activity);
		// Its result fills the plant spinner, whose first selection starts the first harvest task.
		new OperateTask().execute("weak");
		
		TTLogUtil.i("mChartView:"+mChartView);

		// Seven colours, one for each sample value, so each slice gets its own colour.
		COLORS = new int[] {
				activity.getResources().getColor(R.color.chat_one),
				activity.getResources().getColor(R.color.chat_two),
				activity.getResources().getColor(R.color.chat_three),
				activity.getResources().getColor(R.color.chat_four),
				activity.getResources().getColor(R.color.chat_five),
				activity.getResources().getColor(R.color.chat_six),
				activity.getResources().getColor(R.color.chat_seven) };
		
		
		mRenderer.setZoomButtonsVisible(false);
		mRenderer.setZoomEnabled(false);
		mRenderer.setStartAngle(180);
		mRenderer.setDisplayValues(true);
		mRenderer.setFitLegend(true);
		mRenderer.setLegendTextSize(20);
		mRenderer.setLegendHeight(10);
		mRenderer.setChartTitleTextSize(30);
		mRenderer.setChartTitle(getString(R.string.chart_title));
		mRenderer.setLabelsTextSize(20);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setExternalZoomEnabled(false);

		// The chart view is built and added to the layout once per fragment instance; later calls
		// reuse it and only repaint.
		if (mChartView == null) {
			LinearLayout layout = (LinearLayout) mMainView
					.findViewById(R.id.chart);
			mChartView = ChartFactory.getPieChartView(activity, mSeries,
					mRenderer);
			mRenderer.setClickEnabled(true);

			mChartView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SeriesSelection seriesSelection = mChartView
							.getCurrentSeriesAndPoint();
					// A click that hits no slice gives a null selection and shows a toast;
					// otherwise only the touched slice's renderer is highlighted.
					if (seriesSelection == null) {
						Toast.makeText(activity, "No chart element selected",
								Toast.LENGTH_SHORT).show();
					} else {
						for (int i = 0; i < mSeries.getItemCount(); i++) {
							mRenderer.getSeriesRendererAt(i).setHighlighted(
									i == seriesSelection.getPointIndex());
						}
						mChartView.repaint();
					}
				}
			});
			layout.addView(mChartView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		} else {
			mChartView.repaint();
		}

		// Each onCreateView fills the pie afresh: the total, slices and renderers start empty.
		VALUE = 0;
		mSeries.clear();
		mRenderer.removeAllRenderers();
		for (int i = 0; i < data.length; i++) {
			// The sample values sum to 350, so the first slice is 20 / 350 ≈ 0.057, which the
			// percent format shows as 6%.
			VALUE += data[i];
		}

		for (int i = 0; i < data.length; i++) {
			mSeries.add(getString(R.string.chart_year)+(i+1)+getString(R.string.month), data[i] / VALUE);
			SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
			// With seven colours the first branch always applies; otherwise the slice count after
			// add is i + 1, so the index is i modulo the colour count, e.g. i = 5 with four
			// colours picks colour 1.
			if(i<COLORS.length){
				renderer.setColor(COLORS[i]);
			}else{
				renderer.setColor(COLORS[(mSeries.getItemCount() - 1)
				      				   % COLORS.length]);
			}
			
			renderer.setChartValuesFormat(NumberFormat.getPercentInstance());
			// Leaves the title text size at 14, replacing the 30 set above.
			mRenderer.setChartTitleTextSize(14);
			mRenderer.addSeriesRenderer(renderer);

		}
		return mMainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TTLogUtil.i("\ufffd\ufffd\ufffd\ufffd\ufffd");
	}

	private class OperateTask extends AsyncTask<String, Integer, Integer> {

		List<HLWeakEntity> listWeaks;
		double traceRate;

		public OperateTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {

			if (params[0].equals("weak")) {
				listWeaks = new ArrayList<HLWeakEntity>();
				try {
					listWeaks = hLTraceServiceImpl.getWeaks();
					return 0;

				} catch (TraceException e) {
					e.printStackTrace();
				}
			} else if (params[0].equals("harvest")) {
				try {
					// Quarter position q maps to month positions 3q through 3q + 2; for example,
					// position 2 passes 6 and 8 to the date helpers.
					int quarter = spDate.getSelectedItemPosition();
					String werks = spWeaks.getSelectedItem().toString();
					for (HLTraceRate rate : hLTraceServiceImpl.getTraceRate(TTStringUtil.getFirstDayofMouth(quarter * 3),
							TTStringUtil.getLastDayofMouth(quarter * 3 + 2))) {
						// Only the first entry whose WERK equals the selected plant counts; with
						// no match the task returns -1 and the chart keeps its slices.
						if (werks.equals(rate.getWERK())) {
							// The rate arrives as a percentage string, so "85" gives 0.85.
							traceRate = Double.parseDouble(rate.getTRACERATE()) / 100;
							return 1;
						}
					}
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
				List<String> plantCodes = new ArrayList<String>();
				for (HLWeakEntity weak : listWeaks) {
					TTLogUtil.i("weak:" + weak.getWERKS());
					TTLogUtil.i("name:" + weak.getNAME1());
					plantCodes.add(weak.getWERKS());
				}
				ArrayAdapter<String> plantAdapter = new ArrayAdapter<String>(
						activity, android.R.layout.simple_spinner_item,
						plantCodes);

				spWeaks.setAdapter(plantAdapter);
				break;
			case 1:
				// 饼图：已追溯与未追溯所占比例
				mSeries.clear();
				// The two slices sum to 1, e.g. 0.85 traced and 0.15 untraced; clearing first
				// removes the sample slices so only these two show.
				mSeries.add(activity.getString(R.string.traced), traceRate);
				mSeries.add(activity.getString(R.string.untraced), 1 - traceRate);
				mChartView.repaint();
				break;
			default:
				break;
			}

		}
	}
	
	
}
