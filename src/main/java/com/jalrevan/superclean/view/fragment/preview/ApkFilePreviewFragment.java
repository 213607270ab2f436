/*
 * Extends the base preview by parsing the APK with PackageManager and filling in its label,
 * version, package name and icon. super.initView fills the base fields first.
 */
package com.jalrevan.superclean.view.fragment.preview;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * Previews an APK file: the label, icon, version and package name read from the archive. An
 * archive that cannot be parsed shows the fail view.
 */
public class ApkFilePreviewFragment extends BaseFilePreviewFragment {

    private ImageView ivApkIcon;
    private TextView tvApkName;
    private TextView tvApkVersion;
    private TextView tvApkPackage;
    private LinearLayout llFailView;

    public ApkFilePreviewFragment(CleanObject object, int position) {
        super(object, position);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        ivApkIcon = rootView.findViewById(R.id.ivApkIcon);
        tvApkName = rootView.findViewById(R.id.tvApkName);
        tvApkVersion = rootView.findViewById(R.id.tvApkVersion);
        tvApkPackage = rootView.findViewById(R.id.tvApkPackage);
        llFailView = rootView.findViewById(R.id.llFailView);

        PackageManager pm = getActivity().getPackageManager();
        // Flags of 0 request no extra sections. A file that is not a parseable package returns
        // null.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(object.filePath, 0);
        if (packageInfo == null || packageInfo.applicationInfo == null) {
            llFailView.setVisibility(View.VISIBLE);
            return;
        }
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        // Pointing both source paths at the archive lets getApplicationLabel and
        // getApplicationIcon read the label and icon from the file itself rather than from an
        // installed app.
        appInfo.sourceDir = object.filePath;
        appInfo.publicSourceDir = object.filePath;
        tvApkName.setText(pm.getApplicationLabel(appInfo));
        // A missing versionName shows as an empty string in the formatted text.
        tvApkVersion.setText(getString(R.string.preview_apk_version, packageInfo.versionName == null ? "" : packageInfo.versionName));
        tvApkPackage.setText(packageInfo.packageName);
        // The icon is cached on the CleanObject, so later previews and the base icon view reuse it
        // instead of loading it again.
        if (object.apkIconDrawable == null) {
            object.apkIconDrawable = pm.getApplicationIcon(appInfo);
        }
        ivApkIcon.setImageDrawable(object.apkIconDrawable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.preview_item_apk_layout;
    }
}
