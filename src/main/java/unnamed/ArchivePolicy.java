/*
 * A fixed set of archive limits: 2 GiB per entry, 8 GiB extracted in total and 10000 files, with
 * critical findings blocked and debug override off. The constructor ignores its argument, so every
 * instance, DEFAULT included, holds the same values. Three further limits exist only as constants
 * that hashCode folds in and toString prints: path length 240, depth 24 and source archive size 8
 * GiB.
 */
package unnamed;

public final class ArchivePolicy {
    public static final ArchivePolicy DEFAULT = new ArchivePolicy(255);
    public final long maxEntrySize;
    public final long maxTotalExtractSize;
    public final int maxFiles;
    public final boolean blockCritical;
    public final boolean allowDebugOverride;

    /**
     * The int argument is never read; any value gives the same policy.
     */
    public ArchivePolicy(int unused) {
        // 2147483648 is 2^31 bytes (2 GiB), one more than Integer.MAX_VALUE, so it needs a long;
        // 8589934592 below is 2^33 bytes (8 GiB).
        this.maxEntrySize           = 2147483648L;
        this.maxTotalExtractSize    = 8589934592L;
        this.maxFiles               = 10000;
        this.blockCritical          = true;
        this.allowDebugOverride     = false;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ArchivePolicy)) return false;
        ArchivePolicy o = (ArchivePolicy) other;
        // Only the five stored fields are compared; the constant limits folded into hashCode are
        // the same for every instance, so they never make two policies differ.
        return maxEntrySize        == o.maxEntrySize            &&
               maxTotalExtractSize == o.maxTotalExtractSize     &&
               maxFiles            == o.maxFiles                 &&
               blockCritical       == o.blockCritical            &&
               allowDebugOverride  == o.allowDebugOverride;
    }

    @Override
    public int hashCode() {
        int h = Long.hashCode(maxEntrySize) * 31;
        h = MiscUtils.hashCombineLong(maxTotalExtractSize, h, 31);
        h = MiscUtils.hashCombineInt(maxFiles, h, 31);
        // These constants change the hash value but add the same amount for every instance, so
        // they cannot split policies that equals treats as equal.
        h = MiscUtils.hashCombineInt(240, h, 31);           /* maxPathLength        */
        h = MiscUtils.hashCombineInt(24, h, 31);            /* maxDepth             */
        h = MiscUtils.hashCombineLong(8589934592L, h, 31);  /* maxSourceArchiveSize */
        h = MiscUtils.hashCombineBoolean(h, blockCritical, 31);
        return Boolean.hashCode(allowDebugOverride) + h;
    }

    @Override
    public String toString() {
        return "ArchivePolicy("
                + "maxEntrySize="          + maxEntrySize          + ", "
                + "maxTotalExtractSize="   + maxTotalExtractSize   + ", "
                + "maxFiles="              + maxFiles               + ", "
                + "maxPathLength="         + 240         + ", "
                + "maxDepth="              + 24              + ", "
                + "maxSourceArchiveSize="  + 8589934592L  + ", "
                + "blockCritical="         + blockCritical          + ", "
                + "allowDebugOverride="    + allowDebugOverride     + ")";
    }
}
