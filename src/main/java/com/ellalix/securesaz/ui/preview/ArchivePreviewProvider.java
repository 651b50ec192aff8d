/*
 * Serves files from the app cache's archive_preview folder to other apps through content URIs,
 * read-only. Each entry point resolves the URI with resolvePreviewFile, which maps the first path
 * segment and the rest of the path onto a file under that folder. It refuses any path that leaves
 * the folder or is not a regular file. query reports only name and size, getType derives a MIME
 * type from the name, and openFile hands out a read-only descriptor, while insert, delete and
 * update change nothing.
 */
package com.ellalix.securesaz.ui.preview;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Set;

import unnamed.CollectionUtils;
import unnamed.MimeUtils;
import unnamed.StringUtils;
import unnamed.StringUtils2;

public final class ArchivePreviewProvider extends ContentProvider {

    @Override
    public final boolean onCreate() {
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection, selection and sort order are ignored, and the cursor has exactly one row
        // holding the display name and byte length. A bad URI surfaces as the
        // FileNotFoundException rethrown by resolvePreviewFile.
        uri.getClass();
        File file = resolvePreviewFile(uri);
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public final String getType(Uri uri) {
        uri.getClass();
        String name = resolvePreviewFile(uri).getName();
        name.getClass();
        return MimeUtils.mimeTypeFor(name, 6, null);
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        uri.getClass();
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        uri.getClass();
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        uri.getClass();
        return 0;
    }

    @Override
    public final ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        uri.getClass();
        mode.getClass();
        // Any mode containing w, a or + is refused before the file is resolved, so "r" passes
        // while "rw", "w" or "wa" throw SecurityException.
        for (int i = 0; i < mode.length(); i++) {
            char charAt = mode.charAt(i);
            if (charAt == 'w' || charAt == 'a' || charAt == '+') {
                throw new SecurityException("Archive previews are read-only");
            }
        }
        // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY (0x10000000).
        ParcelFileDescriptor open = ParcelFileDescriptor.open(resolvePreviewFile(uri), 268435456);
        open.getClass();
        return open;
    }

    public final File resolvePreviewFile(Uri uri) {
        try {
            Context context = getContext();
            if (context == null) {
                throw new FileNotFoundException("Provider is not attached");
            }
            // Example: path /abc/docs/a.txt gives segments [abc, docs, a.txt], token abc and
            // nestedPath docs/a.txt, which resolves to <cache>/archive_preview/abc/docs/a.txt; a
            // URI with a single segment is rejected.
            List segments = uri.getPathSegments();
            if (segments.size() < 2) {
                throw new FileNotFoundException("Invalid preview URI");
            }
            String token = (String) segments.get(0);
            List nestedSegments = CollectionUtils.drop(segments, 1);
            String separator = File.separator;
            String nestedPath = CollectionUtils.joinToString(nestedSegments, separator, null, null, null, 62);
            if (StringUtils.isBlank(token) || StringUtils.isBlank(nestedPath) || StringUtils.contains(token, "..", false) || StringUtils.contains(nestedPath, "..", false)) {
                throw new FileNotFoundException("Invalid preview path");
            }
            // Both root and target are made canonical before the comparison below, so symlinks and
            // redundant path parts are resolved first; the target must begin with the root path
            // followed by a separator.
            File previewRoot = new File(context.getCacheDir(), "archive_preview").getCanonicalFile();
            File previewFile = new File(new File(previewRoot, token), nestedPath).getCanonicalFile();
            String path = previewRoot.getPath();
            if (!StringUtils2.startsWithOrRegion(previewFile.getPath(), false, path + separator) || !previewFile.isFile()) {
                throw new FileNotFoundException("Preview file not found");
            }
            return previewFile;
        } catch (Throwable thrown) {
            // Every failure, checked or not, is rethrown unchanged through sneakyThrow, so callers
            // can receive FileNotFoundException although this method declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as IOException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
