/*
 * Failure variant of ExtractionStatus that holds the throwable behind it. Equality, hash and the
 * "Error(error=...)" text all follow that error.
 */
package unnamed;

/**
 * Wraps a failed operation.
 */
public final class FailureResult extends ExtractionStatus {
    public final Throwable error;

    public FailureResult(Throwable error) {
        this.error = error;
    }

    public boolean equals(Object other) {
        if ((this == other)) return true;
        if (!(other instanceof FailureResult)) return false;
        FailureResult that = (FailureResult) other;
        // Throwable does not override equals, so unless the error's own class does, only the very
        // same throwable object matches.
        if (!this.error.equals(that.error)) {
            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        return this.error.hashCode();
    }

    public String toString() {
        return "Error(error=" + this.error + ")";
    }
}
