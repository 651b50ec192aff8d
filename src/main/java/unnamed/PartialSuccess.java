/*
 * An ExtractionResult that pairs an ExtractionReport with a list of skipped items. equals,
 * hashCode and toString all use both fields, and comparing lists through List.equals makes element
 * order significant.
 */
package unnamed;

import java.util.List;

public final class PartialSuccess extends ExtractionResult {
    public final ExtractionReport report;
    public final List skipped;

    public PartialSuccess(final ExtractionReport report, final List skipped) {
        this.report = report;
        this.skipped = skipped;
    }

    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof PartialSuccess && this.report.equals(((PartialSuccess)o).report) && this.skipped.equals(((PartialSuccess)o).skipped));
    }

    @Override
    public final int hashCode() {
        return this.report.hashCode() * 31 + this.skipped.hashCode();
    }

    @Override
    public final String toString() {
        return "PartialSuccess(report=" + this.report + ", skipped=" + this.skipped + ")";
    }
}
