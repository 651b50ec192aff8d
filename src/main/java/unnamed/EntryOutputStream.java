/*
 * Writes one extracted entry to a temporary file and moves it into place on close. Each write
 * first adds its length to this entry's count and to the shared ByteCounter, then passes both
 * totals to the ArchiveExtractor's checkLimits, so a limit failure stops the write before those
 * bytes reach the file. close closes the 8 KiB buffered file stream, renames the temporary file
 * onto the target, and only then maps the entry's normalized path to the target in extractedFiles.
 */
package unnamed;

import com.ellalix.securesaz.archive.ArchiveError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;

public final class EntryOutputStream extends OutputStream {
    /**
     * Bytes written for this entry; it grows before the limit check, so it also counts a write
     * that the check rejects.
     */
    public long written;
    public final File tempFile;
    /**
     * Each write adds to this counter's value, so streams given the same counter build one running
     * total across entries.
     */
    public final ByteCounter tally;
    public final ArchiveExtractor progress;
    public final ArchiveEntry entry;
    public final File targetFile;
    public final LinkedHashMap extractedFiles;
    public final BufferedOutputStream out;

    public EntryOutputStream(File tempFile, ByteCounter tally, ArchiveExtractor progress, ArchiveEntry entry,
                             File targetFile, LinkedHashMap extractedFiles) throws FileNotFoundException {
        this.tempFile = tempFile;
        this.tally = tally;
        this.progress = progress;
        this.entry = entry;
        this.targetFile = targetFile;
        this.extractedFiles = extractedFiles;
        FileOutputStream stream = new FileOutputStream(tempFile);
        out = new BufferedOutputStream(stream, 8192);
    }

    @Override
    public final void close() throws IOException {
        try {
            out.close();
            File tempFile = this.tempFile;
            File targetFile = this.targetFile;
            // A failed rename surfaces as StoragePermissionIssue and leaves extractedFiles
            // unchanged.
            if (!tempFile.renameTo(targetFile)) {
                throw new ArchiveError.StoragePermissionIssue(null, 1, null);
            }
            String path = entry.normalizedPath;
            extractedFiles.put(path, targetFile);
        } catch (Throwable e) {
            // Any failure, checked or unchecked, is rethrown as it is rather than wrapped.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void flush() throws IOException {
        out.flush();
    }

    @Override
    public final void write(byte[] bs, int off, int len) throws IOException {
        long count = len;
        // Example: a 4096-byte write after 10000 bytes of this entry gives checkLimits 14096 for
        // the entry and the shared total plus 4096.
        long entryBytes = this.written += count;
        long totalBytes = tally.value += count;
        progress.checkLimits(entry, entryBytes, totalBytes);
        out.write(bs, off, len);
    }

    @Override
    public final void write(int b) throws IOException {
        long entryBytes = written += 1L;
        long totalBytes = tally.value += 1L;
        progress.checkLimits(entry, entryBytes, totalBytes);
        out.write(b);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
