package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.io.OutputStream;
import kotlin.Unit;

/**
 * Chooses one of two outcomes by kind: 0 publishes the item at the stored Uri and returns it, and
 * any other value deletes the item. Both paths close the stream first; a close failure stops publishing.
 */
public final class UriFinalizer implements ResultSupplier {
    public final int kind;
    public final MediaStoreWriterFactory holder;
    public final SecurityDatabaseLoader uriHolder;
    public final OutputStream stream;

    public UriFinalizer(MediaStoreWriterFactory factory, SecurityDatabaseLoader uriRef, OutputStream outputStream, int i) {
        this.kind = i;
        this.holder = factory;
        this.uriHolder = uriRef;
        this.stream = outputStream;
    }

    @Override // unnamed.ResultSupplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                OutputStream outputStream = this.stream;
                SecurityDatabaseLoader uriRef = this.uriHolder;
                MediaStoreWriterFactory factory = this.holder;
                try {
                    // Closing flushes whatever is still buffered, so the data is complete before
                    // the item is published or deleted.
                    outputStream.close();
                } catch (Throwable closeError) {
                    throw new RuntimeException(closeError);
                }
                SafArchiveWriter writer = factory.context;
                Uri uri = (Uri) uriRef.value;
                // Publish the finished item by clearing its pending flag
                ContentValues contentValues = new ContentValues();
                contentValues.put("is_pending", (Integer) 0);
                ((Context) writer.context).getContentResolver().update(uri, contentValues, null, null);
                return uri;
            // Every kind other than 0 takes this path.
            default:
                OutputStream outputStream2 = this.stream;
                SecurityDatabaseLoader uriRef2 = this.uriHolder;
                MediaStoreWriterFactory factory2 = this.holder;
                try {
                    outputStream2.close();
                } catch (Throwable unused2) {
                }
                SafArchiveWriter writer2 = factory2.context;
                Uri uri2 = (Uri) uriRef2.value;
                // Discard the unfinished item
                try {
                    ((Context) writer2.context).getContentResolver().delete(uri2, null, null);
                } catch (Throwable unused3) {
                }
                return Unit.INSTANCE;
        }
    }
}
