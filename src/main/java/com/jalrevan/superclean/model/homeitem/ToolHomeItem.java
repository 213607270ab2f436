/*
 * Maps each Tool value to its icon, title, description, button text, state, lock and target screen
 * through matching switch statements. Nothing is cached: every getter reads UserData again, and
 * the description and button text are worked out from getOptState, so a row rebound after its tool
 * has run shows the new state. When a Tool value is added, every switch must be updated, because
 * each default branch falls back to the photo-recovery icon, title, text and screen.
 */
package com.jalrevan.superclean.model.homeitem;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalrevan.superclean.model.UserData;
import com.jalrevan.superclean.view.activity.clean.ImageRecycleActivity;
import com.jalrevan.superclean.view.activity.clean.RubbishCleanScanActivity;
import com.jalrevan.superclean.view.activity.optimization.AppManagerActivity;
import com.jalrevan.superclean.view.activity.optimization.CpuScanActivity;
import com.jalrevan.superclean.view.activity.optimization.NCIntroActivity;
import com.jalrevan.superclean.view.activity.optimization.NotificationBoostActivity;
import com.jalrevan.superclean.view.activity.optimization.SavePowerActivity;
import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * The tool rows of the home list. Their states come from UserData: the boost, cooling,
 * notification and cache tools warn until done in the last 2 hours (cache: NORMAL until 3 days
 * overdue); app manager, power saving and photo recovery stay locked until used today.
 */
public class ToolHomeItem extends DefHomeItem {

    public enum Tool {
        BOOST, COOL, NOTIFY_CLEAN, CACHE_SCAN, APP_MANAGER, SAVE_POWER, PHOTO_REGAIN
    }

    /**
     * Fixed for the life of the row; every switch below branches on it.
     */
    public final Tool tool;

    public ToolHomeItem(Context context, Tool tool) {
        super(context);
        this.tool = tool;
    }

    @Override
    public int getItemIconResId() {
        // PHOTO_REGAIN, like any Tool that is not listed, falls to the default branch.
        switch (tool) {
            case BOOST:
                return R.drawable.ic_home_tool_boost;
            case COOL:
                return R.drawable.ic_home_tool_cool;
            case NOTIFY_CLEAN:
                return R.drawable.ic_home_tool_notify;
            case CACHE_SCAN:
                return R.drawable.ic_home_tool_cache;
            case APP_MANAGER:
                return R.drawable.ic_home_tool_app;
            case SAVE_POWER:
                return R.drawable.ic_home_tool_power;
            default:
                return R.drawable.ic_home_tool_photo;
        }
    }

    @Override
    public CharSequence getItemTitleText() {
        switch (tool) {
            case BOOST:
                return context.getString(R.string.home_tool_boost_title);
            case COOL:
                return context.getString(R.string.home_tool_cool_title);
            case NOTIFY_CLEAN:
                return context.getString(R.string.home_tool_notify_title);
            case CACHE_SCAN:
                return context.getString(R.string.home_tool_cache_title);
            case APP_MANAGER:
                return context.getString(R.string.home_tool_app_title);
            case SAVE_POWER:
                return context.getString(R.string.home_tool_power_title);
            default:
                return context.getString(R.string.home_tool_photo_title);
        }
    }

