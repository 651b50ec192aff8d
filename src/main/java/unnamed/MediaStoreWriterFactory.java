/*
 * Opens an output stream for a new MediaStore item. open accepts only ModernArchiveEntry targets
 * and inserts a row with display name, MIME type, relative path and is_pending under the writer's
 * target collection. It then opens the new URI for writing and returns the stream with a path
 * label and three callbacks tied to that URI. A null insert result, a null stream or another entry
 * type is reported through ArchiveErrors.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.OutputStream;

public final class MediaStoreWriterFactory implements StreamOpener2 {
    public final SafArchiveWriter context;
    public final String relativePath;

    public MediaStoreWriterFactory(SafArchiveWriter cont, String rp) {
        this.context = cont;
        this.relativePath = rp;
    }

    @Override
    public final ArchiveOpenedOutput open(ArchiveUtils archiveEntry) throws FileNotFoundException {
        final SafArchiveWriter archiveOutputWriter = this.context;
        Context context = (Context) archiveOutputWriter.context;
        if (archiveEntry instanceof ModernArchiveEntry) {
            final String mediaDisplayName = ((ModernArchiveEntry) archiveEntry).displayName;

            final String mimeType = ((ModernArchiveEntry) archiveEntry).mimeType;
            final ContentValues contentValues = new ContentValues();

            contentValues.put("_display_name", mediaDisplayName);
            contentValues.put("mime_type", mimeType);
            final String relativePath = this.relativePath;
            contentValues.put("relative_path", relativePath);
            // Setting is_pending to 1 keeps the item hidden from other apps while it is being
            // written, as MediaStore defines for pending items.
            contentValues.put("is_pending", 1);

            final Uri uri = context.getContentResolver().insert((Uri) archiveOutputWriter.target, contentValues);
            if (uri != null) {
                final SecurityDatabaseLoader loader = new SecurityDatabaseLoader(uri);

                final OutputStream outputStream = context.getContentResolver().openOutputStream(uri, "w");
                if (outputStream != null) {
                    String s;
                    // Trailing slashes are trimmed before one is added, so relative path Download/
                    // and name a.saz give Download/a.saz, not a doubled slash.
                    s = StringUtils.trimEnd(relativePath, '/') + '/' + mediaDisplayName;
                    // UriFinalizer kinds 0 and 1 and StreamTask2 kind 4 all share the same loader
                    // and stream, so each callback is bound to the row just inserted.
                    return new ArchiveOpenedOutput(outputStream, s, new UriFinalizer(this, loader, outputStream, 0), new UriFinalizer(this, loader, outputStream, 1), new StreamTask2(this, loader, 4));
                } else {
                    ArchiveErrors.throwIo("openOutputStream returned null for MediaStore URI");
                    return null;
                }
            } else {
                ArchiveErrors.throwIo("MediaStore insert returned null");
                return null;
            }
        } else {
            ArchiveErrors.throwIllegalArgument("MediaStoreArchiveOutputWriter only handles MediaStoreDownloads targets");
            return null;
        }
    }
}
