package unnamed;

/**
 * The extraction job was cancelled. result is what the task had produced by then, or null.
 */
public final class ExtractionCancelled extends ExtractionStatus {
    public final ExtractionResult result;

    public ExtractionCancelled(ExtractionResult result) {
        this.result = result;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof ExtractionCancelled && Utils.equalsNullSafe(this.result, ((ExtractionCancelled) obj).result));
    }

    @Override
    public final int hashCode() {
        return this.result == null ? 0 : this.result.hashCode();
    }

    @Override
    public final String toString() {
        return "Cancelled(result=" + this.result + ")";
    }
}
