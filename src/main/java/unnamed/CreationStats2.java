package unnamed;

public final class CreationStats2 {
    public final int writtenCount;
    public final int skippedCount;
    public final long totalInputBytes;

    public CreationStats2(long totalInputBytes, int writtenCount, int skippedCount) {
        this.writtenCount = writtenCount;
        this.skippedCount = skippedCount;
        this.totalInputBytes = totalInputBytes;
    }

    public final int getSkippedCount() {
        return skippedCount;
    }

    public final long getTotalInputBytes() {
        return totalInputBytes;
    }

    public final int getWrittenCount() {
        return writtenCount;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CreationStats2)) {
            return false;
        }
        CreationStats2 other = (CreationStats2) o;
        if (writtenCount != other.writtenCount) {
            return false;
        }
        if (skippedCount != other.skippedCount) {
            return false;
        }
        return totalInputBytes == other.totalInputBytes;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(writtenCount) * 31;
        int mixed = MiscUtils.hashCombineInt(skippedCount, result, 31);
        return Long.hashCode(totalInputBytes) + mixed;
    }

    @Override
    public final String toString() {
        return "CreationStats(writtenCount=" + writtenCount + ", skippedCount=" + skippedCount
                + ", totalInputBytes=" + totalInputBytes + ")";
    }
}
