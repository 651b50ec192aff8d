package unnamed;

/**
 * Outcome of one archive-create job: SuccessResult, CreationFailedResult, ErrorResult or
 * CancelledResult.
 */
public abstract class ArchiveCreateResult {
}
