/*
 * Binds each scanned host to one row: its IP address, its MAC address or a localised unknown text
 * when it has none, and a tag that marks this device or the gateway. Every row uses the same
 * layout and a plain holder, so all the work happens in bindDatas.
 */
package com.jalrevan.superclean.view.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalrevan.superclean.base.ui.list.BaseListAdapter;
import com.jalrevan.superclean.base.ui.list.BaseListHolder;
import com.jalrevan.superclean.model.wifi.HostBean;
import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * Rows of found hosts: IP, MAC (or "unknown") and a tag for this device and the router.
 */
public class WifiAntiRubNetListAdapter extends BaseListAdapter<HostBean> {

    public WifiAntiRubNetListAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public BaseListHolder getViewHolder(@NonNull View itemView, int viewType) {
        return new BaseListHolder(itemView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_anti_rub_host;
    }

    @Override
    public void bindDatas(BaseListHolder holder, HostBean hostBean, int viewType, int position) {
        holder.setText(R.id.tv_host_ip, hostBean.ipAddress);
        // A null hardwareAddress shows the unknown string instead of an empty field.
        holder.setText(R.id.tv_host_mac, hostBean.hardwareAddress == null
                ? mContext.getString(R.string.wifi_host_mac_unknown) : hostBean.hardwareAddress);
        // Every branch sets the tag's visibility, so a recycled row that last showed a self or
        // gateway tag does not keep that tag for an ordinary host. The tag text is set only where
        // the tag is shown.
        switch (hostBean.deviceType) {
            case HostBean.TYPE_SELF:
                holder.setText(R.id.tv_host_tag, R.string.wifi_host_self);
                holder.setVisibilityGone(R.id.tv_host_tag, true);
                break;
            case HostBean.TYPE_GATEWAY:
                holder.setText(R.id.tv_host_tag, R.string.wifi_host_gateway);
                holder.setVisibilityGone(R.id.tv_host_tag, true);
                break;
            default:
                holder.setVisibilityGone(R.id.tv_host_tag, false);
                break;
        }
    }
}
