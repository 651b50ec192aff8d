package unnamed;

import java.io.File;

/**
 * A verified archive still in its temp file, before it is published. entryCount and totalBytes
 * are the names some readers use for skippedCount and byteCount.
 */
public final class TempArchiveResult {
    public final File file;
    public final int fileCount;
    public final long byteCount;
    public final int skippedCount;
    public final int entryCount;
    public final long totalBytes;

    public TempArchiveResult(File file, int fileCount, long byteCount, int skippedCount) {
        this.file = file;
        this.fileCount = fileCount;
        this.byteCount = byteCount;
        this.skippedCount = skippedCount;
        this.entryCount = skippedCount;
        this.totalBytes = byteCount;
    }

    @Override
    public final String toString() {
        return "TempArchiveResult(file=" + this.file + ", fileCount=" + this.fileCount + ", byteCount=" + this.byteCount + ", skippedCount=" + this.skippedCount + ")";
    }
}
