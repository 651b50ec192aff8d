/*
 * Immutable progress snapshot holding a stage, the current file name and the done and total byte
 * counts, with value equality, hashing and a readable toString.
 */
package unnamed;

public final class Progress2 {
    public final Stage phase;
    public final String currentFile;
    public final long doneBytes;
    public final long totalBytes;

    public Progress2(Stage phase, long totalBytes, int mask) {
        // The short form starts with an empty file name and zero bytes done. Bit 8 of the mask
        // zeroes the total, so mask 8 with total 500 yields a total of 0.
        this(phase, "", 0L, !((mask & 8) != 0) ? totalBytes : 0L);
    }

    public Progress2(Stage phase, String currentFile, long doneBytes, long totalBytes) {
        this.phase = phase;
        this.currentFile = currentFile;
        this.doneBytes = doneBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Progress2)) return false;
        Progress2 that = (Progress2) o;
        if (this.phase != that.phase) return false;
        if (!Utils.equalsNullSafe(this.currentFile, that.currentFile)) return false;
        if (this.doneBytes != that.doneBytes) return false;
        if (this.totalBytes != that.totalBytes) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // phase is dereferenced directly, so it must be non-null. currentFile goes through the
        // string helper, and the total is added last without a further multiply.
        int result = this.phase.hashCode() * 31;
        result = MiscUtils.hashCombineString(this.currentFile, result, 31);
        result = MiscUtils.hashCombineLong(this.doneBytes, result, 31);
        return result + Long.hashCode(this.totalBytes);
    }

    @Override
    public final String toString() {
        return "Progress(phase=" + this.phase + ", currentFile=" + this.currentFile + ", doneBytes=" + this.doneBytes + ", totalBytes=" + this.totalBytes + ")";
    }
}
