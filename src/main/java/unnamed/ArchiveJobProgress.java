/*
 * Holds an immutable snapshot of an archive job's progress. The constructor takes a bit mask that
 * swaps chosen arguments for defaults before storing them. equals and hashCode both use the same
 * six fields. toString prints those six fields and then a fixed "warnings=0, cancellable=true"
 * suffix, which comes from no field.
 */
package unnamed;

/**
 * Progress data for an archive job.
 */

public final class ArchiveJobProgress {
    public final String phase;
    public final String currentFile;
    public final long processedBytes;
    public final long totalBytes;
    public final int processedEntries;
    public final int totalEntries;

    /**
     * Each mask bit replaces one argument: 1 sets phase to "", 2 sets currentFile to "", 4 sets
     * processedBytes to 0, 8 sets totalBytes to -1, 16 sets processedEntries to 0 and 32 sets
     * totalEntries to -1. For example, mask 40 (8 + 32) keeps phase, currentFile and both
     * processed counts, but stores -1 for both totals.
     */
    public ArchiveJobProgress(String phase, String currentFile, long processedBytes, long totalBytes, int processedEntries, int totalEntries, int mask) {
        this.phase = (mask & 1) != 0 ? "" : phase;
        this.currentFile = (mask & 2) != 0 ? "" : currentFile;
        processedBytes = (mask & 4) != 0 ? 0L : processedBytes;
        totalBytes = (mask & 8) != 0 ? -1L : totalBytes;
        processedEntries = (mask & 16) != 0 ? 0 : processedEntries;
        totalEntries = (mask & 32) != 0 ? -1 : totalEntries;
        // These calls run after masking, so they throw NullPointerException on a null phase or
        // currentFile unless bit 1 or bit 2 replaced it with "".
        this.phase.getClass();
        this.currentFile.getClass();
        this.processedBytes = processedBytes;
        this.totalBytes = totalBytes;
        this.processedEntries = processedEntries;
        this.totalEntries = totalEntries;
    }

    @Override public boolean equals(Object o) { if (this == o) return true; if (!(o instanceof ArchiveJobProgress)) return false; ArchiveJobProgress that = (ArchiveJobProgress) o; if (!this.phase.equals(that.phase)) return false; if (!this.currentFile.equals(that.currentFile)) return false; if (this.processedBytes != that.processedBytes) return false; if (this.totalBytes != that.totalBytes) return false; if (this.processedEntries != that.processedEntries) return false; if (this.totalEntries != that.totalEntries) return false; return true; }
    /**
     * Hashes the same six fields that equals compares, so equal snapshots hash alike. The extra 0
     * term and Boolean.hashCode(true) are the same for every instance and do not tell snapshots
     * apart.
     */
    @Override public int hashCode() { int hash = phase.hashCode() * 31; hash = MiscUtils.hashCombineString(currentFile, hash, 31); hash = MiscUtils.hashCombineLong(processedBytes, hash, 31); hash = MiscUtils.hashCombineLong(totalBytes, hash, 31); hash = MiscUtils.hashCombineInt(processedEntries, hash, 31); hash = MiscUtils.hashCombineInt(0, MiscUtils.hashCombineInt(totalEntries, hash, 31), 31); return Boolean.hashCode(true) + hash; }
    @Override public String toString() { return MiscUtils.concatFiveStrings("ArchiveJobProgress(phase=", phase, ", currentFile=", currentFile, ", processedBytes=").append(processedBytes).append(", totalBytes=").append(totalBytes).append(", processedEntries=").append(processedEntries).append(", totalEntries=").append(totalEntries).append(", warnings=0, cancellable=true)").toString(); }
}
