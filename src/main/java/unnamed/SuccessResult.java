package unnamed;

/**
 * equals and hashCode come from the wrapped result, which must be non-null because both methods
 * call it.
 */
public final class SuccessResult extends Result {
    public final ArchiveResult result;

    public SuccessResult(ArchiveResult result) {
        this.result = result;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SuccessResult)) {
            return false;
        } else {
            SuccessResult that = (SuccessResult) other;
            return this.result.equals(that.result);
        }
    }

    public int hashCode() {
        return this.result.hashCode();
    }

    public String toString() {
        return "Success(result=" + this.result + ")";
    }
}
