/*
 * Runs latency, download and upload tests through one SpeedTester and publishes each result to its
 * own LiveData, with -1 meaning the test failed. Each start records the hashCode of a fresh
 * callback as the current request id. A callback publishes only while its id is still current, so
 * results from a superseded or cancelled test are dropped. cancelTest, also run by onCleared,
 * resets all ids to -1.
 */
package com.jalrevan.superclean.model.wifi;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class WifiSpeedViewModel extends AndroidViewModel {

    private ISpeedTest speedTest = new SpeedTester();

    private int delayRequestId;
    private int downloadRequestId;
    private int uploadRequestId;

    public final MutableLiveData<Long> delayTime = new MutableLiveData<>();
    public final MutableLiveData<Long> downloadSpeed = new MutableLiveData<>();
    public final MutableLiveData<Long> uploadSpeed = new MutableLiveData<>();

    public WifiSpeedViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * A new start replaces the id, so an earlier delay test that is still running can no longer
     * publish.
     */
    public void testDelay() {
        DelayCallback callback = new DelayCallback();
        delayRequestId = callback.hashCode();
        speedTest.startDelayTest(callback);
    }

    public void startDownloadTest() {
        DownloadSpeedCallback callback = new DownloadSpeedCallback();
        downloadRequestId = callback.hashCode();
        speedTest.startDownloadTest(callback);
    }

    public void startUploadTest() {
        UploadSpeedCallback callback = new UploadSpeedCallback();
        uploadRequestId = callback.hashCode();
        speedTest.startUploadTest(callback);
    }

    public void cancelTest() {
        if (speedTest != null) {
            speedTest.cancel();
        }
        delayRequestId = -1;
        downloadRequestId = -1;
        uploadRequestId = -1;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        cancelTest();
    }

    /**
     * hashCode() here is the callback's own, not the view model's. Because setValue is used, these
     * callbacks must arrive on the main thread.
     */
    public class DelayCallback implements ISpeedTest.SpeedTestCallback {
        @Override
        public void onSpeed(long delayMs) {
            if (delayRequestId == hashCode()) {
                delayTime.setValue(delayMs);
            }
        }

        @Override
        public void onError(String msg) {
            if (delayRequestId == hashCode()) {
                delayTime.setValue(-1L);
            }
        }
    }

    public class DownloadSpeedCallback implements ISpeedTest.SpeedTestCallback {
        @Override
        public void onSpeed(long bytePerSec) {
            if (downloadRequestId == hashCode()) {
                downloadSpeed.setValue(bytePerSec);
            }
        }

        @Override
        public void onError(String msg) {
            if (downloadRequestId == hashCode()) {
                downloadSpeed.setValue(-1L);
            }
        }
    }

    public class UploadSpeedCallback implements ISpeedTest.SpeedTestCallback {
        @Override
        public void onSpeed(long bytePerSec) {
            if (uploadRequestId == hashCode()) {
                uploadSpeed.setValue(bytePerSec);
            }
        }

        @Override
        public void onError(String msg) {
            if (uploadRequestId == hashCode()) {
                uploadSpeed.setValue(-1L);
            }
        }
    }
}
