/*
 * VerificationResult variant wrapping a Throwable. Equality and hashing delegate to the throwable,
 * so two states are equal only when their errors are equal. The error must be non-null for equals
 * and hashCode to work.
 */
package unnamed;

public final class ErrorState extends VerificationResult {
    public final Throwable error;

    public ErrorState(Throwable th) {
        this.error = th;
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof ErrorState)) {
                return false;
            }
            ErrorState errorState = (ErrorState) o;
            if (!this.error.equals(errorState.error)) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        return this.error.hashCode();
    }

    public String toString() {
        Throwable th = this.error;
        return "Error(error=" + th + ")";
    }
}
