/*
 * Pairs a pre-extraction verification result with the entries chosen for extraction, and refuses
 * to build unless that result is marked safe. Equality, hashing and the text form all use both
 * fields.
 */
package unnamed;

import java.util.List;

/**
 * Construction fails unless verification.safe is true, so every plan carries a passed
 * verification. A null verification fails earlier, at getClass.
 */
public final class ArchiveExtractionPlan {
    public final ArchiveResult verification;
    public final List<ArchiveEntry> entriesToExtract;

    public ArchiveExtractionPlan(ArchiveResult verification, List<ArchiveEntry> entriesToExtract) {
        verification.getClass();
        this.verification = verification;
        this.entriesToExtract = entriesToExtract;
        if (!this.verification.safe) {
            ArchiveErrors.throwIllegalArgument("ArchiveExtractionPlan requires successful pre-extraction verification");
            // Only reached if the helper returns without throwing; throw null then raises
            // NullPointerException, so the constructor still cannot finish.
            throw null;
        }
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ArchiveExtractionPlan)) {
            return false;
        } else {
            ArchiveExtractionPlan that = (ArchiveExtractionPlan) other;
            if (!Utils.equalsNullSafe(this.verification, that.verification)) {
                return false;
            } else {
                return this.entriesToExtract.equals(that.entriesToExtract);
            }
        }
    }

    public int hashCode() {
        // Uses the usual 31-multiplier mix of the two fields that equals compares. For example,
        // verification hash 2 and list hash 5 give 2*31+5 = 67.
        int result = this.verification.hashCode();
        return result * 31 + this.entriesToExtract.hashCode();
    }

    public String toString() {
        return "ArchiveExtractionPlan(verification=" + this.verification + ", entriesToExtract=" + this.entriesToExtract + ")";
    }
}
