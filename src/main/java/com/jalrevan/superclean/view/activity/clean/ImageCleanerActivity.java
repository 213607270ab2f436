/*
 * Supplies the three values BaseFileCleanerActivity asks its subclasses for, so the shared file
 * cleaner runs on the image group with the image title and item type 13.
 */
package com.jalrevan.superclean.view.activity.clean;

import com.jalrevan.superclean.model.clean.utils.CleanFileScanner;
import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * The cleaner of the clean tab's 图片 row (request code 13).
 */
public class ImageCleanerActivity extends BaseFileCleanerActivity {

    @Override
    protected int getItemType() {
        return 13;
    }

    @Override
    protected String getGroupName() {
        return CleanFileScanner.GROUP_IMAGE;
    }

    @Override
    protected int getTitleResId() {
        return R.string.files_image_cleaner_title;
    }
}
