package unnamed;

/**
 * Outcome of one extraction run: ExtractionSuccess, PartialSuccess or ExtractionFailure.
 */
public abstract class ExtractionResult {
}
