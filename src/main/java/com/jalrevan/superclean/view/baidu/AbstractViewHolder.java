/*
 * Base holder for news feed rows. It finds the title view once and fills it from a content item;
 * the subclasses add no views of their own.
 */
package com.jalrevan.superclean.view.baidu;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.jalrevan.superclean.wifi.wifibl.R;

/** A row of the news feed: its title, in the text colour and size that setAttribute gives. */
public class AbstractViewHolder extends RecyclerView.ViewHolder {
    protected final TextView titleView;

    public AbstractViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.cpu_item_title);
    }

    public void initWidgetWithData(IBasicCPUData data, int position) {
        titleView.setText(data.getTitle());
    }

    /** A colour of -1 keeps the layout's colour; the size is in sp. */
    public void setAttribute(int titleColor, int titleSizeSp) {
        // Only the colour is optional. The size is always applied, so callers must pass a real sp
        // value.
        if (titleColor != -1) {
            titleView.setTextColor(titleColor);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSizeSp);
    }
}
