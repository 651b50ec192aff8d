package unnamed;

/**
 * The extraction job finished. The result must be non-null, since equals and hashCode call it.
 */
public final class ExtractionSucceeded extends ExtractionStatus {
    public final ExtractionResult result;

    public ExtractionSucceeded(ExtractionResult result) {
        this.result = result;
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof ExtractionSucceeded && this.result.equals(((ExtractionSucceeded) obj).result));
    }

    @Override
    public final int hashCode() {
        return this.result.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(result=" + this.result + ")";
    }
}
