/*
 * SpeedTester implements it; starting a test there cancels the running one, and each test ends in
 * onSpeed or onError.
 */
package com.jalrevan.superclean.model.wifi;

/**
 * Network speed measurement. Each test reports once, on the main thread.
 */
public interface ISpeedTest {

    /**
     * Reports the round trip to the test server in ms through onSpeed.
     */
    void startDelayTest(SpeedTestCallback callback);

    /**
     * Reports bytes per second through onSpeed.
     */
    void startDownloadTest(SpeedTestCallback callback);

    void startUploadTest(SpeedTestCallback callback);

    void cancel();

    interface SpeedTestCallback {
        void onSpeed(long bytePerSec);

        void onError(String msg);
    }
}
