package com.jalrevan.superclean.view.baidu;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.jalrevan.superclean.wifi.wifibl.R;

/** Feed row of a video: the title over its cover picture (layout cpu_item_video2). */
public class VideoViewHolder extends AbstractViewHolder {
    private final ImageView cover;

    public VideoViewHolder(@NonNull View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.cpu_item_img1);
    }

    @Override
    public void initWidgetWithData(IBasicCPUData data, int position) {
        super.initWidgetWithData(data, position);
        loadPicture(cover, pictures(data), 0);
    }
}
