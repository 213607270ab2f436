/*
 * Shows the junk-scan card. Each bind takes used storage, total minus available in KB, as the junk
 * size. If that size is above zero and no clean ran in the last day, the card shows the amount
 * with an animated wave; otherwise it shows a cleaned state. Tapping the card or its loading area
 * opens RubbishCleanScanActivity for a result and passes the unrounded size in bytes.
 */
package com.jalrevan.superclean.view.adapter.clean.holder;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.clean.item.AbsCleanItem;
import com.jalrevan.superclean.model.clean.item.CleanItem_CacheScan;
import com.jalrevan.superclean.view.activity.clean.RubbishCleanScanActivity;
import com.jalrevan.superclean.view.widget.WaveView;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.junk.CacheSizeUtils;
import app.junk.SizeFormatter;

public class CleanListVh_CacheScan extends BaseCleanListViewHolder {

    private WaveView waveView;
    private long allSize;
    private ValueAnimator valueAnimator;

    public CleanListVh_CacheScan(Context context, View view) {
        super(context, view);

        waveView = getView(R.id.rubbish_size_bg);
        waveView.clearAnimation();
        waveView.startAnimation();

        getView(R.id.item_clean).setOnClickListener(this);
        getView(R.id.loading_root).setOnClickListener(this);
    }

    @Override
    public void onBindItem(AbsCleanItem item) {
        CleanItem_CacheScan ci_CacheScan = (CleanItem_CacheScan) item;

        // True when the last clean was at most 86,400,000 ms, or 24 hours, ago.
        boolean cleanedWithinDay = System.currentTimeMillis() - ci_CacheScan.lastCleanCacheTimeMs <= 24 * 60 * 60 * 1000L;
        long lastCacheSize = CacheSizeUtils.getTotalSizeKb() - CacheSizeUtils.getAvailableSizeKb();
        // allSize is the unrounded size in bytes, so 500 KB gives 512,000 even though the card
        // shows the 10 MB floor below.
        allSize = lastCacheSize * 1024;
        if (lastCacheSize > 0 && !cleanedWithinDay) {
            getView(R.id.loading_root).setVisibility(View.VISIBLE);
            getView(R.id.finish_root).setVisibility(View.GONE);
            // Anything under 1024 KB is shown as 10240 KB; for example, 500 KB becomes 10,485,760
            // bytes after the next line.
            long lastCacheSizeByte = lastCacheSize < 1024 ? 1024 * 10 : lastCacheSize;
            lastCacheSizeByte = lastCacheSizeByte * 1024;

            // Wave height steps: under 307,200,000 bytes gives 2, and under 1,073,741,824 gives 3.
            // Anything larger, such as 2,000,000 KB (2,048,000,000 bytes), gives 5.
            if (lastCacheSizeByte < 300 * 1024L * 1000L) {
                waveView.setSizeHeight(2);
            } else if ( lastCacheSizeByte < 1000 * 1024L * 1024L) {
                waveView.setSizeHeight(3);
            } else {
                waveView.setSizeHeight(5);
            }
            // The animator is kept only from this branch, so the else branch can stop the wave
            // only after an earlier bind that showed a size.
            valueAnimator = waveView.getValueAnimator();
            if (valueAnimator != null) {
                if (!valueAnimator.isRunning()){
                    waveView.startAnimation();
                }
            }
            // formatSize yields the number and the unit as separate strings. They fill two text
            // views and are joined with a space for UserData.
            String[] datas = SizeFormatter.formatSize(lastCacheSizeByte);

            this.setText(R.id.junk_amount_title, datas[0]);
            this.setText(R.id.junk_amount_unit, datas[1]);
            UserData.saveCleanCacheSizeStr(datas[0] + " " + datas[1]);
            UserData.saveCleanCacheSize(allSize);
        } else {
            if (valueAnimator != null) {
                if (valueAnimator.isRunning()){
                    waveView.stopAnimation();
                }
            }
            getView(R.id.loading_root).setVisibility(View.GONE);
            getView(R.id.finish_root).setVisibility(View.VISIBLE);
            this.setText(R.id.cleaned_junk, R.string.string_cleaned);
        }
    }

    @Override
    public void onCleanGroupDataListChanged(String group) {

    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) context;
        Intent intent = new Intent(CleanListVh_CacheScan.this.context, RubbishCleanScanActivity.class);
        intent.putExtra("from_source", 1);
        intent.putExtra("allSize", allSize);
        intent.putExtra("extra_request_code", 2);
        activity.startActivityForResult(intent, 2);
    }
}
