/*
 * Runs when the archive reader starts an entry during preview. It checks that the started entry is
 * the one the preview asked for, then opens the output file and returns a buffered stream wrapped
 * with progress tracking for that entry, its size and the preview session.
 */
package unnamed;

import com.ellalix.securesaz.archive.ArchiveError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class PreviewOutputOpener implements Transformer2 {
    @Override
    public final Object transform(Object obj) {
        try {
            ArchiveEntry startedEntry = (ArchiveEntry) obj;
            startedEntry.getClass();
            // The entry is rejected only when both its normalized and raw paths differ, so a match
            // on either one is enough.
            if (!Utils.equalsNullSafe(startedEntry.normalizedPath, entry.normalizedPath)
                    && !Utils.equalsNullSafe(startedEntry.rawPath, entry.rawPath)) {
                throw new ArchiveError.ArchiveVerificationFailed(MiscUtils.concatTwoStrings("Preview entry mismatch: ", startedEntry.normalizedPath), null, 2, null);
            }

            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream, 8192);
            return new ProgressOutputStream(session, size, entry, bos);
        } catch (Throwable thrown) {
            // Any failure, including a checked one from opening the file, is rethrown as is
            // through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public PreviewOutputOpener(ArchiveEntry archiveEntry, PreviewController previewController, File file, long j) {
        this.entry = archiveEntry;
        this.session = previewController;
        this.outputFile = file;
        this.size = j;
    }
    public final ArchiveEntry entry;
    public final PreviewController session;
    public final File outputFile;
    public final long size;
}
