/*
 * Binds each ApkEntity to an APK row and reports row taps to the ItemClickListener. The check box
 * writes its new state into the entity and posts an EvenBusApkMsg carrying that entity. Both
 * listeners are set anew on every bind, so a recycled row always acts on the entity it shows.
 */
package com.jalrevan.superclean.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.jalrevan.superclean.base.ui.list.BaseListAdapter;
import com.jalrevan.superclean.base.ui.list.BaseListHolder;
import com.jalrevan.superclean.model.ApkEntity;
import com.jalrevan.superclean.model.events.EvenBusApkMsg;
import com.jalrevan.superclean.wifi.wifibl.R;

import app.junk.SizeFormatter;

import org.greenrobot.eventbus.EventBus;

/**
 * 安装包列表: 图标、名称、版本、大小、是否已安装和勾选框。只有用户点勾选框才改勾选状态并发
 * EvenBusApkMsg; 绑定时的 setChecked 不发消息。点一行交给 ItemClickListener。
 */
public class ApkListAdapter extends BaseListAdapter<ApkEntity> {

    public interface ItemClickListener {
        void onItemClick(int position, ApkEntity entity);
    }

    /**
     * May be null; row taps are then ignored.
     */
    private final ItemClickListener listener;

    public ApkListAdapter(@NonNull Context context, ItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public BaseListHolder getViewHolder(@NonNull View itemView, int viewType) {
        return new BaseListHolder(itemView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_app_manager_apk;
    }

    @Override
    public void bindDatas(BaseListHolder holder, ApkEntity entity, int viewType, int position) {
        holder.setImageDrawable(R.id.iv_apk_icon, entity.getApkIcon());
        holder.setText(R.id.tv_apk_name, entity.getApkName());
        // A null version is shown as empty text instead of being passed to setText.
        holder.setText(R.id.tv_apk_version, entity.getVersionName() == null ? "" : entity.getVersionName());
        holder.setText(R.id.tv_apk_size, SizeFormatter.format(entity.getApkSize()));
        holder.setText(R.id.tv_apk_state, entity.isInstall() ? R.string.apk_installed : R.string.apk_not_installed);
        CheckBox checkBox = holder.getView(R.id.cb_apk);
        // The state comes from the entity on every bind, so a recycled check box never keeps the
        // last row's tick.
        checkBox.setChecked(entity.isChecked());
        checkBox.setOnClickListener(v -> {
            // Read after the click has already toggled the box, so the entity gets the new state.
            entity.setChecked(checkBox.isChecked());
            EventBus.getDefault().post(new EvenBusApkMsg(entity));
        });
        holder.getItemView().setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the row is being
                // removed; the entity is passed as well.
                listener.onItemClick(holder.getAdapterPosition(), entity);
            }
        });
    }
}
