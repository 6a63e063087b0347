/*
 * Shows total mobile and Wi-Fi traffic in megabytes. onCreate starts a TrafficStatisticsMethod
 * request with flag GetTrafficService. The result callback reads four byte totals stored as
 * strings in the "traffic" preferences, adds the server's counts to them and writes the sums to
 * two text views. Nothing is written back, so the stored values stay as they were after each
 * visit.
 */
package com.belvodex.hmp_setting.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belvodex.hmp_setting.R;
import com.belvodex.hmp_setting.request.TrafficStatisticsMethod;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.entity.NetworkTraffic;
import com.belvodex.hmp_tools.util.PrefrenceUtil;
import com.belvodex.hmp_tools.util.requestTask.OnGetResultAction;

import java.text.DecimalFormat;

public class TrafficStatisticsActivity extends BaseActivity {

	private TrafficStatisticsMethod trafficMethod;
	
	private OnGetResultAction onGetResultAcion = new OnGetResultAction()
	{
		@SuppressWarnings("unchecked")
		@Override
		public void getResult(Object result, int flag) {
			// The cast expects the request to return a BaseInputEntity wrapping NetworkTraffic;
			// when its inner result is null, only the stored totals are shown.
			BaseInputEntity<NetworkTraffic> entity=(BaseInputEntity<NetworkTraffic>) result;
            NetworkTraffic networkTraffic=entity.getResult();
            // Each stored value must be a numeric string, since Long.parseLong throws on anything
            // else.
            long gprs_up=Long.parseLong(PrefrenceUtil.getSpString(PrefrenceUtil.getPrefrence(TrafficStatisticsActivity.this, "traffic"), "gprs_up"));
            long gprs_down=Long.parseLong(PrefrenceUtil.getSpString(PrefrenceUtil.getPrefrence(TrafficStatisticsActivity.this, "traffic"), "gprs_down"));
            long wifi_up=Long.parseLong(PrefrenceUtil.getSpString(PrefrenceUtil.getPrefrence(TrafficStatisticsActivity.this, "traffic"), "wifi_up"));
            long wifi_down=Long.parseLong(PrefrenceUtil.getSpString(PrefrenceUtil.getPrefrence(TrafficStatisticsActivity.this, "traffic"), "wifi_down"));
            try {
            	if(networkTraffic!=null){
            		gprs_up+=networkTraffic.GprsUpload;
                    gprs_down+=networkTraffic.GprsDownload;
                    wifi_up+=networkTraffic.WifiUpload;
                    wifi_down+=networkTraffic.WifiDownload;
            	}				
			} catch (Exception e) {
				e.printStackTrace();
			}
            TextView tv_gprs=(TextView) findViewById(R.id.gprs);
            // Upload and download are summed and divided by 1E06, giving decimal megabytes:
            // 1,500,000 + 500,000 bytes shows as 2.00 MB with the 0.00 pattern.
            tv_gprs.setText(new DecimalFormat("0.00").format((gprs_up+gprs_down)/1E06)+" MB");
            TextView tv_wifi=(TextView) findViewById(R.id.wifi);
            tv_wifi.setText(new DecimalFormat("0.00").format((wifi_up+wifi_down)/1E06)+" MB");
                
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleContentView(R.layout.traffic_statistics);
		setTitleText(R.string.traffic_statistics);
		
		/** 
         * 隐藏右边按钮 
         */  
        hideRightButton();
		
		trafficMethod=new TrafficStatisticsMethod(this);
		
		// The wait layer from BaseActivity goes with the request, and the callback above receives
		// its result.
		trafficMethod.getTask(getWaitLayer(),TrafficStatisticsMethod.GetTrafficService,onGetResultAcion);
	} 
}
