/*
 * Serves a real folder to the program through the document-provider protocol, so tests can run the
 * program against a picked tree instead of direct file access. start stores the folder and the
 * rename switch in static fields, registers the provider, then walks through the folder picker.
 * Every later query, openFile and call maps its URI back to a file through file() and names files
 * through id(), so those two must stay inverse to each other. Because the state is static, each
 * test that uses the tree has to go through start first.
 */
package com.ellalix.securesaz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import org.robolectric.Robolectric;

/**
 * One of the test's folders served as a document tree, the way a storage provider serves one: it lists,
 * opens (by the mode it is given), creates, renames (where it can) and deletes documents. The ids are "root"
 * and the paths below it.
 */
public class DocumentTree extends ContentProvider {
    static final String AUTHORITY = "test.tree";
    /**
     * Static so that the provider instance Robolectric creates reads the folder handed to start;
     * it is shared by every instance until the next start.
     */
    static File folder;
    /**
     * When false, a rename request falls through to the unsupported branch in call.
     */
    static boolean renames;

    /** Starts the program without all-files access, serves dir and connects it through the folder picker. */
    static Screen start(File dir, boolean canRename) {
        folder = dir;
        renames = canRename;
        // Registered before the program starts, so the program's first listing of the tree reaches
        // this provider.
        Robolectric.setupContentProvider(DocumentTree.class, AUTHORITY);
        // Access is denied, so the program has to go through the folder picker rather than open
        // storage directly.
        FilesTabTest.allFilesAccess(AppOpsManager.MODE_ERRORED);
        Screen s = Screen.start();
        s.click(s.activity.translate("premium.menu.pick_storage"));
        s.click(s.activity.translate("premium.storage.pick_folder"));
        Intent asked = shadowOf(s.activity).getNextStartedActivityForResult().intent;
        // The returned tree URI names the document "root", which file() maps to folder.
        shadowOf(s.activity).receiveResult(asked, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root")).addFlags(3));
        // Lets the program finish listing the newly connected tree before the test inspects the
        // screen.
        s.idle();
        return s;
    }

    static File file(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // A tree-based document URI has the path tree/<tree id>/document/<doc id>, optionally
        // followed by /children, so the id is the fourth segment; a shorter URI such as tree/root
        // or document/<id> carries it in the second.
        String id = segments.size() >= 4 ? segments.get(3) : segments.get(1);
        // Ids below the root start with "root/", which is five characters long; for example,
        // "root/docs/a.txt" becomes docs/a.txt inside folder.
        return id.equals("root") ? folder : new File(folder, id.substring(5));
    }

    static String id(File file) {
        // Inverse of file(): the file folder/docs/a.txt gets the id "root/docs/a.txt".
        return file.equals(folder) ? "root" : "root/" + folder.toPath().relativize(file.toPath());
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(columns);
        File target = file(uri);
        // A children query lists the target folder's entries; any other query describes the target
        // alone.
        File[] files = uri.getLastPathSegment().equals("children") ? target.listFiles() : new File[]{target};
        for (File file : files) {
            // Values are added by column name, so only the columns the caller asked for are filled
            // in.
            cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, id(file)).add(Document.COLUMN_DISPLAY_NAME, file.getName())
                    .add(Document.COLUMN_MIME_TYPE, file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream")
                    .add(Document.COLUMN_SIZE, file.length()).add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Each handled method reads the document it acts on from the "uri" extra: for create this
        // is the parent folder, and for rename and delete it is the document itself.
        Uri uri = extras.getParcelable("uri");
        File target = file(uri);
        Bundle out = new Bundle();
        try {
            if (method.equals("android:createDocument")) {
                File created = new File(target, extras.getString(Document.COLUMN_DISPLAY_NAME));
                // mkdir and createNewFile return false when the name already exists, and that case
                // is reported as a failure rather than reusing the existing entry.
                if (!(Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? created.mkdir() : created.createNewFile())) {
                    throw new IOException("not created: " + created);
                }
                out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, id(created)));
            } else if (method.equals("android:renameDocument") && renames) {
                // The new name is placed next to the old file, in the same parent folder.
                File renamed = new File(target.getParentFile(), extras.getString(Document.COLUMN_DISPLAY_NAME));
                target.renameTo(renamed);
                out.putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(uri, id(renamed)));
            } else if (method.equals("android:deleteDocument")) {
                target.delete();
            } else {
                // Reached for unknown methods, and for renames when renames is false.
                throw new UnsupportedOperationException(method);
            }
        } catch (IOException e) {
            // Unchecked wrapper, since call cannot throw IOException, so creation failures still
            // reach the caller.
            throw new IllegalStateException(e);
        }
        return out;
    }

    @Override
    public boolean onCreate() {
        // Nothing to prepare here; the folder comes from start.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
