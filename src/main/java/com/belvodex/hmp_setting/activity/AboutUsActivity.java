/*
 * Shows an about page filled from an AboutUsEntitry passed in the launching Intent under
 * "aboutUsData", which is how MoreActivity opens it. onCreate sets up the titled layout, then
 * looks up the text views and reads the extra, and only after that copies the entity's fields into
 * the views.
 */
package com.belvodex.hmp_setting.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvodex.hmp_setting.R;
import com.belvodex.hmp_setting.vo.AboutUsEntitry;
import com.belvodex.hmp_tools.activity.BaseActivity;

public class AboutUsActivity extends BaseActivity 
{
    private TextView appNameTV;
    private TextView topNameTV;
    private TextView appNameFullTV;
    private TextView appNameEnglishTV;
    private TextView yearsTV;
    private WebView webView;
    private AboutUsEntitry aboutUsEntitry;
    
    @SuppressLint("SetJavaScriptEnabled")
    @Override  
    protected void onCreate(Bundle savedInstanceState)  
    {  
        super.onCreate(savedInstanceState);  
        setTitleContentView(R.layout.aboutus);
        setTitleText(R.string.about_us);
        hideRightButton();
        // initVariable must run first, because initView reads both the views and the entity that
        // initVariable fills in.
        initVariable();
        initView();
    }  
    
    private void initVariable()
    {
        topNameTV=(TextView) findViewById(R.id.tv_top_name);
        appNameTV=(TextView) findViewById(R.id.tv_app_name);
        appNameFullTV=(TextView) findViewById(R.id.tv_app_name_full);
        appNameEnglishTV=(TextView) findViewById(R.id.tv_app_name_english);
        yearsTV=(TextView) findViewById(R.id.tv_years);
        aboutUsEntitry=(AboutUsEntitry) getIntent().getSerializableExtra("aboutUsData");
    }
    
    private void initView()
    {
        // Without the extra, the text views keep whatever the layout gives them.
        if(aboutUsEntitry!=null)
        {
            // The short app name goes into both the top banner and the name line.
            topNameTV.setText(aboutUsEntitry.getAppName());
            appNameTV.setText(aboutUsEntitry.getAppName());
            appNameFullTV.setText(aboutUsEntitry.getAppNameFull());
            appNameEnglishTV.setText(aboutUsEntitry.getAppNameEnglish());
            yearsTV.setText(aboutUsEntitry.getYears());
        }
    }
}
