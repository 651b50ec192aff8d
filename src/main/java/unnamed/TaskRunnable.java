/*
 * Runs one of six background or completion steps chosen by kind, with the captured objects kept in
 * generic fields. Kinds 1 and 4 run a create job or an extraction job through the job manager.
 * They map the run's outcome to a result object and schedule kind 2 or 5 on the background
 * executor. Those follow-up kinds ask for the job service to stop if it is idle, then pass the
 * result to the callback. Kind 0 runs a finder and posts its result or failure to the main
 * handler. Kind 3 runs a verification and clears the pending cancellation gate before posting the
 * outcome.
 */
package unnamed;

import com.ellalix.securesaz.archive.ArchiveError;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Transformer2 callback;

    /**
     * Takes callback before third; the other constructor takes them in the opposite order, and
     * both fill the same fields.
     */
    public TaskRunnable(Object first, Object second, Transformer2 callback, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                BackgroundTaskRunner runner = (BackgroundTaskRunner) this.first;
                Finder finder = (Finder) this.second;
                Transformer2 onResult = (Transformer2) this.third;
                Object finish;
                // Any throwable from the search, including unchecked ones, is wrapped in Failure,
                // so onResult is posted in every case.
                try {
                    finish = finder.find(new BooleanTaskSupplier(0, runner), new ActionRunner(runner, this.callback, 0));
                } catch (Throwable failure) {
                    finish = new Failure(failure);
                }
                runner.mainHandler.post(new ActionRunnable(onResult, finish, 0));
                return;
            }
            case 1: {
                JobStarter runner2 = (JobStarter) this.first;
                ArchiveJob job = (ArchiveJob) this.second;
                FileOpener request = (FileOpener) this.third;
                String createId = job.jobId;
                JobManager jobManager = runner2.jobManager;
                // The cancellation gate is looked up by job id and shared with the task, so a
                // cancel for this id reaches the running work.
                PauseGate cancellationAuthorization = jobManager.getCancellation(createId);
                ExecutableTask executableTask = new ExecutableTask(cancellationAuthorization, request, new ActionRunner(runner2, createId, 1));
                int ordinal = new SecurityDatabaseLoader(jobManager).runJob(createId, executableTask).ordinal();
                ArchiveCreationResult result = executableTask.result;
                Throwable error;
                // The outcome depends on the ordinal of the run state. 5 gives SuccessResult and
                // needs a non-null result. 7 gives CancelledResult, which may carry null. Any
                // other ordinal gives CreationFailedResult when a result exists; otherwise it
                // gives ErrorResult with the task's failure, or an IllegalStateException if no
                // failure was recorded.
                ArchiveCreateResult outcome = ordinal != 5
                        ? ordinal != 7
                        ? result != null ? new CreationFailedResult(result)
                        : new ErrorResult((error = executableTask.failure) == null ? new IllegalStateException("create failed") : error) : new CancelledResult(result)
                        : new SuccessResult(Objects.requireNonNull(result));
                // The result is delivered by a follow-up kind 2 task instead of calling the
                // callback here.
                runner2.backgroundExecutor.transform(new TaskRunnable(runner2, createId, this.callback, outcome, 2));
                return;
            }
            case 2: {
                JobStarter runner3 = (JobStarter) this.first;
                String jobId = (String) this.second;
                ArchiveCreateResult outcome = (ArchiveCreateResult) this.third;
                // The request to stop the service comes before the callback, using this job's id.
                runner3.context.stopJobServiceIfIdle(jobId);
                this.callback.transform(outcome);
                return;
            }
            case 3: {
                ArchiveVerifier verifier = (ArchiveVerifier) this.first;
                PauseGate cancelAuthorization = (PauseGate) this.second;
                JobStarter jobStarter = (JobStarter) this.third;
                Transformer2 resultCallback = this.callback;
                // The outcome starts as cancelled, so a cancel seen at any point wins over both
                // success and error.
                VerificationResult extractOutcome = ExtractCancelled.INSTANCE;
                try {
                    // Lets the Cancelled handler below compile.
                    if (false) {
                        throw (ArchiveError.Cancelled) null;
                    }
                    ArchiveResult verify = verifier.verify(new BooleanTaskSupplier(2, cancelAuthorization));
                    // A verify call that returns after cancellation still counts as cancelled.
                    if (!cancelAuthorization.isCancelled()) {
                        extractOutcome = new VerificationSuccess(verify);
                    }
                } catch (ArchiveError.Cancelled unused) {
                    // Cancellation keeps the cancelled outcome.
                } catch (Throwable failure) {
                    if (!cancelAuthorization.isCancelled()) {
                        extractOutcome = new ErrorState(failure);
                    }
                }
                AtomicReference atomicReference = jobStarter.pendingCancel;
                // Clears pendingCancel only while it still holds this gate. The loop retries a
                // failed compareAndSet as long as the gate is still stored. It stops without
                // touching a different gate that was installed in the meantime.
                do {
                } while (!atomicReference.compareAndSet(cancelAuthorization, null) && atomicReference.get() == cancelAuthorization);
                jobStarter.backgroundExecutor.transform(new ActionRunnable(resultCallback, extractOutcome, 2));
                return;
            }
            case 4: {
                JobStarter jobStarter2 = (JobStarter) this.first;
                ArchiveJob job2 = (ArchiveJob) this.second;
                ExtractJob extractJob = (ExtractJob) this.third;
                String createId2 = job2.jobId;
                JobManager jobManager2 = jobStarter2.jobManager;
                PauseGate cancellationAuthorization2 = jobManager2.getCancellation(createId2);
                PausableWorker extractionTask = new PausableWorker(cancellationAuthorization2, extractJob, new ActionRunner(jobStarter2, createId2, 2));
                int ordinal2 = new SecurityDatabaseLoader(jobManager2).runJob(createId2, extractionTask).ordinal();
                ExtractionResult result2 = extractionTask.result;
                Throwable error2;
                // Uses the same mapping as the create branch: 5 gives ExtractionSucceeded and
                // needs a result, 7 gives ExtractionCancelled, and any other ordinal gives
                // FailedState or FailureResult.
                ExtractionStatus status = ordinal2 != 5
                        ? ordinal2 != 7
                        ? result2 != null ? new FailedState(result2)
                        : new FailureResult((error2 = extractionTask.error) == null ? new IllegalStateException("extraction failed") : error2)
                        : new ExtractionCancelled(result2) : new ExtractionSucceeded(Objects.requireNonNull(result2));
                jobStarter2.backgroundExecutor.transform(new TaskRunnable(jobStarter2, createId2, this.callback, status, 5));
                return;
            }
            // Kind 5, and any unknown kind, ends up here and treats the third field as an
            // extraction status.
            default: {
                JobStarter jobStarter3 = (JobStarter) this.first;
                String jobId = (String) this.second;
                ExtractionStatus outcome = (ExtractionStatus) this.third;
                jobStarter3.context.stopJobServiceIfIdle(jobId);
                this.callback.transform(outcome);
                return;
            }
        }
    }

    public TaskRunnable(Object first, Object second, Object third, Transformer2 callback, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.callback = callback;
    }
}
