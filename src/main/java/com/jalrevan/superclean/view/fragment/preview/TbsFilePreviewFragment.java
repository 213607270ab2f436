/*
 * Previews a document by passing object.filePath to a TbsReaderImplView and listening on the
 * default EventBus for preview results. The fragment registers in initView and unregisters in
 * onDestroyView, so events reach it only while its views exist. A failure event whose filePath
 * matches this fragment's file makes the fail view visible, and success events change nothing.
 */
package com.jalrevan.superclean.view.fragment.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevan.superclean.model.clean.CleanObject;
import com.jalrevan.superclean.view.widget.preview.TbsReaderImplView;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.file.preview.events.FilePreviewEvents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TbsFilePreviewFragment extends BaseFilePreviewFragment {

    private TbsReaderImplView tbsrView;
    private View bottom_blank_view;
    private LinearLayout llFailView;

    private TextView tvFileTitle;
    private ImageView tvFileImage;
    private TextView tvFileName;
    private TextView tvFileSize;
    private View vSplitView;

    public TbsFilePreviewFragment(CleanObject object, int position) {
        super(object, position);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // EventBus refuses to register the same subscriber twice, so each initView must be matched
        // by the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        tbsrView = rootView.findViewById(R.id.tbsrView);
        llFailView = rootView.findViewById(R.id.llFailView);

        tbsrView.setFilePath(object.filePath);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewFileSuccess(FilePreviewEvents.Preview.Success event) {
    }

    /**
     * Runs on the main thread, so the failure view can be shown directly, for this fragment's file
     * only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPreviewFileFailure(FilePreviewEvents.Preview.Failure event) {
        if (object.filePath.equals(event.filePath)) {
            llFailView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering happens before the base tears down the views, so a late failure event does
        // not reach a detached llFailView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }


    @Override
    public int getLayoutId() {
        return R.layout.preview_item_tbs_impl_layout;
    }
}
