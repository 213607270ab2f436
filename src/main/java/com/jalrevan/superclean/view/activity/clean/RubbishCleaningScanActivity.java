/*
 * Shows the last screen of a junk clean. It saves the current time as the last cache scan and sets
 * up the title and the back icon. It fills the result text with the size string from the intent,
 * then reveals that text when one turn of the cleaning icon ends.
 */
package com.jalrevan.superclean.view.activity.clean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.jalrevan.superclean.base.ui.BaseActivity;
import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * The end of the junk clean: the cleaning icon turns once, then the freed size shows. Extras from
 * RubbishCleanScanActivity: rubbish_clean_text_size (e.g. "1.2GB"), junk_size (bytes), isFromPopup.
 * The clean time is saved, so the clean tab shows its card as cleaned for a day.
 */
public class RubbishCleaningScanActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_rubbish_cleaning;
    }

    @Override
    public void initViews() {
        String sizeText = getIntent().getStringExtra("rubbish_clean_text_size");
        // Saved before any view work, so the time is kept even if the screen is left before the
        // animation ends.
        UserData.saveLastCacheScanTime(this, System.currentTimeMillis());
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.junk_files);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        TextView result = findViewById(R.id.tv_clean_result);
        // A missing extra becomes an empty argument, so the text never shows the word null.
        result.setText(getString(R.string.rubbish_clean_result, sizeText == null ? "" : sizeText));
        ImageView icon = findViewById(R.id.iv_cleaning);
        // The result only appears from this end action, so during the 1.5 s turn it keeps the
        // visibility the layout gives it.
        ViewCompat.animate(icon).rotationBy(360f).setDuration(1500).withEndAction(() -> {
            result.setVisibility(View.VISIBLE);
        }).start();
    }
}
