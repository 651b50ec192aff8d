/*
 * Works on one directory inside a Storage Access Framework tree grant, using a ContentResolver for
 * every query and write. The constructor fixes the directory's document id and its documentUri,
 * which writePartial and publish use as the parent for new documents. writePartial returns a URI
 * string of the form that publish and querySize parse as their source. The two lookups read
 * metadata through cursors and return null or -1 when the provider gives nothing. The two write
 * paths delete any document they created if a later step fails, then rethrow.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.ellalix.securesaz.archive.ArchiveError;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public final class SafTreeDocument {
    public final ContentResolver contentResolver;
    public final String mimeType;
    public final String documentId;
    public final Uri treeUri;
    public final Uri documentUri;

    public SafTreeDocument(ContentResolver contentResolver, Uri treeUri, String documentId, String mimeType) {
        this.contentResolver = contentResolver;
        this.treeUri = treeUri;
        this.mimeType = mimeType;
        // A null id selects the tree's own root document.
        if (documentId == null) {
            documentId = DocumentsContract.getTreeDocumentId(treeUri);
        }
        this.documentId = documentId;
        this.documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
    }

    // Returns the document id of the child whose display name matches, ignoring case.
    public final String findChildDocumentId(String destinationFileName) throws IOException {
        Uri uriBuildChildDocumentsUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(this.treeUri, this.documentId);
        // The first match in cursor order wins; a null cursor, a missing column or no match all
        // give null.
        Cursor cursorQuery = this.contentResolver.query(uriBuildChildDocumentsUriUsingTree, new String[]{"document_id", "_display_name"}, null, null, null);
        if (cursorQuery != null) {
            String found = null;
            try {
                int columnIndex = cursorQuery.getColumnIndex("document_id");
                int columnIndex2 = cursorQuery.getColumnIndex("_display_name");
                if (columnIndex >= 0 && columnIndex2 >= 0) {
                    while (cursorQuery.moveToNext()) {
                        String displayName = cursorQuery.getString(columnIndex2);
                        if (displayName != null && displayName.equalsIgnoreCase(destinationFileName)) {
                            found = cursorQuery.getString(columnIndex);
                            break;
                        }
                    }
                }
            } catch (Throwable error) {
                // On failure the cursor is passed with the error to closeFinally and the error is
                // rethrown, so the plain close below runs only after success.
                ArchivePreviewUi.closeFinally(cursorQuery, error);
                throw error;
            }
            cursorQuery.close();
            return found;
        }
        return null;
    }

    /**
     * Returns -1 when the cursor is null, the _size column is absent, there is no row, or the
     * value is SQL NULL.
     */
    public final long querySize(String sourceUriString) throws IOException {
        Cursor cursorQuery = this.contentResolver.query(Uri.parse(sourceUriString), new String[]{"_size"}, null, null, null);
        if (cursorQuery != null) {
            long size = -1L;
            try {
                int columnIndex = cursorQuery.getColumnIndex("_size");
                if (columnIndex >= 0 && cursorQuery.moveToFirst() && !cursorQuery.isNull(columnIndex)) {
                    size = cursorQuery.getLong(columnIndex);
                }
            } catch (Throwable error) {
                ArchivePreviewUi.closeFinally(cursorQuery, error);
                throw error;
            }
            cursorQuery.close();
            return size;
        }
        return -1L;
    }

    // Copies the stream into a new partial document; the partial is deleted if writing fails.
    public final String writePartial(InputStream publishStream) throws ArchiveError.ArchivePublishFailed, IOException {
        // The random UUID suffix keeps repeated partial writes in the same directory from sharing
        // a name.
        String partialName = "archive.partial-" + UUID.randomUUID();
        Uri uriB = DocumentsContract.createDocument(this.contentResolver, this.documentUri, this.mimeType, partialName);
        if (uriB == null) {
            throw new ArchiveError.ArchivePublishFailed(MiscUtils.concatThreeStrings("SAF createDocument returned null for partial '", partialName, "'"), null, 2, null);
        }
        // Everything after creation sits in this try, so a null stream, a copy error or a failed
        // close all delete the new partial; a failed delete is ignored so the first error is the
        // one thrown.
        try {
            OutputStream outputStreamOpenOutputStream = this.contentResolver.openOutputStream(uriB, "w");
            if (outputStreamOpenOutputStream == null) {
                throw new ArchiveError.ArchivePublishFailed("SAF openOutputStream returned null for partial", null, 2, null);
            }
            try {
                Utils.copyStream(publishStream, outputStreamOpenOutputStream);
            } catch (Throwable copyError) {
                ArchivePreviewUi.closeFinally(outputStreamOpenOutputStream, copyError);
                throw copyError;
            }
            // The stream is closed before the URI is returned, so the URI is never handed back for
            // a document whose write did not finish.
            outputStreamOpenOutputStream.close();
            String string = uriB.toString();
            return string;
        } catch (Throwable error) {
            try {
                DocumentsContract.deleteDocument(this.contentResolver, uriB);
            } catch (Throwable ignored) {
            }
            throw error;
        }
    }

    // Renames the source document; if that fails, copies it to a new document and deletes the source.
    public final String publish(String sourceUriString, String destinationFileName) throws ArchiveError.ArchivePublishFailed, IOException {
        ContentResolver contentResolver = this.contentResolver;
        Uri uri = Uri.parse(sourceUriString);
        Uri renamedUri;
        try {
            // A thrown rename is treated like a null result and falls through to the copy path.
            renamedUri = DocumentsContract.renameDocument(contentResolver, uri, destinationFileName);
        } catch (Throwable renameError) {
            renamedUri = null;
        }
        if (renamedUri != null) {
            // The result is rebuilt against the tree URI from the document id of renamedUri.
            String childId = DocumentsContract.getDocumentId(renamedUri);
            if (childId != null) {
                Uri uriBuildDocumentUriUsingTree = DocumentsContract.buildDocumentUriUsingTree(this.treeUri, childId);
                String string = uriBuildDocumentUriUsingTree.toString();
                return string;
            }
            throw new ArchiveError.ArchivePublishFailed("Renamed document not found after rename", null, 2, null);
        }
        // Fallback path: the destination is created in this directory with the same MIME type, and
        // the source is copied into it.
        Uri uriB = DocumentsContract.createDocument(contentResolver, this.documentUri, this.mimeType, destinationFileName);
        if (uriB == null) {
            throw new ArchiveError.ArchivePublishFailed(MiscUtils.concatThreeStrings("SAF createDocument returned null for '", destinationFileName, "'"), null, 2, null);
        }
        // Any failure while copying deletes the new destination and leaves the source untouched.
        try {
            InputStream inputStreamOpenInputStream = contentResolver.openInputStream(uri);
            if (inputStreamOpenInputStream == null) {
                throw new ArchiveError.ArchivePublishFailed("openInputStream null for partial", null, 2, null);
            }
            try {
                OutputStream outputStreamOpenOutputStream = contentResolver.openOutputStream(uriB, "w");
                if (outputStreamOpenOutputStream == null) {
                    throw new ArchiveError.ArchivePublishFailed("openOutputStream null for '" + destinationFileName + "'", null, 2, null);
                }
                try {
                    Utils.copyStream(inputStreamOpenInputStream, outputStreamOpenOutputStream);
                } catch (Throwable copyError) {
                    ArchivePreviewUi.closeFinally(outputStreamOpenOutputStream, copyError);
                    throw copyError;
                }
                // Both streams are closed before the source is deleted.
                outputStreamOpenOutputStream.close();
            } catch (Throwable streamError) {
                ArchivePreviewUi.closeFinally(inputStreamOpenInputStream, streamError);
                throw streamError;
            }
            inputStreamOpenInputStream.close();
            try {
                // If the source cannot be deleted the error is ignored and the copy is still
                // returned, which leaves both documents in place.
                DocumentsContract.deleteDocument(contentResolver, uri);
            } catch (Throwable ignored) {
            }
            // This branch returns createDocument's URI as given, while the rename branch rebuilds
            // its URI from the tree.
            String string2 = uriB.toString();
            return string2;
        } catch (Throwable error) {
            try {
                DocumentsContract.deleteDocument(contentResolver, uriB);
            } catch (Throwable ignored) {
            }
            throw error;
        }
    }
}
