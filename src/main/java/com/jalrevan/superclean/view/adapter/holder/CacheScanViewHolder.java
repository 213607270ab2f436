/*
 * Shows the home junk-cache row in one of two states. A finished state says the junk was cleaned.
 * A loading state shows an animated wave whose height steps up with the remaining junk amount. The
 * remaining amount is CacheSizeUtils' total minus what has been cleared. SizeFormatter then splits
 * the byte count into a number and a unit for two text views. The constructor starts the wave at
 * once, before any item is bound.
 */
package com.jalrevan.superclean.view.adapter.holder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.jalrevan.superclean.model.homeitem.CacheScanItem;
import com.jalrevan.superclean.model.homeitem.IHomeItem;
import com.jalrevan.superclean.view.widget.WaveView;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.junk.CacheSizeUtils;
import app.junk.SizeFormatter;

public class CacheScanViewHolder extends BaseHomeListViewHolder {

    private ValueAnimator valueAnimator;
    private CacheScanItem cacheScanItem;
    private WaveView waveView;

    public CacheScanViewHolder(Context context, View itemView) {
        super(context, itemView);
        waveView = getView(R.id.rubbish_size_bg);

        waveView.clearAnimation();
        waveView.startAnimation();

        getView(R.id.item_clean).setOnClickListener(this);
        getView(R.id.loading_root).setOnClickListener(this);
    }

    @Override
    public void bindItem(IHomeItem item) {
        if (item == null) {
            return;
        }
        if (item instanceof CacheScanItem) {
            cacheScanItem = (CacheScanItem) item;
            // A result of zero or below means everything that was counted has been cleared, and
            // the row switches to the finished state.
            long cacheTotal = CacheSizeUtils.getCacheTotal()-CacheSizeUtils.getCacheCleared();
            if (cacheTotal <= 0) {
                // The wave is stopped only when an earlier bind, one with junk remaining, stored a
                // running animator.
                if (valueAnimator != null && valueAnimator.isRunning()) {
                    waveView.stopAnimation();
                }
                getView(R.id.loading_root).setVisibility(View.GONE);
                getView(R.id.finish_root).setVisibility(View.VISIBLE);
                setText(R.id.cleaned_junk, R.string.string_cleaned);
            } else {
                getView(R.id.loading_root).setVisibility(View.VISIBLE);
                getView(R.id.finish_root).setVisibility(View.GONE);
                // Values under 1024 are raised to 10240 before being multiplied by 1024. For
                // example, 500 becomes 10240, so totalByte is 10,485,760 and the wave height is 2.
                // The thresholds are 307,200,000 and 1,024,000,000 bytes.
                if (cacheTotal < 1024) {
                    cacheTotal = 1024 * 10;
                }
                long totalByte = 1024 * cacheTotal;
                if (totalByte < 300 * 1024 * 1000) {
                    waveView.setSizeHeight(2);
                } else if (totalByte < 1000 * 1024 * 1000) {
                    waveView.setSizeHeight(3);
                } else {
                    waveView.setSizeHeight(5);
                }
                valueAnimator = waveView.getValueAnimator();
                if (valueAnimator != null) {
                    if (!valueAnimator.isRunning()) {
                        waveView.startAnimation();
                    }
                }


                String[] array = SizeFormatter.formatSize(totalByte);
                // 已扫描
                setText(R.id.junk_amount_title, array[0]);
                setText(R.id.junk_amount_unit, array[1]);
            }
        }
    }

    /**
     * Clicks on the two views registered in the constructor arrive here and have no effect.
     */
    @Override
    public void onClick(View v) {
    }
}
