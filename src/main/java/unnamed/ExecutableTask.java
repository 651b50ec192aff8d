/*
 * Runs a FileOpener once, passing it a cancel token and an entry tracker that both wrap this task.
 * It records either the returned result or the thrown failure, and turns some result statuses into
 * an exception.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.util.Objects;

public final class ExecutableTask implements ScanCallback {
    public final PauseGate session;
    public final FileOpener opener;
    public final ActionRunner callback;
    public ArchiveCreationResult result;
    /**
     * Set only when open throws, and then the same Throwable is rethrown to the caller.
     */
    public Throwable failure;

    public ExecutableTask(PauseGate session, FileOpener opener, ActionRunner callback) {
        this.session = session; this.opener = opener; this.callback = callback;
    }

    @Override public void execute() throws FileNotFoundException {
        try {
            result = opener.open(new BooleanTaskSupplier(1, this), new FunctionAdapter(6, this));
        } catch (Throwable t) {
            failure = t;
            throw t;
        }
        Outcome status = result.status;
        int ordinal = status.ordinal();
        // Only Outcome ordinals 0 and 2 finish normally. Any other status throws
        // ArchiveRuntimeException with the result's userMessage, or NullPointerException if that
        // message is null.
        if (ordinal != 0 && ordinal != 2) {
            throw new ArchiveRuntimeException(Objects.requireNonNull(result.userMessage));
        }
    }

    /**
     * Returns false before execute has stored a result, after open threw, and for any status other
     * than SUCCESS.
     */
    @Override public boolean isSuccessful() {
        ArchiveCreationResult result = this.result;
        Outcome status = result != null ? result.status : null;
        return status == Outcome.SUCCESS;
    }
}
