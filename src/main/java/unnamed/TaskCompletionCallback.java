package unnamed;

import com.ellalix.securesaz.MainActivity;

import java.util.concurrent.CancellationException;

import kotlin.Unit;

/**
 * Shows how a copy or move ended. kind 1 follows the direct file copy and kind 0 the
 * document-tree copy; both hand back a WriteTally or a failure and are reported alike. The
 * selection is cleared and the listing reloaded whatever the outcome, since a failed or
 * cancelled run may already have moved some entries.
 */
public final class TaskCompletionCallback implements Transformer2 {
    public final boolean move;
    public final MainActivity activity;
    public final String label;
    public final int kind;

    public TaskCompletionCallback(boolean move, MainActivity activity, String label, int kind) {
        this.move = move;
        this.activity = activity;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final Object transform(Object result) {
        Object value = ((Result2) result).value;
        MainActivity activity = this.activity;
        Throwable error = Result2.exceptionOrNull(value);
        if (error == null) {
            String summary = ArchiveUtils.formatResultSummary(this.label, (WriteTally) value);
            activity.reportSuccess(summary);
            activity.showMessage(summary);
        } else if (error instanceof UserCancelledException || error instanceof CancellationException) {
            activity.reportSuccess(activity.localize("button.cancel"));
        } else {
            activity.reportError(activity.formatString("status.error", activity.describeError(error)));
            activity.showMessage(activity.describeError(error));
        }
        activity.browseState.selected.clear();
        activity.refreshPremiumUi();
        return Unit.INSTANCE;
    }
}
