/*
 * Holds the parsed settings in one eagerly created instance and answers feature flags from them.
 * load must run before the getters mean anything: it reads both assets as UTF-8, hands the text to
 * parse, and then records the first-start flag through SpUtils. Every flag getter checks for a
 * null CloudConfig, so a missing or empty asset turns each feature off instead of failing.
 * adEnable and ascribeDevice are plain fields that other code may overwrite; parse resets only
 * adEnable from the settings.
 */
package com.jalrevan.superclean.model.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.jalrevan.superclean.view.widget.NativeAdContainer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import lib.common.base.util.SpUtils;

/**
 * The app's settings: a {@link CloudConfig} and an {@link EcpmConfig} read from assets/cloud_config.json and
 * assets/ecpm_config.json. A missing file or setting counts as off. The ad calls hand on to the ad SDK, which here
 * serves no ad.
 */
public class ConfigHelper {
    public static final String CLOUD_CONFIG_FILE = "cloud_config.json";
    public static final String ECPM_CONFIG_FILE = "ecpm_config.json";
    private static final String KEY_HAS_STARTED = "config_has_started";
    private static final ConfigHelper INSTANCE = new ConfigHelper();

    private CloudConfig cloudConfig;
    private EcpmConfig ecpmConfig;
    private boolean adEnable;
    private boolean ascribeDevice;
    private boolean firstStart;

    public static ConfigHelper getInstance() {
        return INSTANCE;
    }

    /** Reads both settings files from the app's assets, and notes whether this is the app's first start. */
    public void load(Context context) {
        parse(readAsset(context, CLOUD_CONFIG_FILE), readAsset(context, ECPM_CONFIG_FILE));
        // The flag is read before it is written, so the very first load sees false and sets
        // firstStart. Any later load, even in the same process, gives false.
        firstStart = !SpUtils.getInstance().getBoolean(KEY_HAS_STARTED, false);
        SpUtils.getInstance().putBoolean(KEY_HAS_STARTED, true);
    }

    /** Takes the settings from their JSON text; null or empty text leaves that part unset. */
    public void parse(String cloudJson, String ecpmJson) {
        Gson gson = new Gson();
        // Malformed JSON makes Gson throw out of this method before the remaining fields are
        // assigned.
        cloudConfig = TextUtils.isEmpty(cloudJson) ? null : gson.fromJson(cloudJson, CloudConfig.class);
        ecpmConfig = TextUtils.isEmpty(ecpmJson) ? null : gson.fromJson(ecpmJson, EcpmConfig.class);
        // Derived once here; setAdEnable can override it until the next parse.
        adEnable = cloudConfig != null && cloudConfig.isAd_enable();
    }

    private static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoding happens only after all bytes are collected, so a multi-byte UTF-8 character
            // split across two reads still decodes whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing asset also lands here, and the null then leaves that part of the settings
            // unset in parse.
            return null;
        }
    }

    public CloudConfig getCloudConfig() {
        return cloudConfig;
    }

    public EcpmConfig getEcpmConfig() {
        return ecpmConfig;
    }

    public boolean isAdEnable() {
        return adEnable;
    }

    public void setAdEnable(boolean adEnable) {
        this.adEnable = adEnable;
    }

    public boolean isAscribeDevice() {
        return ascribeDevice;
    }

    public void setAscribeDevice(boolean ascribeDevice) {
        this.ascribeDevice = ascribeDevice;
    }

    public boolean isFirstStart() {
        return firstStart;
    }

    public boolean isAfEnable() {
        return cloudConfig != null && cloudConfig.isAf_page_enable();
    }

    public boolean isExtendMenuEnable() {
        return cloudConfig != null && cloudConfig.isExtend_menu_enable();
    }

    public boolean isShareEnable() {
        return cloudConfig != null && cloudConfig.isShare_enable();
    }

    public boolean isWallpaperEnable() {
        return cloudConfig != null && cloudConfig.isWallpaper_enable();
    }

    public String getFeedbackQQ() {
        return cloudConfig == null ? null : cloudConfig.getFeedback_qq();
    }

    public String getShareUrl() {
        return cloudConfig == null ? null : cloudConfig.getShare_url();
    }

    /** The ecpm total (in hundredths) that counts as reached; 0, meaning none, without a setting. */
    public int getEcpmThreshold() {
        // The cast drops any fraction left after scaling: an ecpm of 1.5 gives 150.
        return ecpmConfig == null ? 0 : (int) (ecpmConfig.getEcpm() * 100);
    }

    /** The ad settings of the position, or null when the settings have none for it. */
    public CloudConfig.AdCfg getAdCfg(int positionId) {
        if (cloudConfig == null || cloudConfig.getAd_cfgs() == null) return null;
        // The first entry with the given id wins; null entries in the list are skipped.
        for (CloudConfig.AdCfg adCfg : cloudConfig.getAd_cfgs()) {
            if (adCfg != null && adCfg.getAd_position_id() == positionId) {
                return adCfg;
            }
        }
        return null;
    }

    /**
     * Asks the ad SDK to show the ad of the position. Returns true only when an ad will show, and the callback then
     * hears onAdShow and onAdFinish. The ad SDK here serves none.
     */
    public boolean requestAdShow(Activity activity, int positionId, ViewGroup container, boolean isFromPopup,
                                 BaseOnAdCallback callback) {
        // Always false, so callers take their no-ad path and the callback is never invoked.
        return false;
    }

    public boolean requestAdShow(Activity activity, int positionId, ViewGroup mediaView, NativeAdContainer container,
                                 boolean isFromPopup, BaseOnAdCallback callback) {
        // Gives the same result as the overload above: nothing is shown and the callback is not
        // called.
        return false;
    }

    /**
     * Has no effect, so it can be called at any time without a check.
     */
    public void preloadInteractionAd(Activity activity, boolean isFromPopup) {
    }

    /**
     * Every hook has an empty body or returns 0, so a subclass overrides only the calls it cares
     * about.
     */
    public static abstract class BaseOnAdCallback {
        public void onAdShow() {
        }

        public void onAdFinish() {
        }

        public void onVideoEnd() {
        }

        public int getLogoResId() {
            return 0;
        }
    }
}
