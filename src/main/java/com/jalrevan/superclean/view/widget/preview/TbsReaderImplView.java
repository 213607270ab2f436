/*
 * Each setFilePath call stops and removes the previous TbsReaderView and adds a fresh full-size
 * one with this view as its callback. It then tries to open the file and posts exactly one
 * EventBus event carrying the given path.
 */
package com.jalrevan.superclean.view.widget.preview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.TbsReaderView;

import app.file.preview.events.FilePreviewEvents;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Shows a document through the TBS reader. setFilePath posts FilePreviewEvents.Preview.Success
 * when the reader opened the file, Failure when it cannot.
 */
public class TbsReaderImplView extends FrameLayout implements TbsReaderView.ReaderCallback {

    private TbsReaderView readerView;

    public TbsReaderImplView(Context context) {
        this(context, null);
    }

    public TbsReaderImplView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilePath(String filePath) {
        if (readerView != null) {
            readerView.onStop();
            removeView(readerView);
        }
        readerView = new TbsReaderView(getContext(), this);
        addView(readerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A null path becomes an empty name, which is not a file, so it ends in Failure carrying
        // null.
        File file = new File(filePath == null ? "" : filePath);
        String name = file.getName();
        // The text after the last dot: "report.v2.docx" gives "docx", and a name without a dot
        // gives "".
        String fileType = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
        boolean opened = false;
        // Opening is tried only for a readable regular file whose type preOpen accepts; every
        // other case posts Failure.
        if (file.isFile() && file.canRead() && readerView.preOpen(fileType, false)) {
            Bundle bundle = new Bundle();
            bundle.putString(TbsReaderView.KEY_FILE_PATH, file.getAbsolutePath());
            // The reader gets the app cache directory as its temp path.
            bundle.putString(TbsReaderView.KEY_TEMP_PATH, getContext().getCacheDir().getAbsolutePath());
            try {
                readerView.openFile(bundle);
                opened = true;
            } catch (RuntimeException e) {
                opened = false;
            }
        }
        if (opened) {
            EventBus.getDefault().post(new FilePreviewEvents.Preview.Success(filePath));
        } else {
            EventBus.getDefault().post(new FilePreviewEvents.Preview.Failure(filePath));
        }
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }
}
