/*
 * Runs the action behind a dialog button. The kind value chooses the action, and the untyped
 * owner, input, extra and parent slots are cast to the types that action expects. Kind 0 turns a
 * stored path into a file Uri and hands it to a callback. Kind 1 opens a name prompt whose OK
 * button is a kind 2 handler, and kind 2 passes the cleaned name to its callback. Kind 5 creates a
 * folder. Kind 3 deletes a list of entries, and any other kind deletes one entry. Every
 * file-changing branch turns failures into a FailureResult and refreshes the UI afterwards.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.EditText;

import com.ellalix.securesaz.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * A handler built with slot types that do not match its kind fails with ClassCastException
     * only when the button is clicked.
     */
    public final int kind;
    public final Object owner;
    public final Object input;
    public final Object extra;
    /**
     * Only the five-argument constructor sets this, and only kind 5 reads it.
     */
    public final Object parent;

    /**
     * Serves kinds 0, 1 and 3 and the single-entry delete default. parent stays null here.
     */
    public DialogClickHandler(Object owner, Object input, Object extra, int kind) {
        this.kind = kind; this.owner = owner; this.input = input; this.extra = extra; this.parent = null;
    }
    /**
     * Kind 5, the Files tab's new-folder dialog: the name field, the connected tree and the id
     * (for a "file" tree the path) of the folder to create in.
     */
    public DialogClickHandler(MainActivity activity, EditText input, Uri treeUri, String parentDocId, int kind) {
        this.kind = kind; this.owner = activity; this.input = input; this.extra = treeUri; this.parent = parentDocId;
    }
    /**
     * Builds the kind 2 handler used by kind 1's OK button. owner is the callback, input is the
     * name field and extra is the initial name.
     */
    public DialogClickHandler(Transformer2 owner, MainActivity activity, EditText input, String extra) {
        this.kind = 2; this.owner = owner; this.input = input; this.extra = extra; this.parent = null;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                TriFunction r = (TriFunction) owner;
                ValueHolder pathHolder = (ValueHolder) input, extraHolder = (ValueHolder) extra;
                // Both holders are read at click time, so any value stored in them after
                // construction is the one used. apply2 receives the file Uri, the raw path value
                // and the extra holder's value.
                String op = (String) pathHolder.value;
                File f = new File(op);
                Uri archiveUri = Uri.fromFile(f);
                archiveUri.getClass();
                r.apply2(archiveUri, pathHolder.value, extraHolder.value);
                break;
            }
            case 1: {
                MainActivity activity = (MainActivity) owner;
                String initialName = (String) input;
                Transformer2 callback = (Transformer2) extra;

                // The field starts with the initial name fully selected, so typing replaces it.
                // Input type 1 is InputType.TYPE_CLASS_TEXT.
                EditText nameInput = new EditText(activity);
                nameInput.setText(initialName);
                nameInput.selectAll();
                nameInput.setInputType(1);
                UiTheme.styleEditText(nameInput);
                // The cancel button has no listener, so it only dismisses and the callback is
                // never called. The OK handler shares nameInput and reads its text when clicked.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(activity.localize("fm.archive.name"))
                        .setView(nameInput)
                        .setPositiveButton(activity.localize("button.ok"),
                                new DialogClickHandler(callback, activity, nameInput, initialName))
                        .setNegativeButton(activity.localize("button.cancel"), null);
                Utils.showStyledDialog(builder);
                break;
            }
            case 2: {
                Transformer2 callback = (Transformer2) owner;
                EditText nameInput = (EditText) input;
                String initialName = (String) extra;
                // The fallback name also goes through sanitizeFileName. For example, "  " is
                // blank, so initialName is sanitized and passed on.
                String name = StringUtils.trim(nameInput.getText().toString()).toString();
                // A blank entered name falls back to the initial name.
                if (StringUtils.isBlank(name)) name = initialName;
                // The callback's return value is ignored.
                callback.transform(MainActivity.sanitizeFileName(name));
                break;
            }
            case 5: {
                MainActivity activity = (MainActivity) owner;
                Uri treeUri = (Uri) extra;
                String parentDocId = (String) parent;
                String typed = StringUtils.trim(((EditText) input).getText().toString()).toString();
                // A blank name creates nothing.
                if (StringUtils.isBlank(typed)) break;
                String name = MainActivity.sanitizeFileName(typed);
                Object r;
                try {
                    // Trees with the "file" scheme create the folder on the local file system,
                    // with parentDocId used as the parent path. Any other scheme goes through the
                    // document-tree helper with the tree Uri and parent id.
                    if (Utils.equalsNullSafe(treeUri.getScheme(), "file")) {
                        activity.getStorageAccess();
                        r = DocumentFileOps.createFolder(parentDocId, name);
                    } else {
                        r = activity.getSafAccess().createDirectory(treeUri, parentDocId, name);
                    }
                    // DocumentFileOps gives null when mkdirs fails.
                    if (r == null) throw new IOException("Could not create folder " + name);
                } catch (Throwable t) { r = new FailureResult(t); }
                Throwable ex = Result2.exceptionOrNull(r);
                // On success, the localized folder-created label and the name are logged. On
                // failure, a description of the error is shown as a message instead.
                if (ex == null) activity.addLog(activity.localize("filemanager.folder.create") + ": " + name);
                else activity.showMessage(activity.describeError(ex));
                // Refreshes whether or not the folder was created.
                activity.refreshPremiumUi();
                break;
            }
            case 3: {
                // owner holds the entries to delete, input the panel state and extra the activity.
                // Each entry is handled in its own try, so one failure is logged and the loop
                // moves on to the next entry.
                ArrayList<DocumentEntry> entries = (ArrayList<DocumentEntry>) owner;
                FileManagerPanelState state = (FileManagerPanelState) input;
                MainActivity activity = (MainActivity) extra;
                for (DocumentEntry e : entries) {
                    Object r;
                    try {
                        boolean deleted;
                        if (Utils.equalsNullSafe(e.uri.getScheme(), "file")) {
                            DocumentFileOps storage = activity.getStorageAccess();
                            String docId = e.documentId;
                            storage.getClass();
                            File f = DocumentFileOps.resolveInsideRoot(docId);
                            deleted = false;
                            // A docId with no matching local file counts as not deleted.
                            if (f != null) {
                                if (f.isDirectory()) {
                                    // Directories are removed with all their contents, and plain
                                    // files with a single delete.
                                    deleted = PathUtils.deleteRecursively(f);
                                } else {
                                    deleted = f.delete();
                                }
                            }
                        } else {
                            DocumentTreeHelper saf = activity.getSafAccess();
                            Uri docUri = e.uri;
                            // Any non-file scheme is deleted through DocumentsContract using the
                            // helper's content resolver.
                            deleted = DocumentsContract.deleteDocument(saf.resolver, docUri);
                        }
                        // A false result is turned into an IOException so it is reported the same
                        // way as a thrown error.
                        if (!deleted) throw new IOException("Could not delete " + e.name);
                        r = Boolean.valueOf(deleted);
                    } catch (Throwable t) { r = new FailureResult(t); }
                    // The delete line is logged for any attempt that did not throw.
                    if (!(r instanceof FailureResult)) {
                        activity.addLog(activity.localize("button.delete") + ": " + e.name);
                    }
                    Throwable ex = Result2.exceptionOrNull(r);
                    // The error is logged through the "status.error" format, and no delete line is
                    // logged for that entry.
                    if (ex != null) activity.addLog(activity.formatString("status.error", activity.describeError(ex)));
                }
                // The whole selection is cleared after the loop, including entries that failed to
                // delete.
                state.selected.clear();
                activity.refreshPremiumUi();
                break;
            }
            default: {
                // Deletes a single entry with the same steps as kind 3. For example, a "file"
                // entry whose docId resolves to no file gives deleted = false, then an
                // IOException, then a FailureResult, so only the error line is logged.
                MainActivity activity = (MainActivity) owner;
                FileManagerPanelState state = (FileManagerPanelState) input;
                DocumentEntry entry = (DocumentEntry) extra;
                Object r;
                try {
                    boolean deleted;
                    if (Utils.equalsNullSafe(entry.uri.getScheme(), "file")) {
                        DocumentFileOps storage = activity.getStorageAccess();
                        String docId = entry.documentId;
                        storage.getClass();
                        File f = DocumentFileOps.resolveInsideRoot(docId);
                        deleted = false;
                        if (f != null) {
                            if (f.isDirectory()) {
                                deleted = PathUtils.deleteRecursively(f);
                            } else {
                                deleted = f.delete();
                            }
                        }
                    } else {
                        DocumentTreeHelper saf = activity.getSafAccess();
                        Uri docUri = entry.uri;
                        deleted = DocumentsContract.deleteDocument(saf.resolver, docUri);
                    }
                    if (!deleted) throw new IOException("Could not delete " + entry.name);
                    r = Boolean.valueOf(deleted);
                } catch (Throwable t) { r = new FailureResult(t); }
                if (!(r instanceof FailureResult)) {
                    activity.addLog(activity.localize("button.delete") + ": " + entry.name);
                }
                Throwable ex = Result2.exceptionOrNull(r);
                if (ex != null) activity.addLog(activity.formatString("status.error", activity.describeError(ex)));
                // Only this entry's id is dropped from the selection, whatever the outcome.
                state.selected.remove(entry.documentId);
                activity.refreshPremiumUi();
                break;
            }
        }
    }
}
