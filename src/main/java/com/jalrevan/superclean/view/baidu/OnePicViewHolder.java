package com.jalrevan.superclean.view.baidu;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.jalrevan.superclean.wifi.wifibl.R;

/** Feed row with one picture beside the title (layout cpu_item_onepic). */
public class OnePicViewHolder extends AbstractViewHolder {
    private final ImageView picture;

    public OnePicViewHolder(@NonNull View itemView) {
        super(itemView);
        picture = itemView.findViewById(R.id.cpu_item_img1);
    }

    @Override
    public void initWidgetWithData(IBasicCPUData data, int position) {
        super.initWidgetWithData(data, position);
        loadPicture(picture, pictures(data), 0);
    }
}
