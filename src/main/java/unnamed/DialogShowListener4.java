/*
 * Wires the dialog's buttons at the moment it appears: the positive and neutral buttons get custom
 * click listeners, then the create button's state is refreshed. The dialog is read from a
 * ValueHolder at show time rather than at construction. The same holders, counters, list, map and
 * builder are handed to both listeners and to the update, so all of them work on shared state.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class DialogShowListener4 implements DialogInterface.OnShowListener {
    public final ValueHolder dialog;
    public final LinkedHashMap extras;
    public final FolderPickerBuilder listener;
    public final ImportSourcesAction context;
    public final MutableInt state;
    public final ValueHolder holder;
    public final MutableInt selection;
    public final ArrayList items;
    public final ValueHolder first;
    public final ValueHolder second;
    public final Uri uri;
    public final ValueHolder third;

    public DialogShowListener4(ValueHolder dialog, LinkedHashMap extras, FolderPickerBuilder listener, ImportSourcesAction context, MutableInt state, ValueHolder holder, MutableInt selection, ArrayList items, ValueHolder first, ValueHolder second, Uri uri, ValueHolder third) {
        this.dialog = dialog;
        this.extras = extras;
        this.listener = listener;
        this.context = context;
        this.state = state;
        this.holder = holder;
        this.selection = selection;
        this.items = items;
        this.first = first;
        this.second = second;
        this.uri = uri;
        this.third = third;
    }

    /**
     * Setting listeners through getButton after the dialog is shown replaces AlertDialog's own
     * button handling, so a click runs only these listeners and does not dismiss the dialog by
     * itself.
     */
    @Override
    public void onShow(DialogInterface it) {
        // An empty holder means the dialog was never stored. throwLateinitError reports it under
        // the name "dialog", and throw null stops the call if that helper returns.
        if (this.dialog.value == null) {
            Utils.throwLateinitError((String) "dialog");
            throw null;
        }
        ((AlertDialog) this.dialog.value).getButton(-1).setOnClickListener(new ButtonClickListener(this.extras, this.listener, this.dialog, this.context, 2));
        // The holder is read afresh for the neutral button (-3, BUTTON_NEUTRAL), so the same check
        // repeats.
        if (this.dialog.value == null) {
            Utils.throwLateinitError((String) "dialog");
            throw null;
        }
        ((AlertDialog) this.dialog.value).getButton(-3).setOnClickListener(new ActionClickListener2(this.extras, this.state, this.holder, this.selection, this.items, this.first, this.second, this.listener, this.uri, this.third, this.dialog));
        // Called last, once both buttons have their listeners, with the same holder, map and
        // builder they use.
        FolderPickerBuilder.updateCreateButton(this.dialog, this.extras, this.listener);
    }
}
