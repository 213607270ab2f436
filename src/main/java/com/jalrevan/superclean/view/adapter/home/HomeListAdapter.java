/*
 * Adapter for the home screen list of IHomeItem rows. Each item's own type picks both the layout
 * in getLayoutId and the holder class in getViewHolder. bindDatas then passes the item to any
 * holder that extends BaseHomeListViewHolder. When the Wi-Fi status row is bound, the adapter
 * keeps references to that row's speed-up and power-save views, and callers fetch them through the
 * getters. Types with no case of their own fall back to the generic list-item layout and
 * DefItemViewHolder.
 */
package com.jalrevan.superclean.view.adapter.home;

import android.content.Context;
import android.view.View;

import com.jalrevan.superclean.base.ui.list.BaseListAdapter;
import com.jalrevan.superclean.base.ui.list.BaseListHolder;
import com.jalrevan.superclean.model.homeitem.IHomeItem;
import com.jalrevan.superclean.view.adapter.holder.BaseHomeListViewHolder;
import com.jalrevan.superclean.view.adapter.holder.DefItemViewHolder;
import com.jalrevan.superclean.view.adapter.holder.FootViewHolder;
import com.jalrevan.superclean.view.adapter.holder.HeadViewHolder;
import com.jalrevan.superclean.view.adapter.holder.NativeAdHolder;
import com.jalrevan.superclean.view.adapter.holder.WifiListViewHolder;
import com.jalrevan.superclean.view.adapter.holder.WifiStatusViewHolder;
import com.jalrevan.superclean.wifi.wifibl.R;

public class HomeListAdapter extends BaseListAdapter<IHomeItem> {

    /**
     * Only bindDatas fills these, for a TYPE_WIFI_STATUS row. The getters return null until such a
     * row has been bound, and each later bind of that type overwrites both status-row fields.
     */
    private View coolItemView, powerSaveView, wifiSpeedUpView;

    public HomeListAdapter(Context context) {
        super(context);
    }

    public View getCoolItemView() {
        return coolItemView;
    }

    @Override
    public int getItemViewType(int position) {
        // A missing list, or a position past its end, reports TYPE_HEADER instead of throwing; a
        // null entry below does the same.
        if (getList() == null || getList().size() <= position) {
            return IHomeItem.TYPE_HEADER;
        }
        IHomeItem iHomeItem = getList().get(position);
        if (iHomeItem != null) {
            return iHomeItem.getItemType();
        } else {
            return IHomeItem.TYPE_HEADER;
        }
    }

    public View getPowerSaveView() {
        return powerSaveView;
    }

    @Override
    public BaseListHolder getViewHolder(View view, int viewType) {
        BaseListHolder baseListHolder = null;
        // The cases here mirror those in getLayoutId, so each type gets the holder written for its
        // layout. Any other type reaches DefItemViewHolder, which matches the default list-item
        // layout.
        switch (viewType) {
            case IHomeItem.TYPE_HEADER:
                baseListHolder = new HeadViewHolder(mContext, view);
                break;
            case IHomeItem.TYPE_NATIVE_AD:
                baseListHolder = new NativeAdHolder(mContext, view);
                break;
            case IHomeItem.TYPE_FOOTER:
                baseListHolder = new FootViewHolder(mContext, view);
                break;
            case IHomeItem.TYPE_WIFI_LIST:
                baseListHolder = new WifiListViewHolder(mContext, view);
                break;
            case IHomeItem.TYPE_WIFI_STATUS:
                baseListHolder = new WifiStatusViewHolder(mContext, view);
                break;
            default:
                baseListHolder = new DefItemViewHolder(mContext, view);
                break;
        }
        return baseListHolder;
    }

    public View getWifiSpeedUpView() {
        return wifiSpeedUpView;
    }

    @Override
    public void bindDatas(BaseListHolder holder, IHomeItem data, int viewType, int pos) {
        // Holders that do not extend BaseHomeListViewHolder get no data from this method.
        if (holder instanceof BaseHomeListViewHolder) {
            ((BaseHomeListViewHolder) holder).bindItem(data);
            // The cast below holds because getViewHolder creates a WifiStatusViewHolder for
            // exactly this type.
            if (IHomeItem.TYPE_WIFI_STATUS == viewType) {
                //缓存几个控件
                WifiStatusViewHolder wifiStatusViewHolder = (WifiStatusViewHolder) holder;
                wifiSpeedUpView = wifiStatusViewHolder.getSpeedUpView();
                powerSaveView = wifiStatusViewHolder.getPowerSaveView();
            }
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        switch (viewType) {
            case IHomeItem.TYPE_HEADER:
                return R.layout.layout_main_list_header;
            case IHomeItem.TYPE_FOOTER:
                return R.layout.layout_main_list_foot;
            case IHomeItem.TYPE_NATIVE_AD:
                return R.layout.item_main_ad;
            case IHomeItem.TYPE_WIFI_STATUS:
                return R.layout.layout_main_wifi_status_item;
            case IHomeItem.TYPE_WIFI_LIST:
                return R.layout.layout_main_wifi_list_item;
            // This default pairs with DefItemViewHolder in getViewHolder.
            default:
                return R.layout.layout_main_list_item;
        }
    }
}
