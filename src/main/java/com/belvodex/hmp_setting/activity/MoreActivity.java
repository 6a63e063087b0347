/*
 * Builds the "more" settings screen. It has fixed rows for profile, version info, feedback,
 * sharing, about us, traffic statistics, cache clearing and exit, plus extra menu rows built from
 * the MoreMenuItem list passed under "menu". The "about_us" extra is kept and forwarded to
 * AboutUsActivity. One MyOnClickListener handles every fixed row by view id. The cache size shown
 * is the sum of the app's entries under LocalConfig.ROOT_PATH other than "database" and "file".
 * The clear row deletes those same entries and then recounts, so the label and the deletion agree
 * on what counts as cache.
 */
package com.belvodex.hmp_setting.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.hmp_core.config.LocalConfig;
import com.belvodex.hmp_setting.R;
import com.belvodex.hmp_setting.util.InductionDataHelper;
import com.belvodex.hmp_setting.vo.AboutUsEntitry;
import com.belvodex.hmp_setting.vo.MoreMenuItem;
import com.belvodex.hmp_tools.activity.BaseActivity;
import com.belvodex.hmp_tools.util.AppHelper;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.BaseStringUtil;
import com.belvodex.hmp_tools.util.FileUtils;
import com.belvodex.hmp_tools.util.ToastHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 更多的Activity
 *
 */
