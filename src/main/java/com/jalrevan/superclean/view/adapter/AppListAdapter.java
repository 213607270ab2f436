/*
 * Binds each AppEntity to an app row and hands row taps to the ItemClickListener. The click
 * listener is set anew on every bind, so a recycled row always reports the entity it now shows.
 */
package com.jalrevan.superclean.view.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalrevan.superclean.base.ui.list.BaseListAdapter;
import com.jalrevan.superclean.base.ui.list.BaseListHolder;
import com.jalrevan.superclean.model.AppEntity;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.junk.SizeFormatter;

/**
 * 应用管理的应用列表: 图标、名称、版本和大小, 点一行交给 ItemClickListener。
 */
public class AppListAdapter extends BaseListAdapter<AppEntity> {

    public interface ItemClickListener {
        void onItemClick(int position, AppEntity entity);
    }

    /**
     * May be null; row taps are then ignored.
     */
    private final ItemClickListener listener;

    public AppListAdapter(@NonNull Context context, ItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseListHolder getViewHolder(@NonNull View itemView, int viewType) {
        return new BaseListHolder(itemView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_app_manager_app;
    }

    @Override
    public void bindDatas(BaseListHolder holder, AppEntity entity, int viewType, int position) {
        holder.setImageDrawable(R.id.iv_app_icon, entity.getAppIcon());
        holder.setText(R.id.tv_app_name, entity.getAppName());
        // A null version is shown as empty text instead of being passed to setText.
        holder.setText(R.id.tv_app_version, entity.getVersion() == null ? "" : entity.getVersion());
        holder.setText(R.id.tv_app_size, SizeFormatter.format(entity.getPkgSize()));
        holder.getItemView().setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed; the entity is passed along as well.
                listener.onItemClick(holder.getAdapterPosition(), entity);
            }
        });
    }
}
