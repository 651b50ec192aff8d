/*
 * Wires the buttons of a selection dialog once it is shown: the positive button gets a
 * ButtonClickListener over the current selections, and the neutral button gets a
 * NeutralClickListener over the shared counters, holders and entries. Both listeners and this one
 * share the same ValueHolder for the dialog, which must be filled in before the dialog is shown.
 * After wiring, BrowserController.updateButtons sets the buttons' first state from the selections.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final ValueHolder dialogRef;
    public final LinkedHashMap selections;
    public final BrowserController state;
    public final ImportSourcesAction scope;
    public final MutableInt options;
    public final ValueHolder titleRef;
    public final MutableInt labels;
    public final ArrayList entries;
    public final ValueHolder okRef;
    public final ValueHolder cancelRef;
    public final ValueHolder extraRef;

    public DialogShowListener(ValueHolder dialogRef, LinkedHashMap selections, BrowserController state, ImportSourcesAction scope, MutableInt options, ValueHolder dialogRef2, MutableInt labels, ArrayList entries, ValueHolder okRef, ValueHolder cancelRef, ValueHolder extraRef) {
        this.dialogRef = dialogRef;
        this.selections = selections;
        this.state = state;
        this.scope = scope;
        this.options = options;
        this.titleRef = dialogRef2;
        this.labels = labels;
        this.entries = entries;
        this.okRef = okRef;
        this.cancelRef = cancelRef;
        this.extraRef = extraRef;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // The dialog is read from the holder at show time because it only exists after the builder
        // has created it.
        ValueHolder value = this.dialogRef;
        AlertDialog dialog = (AlertDialog) value.value;
        if (dialog == null) {
            Utils.throwLateinitError("dialog");
            throw null;
        }
        // Buttons can only be fetched after show; -1 is the positive and -3 the neutral button as
        // defined by DialogInterface. Setting a click listener straight on the button replaces the
        // default handler, so these clicks do not close the dialog by themselves.
        Button positiveButton = dialog.getButton(-1);
        ImportSourcesAction scope = this.scope;
        LinkedHashMap selections = this.selections;
        BrowserController state = this.state;
        ButtonClickListener ButtonClickListener = new ButtonClickListener(selections, state, value, scope, 0);
        positiveButton.setOnClickListener(ButtonClickListener);
        // The holder is checked again before the second lookup; both checks throw the lateinit
        // error when it is empty.
        AlertDialog dialog2 = (AlertDialog) value.value;
        if (dialog2 == null) {
            Utils.throwLateinitError("dialog");
            throw null;
        }
        Button neutralButton = dialog2.getButton(-3);
        NeutralClickListener neutralListener = new NeutralClickListener(this.selections, this.options, this.titleRef, this.labels, this.entries, this.okRef, this.cancelRef, this.state, this.extraRef, value);
        neutralButton.setOnClickListener(neutralListener);
        BrowserController.updateButtons(value, this.selections, this.state);
    }
}
