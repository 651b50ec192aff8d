package unnamed;

/**
 * Outcome of one extraction job: ExtractionSucceeded, FailedState, FailureResult or
 * ExtractionCancelled.
 */
public abstract class ExtractionStatus {
}
