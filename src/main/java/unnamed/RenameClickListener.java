package unnamed;

import android.content.DialogInterface;
import android.provider.DocumentsContract;
import android.widget.EditText;

import com.ellalix.securesaz.MainActivity;

import java.io.IOException;

/**
 * OK button of the rename dialog. Kind 0 comes from the Files tab's rename action and kind 1 from
 * a file's menu; both rename the entry in place and reload the listing.
 */
public final class RenameClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText input;
    public final Object entry;
    public final int kind;

    public RenameClickListener(MainActivity activity, EditText input, Object entry, int kind) {
        this.activity = activity;
        this.input = input;
        this.entry = entry;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.activity;
        DocumentEntry entry = (DocumentEntry) this.entry;
        String name = MainActivity.sanitizeFileName(StringUtils.trim(this.input.getText().toString()).toString());
        // A blank or unchanged name renames nothing.
        if (StringUtils.isBlank(name) || name.equals(entry.name)) {
            return;
        }
        Object renamed;
        try {
            if (Utils.equalsNullSafe(entry.uri.getScheme(), "file")) {
                activity.getStorageAccess();
                renamed = DocumentFileOps.renameFile(entry.documentId, name);
            } else {
                renamed = DocumentsContract.renameDocument(activity.getSafAccess().resolver, entry.uri, name);
            }
            // Both give null when the storage refuses the new name.
            if (renamed == null) {
                throw new IOException("Could not rename " + entry.name);
            }
        } catch (Throwable th) {
            renamed = new FailureResult(th);
        }
        Throwable error = Result2.exceptionOrNull(renamed);
        if (error == null) {
            activity.addLog(activity.localize("file.action.rename") + ": " + entry.name + " \u2192 " + name);
        } else {
            activity.showMessage(activity.describeError(error));
        }
        // The old id no longer names anything, so it leaves the selection either way.
        activity.browseState.selected.remove(entry.documentId);
        activity.refreshPremiumUi();
    }
}
