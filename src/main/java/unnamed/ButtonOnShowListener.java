/*
 * Installs the positive button's click handler only after the AlertDialog is shown, when the
 * dialog's buttons exist. Each constructor fixes the variant: the constructor taking a BoolHolder
 * sets 0, and the one taking a second EditText sets 1. onShow then builds a DialogClickListener2
 * in mode 1 or mode 2 from the same stored fields.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

public final class ButtonOnShowListener implements DialogInterface.OnShowListener {
    // Selects which positive-button handler is installed
    public final int variant;
    public final AlertDialog dialog;
    public final EditText nameInput;
    public final TextView statusView;
    public final PasswordFieldFactory activity;
    /**
     * Holds a BoolHolder in variant 0 and an EditText in variant 1; onShow casts it to match, so a
     * mismatched variant would throw ClassCastException.
     */
    public final Object payload;
    public final Transformer2 listener;

    public ButtonOnShowListener(AlertDialog dialog, PasswordFieldFactory activity, EditText nameInput, EditText payload, TextView statusView, Transformer2 listener) {
        this.variant = 1;
        this.dialog = dialog;
        this.activity = activity;
        this.nameInput = nameInput;
        this.payload = payload;
        this.statusView = statusView;
        this.listener = listener;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.variant) {
            case 0:
                // -1 is DialogInterface.BUTTON_POSITIVE; a listener set directly on the button
                // replaces the dialog's default click handling.
                dialog.getButton(-1).setOnClickListener(new DialogClickListener2(nameInput, statusView, activity, (BoolHolder) payload, dialog, (FunctionAdapter) listener, 1));
                return;
            default:
                // Reached for variant 1; payload is cast to EditText.
                dialog.getButton(-1).setOnClickListener(new DialogClickListener2(activity, dialog, nameInput, (EditText) payload, statusView, listener, 2));
                return;
        }
    }

    public ButtonOnShowListener(AlertDialog dialog, EditText nameInput, TextView statusView, PasswordFieldFactory activity, BoolHolder callback, FunctionAdapter listener) {
        this.variant = 0;
        this.dialog = dialog;
        this.nameInput = nameInput;
        this.statusView = statusView;
        this.activity = activity;
        this.payload = callback;
        this.listener = listener;
    }
}