    @Override
    public CharSequence getItemDescText() {
        // The text is chosen from the current state and worked out again on every call, never
        // stored.
        OptState state = getOptState();
        switch (tool) {
            case BOOST:
                // The count text appears only when the row is WELL and UserData holds a non-empty
                // boost number. Otherwise the general done text or the boost prompt is used.
                if (state == OptState.WELL && !TextUtils.isEmpty(UserData.getBoostNumb())) {
                    return context.getString(R.string.home_tool_boost_done, UserData.getBoostNumb());
                }
                return context.getString(state == OptState.WELL ? R.string.home_tool_done_desc : R.string.home_tool_boost_desc);
            case COOL:
                return context.getString(state == OptState.WELL ? R.string.home_tool_done_desc : R.string.home_tool_cool_desc);
            case NOTIFY_CLEAN:
                return context.getString(state == OptState.WELL ? R.string.home_tool_done_desc : R.string.home_tool_notify_desc);
            case CACHE_SCAN:
                // There are three texts for three states: done when WELL, overdue when WARN, and
                // the usual prompt when NORMAL.
                return context.getString(state == OptState.WELL ? R.string.home_tool_done_desc
                        : state == OptState.WARN ? R.string.home_tool_cache_overdue : R.string.home_tool_cache_desc);
            // The lockable tools keep one fixed description whatever their state.
            case APP_MANAGER:
                return context.getString(R.string.home_tool_app_desc);
            case SAVE_POWER:
                return context.getString(R.string.home_tool_power_desc);
            default:
                return context.getString(R.string.home_tool_photo_desc);
        }
    }

    @Override
    public CharSequence getItemBtnText() {
        // Only WARN gets the urgent button text; WELL and NORMAL share the plain one.
        return context.getString(getOptState() == OptState.WARN ? R.string.home_tool_btn_now : R.string.home_tool_btn);
    }

    @Override
    public OptState getOptState() {
        switch (tool) {
            case BOOST:
                // Boost never shows NORMAL: it is either needed (WARN) or not (WELL).
                return UserData.isNeedBoost(context) ? OptState.WARN : OptState.WELL;
            case COOL:
                // The state is WELL when the tool was already used or is not needed; it turns WARN
                // only when both checks fail.
                return UserData.hasCool() || !UserData.isNeedCool(context) ? OptState.WELL : OptState.WARN;
            case NOTIFY_CLEAN:
                return UserData.hasNotifyClear() || !UserData.isNeedNotifyClear(context) ? OptState.WELL : OptState.WARN;
            case CACHE_SCAN:
                if (UserData.hasCacheScan() || !UserData.isNeedCacheScan(context)) {
                    return OptState.WELL;
                }
                // A needed scan shows NORMAL until it is three days overdue, and WARN after that.
                return UserData.isOutOf3DayToScan(context) ? OptState.WARN : OptState.NORMAL;
            default:
                // The lockable tools never warn: a locked row shows NORMAL and an unlocked one
                // shows WELL.
                return isLock() ? OptState.NORMAL : OptState.WELL;
        }
    }

    @Override
    public boolean isLock() {
        // Only the three lockable tools consult UserData; the other tools are never locked.
        switch (tool) {
            case APP_MANAGER:
                return UserData.isLockAppManager();
            case SAVE_POWER:
                return UserData.isLockSavePower();
            case PHOTO_REGAIN:
                return UserData.isLockPhotoRegain();
            default:
                return false;
        }
    }

    @Override
    public void doOpt() {
        // A fresh Intent is built on every tap, so extras from one tap never carry into the next.
        Intent extras = new Intent();
        switch (tool) {
            case BOOST:
                open(NotificationBoostActivity.class, extras);
                break;
            case COOL:
                open(CpuScanActivity.class, extras);
                break;
            case NOTIFY_CLEAN:
                open(NCIntroActivity.class, extras);
                break;
            case CACHE_SCAN:
                open(RubbishCleanScanActivity.class, extras);
                break;
            case APP_MANAGER:
                // Passes tab index 0 under the tab key for AppManagerActivity to read.
                extras.putExtra("tab", 0);
                open(AppManagerActivity.class, extras);
                break;
            case SAVE_POWER:
                open(SavePowerActivity.class, extras);
                break;
            default:
                // Photo recovery is the default branch, so any Tool not matched above also opens
                // ImageRecycleActivity with this extra.
                extras.putExtra("rubbish_type", 0x01);
                open(ImageRecycleActivity.class, extras);
                break;
        }
    }
}
