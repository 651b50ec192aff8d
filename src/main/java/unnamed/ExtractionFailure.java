/*
 * Carries a user-facing message and a log detail as a value type, with equality, hash and text
 * form built from both fields.
 */
package unnamed;

/**
 * Staging or publishing failed: message for the user, detail for the log.
 */
public final class ExtractionFailure extends ExtractionResult {
    public final String message;
    public final String detail;

    public ExtractionFailure(String message, String detail) {
        this.message = message;
        this.detail = detail;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Both fields are compared null-safely, so two failures that both have null messages can
        // still be equal.
        return obj instanceof ExtractionFailure other && Utils.equalsNullSafe(this.message, other.message) && Utils.equalsNullSafe(this.detail, other.detail);
    }

    @Override
    public final int hashCode() {
        // A null field counts as 0. For example, message null and detail "x" give 0 * 31 + 120 =
        // 120.
        return (this.message == null ? 0 : this.message.hashCode()) * 31 + (this.detail == null ? 0 : this.detail.hashCode());
    }

    @Override
    public final String toString() {
        return "Failure(message=" + this.message + ", detail=" + this.detail + ")";
    }
}
