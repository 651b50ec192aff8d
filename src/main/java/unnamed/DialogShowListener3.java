/*
 * Attaches a CreateFolderListener to the neutral button of the AlertDialog once it is shown. The
 * dialog is read from dialogHolder only when onShow runs, not at construction. The uri, the
 * entries list and the other holders pass through unchanged, so the create-folder handler works on
 * the same shared holders as the code that built this listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import java.util.ArrayList;

public final class DialogShowListener3 implements DialogInterface.OnShowListener {

    public final ValueHolder dialogHolder;

    public final FolderPickerBuilder pickerBuilder;

    public final Uri uri;

    public final ValueHolder pathHolder;

    public final ArrayList entries;

    public final ValueHolder listHolder;

    public final ValueHolder adapterHolder;

    public final ValueHolder labelHolder;

    public DialogShowListener3(ValueHolder dialogHolder, FolderPickerBuilder pickerBuilder, Uri uri, ValueHolder pathHolder, ArrayList entries, ValueHolder listHolder, ValueHolder adapterHolder, ValueHolder labelHolder) {
        this.dialogHolder = dialogHolder;
        this.pickerBuilder = pickerBuilder;
        this.uri = uri;
        this.pathHolder = pathHolder;
        this.entries = entries;
        this.listHolder = listHolder;
        this.adapterHolder = adapterHolder;
        this.labelHolder = labelHolder;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // An empty holder fails with the lateinit error for "dialog", and throw null ends that
        // branch, so the cast below never sees null.
        Object dialog = this.dialogHolder.value;
        if (dialog == null) {
            Utils.throwLateinitError("dialog");
            throw null;
        }

        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new CreateFolderListener(this.pickerBuilder, this.pathHolder, this.listHolder, this.adapterHolder, this.labelHolder, this.uri, this.entries));
    }
}
