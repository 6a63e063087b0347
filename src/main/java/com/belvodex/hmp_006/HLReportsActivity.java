/*
 * Shows three report pages, employee, harvest and quality, in a ViewPager, with a row of three
 * title texts and indicator images acting as tabs. Tapping a title moves the pager to its page.
 * Each page selection recolours the titles and swaps the indicator images so that only the current
 * page is marked. The back and settings images call the inherited back and startMoreActivity.
 */
package com.belvodex.hmp_006;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvodex.hmp_006.adapter.AllDataAdapter;
import com.belvodex.hmp_006.util.WorkAPP;

import java.util.ArrayList;

public class HLReportsActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager reportViewPage;
    private TextView tvEmployee, tvHarvest, tvQuality;
    private ArrayList<TextView> titleTextList;
    private ImageView imgEmployee, imgHarvest, imgQuality;
    private ArrayList<ImageView> imageTextList;
    private HLHarvestReportFgmActivity hLHarvestReportFgmActivity;
    private HLEmployeeReportFgmActivity hLEmployeeReportFgmActivity;
    private HLQualityReportFgmActivity hLQualityReportFgmActivity;
    private ArrayList<Fragment> reportsFragmentList;
    private ImageView back;
    private ImageView sysSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WorkAPP.getInstance().addActivity(HLReportsActivity.this);
        setContentView(R.layout.report_activity);
        // initGUI builds reportsFragmentList and the tab lists, so it must run before the adapter
        // is created from that list and before the listener can index the tabs.
        initGUI();
        reportViewPage.setAdapter(new AllDataAdapter(getSupportFragmentManager(), reportsFragmentList));
       
        reportViewPage.setOnPageChangeListener(viewPageChange);
        reportViewPage.setCurrentItem(0);
    }

    private void initGUI() {
        ((TextView) findViewById(R.id.navigationtextview)).setText(R.string.reporttitle);
        reportViewPage = (ViewPager) findViewById(R.id.reportViewPage);
        // The order of the adds fixes the page indexes: 0 employee, 1 harvest, 2 quality, matching
        // textView1 to textView3 and imageView1 to imageView3.
        hLEmployeeReportFgmActivity = new HLEmployeeReportFgmActivity();
        hLHarvestReportFgmActivity = new HLHarvestReportFgmActivity();
        hLQualityReportFgmActivity = new HLQualityReportFgmActivity();
        reportsFragmentList = new ArrayList<Fragment>();
        reportsFragmentList.add(hLEmployeeReportFgmActivity);
        
        reportsFragmentList.add(hLHarvestReportFgmActivity);
        reportsFragmentList.add(hLQualityReportFgmActivity);
        // Both tab lists are indexed by page position in onPageSelected, so each must hold one
        // entry per fragment in the same order.
        imageTextList = new ArrayList<ImageView>();
        imgEmployee = (ImageView) findViewById(R.id.imageView1);
        imgHarvest = (ImageView) findViewById(R.id.imageView2);
        imgQuality = (ImageView) findViewById(R.id.imageView3);
        imageTextList.add(imgEmployee);
        imageTextList.add(imgHarvest);
        imageTextList.add(imgQuality);
        titleTextList = new ArrayList<TextView>();
        tvEmployee = (TextView) findViewById(R.id.textView1);
        tvHarvest = (TextView) findViewById(R.id.textView2);
        tvQuality = (TextView) findViewById(R.id.textView3);
        tvEmployee.setOnClickListener(this);
        tvHarvest.setOnClickListener(this);
        tvQuality.setOnClickListener(this);
        titleTextList.add(tvEmployee);
        titleTextList.add(tvHarvest);
        titleTextList.add(tvQuality);

        sysSetting = (ImageView) findViewById(R.id.reportSysSetting);
        sysSetting.setOnClickListener(this);

        back = (ImageView) findViewById(R.id.reportRetrunBack);
        back.setOnClickListener(this);
    }

    ViewPager.OnPageChangeListener viewPageChange = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Loops over the fragment count and uses the index on both tab lists; for position 1,
            // tvHarvest turns blue with the select image while the other two turn black with the
            // unselect image.
            for (int i = 0; i < reportsFragmentList.size(); i++) {
                if (i == position) {
                    titleTextList.get(i).setTextColor(Color.BLUE);
                    imageTextList.get(i).setImageResource(R.drawable.select);
                } else {
                    titleTextList.get(i).setTextColor(Color.BLACK);
                    imageTextList.get(i).setImageResource(R.drawable.unselect);
                }
            }
        }

        // Scroll progress and state events are ignored; only the final selection updates the tabs.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        // Title ids map to page indexes 0 to 2; when the page changes, setCurrentItem leads to
        // onPageSelected, which recolours the tabs.
        case R.id.textView1:
            reportViewPage.setCurrentItem(0);

            break;
        case R.id.textView2:
            reportViewPage.setCurrentItem(1);
            break;
        case R.id.textView3:
            reportViewPage.setCurrentItem(2);
            break;
        case R.id.reportRetrunBack:
            this.back(v);
            break;
        case R.id.reportSysSetting:
            startMoreActivity();
            break;
        default:
            break;
        }

    }

}
