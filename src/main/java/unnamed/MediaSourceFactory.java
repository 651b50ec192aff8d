/*
 * Builds archive sources that read from content URIs. The constructor takes the application
 * context's content resolver and cache directory and requires both to be non-null. It passes the
 * cache directory, client, policy, cancel check and listener into an ArchiveVerifier2. openSource
 * wraps a target Uri and display name in an ArchiveSource2 whose opener is a StreamTask2 bound to
 * this factory.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.Objects;

public final class MediaSourceFactory {
    public final ContentResolver resolver;
    public final ArchiveVerifier2 cache;

    public MediaSourceFactory(final Context context, final FileRequestClient client, final ArchivePolicy policy, final BooleanTaskSupplier cancel, final Transformer2 listener) {
        super();
        // Using the application context keeps the resolver and verifier from holding on to an
        // Activity passed in as context.
        final Context applicationContext = context.getApplicationContext();
        Objects.requireNonNull(applicationContext);
        final ContentResolver contentResolver = applicationContext.getContentResolver();
        Objects.requireNonNull(contentResolver);
        this.resolver = contentResolver;
        final File cacheDir = applicationContext.getCacheDir();
        Objects.requireNonNull(cacheDir);
        this.cache = new ArchiveVerifier2(client, cacheDir, policy, cancel, listener);
    }

    public final ArchiveSource2 openSource(final Uri target, final String displayName) {
        Objects.requireNonNull(target);
        Objects.requireNonNull(displayName);
        // Building the source does not read the Uri here; openSource only rejects null arguments.
        final StreamTask2 opener = new StreamTask2(this, target, 2);
        final ArchiveSource2 openMediaSource = new ArchiveSource2(displayName, opener);
        return openMediaSource;
    }
}
