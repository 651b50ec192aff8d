package unnamed;

/**
 * Outcome of the verify step run before an extraction: VerificationSuccess, ErrorState or
 * ExtractCancelled.
 */
public abstract class VerificationResult {
}
