/*
 * Supplies the three values BaseFileCleanerActivity asks its subclasses for, so the shared file
 * cleaner runs on the video group with the video title and item type 12.
 */
package com.jalrevan.superclean.view.activity.clean;

import com.jalrevan.superclean.model.clean.utils.CleanFileScanner;
import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * The cleaner of the clean tab's 视频 row (request code 12).
 */
public class VideoCleanerActivity extends BaseFileCleanerActivity {

    @Override
    protected int getItemType() {
        return 12;
    }

    @Override
    protected String getGroupName() {
        return CleanFileScanner.GROUP_VIDEO;
    }

    @Override
    protected int getTitleResId() {
        return R.string.files_video_cleaner_title;
    }
}
