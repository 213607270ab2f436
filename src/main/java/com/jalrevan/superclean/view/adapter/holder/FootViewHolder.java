/*
 * A footer row with two buttons, dispatched by view id, that open the customer service screen and
 * the settings screen. bindItem does nothing because the footer shows no item data.
 */
package com.jalrevan.superclean.view.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jalrevan.superclean.model.homeitem.IHomeItem;
import com.jalrevan.superclean.view.activity.SettingActivity;
import com.jalrevan.superclean.view.activity.mine.CustomerServiceActivity;
import com.jalrevan.superclean.wifi.wifibl.R;

public class FootViewHolder extends BaseHomeListViewHolder {

    private Button leftBtn;
    private Button rightBtn;


    public FootViewHolder(Context context, View itemView) {
        super(context, itemView);
        leftBtn = getView(R.id.btn_main_list_feedback);
        rightBtn = getView(R.id.btn_main_list_about);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void bindItem(IHomeItem item) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_main_list_feedback:
                Intent feedBackIntent = new Intent(context, CustomerServiceActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the held context may not be an
                // Activity, and starting an activity from any other kind of context requires a new
                // task.
                feedBackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(feedBackIntent);
                break;
            case R.id.btn_main_list_about:
                Intent settingIntent = new Intent(context, SettingActivity.class);
                settingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(settingIntent);
                break;
            default:
                break;
        }
    }

}
