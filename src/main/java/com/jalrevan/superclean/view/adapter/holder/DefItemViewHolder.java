/*
 * Binds a DefHomeItem to a feature row: icon, title, description and button text, plus a click on
 * the whole row that calls the item's doOpt. The item's option state picks the style. WELL hides
 * the button and shows an arrow; WARN uses red text, a red button and a red icon tint; NORMAL
 * shows the button with the normal tint. A locked item gets a lock drawable after its title.
 * Holders are reused across items, so each state sets the visibility of both the button and the
 * arrow, and the unlocked path clears the title drawable.
 */
package com.jalrevan.superclean.view.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.jalrevan.superclean.model.homeitem.DefHomeItem;
import com.jalrevan.superclean.model.homeitem.IHomeItem;
import com.jalrevan.superclean.wifi.wifibl.R;

public class DefItemViewHolder extends BaseHomeListViewHolder {

    private ImageView iconIv;

    private ImageView arrowIv;

    private TextView itemBtn;

    private TextView titleTv;

    private TextView descTv;

    public RelativeLayout itemLayout;

    public DefItemViewHolder(Context context, View itemView) {
        super(context, itemView);

        iconIv = getView(R.id.iv_main_list_item);
        arrowIv = getView(R.id.img_main_list_item_arrow);
        itemBtn = getView(R.id.btn_main_list_item);
        titleTv = getView(R.id.tv_main_title);
        descTv = getView(R.id.tv_main_desc);
        itemLayout = getView(R.id.rl_main_list_item);
    }

    @Override
    public void bindItem(IHomeItem item) {
        // Items of any other type leave the row showing whatever it was last bound to.
        if (!(item instanceof DefHomeItem)) {
            return;
        }

        final DefHomeItem defItem = (DefHomeItem)item;

        iconIv.setImageResource(defItem.getItemIconResId());
        titleTv.setText(defItem.getItemTitleText());
        descTv.setText(defItem.getItemDescText());
        itemBtn.setText(defItem.getItemBtnText());

        // A new listener replaces the old one on each bind. It captures the item bound last, so a
        // click acts on the current item even after the holder is reused.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defItem.doOpt();
            }
        });

        switch (defItem.getOptState()) {
            case WELL:
                descTv.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.c_999999, null));
                itemBtn.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.main_list_item_btn_text_color, null));
                itemBtn.setBackgroundResource(R.drawable.bg_main_list_item_right_btn);
                iconIv.setColorFilter(getIconColor(false), PorterDuff.Mode.SRC_ATOP);
                itemBtn.setVisibility(View.GONE);
                arrowIv.setVisibility(View.VISIBLE);
                break;
            case WARN:
                descTv.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.c_ff3621, null));
                itemBtn.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.c_ff3621, null));
                itemBtn.setBackgroundResource(R.drawable.bg_main_list_item_right_btn_red);
                iconIv.setColorFilter(getIconColor(true), PorterDuff.Mode.SRC_ATOP);
                itemBtn.setVisibility(View.VISIBLE);
                arrowIv.setVisibility(View.GONE);
                break;
            case NORMAL:
                descTv.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.c_131515, null));
                itemBtn.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.c_3ae4b1, null));
                itemBtn.setBackgroundResource(R.drawable.bg_main_list_item_right_btn);
                iconIv.setColorFilter(getIconColor(false), PorterDuff.Mode.SRC_ATOP);
                itemBtn.setVisibility(View.VISIBLE);
                arrowIv.setVisibility(View.GONE);
                break;
            // An unlisted state changes no colors or visibility, so the row keeps the styling of
            // the previous item bound to this holder.
            default:
                break;
        }
        if (defItem.isLock()) {
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_main_list_video_lock, null);
            int marginPadding = titleTv.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_8);
            titleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            titleTv.setCompoundDrawablePadding(marginPadding);
        } else {
            // The drawable must be cleared because a recycled holder may still show the lock from
            // an earlier item.
            titleTv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            titleTv.setCompoundDrawablePadding(0);
        }

    }

    /**
     * The values are in alpha, red, green, blue order, matching the argument order of Color.argb;
     * an alpha of 255 makes the tint fully opaque.
     */
    public static final int[] NORMAL_COLORS = new int[]{
            255, 45, 170, 181
    };
    public static final int[] WARN_COLORS = new int[]{
            255, 236, 98, 102
    };


    /**
     * The result is applied with SRC_ATOP, so only the icon's drawn pixels take this color and
     * transparent areas stay clear.
     */
    public final int  getIconColor(boolean isWarn){
        if (isWarn){
            return Color.argb(WARN_COLORS[0],WARN_COLORS[1],WARN_COLORS[2],WARN_COLORS[3]);
        }
        return Color.argb(NORMAL_COLORS[0],NORMAL_COLORS[1],NORMAL_COLORS[2],NORMAL_COLORS[3]);
    }

    /**
     * Row clicks are handled by the listener set in bindItem; this method does nothing.
     */
    @Override
    public void onClick(View view) {

    }
}
