/*
 * Download variant of BaseFileCleanerActivity: item type 15, the scanner's download group, and
 * per-kind tabs for video, image, audio and other files when more than one kind is present.
 */
package com.jalrevan.superclean.view.activity.clean;

import com.jalrevan.superclean.model.clean.utils.CleanFileScanner;
import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * The cleaner of the clean tab's 下载 row (request code 15).
 */
public class DownLoadCleanerActivity extends BaseFileCleanerActivity {

    @Override
    protected int getItemType() {
        return 15;
    }

    @Override
    protected String getGroupName() {
        return CleanFileScanner.GROUP_DOWNLOAD;
    }

    @Override
    protected int getTitleResId() {
        return R.string.files_download_cleaner_title;
    }

    @Override
    protected boolean hasKindTabs() {
        return true;
    }
}
