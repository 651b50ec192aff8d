/*
 * Serves several callback sites with one class and picks its work by id. Id 0 forwards a progress
 * value to the runner's main handler. Ids 1 and 2 fold a job progress event into the job stored
 * under the captured id. Id 3 reports an archive creation outcome on the activity, and any other
 * id reports progress under an entry's name. The caller must pass a target and argument of the
 * types that the chosen id casts to, or transform fails with ClassCastException.
 */
package unnamed;

import com.ellalix.securesaz.MainActivity;
import kotlin.Unit;

public final class ActionRunner implements Transformer2 {
    /**
     * Fixed at construction; every id above 4 takes the default branch.
     */
    public final int id;
    public final Object target;
    public final Object argument;

    public ActionRunner(Object target, Object argument, int id) {
        this.id = id;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object transform(Object object) {
        Unit unit = Unit.INSTANCE;
        switch (this.id) {
            case 0: {
                BackgroundTaskRunner runner = (BackgroundTaskRunner) this.target;
                Transformer2 callback = (Transformer2) this.argument;
                Progress progress = (Progress) object;
                // Wraps the callback and progress in an id-1 ActionRunnable and posts it to
                // mainHandler, so the callback runs from that handler's queue rather than on the
                // reporting thread.
                runner.mainHandler.post(new ActionRunnable(callback, progress, 1));
                return unit;
            }
            case 1: {
                JobStarter worker = (JobStarter) this.target;
                String jobId = (String) this.argument;
                ArchiveJobProgress event = (ArchiveJobProgress) object;
                JobManager jobManager = worker.jobManager;
                // Cases 1 (create jobs) and 2 (extract jobs) do the same: both fold the event into
                // the stored job.
                jobManager.updateJob(jobId, new FunctionAdapter(2, event));
                return unit;
            }
            case 2: {
                JobStarter starter = (JobStarter) this.target;
                String jobId = (String) this.argument;
                ArchiveJobProgress event = (ArchiveJobProgress) object;
                JobManager jobManager = starter.jobManager;
                jobManager.updateJob(jobId, new FunctionAdapter(2, event));
                return unit;
            }
            case 3: {
                MainActivity activity = (MainActivity) this.target;
                ArchiveVariant variant = (ArchiveVariant) this.argument;
                ArchiveCreateResult result = (ArchiveCreateResult) object;
                // Checked in order: success, cancel, creation failure, thrown error; any other
                // result type falls through to throwArchiveRuntime.
                if (result instanceof SuccessResult) {
                    ArchiveCreationResult summary = ((SuccessResult) result).value;
                    // Success logs the final archive's SHA-256 and size with no error name, and
                    // the message shows the output's display name.
                    MainActivity.recordOperation(activity, ArchiveEvent.ARCHIVE_CREATE_SUCCEEDED, variant, summary.finalArchiveSha256, summary.finalArchiveSizeBytes, null, 48);
                    activity.reportSuccess(activity.formatString("archive.create.fallback.done", summary.outputDisplayName));
                } else if (result instanceof CancelledResult) {
                    // A cancel records no event here; it only calls cancelOperation.
                    activity.cancelOperation();
                } else {
                    boolean isCreationFailed = result instanceof CreationFailedResult;
                    ArchiveEvent failedEvent = ArchiveEvent.ARCHIVE_CREATE_FAILED;
                    if (isCreationFailed) {
                        // Logs the fixed name ArchiveCreationFailed, but the user sees the
                        // failure's own userMessage.
                        MainActivity.recordOperation(activity, failedEvent, variant, null, null, "ArchiveCreationFailed", 12);
                        activity.reportError(activity.formatString("status.error", ((CreationFailedResult) result).value.userMessage));
                    } else if (result instanceof ErrorResult) {
                        Throwable throwable = ((ErrorResult) result).throwable;
                        // Logs the exception's simple class name, e.g. IOException, while the
                        // shown text comes from describeError.
                        MainActivity.recordOperation(activity, failedEvent, variant, null, null, throwable.getClass().getSimpleName(), 12);
                        activity.reportError(activity.formatString("status.error", activity.describeError(throwable)));
                    } else {
                        ArchiveErrors.throwArchiveRuntime();
                        return null;
                    }
                }
                return unit;
            }
            case 4: {
                MainActivity activity = (MainActivity) this.target;
                SafeEntry entry = (SafeEntry) this.argument;
                Progress progress = (Progress) object;
                // Ids 4 and default differ only in the entry type taken from argument: SafeEntry
                // here, DocumentEntry below.
                activity.reportProgress(entry.name, progress);
                return unit;
            }
            default: {
                MainActivity activity = (MainActivity) this.target;
                DocumentEntry entry = (DocumentEntry) this.argument;
                Progress progress = (Progress) object;
                activity.reportProgress(entry.name, progress);
                return unit;
            }
        }
    }
}
