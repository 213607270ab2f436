/*
 * Shows the main clean screen's list of AbsCleanItem entries, where each item's type code picks
 * both its row layout and its view holder. getItemViewType reads the code, and getLayoutId and
 * getViewHolder each map it through their own switch. bindDatas passes the item to holders that
 * extend BaseCleanListViewHolder; these join the default EventBus on bind and leave it in
 * onViewRecycled. When a code is added, both switches must be updated together, or a holder will
 * look up views that its layout lacks.
 */
package com.jalrevan.superclean.view.adapter.clean;

import android.app.Activity;
import android.view.View;

import com.jalrevan.superclean.base.ui.list.BaseListAdapter;
import com.jalrevan.superclean.base.ui.list.BaseListHolder;
import com.jalrevan.superclean.model.clean.item.AbsCleanItem;
import com.jalrevan.superclean.view.adapter.clean.holder.BaseCleanListViewHolder;
import com.jalrevan.superclean.view.adapter.clean.holder.CleanListVh_Ad;
import com.jalrevan.superclean.view.adapter.clean.holder.CleanListVh_Apk;
import com.jalrevan.superclean.view.adapter.clean.holder.CleanListVh_Audio;
import com.jalrevan.superclean.view.adapter.clean.holder.CleanListVh_BigFile;
import com.jalrevan.superclean.view.adapter.clean.holder.CleanListVh_CacheScan;
import com.jalrevan.superclean.view.adapter.clean.holder.CleanListVh_Default;
import com.jalrevan.superclean.view.adapter.clean.holder.CleanListVh_Doc;
import com.jalrevan.superclean.view.adapter.clean.holder.CleanListVh_Download;
import com.jalrevan.superclean.view.adapter.clean.holder.CleanListVh_Image;
import com.jalrevan.superclean.view.adapter.clean.holder.CleanListVh_Video;
import com.jalrevan.superclean.view.adapter.clean.holder.CleanListVh_Virus;
import com.jalrevan.superclean.wifi.wifibl.R;

import org.greenrobot.eventbus.EventBus;

public class CleanListAdapter extends BaseListAdapter<AbsCleanItem> {
    /**
     * Passed to every holder except the one for code 1, which gets the base class's mContext
     * instead. The audio, ad and cache-scan holders cast their context to Activity, so they depend
     * on receiving this field.
     */
    private Activity activity;

    public CleanListAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to code 0 when the list is null, the position is past its end, or the stored
        // item is null. A stale position therefore still gets the layout_main_item row and the
        // CleanListVh_Default holder.
        if (getList() != null) {
            if (getList().size() > position) {
                AbsCleanItem item = getList().get(position);
                if (item != null) {
                    return item.getItemType();
                }
            }
        }

        return 0;
    }

    @Override
    public BaseListHolder getViewHolder(View view, int viewType) {
        // Codes with no case here, such as 22, fall through to CleanListVh_Default. Several codes
        // share one holder class: 3 and 4 both build CleanListVh_Virus, and 7 to 12 all build
        // CleanListVh_Video.
        switch (viewType) {
            case 0:
                return new CleanListVh_Default(activity, view);
            case 1: {
                return new CleanListVh_Default(mContext, view);
            }
            case 2: {
                return new CleanListVh_CacheScan(activity, view);
            }
            case 3:
            case 4: {
                return new CleanListVh_Virus(activity, view);
            }
            case 5: {
                return new CleanListVh_Default(activity, view);
            }
            case 6: {
                return new CleanListVh_Default(activity, view);
            }
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12: {
                return new CleanListVh_Video(activity, view);
            }
            // Codes 13 to 18 each have their own holder class, but getLayoutId gives them all
            // item_main_base_normal. For example, code 16 pairs CleanListVh_Apk with that layout.
            case 13: {
                return new CleanListVh_Image(activity, view);
            }
            case 14: {
                return new CleanListVh_Audio(activity, view);
            }
            case 15: {
                return new CleanListVh_Download(activity, view);
            }
            case 16: {
                return new CleanListVh_Apk(activity, view);
            }
            case 17: {
                return new CleanListVh_Doc(activity, view);
            }
            case 18: {
                return new CleanListVh_BigFile(activity, view);
            }
            case 19:
            case 20:
            case 21: {
                return new CleanListVh_Default(activity, view);
            }
            case 23: {
                return new CleanListVh_Ad(activity, view);
            }
            case 24: {
                return new CleanListVh_Default(activity, view);
            }
            case 300: {
                return new CleanListVh_Default(activity, view);
            }
            default:
                return new CleanListVh_Default(activity, view);
        }
    }

    @Override
    public void bindDatas(BaseListHolder holder, AbsCleanItem item,  int itemViewType, int position) {
        // Holders outside the BaseCleanListViewHolder family receive no data here. A new holder
        // class must extend it to be bound and registered on the bus.
        if (holder instanceof BaseCleanListViewHolder) {
            ((BaseCleanListViewHolder) holder).bindItem(item);
        }
    }

    /**
     * A recycled holder leaves the bus until bindDatas binds it again, so the bus holds no holder
     * of a list that is gone.
     */
    @Override
    public void onViewRecycled(BaseListHolder holder) {
        if (holder instanceof BaseCleanListViewHolder) {
            EventBus.getDefault().unregister(holder);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // Code 0 and any unlisted code use layout_main_item, while codes 7 to 21 all share
        // item_main_base_normal.
        switch (viewType) {
            case 1:
                return R.layout.item_main_cache;
            case 2:
                return R.layout.item_main_cache_scan;
            case 3:
            case 4:
                return R.layout.item_main_virus;
            case 5:
                return R.layout.item_main_app_lock;
            case 6:
                return R.layout.item_main_noti;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                return R.layout.item_main_base_normal;
            case 24:
                return R.layout.item_main_local_ad;
            case 23:
                return R.layout.item_main_ad;
            case 300:
                return R.layout.item_main_float_window_layout;
            default:
                return R.layout.layout_main_item;
        }
    }
}
