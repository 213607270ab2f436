/*
 * A header row with two tappable areas, dispatched by view id in onClick, that start the speed
 * test screen and the WifiAntiRubNetActivity screen in a new task. bindItem does nothing because
 * the header shows no item data.
 */
package com.jalrevan.superclean.view.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrevan.superclean.model.homeitem.IHomeItem;
import com.jalrevan.superclean.view.activity.wifi.WifiAntiRubNetActivity;
import com.jalrevan.superclean.view.activity.wifi.WifiSpeedTestActivity;
import com.jalrevan.superclean.wifi.wifibl.R;

public class HeadViewHolder extends BaseHomeListViewHolder {

    private LinearLayout leftBtn;
    private LinearLayout rightBtn;

    public HeadViewHolder(Context context, View itemView) {
        super(context, itemView);
        leftBtn = getView(R.id.layout_main_list_speed_test);
        rightBtn = getView(R.id.layout_main_list_safe_check);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void bindItem(IHomeItem item) {

    }

    @Override
    public void onClick(View v) {
        // Both targets use their own new-task launch helpers, so the held context does not need to
        // be an Activity here.
        switch (v.getId()) {
            case R.id.layout_main_list_speed_test:
                WifiSpeedTestActivity.launchInNewTask(context);
                break;

            case R.id.layout_main_list_safe_check:
                WifiAntiRubNetActivity.startInNewTask(context);
                break;

            default:
                break;
        }
    }

}
