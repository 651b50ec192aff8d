/*
 * Immutable value holding how many items were written or skipped and the total size of the input.
 * Equality and hashing cover all three fields.
 */
package unnamed;

public final class CreationStats {
    public final int writtenCount;
    public final int skippedCount;
    /**
     * This is a long, so totals above Integer.MAX_VALUE bytes fit.
     */
    public final long totalInputBytes;

    /**
     * The byte total comes first in the parameters but last in the fields, so callers must pass
     * (bytes, written, skipped).
     */
    public CreationStats(long totalInputBytes, int writtenCount, int skippedCount) {
        this.writtenCount = writtenCount;
        this.skippedCount = skippedCount;
        this.totalInputBytes = totalInputBytes;
    }

    public final int getSkippedCount() {
        return this.skippedCount;
    }

    public final long getTotalInputBytes() {
        return this.totalInputBytes;
    }

    public final int getWrittenCount() {
        return this.writtenCount;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CreationStats)) {
            return false;
        }
        CreationStats other = (CreationStats) obj;
        if (this.writtenCount == other.writtenCount && this.skippedCount == other.skippedCount && this.totalInputBytes == other.totalInputBytes) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // All three fields feed the hash, so objects that are equal under equals also hash alike.
        return Long.hashCode(this.totalInputBytes) + MiscUtils.hashCombineInt(this.skippedCount, Integer.hashCode(this.writtenCount) * 31, 31);
    }

    @Override
    public final String toString() {
        return "CreationStats(writtenCount=" + this.writtenCount + ", skippedCount=" + this.skippedCount + ", totalInputBytes=" + this.totalInputBytes + ")";
    }
}
