package unnamed;

import android.app.Activity;

public final class TaskQueue {
    public final Activity activity;
    public final MainActivityStrings source;
    public final ByteSizeFunction defaults;
    public final DurationFormatter limits;
    public final TaskCallback onSuccess;
    public final TaskCallback onFailure;
    public final ResultSupplier placeholder;
    public volatile String label;
    public Task state;
    public long lastUpdateMs;
    public long lastNotifyMs;

    /**
     * The defaults and limits arguments are not stored; fixed formatter instances are used
     * instead. The queue starts idle.
     */
    public TaskQueue(Activity activity, MainActivityStrings source, MainActivityInvoker defaults, MainActivityTask limits, TaskCallback onSuccess, TaskCallback onFailure) {
        this.activity = activity;
        this.source = source;
        this.defaults = ByteSizeFunction.INSTANCE;
        this.limits = DurationFormatter.DURATION_FORMATTER;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.placeholder = CurrentTimeSupplier.CURRENT_TIME;
        this.state = IdleTask.IDLE;
    }

    /**
     * The field changes at once on the calling thread; the ActionRunnable carrying this value runs
     * on the UI thread.
     */
    public final void setState(Task value) {
        this.state = value;
        ActionRunnable actionRunnable = new ActionRunnable(this, value, 3);
        this.activity.runOnUiThread(actionRunnable);
    }
}
