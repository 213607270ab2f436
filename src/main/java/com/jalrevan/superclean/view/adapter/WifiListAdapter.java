/*
 * Shows scanned networks in a RecyclerView. While folded, the list stops at COLLAPSED_COUNT rows
 * plus one trailing row that expands it. isFolded drives getItemCount and getItemViewType, and
 * through them getLayoutId and bindDatas, all of which read the shared expanded flag. Taps on a
 * network or on its detail button go to the ItemClickListener given at construction. signalIcon is
 * public so other rows can draw the same bars.
 */
package com.jalrevan.superclean.view.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalrevan.superclean.base.ui.list.BaseListAdapter;
import com.jalrevan.superclean.base.ui.list.BaseListHolder;
import com.jalrevan.superclean.model.wifi.IWifi;
import com.jalrevan.superclean.model.wifi.Wifi;
import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * Nearby networks: name, signal bars, a lock for secured ones and a detail button. Past
 * COLLAPSED_COUNT networks the list ends with a "show all" row until it is expanded; collapse()
 * folds it again.
 */
public class WifiListAdapter extends BaseListAdapter<IWifi> {

    public static final int COLLAPSED_COUNT = 5;
    private static final int TYPE_WIFI = 0;
    private static final int TYPE_MORE = 1;

    private final ItemClickListener itemClickListener;
    /**
     * Set by the show-all row and cleared only by collapse(). Changes to the list do not reset it.
     */
    private boolean expanded;

    public interface ItemClickListener {
        void onItemClick(int position, IWifi iWifi);

        void onDetailClick(int position, IWifi iWifi);
    }

    public WifiListAdapter(@NonNull Context context, ItemClickListener itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
    }

    private boolean isFolded() {
        return !expanded && getList().size() > COLLAPSED_COUNT;
    }

    @Override
    public int getItemCount() {
        // The list folds only when it holds more than COLLAPSED_COUNT networks. With 8 networks
        // the count is 6: positions 0–4 are networks and 5 is the show-all row. With exactly 5
        // networks all of them show and no extra row appears.
        return isFolded() ? COLLAPSED_COUNT + 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isFolded() && position == COLLAPSED_COUNT ? TYPE_MORE : TYPE_WIFI;
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseListHolder getViewHolder(@NonNull View itemView, int viewType) {
        return new BaseListHolder(itemView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == TYPE_MORE ? R.layout.item_wifi_list_more : R.layout.item_wifi_list;
    }

    @Override
    public void bindDatas(BaseListHolder holder, IWifi wifi, int viewType, int position) {
        if (viewType == TYPE_MORE) {
            // The label uses the full list size, for example 8, not the number of rows on screen.
            holder.setText(R.id.tv_wifi_more, mContext.getString(R.string.wifi_list_show_all, getList().size()));
            // After this, every row is rebuilt and getItemCount returns the full list size.
            holder.getItemView().setOnClickListener(v -> {
                expanded = true;
                notifyDataSetChanged();
            });
            return;
        }
        holder.setText(R.id.tv_wifi_name, wifi.name());
        holder.setImageResource(R.id.iv_wifi_signal, signalIcon(wifi.level()));
        holder.setVisibilityHide(R.id.iv_wifi_lock, Wifi.isSecured(wifi));
        // The listeners are set on every bind, so a reused holder never keeps the previous
        // network.
        holder.getItemView().setOnClickListener(v -> itemClickListener.onItemClick(position, wifi));
        holder.getView(R.id.iv_wifi_detail).setOnClickListener(v -> itemClickListener.onDetailClick(position, wifi));
    }

    /**
     * Bars for a level in dBm: -55 and up 4 bars, -66 3, -77 2, lower 1.
     */
    public static int signalIcon(int level) {
        if (level >= -55) {
            return R.drawable.ic_wifi_signal_4;
        } else if (level >= -66) {
            return R.drawable.ic_wifi_signal_3;
        } else if (level >= -77) {
            return R.drawable.ic_wifi_signal_2;
        }
        return R.drawable.ic_wifi_signal_1;
    }
}
