/*
 * Wraps a content URI as an ArchiveSource2 labelled with its display name, backed by a StreamTask2
 * holding this factory, the URI and argument 0; the factory keeps the application ContentResolver
 * and the DeviceSecretWrapper.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public final class DocumentStreamFactory {
    public final DeviceSecretWrapper source;
    public final ContentResolver contentResolver;

    public DocumentStreamFactory(Context context, DeviceSecretWrapper source) {
        source.getClass();
        this.source = source;
        this.contentResolver = context.getApplicationContext().getContentResolver();
    }

    public final ArchiveSource2 openDocument(Uri uri, String displayName) {
        uri.getClass();
        displayName.getClass();
        return new ArchiveSource2(displayName, new StreamTask2(this, uri, 0));
    }
}
