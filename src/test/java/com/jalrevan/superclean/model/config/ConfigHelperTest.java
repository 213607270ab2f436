/*
 * Feeds ConfigHelper's shared singleton a JSON settings string and a separate JSON threshold
 * string, then reads its flags, strings, per-position ad entries and ecpm threshold back. The same
 * instance serves every test, so each test calls parse or load before asserting; otherwise state
 * from an earlier test would leak in.
 */
package com.jalrevan.superclean.model.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigHelperTest {
    private final ConfigHelper config = ConfigHelper.getInstance();

    @Test
    public void readsFlagsAdPositionsAndThresholdFromTheSettings() {
        // The ecpm of 12.5 is expected back as 1250, which is the value times 100. An ad position
        // absent from ad_cfgs gives null, and a flag missing from the JSON, such as the extend
        // menu, reads false.
        config.parse("{\"af_page_enable\":true,\"share_enable\":true,\"share_url\":\"http://127.0.0.1/s\","
                        + "\"feedback_qq\":\"123\",\"ad_enable\":true,"
                        + "\"ad_cfgs\":[{\"ad_position_id\":202,\"ad_type\":\"interaction\",\"ad_enable\":true}]}",
                "{\"ecpm\":12.5}");
        assertTrue(config.isAfEnable());
        assertTrue(config.isShareEnable());
        assertTrue(config.isAdEnable());
        assertFalse(config.isExtendMenuEnable());
        assertEquals("123", config.getFeedbackQQ());
        assertEquals("http://127.0.0.1/s", config.getShareUrl());
        assertEquals("interaction", config.getAdCfg(202).getAd_type());
        assertNull(config.getAdCfg(212));
        assertEquals(1250, config.getEcpmThreshold());
    }

    @Test
    public void missingSettingsMeanEverythingOff() {
        // A null settings string and an empty threshold string are both accepted. They leave every
        // flag off, the strings null and the threshold 0.
        config.parse(null, "");
        assertFalse(config.isAfEnable());
        assertFalse(config.isAdEnable());
        assertNull(config.getAdCfg(202));
        assertNull(config.getFeedbackQQ());
        assertEquals(0, config.getEcpmThreshold());
    }

    @Test
    public void loadReadsTheShippedFileAndNotesTheFirstStart() {
        // Loading from the application's bundled settings file leaves isFirstStart false and fills
        // the cloud config, including the speed-test URL.
        config.load(RuntimeEnvironment.getApplication());
        assertFalse(config.isAfEnable());
        assertFalse(config.isFirstStart());
        assertEquals("http://127.0.0.1:8080/speedtest", config.getCloudConfig().getSpeed_test_url());
    }
}
