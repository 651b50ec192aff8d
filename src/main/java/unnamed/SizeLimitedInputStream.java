package unnamed;

import com.ellalix.securesaz.archive.ArchiveError;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps the given stream and throws [SizeLimitException] if more bytes are consumed than [maxEntrySize]
 * in this particular entry or more than [maxTotalSize] in total, updating the given [progress].
 */
public final class SizeLimitedInputStream extends FilterInputStream {

    public final String entryName;
    public final long maxEntrySize;
    public final long maxTotalSize;
    public final ByteCounter progress;

    public long bytesRead = 0;

    public SizeLimitedInputStream(
            InputStream inputStream,
            String entryName,
            long maxEntrySize,
            long maxTotalSize,
            ByteCounter progress) {
        super(inputStream);
        this.entryName = entryName;
        this.maxEntrySize = maxEntrySize;
        this.maxTotalSize = maxTotalSize;
        this.progress = progress;
    }

    /**
     * The entry limit is checked before the shared counter is updated. Bytes that break the entry
     * limit are therefore never added to progress.value. Both limits are strict, so reading
     * exactly the maximum passes.
     */
    public final void countBytes(long n) throws SizeLimitException {
        bytesRead += n;
        if (bytesRead > maxEntrySize) {
            throw new SizeLimitException(new ArchiveError.SizeLimitExceeded(
                    "entry '" + entryName + "' exceeds the maximum entry size of " + maxEntrySize + " bytes"));
        }
        progress.value += n;
        if (progress.value > maxTotalSize) {
            throw new SizeLimitException(new ArchiveError.SizeLimitExceeded(
                    "archive exceeds the maximum total size of " + maxTotalSize + " bytes"));
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        // End of stream (-1) and zero-length reads are not counted.
        int n = in.read(buffer, offset, length);
        if (n > 0) countBytes(n);
        return n;
    }

    @Override
    public final int read() throws IOException {
        int result = in.read();
        if (result >= 0) countBytes(1);
        return result;
    }
}
