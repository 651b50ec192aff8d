package unnamed;

/**
 * The extraction steps of one job, the extract counterpart of ExecutableTask. The job polls
 * BooleanTaskSupplier(3, this), which holds the worker while the gate is paused and reports a stop.
 */
public final class PausableWorker implements ScanCallback {
    public final PauseGate session;
    public final ExtractJob job;
    public final ActionRunner callback;
    public ExtractionResult result;
    public Throwable error;

    public PausableWorker(PauseGate session, ExtractJob job, ActionRunner callback) {
        this.session = session; this.job = job; this.callback = callback;
    }

    @Override public void execute() {
        try {
            // The error is stored before rethrowing so it can be inspected after execute throws.
            result = job.create(new BooleanTaskSupplier(3, this), callback);
        } catch (Throwable t) {
            error = t;
            throw t;
        }
        // A failed extraction fails the job with its user message.
        if (result instanceof ExtractionFailure) {
            throw new ArchiveRuntimeException(String.valueOf(((ExtractionFailure) result).message));
        }
    }

    /**
     * A full or a partial (safe-only) extraction counts as verified.
     */
    @Override public boolean isSuccessful() {
        return result instanceof ExtractionSuccess || result instanceof PartialSuccess;
    }
}
