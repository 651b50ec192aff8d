/*
 * Turns a password into one extracted preview entry. It copies the archive behind the Uri into a
 * temp file, scans that copy for the requested entry only, and rejects entries that are unsafe,
 * changed or oversized. It then extracts the entry into cacheFile with the handler that matches
 * the scanned format. The same cancelCheck is polled while copying and handed to both the scan and
 * the extraction. The temp copy is deleted on success and on failure, and any exception, checked
 * or not, leaves transform unchanged through rethrow.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.archive.ArchiveError;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;

public final class PreviewSourceLoader implements Transformer2 {

    public final PreviewController controller;
    public final Uri uri;
    public final String displayName;
    public final ResultSupplier cancelCheck;
    public final String entryName;
    /**
     * A negative value skips the check that the scanned size still matches the listing.
     */
    public final Long expectedSize;
    /**
     * Upper bound for the entry's scanned size, also handed to PreviewOutputOpener.
     */
    public final long maxEntrySize;
    public final File cacheFile;

    public PreviewSourceLoader(PreviewController controller, Uri uri, String displayName, ResultSupplier cancelCheck, String entryName, Long expectedSize, long maxEntrySize, File cacheFile) {
        this.controller = controller;
        this.uri = uri;
        this.displayName = displayName;
        this.cancelCheck = cancelCheck;
        this.entryName = entryName;
        this.expectedSize = expectedSize;
        this.maxEntrySize = maxEntrySize;
        this.cacheFile = cacheFile;
    }

    @Override
    public final Object transform(Object o) {
        try {
            char[] password2 = (char[]) o;
            ArchiveSource2 document = this.controller.reader.openSource(this.uri, this.displayName);
            // Created before the inner try, so a failure here leaves no file to delete.
            File rawArchive = File.createTempFile("phx-preview-src-", ".archive", this.controller.cacheDir);
            try {
                Closeable input = (Closeable) document.open.get();
                try {
                    InputStream in2 = (InputStream) input;
                    BufferedOutputStream bufferedOutput = new BufferedOutputStream(new FileOutputStream(rawArchive), 8192);
                    try {
                        // Copy the raw archive into a temporary file, honouring cancellation and the size cap
                        byte[] buf = new byte[8192];
                        // copied totals all bytes read. The cap is 8589934592 bytes, 8 GiB, so a
                        // read that takes copied from 8589930000 to 8589938192 throws before that
                        // chunk is written.
                        long copied = 0;
                        while (true) {
                            // Checked before every read, so a cancellation stops the copy within
                            // one 8192-byte chunk.
                            if (((Boolean) this.cancelCheck.get()).booleanValue()) {
                                throw new ArchiveError.Cancelled();
                            }
                            int read = in2.read(buf);
                            if (read < 0) {
                                break;
                            }
                            copied += (long) read;
                            if (copied <= 8589934592L) {
                                bufferedOutput.write(buf, 0, read);
                            } else {
                                throw new ArchiveError.SizeLimitExceeded("raw archive exceeds preview source limit");
                            }
                        }
                    } catch (Throwable th) {
                        ArchivePreviewUi.closeFinally(bufferedOutput, th);
                        throw th;
                    }
                    // Closing flushes the buffer, which must happen before the scan reads the
                    // file.
                    bufferedOutput.close();
                } catch (Throwable th) {
                    ArchivePreviewUi.closeFinally(input, th);
                    throw th;
                }
                ArchivePreviewUi.closeFinally(input, null);
                // From here on the scan and the extraction read the local copy, not the Uri.
                ArchiveSource2 source = new ArchiveSource2(this.displayName, new StreamOpener(rawArchive, 4));
                PreviewController previewController = this.controller;
                ArchiveTester archiveTester = new ArchiveTester(previewController.repository, PreviewController.newDefaultOptions(), ArchiveFormats.createDefaultHandlers(new StreamTask2(previewController.source, source, 1)));
                // The scan is limited to the single requested entry and honours cancelCheck.
                ArchiveResult result = ArchiveTester.testFromStream$default(archiveTester, source, password2, null, this.cancelCheck, ArchivePreviewUi.singletonSet(this.entryName), false, 4);
                ArchiveFormat2 format = result.format;
                if (!result.safe) {
                    // Reports the first issue's message, falling back to a fixed text when there
                    // is no issue or the issue has no message.
                    ArchiveVerificationIssue issue = (ArchiveVerificationIssue) ListUtils.firstOrNull(result.issues);
                    String message;
                    if (issue == null || (message = issue.message) == null) {
                        message = "Preview safety scan failed";
                    }
                    throw new ArchiveError.ArchiveVerificationFailed(message, null, 2, null);
                }
                // Find the requested entry by normalized or raw path
                ArchiveEntry entry = null;
                Iterator it2 = result.entries.iterator();
                while (it2.hasNext()) {
                    ArchiveEntry next = (ArchiveEntry) it2.next();
                    // The first entry whose normalized or raw path equals entryName is used.
                    if (Utils.equalsNullSafe(next.normalizedPath, this.entryName) || Utils.equalsNullSafe(next.rawPath, this.entryName)) {
                        entry = next;
                        break;
                    }
                }
                if (entry == null) {
                    throw new ArchiveError.ArchiveVerificationFailed("Preview entry no longer exists: " + this.entryName, null, 2, null);
                }
                long j = entry.size;
                if (entry.directory || entry.blocked || entry.riskLevel == RiskLevel2.HIGH || entry.riskLevel == RiskLevel2.CRITICAL) {
                    throw new ArchiveError.DangerousFileBlocked("Preview entry is not safe to open");
                }
                // Applies only when both sizes are known: expected 1024 against scanned 2048
                // fails, while expected -1 or scanned -1 passes.
                if (this.expectedSize >= 0L && j >= 0L && this.expectedSize.longValue() != j) {
                    throw new ArchiveError.ArchiveVerificationFailed("Preview entry changed after listing", null, 2, null);
                }
                // A negative scanned size passes this check.
                if (j > this.maxEntrySize) {
                    throw new ArchiveError.SizeLimitExceeded("Preview entry exceeds limit");
                }
                ArchiveHandler handler = null;
                // A fresh handler list is built, and the first handler whose format equals the
                // scanned format is chosen.
                Iterator it3 = ArchiveFormats.createDefaultHandlers(new StreamTask2(this.controller.source, source, 1)).iterator();
                while (it3.hasNext()) {
                    ArchiveHandler candidate = (ArchiveHandler) it3.next();
                    if (candidate.getFormat() == format) {
                        handler = candidate;
                        break;
                    }
                }
                if (handler == null) {
                    throw new ArchiveError.UnsupportedArchive("Unsupported preview format: " + format);
                }
                // Filled by the StateUpdateHandler callback during extraction; if it is still null
                // afterwards, the entry was never produced.
                ValueHolder extracted = new ValueHolder();
                File parentFile = this.cacheFile.getParentFile();
                if (parentFile != null) {
                    // Creates missing parent directories so the output file can be written.
                    parentFile.mkdirs();
                }
                // Extracts by the scanned entry's normalized path, even when the match came from
                // its raw path.
                handler.extract(source, password2, ArchivePreviewUi.singletonSet(entry.normalizedPath), new PreviewOutputOpener(entry, this.controller, this.cacheFile, this.maxEntrySize), new StateUpdateHandler(extracted, 2), new ValueConverter(5), this.cancelCheck);
                ArchiveEntry archiveEntry = (ArchiveEntry) extracted.value;
                if (archiveEntry == null) {
                    throw new ArchiveError.ArchiveVerificationFailed("Preview entry was not extracted: " + this.entryName, null, 2, null);
                }
                try {
                    // Deletion errors are swallowed so they cannot replace the extracted result.
                    rawArchive.delete();
                } catch (Throwable ignored) {
                }
                return archiveEntry;
            } catch (Throwable th3) {
                try {
                    // Removes the temp copy on every failure path before rethrowing the original
                    // error.
                    rawArchive.delete();
                } catch (Throwable ignored) {
                }
                throw th3;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so no cast check runs, and T is inferred as RuntimeException at
        // the call site.
        throw (T) thrown;
    }
}
