/*
 * Wraps an extraction result as the failed extraction status and compares and hashes by that
 * result alone.
 */
package unnamed;

public final class FailedState extends ExtractionStatus {
    public final ExtractionResult result;

    public FailedState(ExtractionResult result) {
        this.result = result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof FailedState) && this.result.equals(((FailedState) obj).result);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Dereferences result, so a FailedState built with null throws here.
        return this.result.hashCode();
    }

    @Override
    public final String toString() {
        return "Failed(result=" + this.result + ")";
    }
}
