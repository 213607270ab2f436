/*
 * Document variant of BaseFileCleanerActivity: item type 17, the scanner's document group and its
 * title; with a rubbish type of 0, its files are deleted outright.
 */
package com.jalrevan.superclean.view.activity.clean;

import com.jalrevan.superclean.model.clean.utils.CleanFileScanner;
import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * The cleaner of the clean tab's 文档 row (request code 17).
 */
public class DocCleanerActivity extends BaseFileCleanerActivity {

    @Override
    protected int getItemType() {
        return 17;
    }

    @Override
    protected String getGroupName() {
        return CleanFileScanner.GROUP_DOCUMENT;
    }

    @Override
    protected int getTitleResId() {
        return R.string.files_doc_cleaner_title;
    }
}
