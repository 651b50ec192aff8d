/*
 * Pairs an ArchiveEntry with the File it was staged to, plus the staged size and hash, as a value
 * object. equals compares all four fields, entry and file through their own equals and sha256
 * null-safe, and hashCode folds the same fields with multiplier 31.
 */
package unnamed;

import java.io.File;

/** An archive entry staged to a file on disk. */
public final class StagingFile {

    public final ArchiveEntry entry;
    public final File file;
    public final long size;
    public final String sha256;

    /**
     * Nothing is null-checked here, but equals and hashCode dereference entry and file, so both
     * must be non-null.
     */
    public StagingFile(ArchiveEntry entry, File file, long size, String sha256) {
        this.entry = entry;
        this.file = file;
        this.size = size;
        this.sha256 = sha256;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof StagingFile) {
                StagingFile other = (StagingFile) obj;
                if (this.entry.equals(other.entry) && this.file.equals(other.file)) {
                    if ((this.size == other.size) && Utils.equalsNullSafe(this.sha256, other.sha256)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Computes ((entry hash * 31 + file hash) * 31), combines size into it, and then adds
        // sha256's hash, or 0 for null.
        int hashCode = MiscUtils.hashCombineLong(this.size, (this.file.hashCode() + (this.entry.hashCode() * 31)) * 31, 31);
        String str = this.sha256;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        return "StagingFile(entry=" + this.entry + ", file=" + this.file + ", size=" + this.size + ", sha256=" + this.sha256 + ")";
    }
}
