/*
 * Copies the bytes of one DocumentEntry into a local file, with a byte cap, a cancellation check
 * and a progress report for each chunk. find receives a ResultSupplier that is polled as a cancel
 * flag and a Transformer2 that receives a Progress for each chunk written. file: URIs are opened
 * from their path and any other scheme goes through the activity's ContentResolver. Both streams
 * are closed on success and on failure, and any checked exception leaves find through sneakyThrow
 * unchanged.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

public final class UriCopyTask implements Finder {
    public final DocumentEntry source;
    public final MainActivity activity;
    public final File target;
    public final long maxBytes;

    public UriCopyTask(DocumentEntry src, MainActivity host, File dst, long maxBytes) {
        this.source = src;
        this.activity = host;
        this.target = dst;
        this.maxBytes = maxBytes;
    }

    @Override
    public final Object find(Object act, Object sink) {
        try {
            ResultSupplier action = (ResultSupplier) act;
            Transformer2 cb = (Transformer2) sink;
            File out = this.target;
            InputStream input;
            Uri uri = this.source.uri;
            // The scheme is compared null-safely, so a URI without a scheme is opened through the
            // ContentResolver.
            if (Utils.equalsNullSafe(uri.getScheme(), "file")) {
                String path = uri.getPath();
                if (path == null) { ArchiveErrors.throwIllegalState("no path"); return null; }
                input = new FileInputStream(new File(path));
            } else {
                input = this.activity.getContentResolver().openInputStream(uri);
                if (input == null) { ArchiveErrors.throwIllegalState("open failed"); return null; }
            }
            try {
                FileOutputStream output = new FileOutputStream(out);
                try {
                    byte[] buf = new byte[65536];
                    long total = 0;
                    while (true) {
                        // Cancellation is checked before every read, so a stop takes effect within
                        // one 64 KiB chunk.
                        if (((Boolean) action.get())) throw new CancellationException();
                        int n = input.read(buf);
                        if (n < 0) break;
                        total += n;
                        long max = this.maxBytes;
                        // The cap is tested before the chunk is written: with maxBytes 100000 and
                        // full 65536-byte reads, the second read brings the total to 131072 and
                        // throws, leaving 65536 bytes in the file.
                        if (total > max) {
                            throw new IOException(this.activity.formatString("preview.too_large", ArchiveTasks2.formatSize(max)));
                        }
                        output.write(buf, 0, n);
                        // A negative source size is reported as a total of 0.
                        cb.transform(new Progress(this.source.name, total, this.source.size < 0 ? 0L : this.source.size));
                    }
                } catch (Throwable inner) {
                    ArchivePreviewUi.closeFinally(output, inner);
                    throw inner;
                }
                output.close();
            } catch (Throwable outer) {
                ArchivePreviewUi.closeFinally(input, outer);
                throw outer;
            }
            input.close();
            return out;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them, as the interface method declares none.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
