// Stand-in for the outside popup library (com.wylib.pop): its power popup (charger plugged in or out,
// low battery). It shows the charge time and amount that the app posts as sticky events.
package com.wylib.pop.mkok.activity;

import android.os.Bundle;

import com.wylib.pop.mkok.event.OnBatteryPowerFilled;
import com.wylib.pop.mkok.event.OnBatteryTimeChanged;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PowerSavingPopActivity extends PopActivity {

    private String minutes;
    private String filled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String event = getIntent().getStringExtra(EXTRA_EVENT);
        if ("POWER_CONNECTED".equals(event)) {
            titleView.setText("正在充电");
        } else if ("LOW_POWER".equals(event)) {
            titleView.setText("电量不足");
        } else {
            titleView.setText("充电结束");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBatteryTimeChanged(OnBatteryTimeChanged event) {
        minutes = event.getMinutes();
        showDetail();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBatteryPowerFilled(OnBatteryPowerFilled event) {
        filled = event.getFilled();
        showDetail();
    }

    private void showDetail() {
        StringBuilder sb = new StringBuilder();
        if (minutes != null) {
            sb.append("充电时长：").append(minutes).append("分钟");
        }
        if (filled != null) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append("已充电量：").append(filled);
        }
        detailView.setText(sb);
    }
}
