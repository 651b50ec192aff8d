/*
 * Click handler that asks the user for a new folder name in a dialog and passes the answer on to
 * ConfirmClickListener. onClick builds a text field, labels its hint, the title and both buttons
 * through host.strings, and shows the dialog through Utils.showStyledDialog. The fields only carry
 * the caller's Uri, selection list and four ValueHolder objects through to the OK handler; Cancel
 * has no listener and just closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

public final class CreateFolderListener implements View.OnClickListener {
    public final Uri uri;
    public final ArrayList selection;
    public final ValueHolder nameHolder;
    public final ValueHolder parentHolder;
    public final ValueHolder pathHolder;
    public final ValueHolder sourceHolder;
    public final FolderPickerBuilder host;

    public CreateFolderListener(FolderPickerBuilder folderPickerBuilder, ValueHolder valueHolder, ValueHolder valueHolder2, ValueHolder valueHolder3, ValueHolder valueHolder4, Uri uri, ArrayList arrayList) {
        this.host = folderPickerBuilder;
        this.uri = uri;
        this.nameHolder = valueHolder;
        this.selection = arrayList;
        this.parentHolder = valueHolder2;
        this.pathHolder = valueHolder3;
        this.sourceHolder = valueHolder4;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FolderPickerBuilder host = this.host;
        Activity activity = host.activity;

        EditText input = new EditText(activity);
        // 1 is InputType.TYPE_CLASS_TEXT, plain text input.
        input.setInputType(1);

        MainActivityInvoker mainActivityInvoker = host.strings;

        input.setHint((CharSequence) mainActivityInvoker.transform("filemanager.folder.name"));
        UiTheme.styleEditText(input);

        // The same ValueHolder and list instances are handed on by reference, so anything the OK
        // handler writes into them is seen by every other holder of those objects.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle((CharSequence) mainActivityInvoker.transform("filemanager.folder.name")).setView(input).setPositiveButton((CharSequence) mainActivityInvoker.transform("button.ok"), new ConfirmClickListener(host, input, this.uri, this.nameHolder, this.selection, this.parentHolder, this.pathHolder, this.sourceHolder)).setNegativeButton((CharSequence) mainActivityInvoker.transform("button.cancel"), null);
        Utils.showStyledDialog(builder);
    }
}
