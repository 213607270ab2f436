/*
 * Fills the about screen with the app's version name and opens the user agreement and privacy
 * policy pages in ToWebViewActivity with the title bar text hidden.
 */
package com.jalrevan.superclean.view.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.jalrevan.superclean.base.ui.BaseActivity;
import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * 设置(关于)页: 应用名、版本、用户协议和隐私政策。
 */
public class SettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        String versionName = "";
        try {
            // If the lookup fails, the version line is formatted with an empty name.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.setting_version, versionName));
        // Both pages pass showTitle as false, so ToWebViewActivity hides the title text it is
        // given.
        findViewById(R.id.tv_user_agreement).setOnClickListener(v ->
                ToWebViewActivity.start(this, "https://privacy.example/user.html", getString(R.string.setting_user_agreement), false));
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v ->
                ToWebViewActivity.start(this, getPrivacyUrl(), getString(R.string.setting_privacy_policy), false));
    }

    /**
     * 隐私政策地址取自清单的 PRIVACY_URL
     */
    private String getPrivacyUrl() {
        try {
            // GET_META_DATA is needed for metaData to be filled; without it, or without the
            // PRIVACY_URL key, the method returns an empty string, which ToWebViewActivity still
            // loads because it is not null.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getString("PRIVACY_URL", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
