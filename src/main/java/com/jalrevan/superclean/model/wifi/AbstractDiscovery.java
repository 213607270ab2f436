/*
 * Runs a scan on its own runner thread, which hands probe tasks to a pool, waits for them, then
 * reports the end. Every report goes through mainHandler and is checked against cancelled when it
 * runs, so a cancel on the main thread stops any report still queued. Subclasses only implement
 * doInBackground and call publishProgress.
 */
package com.jalrevan.superclean.model.wifi;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * A host scan that runs on worker threads and reports to the ViewModel on the main thread.
 * After cancel nothing more is reported.
 */
public abstract class AbstractDiscovery {

    protected static final int THREADS = 16;

    protected final WifiAntiRubNetViewModel viewModel;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because pool threads and the runner read it while cancel writes it on another
     * thread.
     */
    protected volatile boolean cancelled;
    private ExecutorService executor;
    private Thread runner;

    public AbstractDiscovery(WifiAntiRubNetViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void execute() {
        executor = Executors.newFixedThreadPool(THREADS);
        runner = new Thread(() -> {
            doInBackground(executor);
            executor.shutdown();
            try {
                // After ten minutes the wait gives up, and the finish is still reported.
                executor.awaitTermination(10, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                // An interrupt from cancel(true) ends the runner without reporting the finish.
                return;
            }
            // Every task finished before awaitTermination returned, so its posts are already
            // queued; the main handler runs posts in order, so onDiscoverFinished comes after all
            // hosts and progress.
            mainHandler.post(() -> {
                if (!cancelled) {
                    viewModel.onDiscoverFinished();
                }
            });
        }, "host-discovery");
        runner.start();
    }

    /**
     * Hands every probe to the executor.
     */
    protected abstract void doInBackground(ExecutorService executor);

    protected void publishProgress(HostBean hostBean) {
        mainHandler.post(() -> {
            if (!cancelled) {
                viewModel.addHostBean(hostBean);
            }
        });
    }

    protected void publishProgress(int progress) {
        mainHandler.post(() -> {
            if (!cancelled) {
                viewModel.onProgress(progress);
            }
        });
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        if (executor != null) {
            if (mayInterruptIfRunning) {
                // shutdownNow interrupts running probes and drops queued ones; shutdown lets
                // queued tasks start, so a subclass's tasks must check cancelled themselves.
                executor.shutdownNow();
            } else {
                executor.shutdown();
            }
        }
        if (mayInterruptIfRunning && runner != null) {
            runner.interrupt();
        }
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
