package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.ellalix.securesaz.archive.ArchiveError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * What a storage step works with: the activity, the tree written into and the tree read from, and
 * a callback to run once a pending storage prompt is dismissed. Any field may be null where the
 * step does not need it.
 */
public final class PendingAction {
    public final Object activity;
    public final Object targetTreeUri;
    public final Object sourceTreeUri;
    public Object callback;

    public PendingAction(Object activity, Object targetTreeUri, Object sourceTreeUri) {
        this.activity = activity;
        this.targetTreeUri = targetTreeUri;
        this.sourceTreeUri = sourceTreeUri;
    }

    /**
     * Copies one document's bytes from sourceUri into the already created targetUri, checking
     * cancel before every 64 KiB chunk. A provider that hands out no stream counts as a storage
     * permission problem.
     */
    public final void copyContent(String sourceUri, String targetUri, ResultSupplier cancel) throws IOException, ArchiveError.StoragePermissionIssue, UserCancelledException {
        ContentResolver resolver = ((Context) this.activity).getContentResolver();
        try (InputStream input = resolver.openInputStream(Uri.parse(sourceUri));
             OutputStream output = resolver.openOutputStream(Uri.parse(targetUri), "w")) {
            if (input == null || output == null) {
                throw new ArchiveError.StoragePermissionIssue();
            }
            byte[] buffer = new byte[65536];
            while (true) {
                if ((Boolean) cancel.get()) {
                    throw new UserCancelledException();
                }
                int read = input.read(buffer);
                if (read < 0) {
                    break;
                }
                output.write(buffer, 0, read);
            }
        }
    }
}
