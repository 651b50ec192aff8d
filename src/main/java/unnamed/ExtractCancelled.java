package unnamed;

/**
 * The verify step was cancelled, or its result arrived after cancellation.
 */
public final class ExtractCancelled extends VerificationResult {
    public static final ExtractCancelled INSTANCE = new ExtractCancelled();

    private ExtractCancelled() {
    }

    @Override
    public final String toString() {
        return "Cancelled";
    }
}
