package unnamed;

import android.app.Activity;

public final class TaskQueue {
    public final Activity activity;
    public final MainActivityStrings source;
    public final ByteSizeFunction defaults;
    public final DurationFormatter limits;
    public final Transformer2 addHistory;
    public final Transformer2 appendLog;
    public final ResultSupplier placeholder;
    public volatile String label;
    public Task state;
    public long lastUpdateMs;
    public long lastNotifyMs;

    /**
     * The colors and animationsEnabled arguments are not stored; fixed formatter instances are
     * used instead. The queue starts idle.
     */
    public TaskQueue(Activity activity, MainActivityStrings source, ActivitySupplier colors, MainActivityTask animationsEnabled, Transformer2 addHistory, Transformer2 appendLog) {
        this.activity = activity;
        this.source = source;
        this.defaults = ByteSizeFunction.INSTANCE;
        this.limits = DurationFormatter.DURATION_FORMATTER;
        this.addHistory = addHistory;
        this.appendLog = appendLog;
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

    public final void begin(String title) {
        this.label = title;
        this.lastUpdateMs = 0L;
        this.appendLog.transform(title);
        setState(new RunningState(title, "", 0, true));
    }

    /**
     * Updates are dropped when they come less than 200 ms after the last one shown. Without a
     * known total the banner stays indeterminate and shows only the processed size.
     */
    public final void update(String label, Progress progress) {
        long now = ((Number) this.placeholder.get()).longValue();
        if (now - this.lastUpdateMs < 200L) {
            return;
        }
        this.lastUpdateMs = now;
        long done = Math.max(progress.doneBytes, 0L);
        long total = progress.totalBytes;
        String sizes = (String) this.defaults.transform(done);
        int percent = 0;
        if (total > 0) {
            sizes = sizes + " / " + this.defaults.transform(total);
            percent = (int) Math.min(100L, done * 100L / total);
        }
        String name = progress.currentFileName;
        String details = name == null || name.isEmpty() ? sizes : name + " \u00b7 " + sizes;
        setState(new RunningState(label, details, percent, total <= 0));
    }

    /**
     * Success and failure end the operation and go to the history as "\u2713 message" or
     * "! message", the same marks ExtractionHandler writes.
     */
    public final void succeed(String message) {
        finish("\u2713 ", message);
    }

    public final void fail(String message) {
        finish("! ", message);
    }

    /**
     * Shows a message that ends the operation without a history entry (for example a cancel).
     */
    public final void inform(String message) {
        this.label = null;
        this.appendLog.transform(message);
        setState(new CompleteEvent(message));
    }

    public final void clear() {
        this.label = null;
        setState(IdleTask.IDLE);
    }

    private void finish(String mark, String message) {
        this.label = null;
        this.appendLog.transform(message);
        this.addHistory.transform(mark + message);
        setState(new CompleteEvent(message));
    }
}
