/*
 * Each start cancels whatever is running, then measures on a fresh thread; only the thread still
 * recorded in worker may post a result, so a cancelled or replaced test stays silent. A
 * measurement succeeds only with a positive number; zero, a negative value or an exception becomes
 * onError. open records the current connection so cancel can close it from another thread. The URL
 * is read from cloud config at every test.
 */
package com.jalrevan.superclean.model.wifi;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.jalrevan.superclean.model.config.CloudConfig;
import com.jalrevan.superclean.model.config.ConfigHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Random;

/**
 * Measures against the speed_test_url setting: the delay is the time of a TCP connect to its
 * host, the download speed the bytes of a GET read in at most 8 s, the upload speed the bytes of
 * a POST. Results are delivered on the main thread.
 */
public class SpeedTester implements ISpeedTest {

    /**
     * Checked after each read, so a slow read can run past it by up to the read timeout.
     */
    static final long MAX_TEST_MS = 8000;
    private static final int TIMEOUT_MS = 5000;
    /**
     * 2 MiB, 2,097,152 bytes, sent as the POST body.
     */
    private static final int UPLOAD_BYTES = 2 * 1024 * 1024;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Thread worker;
    /**
     * Latest connection from open, kept so cancel can close it from another thread and unblock its
     * I/O.
     */
    private volatile HttpURLConnection connection;

    private interface Measure {
        long run() throws IOException;
    }

    public static String getSpeedTestUrl() {
        CloudConfig config = ConfigHelper.getInstance().getCloudConfig();
        // Without cloud config this is null, and building the URL then fails, which start reports
        // through onError.
        return config == null ? null : config.getSpeed_test_url();
    }

    @Override
    public void startDelayTest(SpeedTestCallback callback) {
        start(callback, () -> {
            URL url = new URL(getSpeedTestUrl());
            // A URL without an explicit port uses the scheme's default, such as 443 for https.
            int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
            long begin = SystemClock.elapsedRealtimeNanos();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(url.getHost(), port), TIMEOUT_MS);
            }
            // a loopback connect takes well under 1 ms; 0 would read as a failure
            return Math.max(1, (SystemClock.elapsedRealtimeNanos() - begin) / 1000000);
        });
    }

    @Override
    public void startDownloadTest(SpeedTestCallback callback) {
        start(callback, () -> {
            HttpURLConnection conn = open();
            // getInputStream sends the request, so the timed span includes connecting and the
            // server's first response, not only the transfer.
            long begin = SystemClock.elapsedRealtime();
            long bytes = 0;
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[16 * 1024];
                int n;
                // The loop ends at end of stream, on an interrupt from cancel, or after 8 s.
                // Example: 24,000,000 bytes in 8,000 ms give 3,000,000 bytes per second.
                while ((n = in.read(buffer)) != -1 && !Thread.currentThread().isInterrupted()) {
                    bytes += n;
                    if (SystemClock.elapsedRealtime() - begin > MAX_TEST_MS) {
                        break;
                    }
                }
            } finally {
                conn.disconnect();
            }
            return bytesPerSecond(bytes, SystemClock.elapsedRealtime() - begin);
        });
    }

    @Override
    public void startUploadTest(SpeedTestCallback callback) {
        start(callback, () -> {
            HttpURLConnection conn = open();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // Fixed-length mode streams the body instead of buffering it, with a Content-Length of
            // exactly UPLOAD_BYTES.
            conn.setFixedLengthStreamingMode(UPLOAD_BYTES);
            byte[] buffer = new byte[16 * 1024];
            new Random().nextBytes(buffer);
            long begin = SystemClock.elapsedRealtime();
            long bytes = 0;
            try (OutputStream out = conn.getOutputStream()) {
                while (bytes < UPLOAD_BYTES && !Thread.currentThread().isInterrupted()) {
                    // 128 full 16 KiB chunks fill the body exactly; the min only trims the last
                    // chunk if the sizes change.
                    int n = (int) Math.min(buffer.length, UPLOAD_BYTES - bytes);
                    out.write(buffer, 0, n);
                    bytes += n;
                }
            }
            // Waits for the server's reply so the timing covers the whole body being sent; for
            // example, 2,097,152 bytes in 4,000 ms give 524,288 bytes per second.
            conn.getResponseCode();
            conn.disconnect();
            return bytesPerSecond(bytes, SystemClock.elapsedRealtime() - begin);
        });
    }

    static long bytesPerSecond(long bytes, long ms) {
        // The floor of 1 ms avoids dividing by zero; zero bytes give 0, which start reports as an
        // error.
        return bytes * 1000 / Math.max(1, ms);
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(getSpeedTestUrl()).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setUseCaches(false);
        connection = conn;
        return conn;
    }

    private void start(SpeedTestCallback callback, Measure measure) {
        // Cancelling first means a test still running from before can never deliver.
        cancel();
        Thread thread = new Thread(() -> {
            long result;
            String error = null;
            try {
                result = measure.run();
            } catch (Exception e) {
                result = -1;
                error = String.valueOf(e.getMessage());
            }
            // A test that was cancelled or replaced by a later start no longer matches worker and
            // posts nothing.
            if (Thread.currentThread().isInterrupted() || worker != Thread.currentThread()) {
                return;
            }
            final long value = result;
            final String msg = error;
            handler.post(() -> {
                if (msg == null && value > 0) {
                    callback.onSpeed(value);
                } else {
                    // An exception without a message still yields a non-null msg through
                    // String.valueOf, so it is reported as an error; a non-positive result without
                    // an exception becomes "no data".
                    callback.onError(msg == null ? "no data" : msg);
                }
            });
        }, "speed-test");
        worker = thread;
        thread.start();
    }

    @Override
    public void cancel() {
        Thread thread = worker;
        // Cleared before the interrupt so the running thread fails the worker check even if its
        // blocking I/O cleared the interrupt flag.
        worker = null;
        if (thread != null) {
            thread.interrupt();
        }
        HttpURLConnection conn = connection;
        connection = null;
        if (conn != null) {
            // Disconnect runs on a new thread because closing a connection can do network I/O,
            // which Android forbids on the main thread.
            new Thread(conn::disconnect).start();
        }
    }
}