public class MoreActivity extends BaseActivity
{
    private LinearLayout developmentArea;
    private MyOnClickListener onClickListener;
    private RelativeLayout profileRL;
    private RelativeLayout versionInfoRL;
    private RelativeLayout feedBackRL;
    private RelativeLayout shartRL;
    private RelativeLayout aboutUsRL;
    private RelativeLayout trafficRl;
    private RelativeLayout clearCacheRL;
    private Button returnBtn;
    private AboutUsEntitry aboutUsEntitry;
    private TextView tvCacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.more_activity);
        setTitleText(R.string.more);
        hideRightButton(true);
        initView();
    }

    public void initView()
    {
        developmentArea=(LinearLayout) this.findViewById(R.id.development_area);
        // getIntentData adds the extra menu rows to developmentArea, so that container must be
        // looked up first.
        getIntentData();
        onClickListener = new MyOnClickListener();
        profileRL = (RelativeLayout) this.findViewById(R.id.profileRL);
        profileRL.setOnClickListener(onClickListener);
        versionInfoRL = (RelativeLayout) this.findViewById(R.id.versionInfoRL);
        versionInfoRL.setOnClickListener(onClickListener);
        feedBackRL = (RelativeLayout) this.findViewById(R.id.feedBackRL);
        feedBackRL.setOnClickListener(onClickListener);
        shartRL=(RelativeLayout) findViewById(R.id.shareRL);
        shartRL.setOnClickListener(onClickListener);
        aboutUsRL=(RelativeLayout) findViewById(R.id.aboutUsRL);
        aboutUsRL.setOnClickListener(onClickListener);
        trafficRl=(RelativeLayout) findViewById(R.id.trafficRL);
        trafficRl.setOnClickListener(onClickListener);
        clearCacheRL = (RelativeLayout) findViewById(R.id.clearCacheRL);
        clearCacheRL.setOnClickListener(onClickListener);
        tvCacheSize = (TextView) findViewById(R.id.tvCacheSize);
        // tvCacheSize must be looked up before initCacheSize writes the label into it.
        initCacheSize();
        returnBtn = (Button) this.findViewById(R.id.returnBtn);
        returnBtn.setOnClickListener(onClickListener);
    }

    private void initCacheSize()
    {
        // Adds up every cache entry. For example, folders of 1024 and 2048 bytes give 3072 bytes,
        // which humanReadableByteCount turns into the text inside the label's brackets.
        long cacheSize = 0l;
        List<String> list = getCacheDirectory();
        for (String fileName : list) {
            cacheSize += FileUtils.getFolderSize(new File(fileName));
        }
        tvCacheSize.setText("清理缓存 (" + BaseStringUtil.humanReadableByteCount(cacheSize, true) + ")");
    }

    private List<String> getCacheDirectory()
    {
        List<String> result = new ArrayList<String>();
        // The app's folder path is LocalConfig.ROOT_PATH followed directly by the app id; no
        // separator is added here.
        File file = new File(LocalConfig.ROOT_PATH + AppHelper.getInstance().getAppId());
        File[] list = file.listFiles();
        // listFiles() yields null when the app directory does not exist yet
        if (list == null)
        {
            return result;
        }
        for (File f : list)
        {
            // Names are compared ignoring case, so "Database" or "FILE" are left out as well;
            // every other entry, file or folder, counts as cache.
            if (!f.getName().equalsIgnoreCase("database")
                    && !f.getName().equalsIgnoreCase("file"))
            {
                result.add(f.getPath());
            }
        }
        return result;
    }

    private void getIntentData()
    {
        @SuppressWarnings("unchecked")
        List<MoreMenuItem> list = (List<MoreMenuItem>) this.getIntent().getSerializableExtra("menu");
        // Menu rows are added only when the list has items, but the about-us data is read either
        // way.
        if (list.size() > 0)
        {
            setMenuList(list);
        }
        setAoutUsData();
    }

    private void setMenuList(List<MoreMenuItem> list)
    {
        for (MoreMenuItem mmi : list)
        {
            // Rows appear in list order, one inflated view per item.
            developmentArea.addView(getMenuView(mmi));
        }
    }

    private View getMenuView(final MoreMenuItem mmi)
    {
        View view = LayoutInflater.from(this).inflate(R.layout.more_activity_item, null);
        ImageView menuIcon = (ImageView) view.findViewById(R.id.menu_icon);
        TextView menuTitle = (TextView) view.findViewById(R.id.menu_title);
        TextView menuDesc = (TextView) view.findViewById(R.id.menu_desc);
        ImageView menuNext = (ImageView) view.findViewById(R.id.menu_next);

        // The icon comes from the drawable resources through InductionDataHelper, looked up with
        // the item's icon id.
        menuIcon.setImageResource(InductionDataHelper.getResourcesByName(this, InductionDataHelper.DRAWABLE, mmi.getIconId()));
        menuTitle.setText(mmi.getTitleText());
        menuDesc.setText(mmi.getDescription());
        // Only items that name a target class get the arrow and a click handler; the others just
        // display.
        if (mmi.getToClassName() != null && !"".equals(mmi.getToClassName()))
        {
            menuNext.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String parckageName = mmi.getToPackageName();
                    if (parckageName == null || "".equals(parckageName))
                    {
                        parckageName = MoreActivity.this.getPackageName();
                    }
                    Intent intent = new Intent();
                    // The package and class name are joined with nothing between them. With
                    // package "com.app", the class name must be ".ui.Page" to give
                    // "com.app.ui.Page". An empty package falls back to this app's own package
                    // name.
                    intent.setClassName(MoreActivity.this, parckageName + mmi.getToClassName());
                    if (mmi.getValues() != null)
                    {
                        // The item's values reach the target under "menu_data" only when they are
                        // present.
                        intent.putExtra("menu_data", (Serializable) mmi.getValues());
                    }
                    MoreActivity.this.startActivity(intent);
                }
            });
        } else
        {
            menuNext.setVisibility(View.GONE);
        }
        return view;
    }

    private void setAoutUsData()
    {
        aboutUsEntitry=(AboutUsEntitry) getIntent().getSerializableExtra("about_us");
    }

    /**
     * Handles each fixed row by comparing the clicked view's id.
     */
    private class MyOnClickListener implements View.OnClickListener
    {
        /**
         * One Intent is shared by all clicks, so extras put on it stay. After the about-us row
         * adds "aboutUsData", later launches from other rows carry it too.
         */
        Intent intent = new Intent();

        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.profileRL)
            {
                intent.setClass(MoreActivity.this, ProfileActivity.class);
                MoreActivity.this.startActivity(intent);
            } else if (id == R.id.versionInfoRL)
            {
                intent.setClass(MoreActivity.this, VersionInfoActivity.class);
                MoreActivity.this.startActivity(intent);
            } else if (id == R.id.feedBackRL)
            {
                intent.setClass(MoreActivity.this, FeedbackActivity.class);
                MoreActivity.this.startActivity(intent);
            } else if (id == R.id.shareRL)
            {
                intent.setClass(MoreActivity.this, ShareAPPActivity.class);
                MoreActivity.this.startActivity(intent);
            } else if (id == R.id.aboutUsRL)
            {
                intent.putExtra("aboutUsData", aboutUsEntitry);
                intent.setClass(MoreActivity.this, AboutUsActivity.class);
                MoreActivity.this.startActivity(intent);
            } else if (id == R.id.trafficRL)
            {
                intent.setClass(MoreActivity.this, TrafficStatisticsActivity.class);
                MoreActivity.this.startActivity(intent);
            } else if (id == R.id.clearCacheRL)
            {
                // Uses the same entry list as the size count, so "database" and "file" are left
                // alone here as well.
                List<String> list = getCacheDirectory();
                for (String fileName : list) {
                    FileUtils.deleteFileRecursiveOnly(new File(fileName));
                }
                ToastHelper.showToast(MoreActivity.this, R.string.delete_cache_success);
                // Recounts after deleting so the label shows what remains.
                initCacheSize();
            } else if (id == R.id.returnBtn)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(MoreActivity.this);
                // The app exits only after confirmation; the cancel button just closes the dialog.
                builder.setTitle(R.string.prompt)
                        .setMessage(R.string.completely_exit)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.confirm,
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i)
                                    {
                                        BaseApplication.getInstance().exit();// 结束activity
                                    }
                                });
                builder.create().show();
            }
        }
    }
}
