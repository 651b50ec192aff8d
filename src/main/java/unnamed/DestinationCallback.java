package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.archive.ArchiveError;

import java.io.InputStream;

/**
 * Reopens a published archive for its final verification. Every kind makes the same call.
 */
public final class DestinationCallback implements ResultSupplier {
    public final int kind;
    public final ArchiveWriter2 owner;
    public final Uri uri;

    public DestinationCallback(ArchiveWriter2 owner, Uri uri, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public final Object get() {
        try {
            InputStream stream = this.owner.contentResolver.openInputStream(this.uri);
            if (stream == null) {
                throw new ArchiveError.ArchiveVerificationFailed("Cannot reopen destination for final verification", null, 2, null);
            }
            return stream;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
