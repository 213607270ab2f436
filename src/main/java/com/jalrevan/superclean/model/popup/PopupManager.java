/*
 * Runs each phone event through a fixed chain: the in-memory enable flag, a matching strategy from
 * ConfigHelper's CloudConfig, then the interval and daily limits kept in SpUtils. When every check
 * passes, record stores the popup first, and the screen starts either at once or after the
 * strategy's delay through HandlerUtil. Each event's state lives in three preference keys made
 * from a prefix plus the event name, so every event is throttled on its own.
 */
package com.jalrevan.superclean.model.popup;

import android.content.Context;
import android.content.Intent;

import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.model.config.CloudConfig;
import com.jalrevan.superclean.model.config.ConfigHelper;
import com.wylib.pop.mkok.activity.CallEndPopActivity;
import com.wylib.pop.mkok.activity.PopActivity;
import com.wylib.pop.mkok.activity.PowerSavingPopActivity;

import app.logging.core.AppLogger;
import cleaner.app.core.util.HandlerUtil;
import lib.common.base.util.SpUtils;
import lib.common.base.util.TimeUtils;

/**
 * Decides whether a phone event brings up a popup screen of the popup library. Popups are on only
 * after setPopupEnable(true) (an attributed install) and when the settings' popup_cfg is on and has a
 * strategy for the event; that strategy's interval (seconds since this event's last popup) and
 * max_in_day (popups of this event per calendar day; 0 for no limit) must both allow it.
 */
public class PopupManager {
    private static final String TAG = "PopupManager";
    /**
     * Each prefix gets the event name appended, for example sp_key_popup_last_time_END_CALL.
     */
    private static final String SP_KEY_LAST_POPUP_TIME = "sp_key_popup_last_time_";
    private static final String SP_KEY_POPUP_DAY_TIME = "sp_key_popup_day_time_";
    private static final String SP_KEY_POPUP_DAY_COUNT = "sp_key_popup_day_count_";
    private static final PopupManager INSTANCE = new PopupManager();
    /**
     * Not persisted: it is false in every new process until setPopupEnable(true) is called.
     */
    private boolean popupEnable;

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public void setPopupEnable(boolean enable) {
        popupEnable = enable;
    }

    public boolean isPopupEnable() {
        return popupEnable;
    }

    /**
     * Opens the event's popup screen (with "isFromPopup" and the extras of the broadcast intent, if
     * any) when the rules allow it, after the strategy's delay in seconds.
     */
    public boolean requestPopup(Context context, PopupEvent event, Intent intent) {
        if (!popupEnable) {
            AppLogger.tag(TAG).log("popup %s not shown: popups off", event);
            return false;
        }
        CloudConfig.PopupCfg.PopupStrategy strategy = findStrategy(event);
        if (strategy == null) {
            AppLogger.tag(TAG).log("popup %s not shown: no strategy in the settings", event);
            return false;
        }
        long now = System.currentTimeMillis();
        if (!isAllowed(event, strategy, now)) {
            AppLogger.tag(TAG).log("popup %s not shown: interval or daily limit", event);
            return false;
        }
        // END_CALL gets the call-end screen; both power events and low power share the
        // power-saving screen.
        Intent popup = new Intent(context, event == PopupEvent.END_CALL ? CallEndPopActivity.class : PowerSavingPopActivity.class);
        // The broadcast's extras go in first, so the event and popup markers put in next replace
        // any extra with the same key.
        if (intent != null && intent.getExtras() != null) {
            popup.putExtras(intent.getExtras());
        }
        popup.putExtra(PopActivity.EXTRA_EVENT, event.name());
        popup.putExtra(PopActivity.EXTRA_FROM_POPUP, true);
        // Needed because the context here may be a receiver or application context rather than an
        // Activity.
        popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Recorded before starting, so a delayed popup already counts toward the interval and the
        // daily limit for any event that arrives during the delay.
        record(event, now);
        if (strategy.getDelay() > 0) {
            // The delay is in seconds: a delay of 3 waits 3000 ms. The lambda holds on to the
            // context until it runs.
            HandlerUtil.postDelayed(() -> context.startActivity(popup), strategy.getDelay() * 1000L);
        } else {
            context.startActivity(popup);
        }
        return true;
    }

    /** The strategy of the settings for this event; a low-power popup may also come from one with low_power_enable. */
    private CloudConfig.PopupCfg.PopupStrategy findStrategy(PopupEvent event) {
        CloudConfig cloudConfig = ConfigHelper.getInstance().getCloudConfig();
        CloudConfig.PopupCfg popupCfg = cloudConfig == null ? null : cloudConfig.getPopup_cfg();
        if (popupCfg == null || !popupCfg.isPopup_enable() || popupCfg.getStrategies() == null) {
            return null;
        }
        for (CloudConfig.PopupCfg.PopupStrategy strategy : popupCfg.getStrategies()) {
            if (strategy == null) {
                continue;
            }
            // The first match in list order wins, and names match regardless of case, so end_call
            // selects END_CALL. A LOW_POWER event also takes the first strategy flagged
            // low_power_enable, even one named for another event.
            if (event.name().equalsIgnoreCase(strategy.getPopup_event())
                    || (event == PopupEvent.LOW_POWER && strategy.isLow_power_enable())) {
                return strategy;
            }
        }
        return null;
    }

    private boolean isAllowed(PopupEvent event, CloudConfig.PopupCfg.PopupStrategy strategy, long now) {
        long last = SpUtils.getInstance().getLong(SP_KEY_LAST_POPUP_TIME + event.name(), 0);
        // The interval check is skipped on a first popup or when the interval is 0. For example,
        // with an interval of 3600 and a last popup 1800 s ago, 1,800,000 ms is less than
        // 3,600,000 ms, so the popup is refused.
        if (last != 0 && strategy.getInterval() > 0 && now - last < strategy.getInterval() * 1000L) {
            return false;
        }
        // With max_in_day 3, a fourth popup on the same day is refused; a value of 0 or less lifts
        // the limit.
        return strategy.getMax_in_day() <= 0 || todayCount(event) < strategy.getMax_in_day();
    }

    private int todayCount(PopupEvent event) {
        long day = SpUtils.getInstance().getLong(SP_KEY_POPUP_DAY_TIME + event.name(), 0);
        // The stored day is the time of this event's last popup. When that time is not today, the
        // old count is ignored, so the limit resets without any write at midnight.
        if (day == 0 || !TimeUtils.isSameDay(day)) {
            return 0;
        }
        return SpUtils.getInstance().getInt(SP_KEY_POPUP_DAY_COUNT + event.name(), 0);
    }

    private void record(PopupEvent event, long now) {
        // The count is read before the day time is overwritten; if now were written first,
        // yesterday's leftover count would be taken as today's. For example, a count of 4
        // yesterday gives 1 today.
        int count = todayCount(event) + 1;
        SpUtils.getInstance().putLong(SP_KEY_POPUP_DAY_TIME + event.name(), now);
        SpUtils.getInstance().putInt(SP_KEY_POPUP_DAY_COUNT + event.name(), count);
        SpUtils.getInstance().putLong(SP_KEY_LAST_POPUP_TIME + event.name(), now);
        UserData.addPopupTotal();
    }
}
