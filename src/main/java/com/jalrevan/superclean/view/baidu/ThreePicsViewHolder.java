package com.jalrevan.superclean.view.baidu;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.jalrevan.superclean.wifi.wifibl.R;

import java.util.List;

/** Feed row with the title over three pictures (layout cpu_item_threepics). */
public class ThreePicsViewHolder extends AbstractViewHolder {
    private final ImageView[] pictures;

    public ThreePicsViewHolder(@NonNull View itemView) {
        super(itemView);
        pictures = new ImageView[]{itemView.findViewById(R.id.cpu_item_img1),
                itemView.findViewById(R.id.cpu_item_img2), itemView.findViewById(R.id.cpu_item_img3)};
    }

    @Override
    public void initWidgetWithData(IBasicCPUData data, int position) {
        super.initWidgetWithData(data, position);
        List<String> urls = pictures(data);
        for (int i = 0; i < pictures.length; i++) {
            loadPicture(pictures[i], urls, i);
        }
    }
}
