/*
 * Binds a home-list row that shows a threat warning. The constructor looks up the text and image
 * views once. Each bindItem call fills them with a threat count, a risk description, red text
 * colours and fixed icons. The root view and the clean label both send their clicks to this
 * holder's onClick.
 */
package com.jalrevan.superclean.view.adapter.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevan.superclean.model.homeitem.IHomeItem;
import com.jalrevan.superclean.model.homeitem.VirusItem;
import com.jalrevan.superclean.wifi.wifibl.R;

import java.util.Locale;

public class VirusViewHolder extends BaseHomeListViewHolder {

    private TextView tv_clean;
    private TextView tv_thread_count;
    private TextView tv_av_des;
    private ImageView imv_icon;
    private TextView tv_title;
    /**
     * Holds the last item passed to bindItem and stays null until a VirusItem is bound.
     */
    private VirusItem virusItem;

    public VirusViewHolder(Context context, View itemView) {
      super(context, itemView);
      tv_clean = getView(R.id.item_notify_clean);
      tv_thread_count = getView(R.id.item_av_thread_count);
      tv_av_des = getView(R.id.item_av_des);
      imv_icon = getView(R.id.icon);
      tv_title = getView(R.id.item_virus_title);
      getView(R.id.root).setOnClickListener(this);
      tv_clean.setOnClickListener(this);
      // The clean label text is set once, at construction; bindItem only changes its visibility.
      setText(R.id.item_notify_clean, R.string.av_app_name);

    }

    @Override
    public void bindItem(IHomeItem item) {
      // Any item that is not a VirusItem, including null, leaves the views showing whatever they
      // held before.
      if (null == item || !(item instanceof VirusItem)) return;
      virusItem = (VirusItem) item;
      // These not-scanned defaults and their colours are computed first, but the branch below
      // replaces them because type is always 2.
      String notScanningStr = context.getString(R.string.string_not_scanned);
      String riskStr =  context.getString(R.string.string_your_device_is_at_risk);
      int notScanningTextColor = context.getResources().getColor(R.color.color_list_text_black);
      int riskTextColor = context.getResources().getColor(R.color.color_list_text_gray);

      tv_clean.setVisibility(View.VISIBLE);

      // The count is always "2".
      String countStr = new StringBuilder().append(2).append("").toString();

      // Joins the count, a space and the threats string, then upper-cases the result in Locale.US
      // so it does not depend on the device language.
      String defaultStr = String.format(Locale.US, "%1$s %2$s", countStr, context.getString(R.string.string_threats)).toUpperCase(Locale.US);
      String des = context.getString(R.string.string_your_device_is_at_risk);
      int type = 2;
      if (type == 2) {
        notScanningStr = defaultStr;
        riskStr = des;
        notScanningTextColor = context.getResources().getColor(R.color.color_ff0007);
        riskTextColor = context.getResources().getColor(R.color.color_ff0007);
      }

      // getDimensionPixelOffset already returns pixels, so COMPLEX_UNIT_PX keeps the size from
      // being scaled a second time.
      tv_thread_count.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelOffset(R.dimen.qb_sp_30));

      tv_thread_count.setText(notScanningStr);
      tv_thread_count.setTextColor(notScanningTextColor);
      tv_av_des.setText(riskStr);
      tv_av_des.setTextColor(riskTextColor);
      imv_icon.setImageResource(R.drawable.item_main_virus3);
      // The relative variant puts the icon at the start edge, which is the right side in
      // right-to-left layouts.
      tv_title.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getDrawable(R.drawable.icon_mark_virus2), null, null, null);

    }

    @Override
    public void onClick(View v) {
      }
    }
