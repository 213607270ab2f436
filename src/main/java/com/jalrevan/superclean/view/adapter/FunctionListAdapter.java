/*
 * Lists FunctionItems, choosing the row layout by each item's type, and can add one footer view
 * after them. A tool row reports taps to the listener. An ad row keeps its container and requests
 * the native ad into it on every bind. Attach and detach events of the ad row drive isUserVisible.
 * refreshNativeAd and reloadAd reuse the last bound container, so both do nothing until an ad row
 * has been bound.
 */
package com.jalrevan.superclean.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jalrevan.superclean.base.ui.list.BaseListAdapter;
import com.jalrevan.superclean.base.ui.list.BaseListHolder;
import com.jalrevan.superclean.model.FunctionItem;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * 功能列表: 工具格子(类型 1, 一列)、原生广告行(类型 2)和页脚(整行)。
 */
public class FunctionListAdapter extends BaseListAdapter<FunctionItem> {
    /**
     * Must differ from every FunctionItem type, because getItemViewType returns both from the same
     * method.
     */
    public static final int TYPE_FOOT = 3;
    /**
     * 功能页原生广告的广告位
     */
    private static final int AD_POSITION = 342;

    public interface OnFunctionClickListener {
        void onAdRequest();

        void onItemClick(FunctionItem funcItem);
    }

    private final Activity activity;
    private final OnFunctionClickListener listener;
    /**
     * The footer takes no data; it adds one to the count and is used as the footer holder's view.
     */
    private View footView;
    /**
     * The container of the most recently bound ad row.
     */
    private ViewGroup adContainer;
    private boolean adAttached = false;

    public FunctionListAdapter(@NonNull Activity activity, OnFunctionClickListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    public void addFootView(View view) {
        footView = view;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 6 items and a footer the count is 7, and position 6 is the footer.
        return super.getItemCount() + (footView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the list belong to the footer, so getList() is only indexed inside its
        // bounds.
        if (position >= super.getItemCount()) {
            return TYPE_FOOT;
        }
        return getList().get(position).getType();
    }

    @Override
    public BaseListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOT) {
            // Every footer holder wraps the same view instance.
            return new BaseListHolder(footView);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public BaseListHolder getViewHolder(@NonNull View itemView, int viewType) {
        return new BaseListHolder(itemView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == FunctionItem.TYPE_AD ? R.layout.item_func_ad : R.layout.item_func;
    }

    @Override
    public void bindDatas(BaseListHolder holder, FunctionItem item, int viewType, int position) {
        if (viewType == FunctionItem.TYPE_AD) {
            // Stored before the request so that requestAd, refreshNativeAd and reloadAd all use
            // this row's container.
            adContainer = holder.getView(R.id.func_ad_container);
            requestAd();
            return;
        }
        holder.setImageResource(R.id.iv_func_icon, item.getIconRes());
        holder.setText(R.id.tv_func_name, item.getNameRes());
        holder.getItemView().setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseListHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() == FunctionItem.TYPE_AD) {
            // Tracks a single flag, which matches one ad row in the list.
            adAttached = true;
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseListHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getItemViewType() == FunctionItem.TYPE_AD) {
            adAttached = false;
        }
    }

    /**
     * 广告行在屏幕上时为 true
     */
    public boolean isUserVisible() {
        return adAttached;
    }

    /**
     * 重新请求广告行的广告
     */
    public void refreshNativeAd() {
        if (adContainer != null) {
            requestAd();
        }
    }

    /**
     * 广告行还空着时再请求一次
     */
    public void reloadAd() {
        // Only an empty container is filled again, so an ad already showing is left in place.
        if (adContainer != null && adContainer.getChildCount() == 0) {
            requestAd();
        }
    }

    private void requestAd() {
        ConfigHelper.getInstance().requestAdShow(activity, AD_POSITION, adContainer, false, null);
        // The listener hears about every request, whether it came from a bind, a refresh or a
        // reload.
        if (listener != null) {
            listener.onAdRequest();
        }
    }
}
