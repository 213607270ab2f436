/*
 * Junk file list screen that, on start, colours the title bar, sets the status bar and the title,
 * then parses the "appEntities" intent extra as JSON into a CountEntity and logs how many system
 * apps it holds. Its public view fields and the back handler are wired by
 * RubbishCleanListActivity_ViewBinding.
 */
package com.jalrevan.superclean.view.activity.clean;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalrevan.superclean.base.ui.BaseMvpActivity;
import com.jalrevan.superclean.model.AppEntity;
import com.jalrevan.superclean.model.CountEntity;
import com.jalrevan.superclean.view.widget.IncreaseLinearlayout;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.common.core.presenter.RubbishCleanPresenter;
import app.logging.core.AppLogger;
import app.clean.core.util.StatusBarUtils;

import java.util.ArrayList;

/**
 * 垃圾清理的功能
 */

public class RubbishCleanListActivity extends BaseMvpActivity<RubbishCleanPresenter> {

    /**
     * The bound fields stay public and non-final so the binding class can assign them and later
     * clear them.
     */
    @BindView(R.id.top)
    public LinearLayout title_layout;

    @BindView(R.id.iv_back)
    public ImageView iv_back;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_all_data)
    public IncreaseLinearlayout tv_all_data;

    private ArrayList<AppEntity> appEntities;
    private CountEntity countEntity;
    private long allCacheSize  = 0;

    @Override
    public void initViews() {
        title_layout.setBackgroundColor(getResources().getColor(R.color.color_rubbish_scan_bg));
        StatusBarUtils.setStatusBarMode(this, false);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_white));
        tv_title.setText(R.string.junk_files);

        Intent intent = getIntent();
        String json = intent.getStringExtra("appEntities");
        // The extra holds a CountEntity despite its key name. getSystemApps() is read right away,
        // so the extra must be present and parse to an object that has that list.
        countEntity = new Gson().fromJson(json,CountEntity.class);
        AppLogger.tag("RubbishCleanListActivity").log("appEntities="+countEntity.getSystemApps().size());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rubbish_list;
    }

    @Override
    public RubbishCleanPresenter createPresenter() {
        return new RubbishCleanPresenter();
    }


    /**
     * Reached through the binding's debounced click listener; the id check limits it to the back
     * icon.
     */
    @OnClick(R.id.iv_back)
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }

    }
}
