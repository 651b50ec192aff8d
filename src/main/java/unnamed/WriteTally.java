package unnamed;

/**
 * Counts what a copy or move did: files written under their own name, files written under a new
 * name, files skipped, files that replaced an existing one, and folders. One written item
 * starts as a tally with a single 1; the totals are merged from those.
 */
public final class WriteTally {
    public final int copiedCount;
    public final int renamedCount;
    public final int skippedCount;
    public final int replacedCount;
    public final int folderCount;

    public WriteTally(int copiedCount, int renamedCount, int skippedCount, int replacedCount, int folderCount) {
        this.copiedCount = copiedCount;
        this.renamedCount = renamedCount;
        this.skippedCount = skippedCount;
        this.replacedCount = replacedCount;
        this.folderCount = folderCount;
    }

    /**
     * Bit i of mask set leaves counter i (in field order) at 0; a cleared bit counts one item
     * there. 31 is the empty tally, 30 one copied file, 29 one renamed, 27 one skipped, 23 one
     * replaced and 15 one folder.
     */
    public WriteTally(int mask) {
        this((mask & 1) != 0 ? 0 : 1, (mask & 2) != 0 ? 0 : 1, (mask & 4) != 0 ? 0 : 1, (mask & 8) != 0 ? 0 : 1, (mask & 16) != 0 ? 0 : 1);
    }

    public final WriteTally merge(WriteTally other) {
        return new WriteTally(this.copiedCount + other.copiedCount, this.renamedCount + other.renamedCount, this.skippedCount + other.skippedCount, this.replacedCount + other.replacedCount, this.folderCount + other.folderCount);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof WriteTally other && this.copiedCount == other.copiedCount && this.renamedCount == other.renamedCount && this.skippedCount == other.skippedCount && this.replacedCount == other.replacedCount && this.folderCount == other.folderCount;
    }

    @Override
    public final int hashCode() {
        return (((this.copiedCount * 31 + this.renamedCount) * 31 + this.skippedCount) * 31 + this.replacedCount) * 31 + this.folderCount;
    }

    @Override
    public final String toString() {
        return "WriteTally(copiedCount=" + this.copiedCount + ", renamedCount=" + this.renamedCount + ", skippedCount=" + this.skippedCount + ", replacedCount=" + this.replacedCount + ", folderCount=" + this.folderCount + ")";
    }
}
