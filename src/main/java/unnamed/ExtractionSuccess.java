/*
 * Wraps a single ExtractionReport and hands equality, hashing and printing straight to it.
 */
package unnamed;

/**
 * Every expected file was written and verified. The report must be non-null.
 */
public final class ExtractionSuccess extends ExtractionResult {
    public final ExtractionReport report;

    public ExtractionSuccess(ExtractionReport report) {
        this.report = report;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two successes are equal exactly when their reports are equal, so this is only as strict
        // as ExtractionReport.equals.
        return this == obj || (obj instanceof ExtractionSuccess && this.report.equals(((ExtractionSuccess) obj).report));
    }

    @Override
    public final int hashCode() {
        return this.report.hashCode();
    }

    @Override
    public final String toString() {
        return "Success(report=" + this.report + ")";
    }
}
