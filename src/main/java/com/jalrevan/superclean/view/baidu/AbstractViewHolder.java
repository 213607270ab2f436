package com.jalrevan.superclean.view.baidu;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.bumptech.glide.Glide;
import com.jalrevan.superclean.wifi.wifibl.R;

import java.util.List;

/**
 * Row of the news feed: a title and the item's pictures.
 */
public abstract class AbstractViewHolder extends RecyclerView.ViewHolder {
    protected final TextView titleView;

    public AbstractViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.cpu_item_title);
    }

    public void initWidgetWithData(IBasicCPUData data, int position) {
        titleView.setText(data.getTitle());
    }

    /**
     * @param fontColor title colour, or -1 to keep the layout's
     * @param fontSizeSp title size in sp
     */
    public void setAttribute(int fontColor, int fontSizeSp) {
        if (fontColor != -1) {
            titleView.setTextColor(fontColor);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeSp);
    }

    /** The large pictures, or the small ones when there are no large ones. */
    protected static List<String> pictures(IBasicCPUData data) {
        List<String> urls = data.getImageUrls();
        if (urls == null || urls.isEmpty()) {
            urls = data.getSmallImageUrls();
        }
        return urls;
    }

    protected static void loadPicture(ImageView view, List<String> urls, int index) {
        if (urls != null && index < urls.size()) {
            Glide.with(view).load(urls.get(index)).into(view);
        } else {
            view.setImageDrawable(null);
        }
    }
}
