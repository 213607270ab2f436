/*
 * Audio variant of BaseFileCleanerActivity: item type 14, the scanner's audio group and the audio
 * cleaner title; its files are always deleted, never recycled, because getRubbishType gives 0.
 */
package com.jalrevan.superclean.view.activity.clean;

import com.jalrevan.superclean.model.clean.utils.CleanFileScanner;
import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * The cleaner of the clean tab's 音频 row (request code 14).
 */
public class AudioCleanerActivity extends BaseFileCleanerActivity {

    @Override
    protected int getItemType() {
        return 14;
    }

    @Override
    protected String getGroupName() {
        return CleanFileScanner.GROUP_AUDIO;
    }

    @Override
    protected int getTitleResId() {
        return R.string.files_audio_cleaner_title;
    }
}
