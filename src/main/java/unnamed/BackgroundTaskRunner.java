/*
 * Runs one background task at a time on a single worker thread and replaces any task still
 * running. replaceTask first stops the old task through the shared PauseGate and cancels its
 * future. It then clears the gate and submits a new TaskRunnable.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class BackgroundTaskRunner {
    public final ExecutorService executor;
    public final Handler mainHandler;
    public Future currentTask;
    public final PauseGate controller;

    public BackgroundTaskRunner() {
        ExecutorService service = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
        this.executor = service;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.controller = new PauseGate();
    }

    public final void replaceTask(Transformer2 transformer, Transformer2 secondTransformer, Finder finder) {
        synchronized (this.controller.lock) {
            // Setting stopped and calling notifyAll wakes any thread waiting on the gate's lock,
            // so it sees the stop alongside the interrupt from cancel.
            this.controller.stopped = true;
            this.controller.paused = false;
            this.controller.lock.notifyAll();
        }
        Future future = this.currentTask;
        if (future != null) {
            future.cancel(true);
        }
        this.currentTask = null;
        // The gate must be reset before submit, or the new task would start already stopped.
        synchronized (this.controller.lock) {
            this.controller.stopped = false;
            this.controller.paused = false;
            this.controller.lock.notifyAll();
        }
        this.currentTask = this.executor.submit(new TaskRunnable((Object) this, (Object) finder, transformer, (Object) secondTransformer, 0));
    }
}
