/*
 * Immutable value for how far an archive operation has got: a stage label, an optional current
 * file name, and done and total byte counts. Equality and hashing cover all four fields, and
 * currentFile may be null.
 */
package unnamed;

public final class ArchiveProgress {
    public final String stage;

    public final String currentFile;

    public final long doneBytes;

    public final long totalBytes;

    /**
     * Parameter order (stage, doneBytes, totalBytes, currentFile) differs from field order, so
     * positional callers must follow this list.
     */
    public ArchiveProgress(String stage, long doneBytes, long totalBytes, String currentFile) {
        this.stage = stage;
        this.currentFile = currentFile;
        this.doneBytes = doneBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public final String toString() {
        return "ArchiveProgress(stage=" + this.stage + ", currentFile=" + this.currentFile + ", doneBytes=" + this.doneBytes + ", totalBytes=" + this.totalBytes + ')';
    }

    @Override
    public final int hashCode() {
        // stage is dereferenced here and in equals, so it must be non-null; a null currentFile
        // hashes as 0.
        int result = this.stage.hashCode();
        result = (result * 31) + (this.currentFile == null ? 0 : this.currentFile.hashCode());
        result = (result * 31) + Long.hashCode(this.doneBytes);
        result = (result * 31) + Long.hashCode(this.totalBytes);
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ArchiveProgress)) {
            return false;
        }
        if (!this.stage.equals(((ArchiveProgress) other).stage)) {
            return false;
        }
        if (!Utils.equalsNullSafe(this.currentFile, ((ArchiveProgress) other).currentFile)) {
            return false;
        }
        if (this.doneBytes != ((ArchiveProgress) other).doneBytes) {
            return false;
        }
        if (this.totalBytes != ((ArchiveProgress) other).totalBytes) {
            return false;
        }
        return true;
    }
}
