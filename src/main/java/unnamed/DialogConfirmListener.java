package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * "Continue" on the weak-password warning. The flag is set first, so the warning's dismiss
 * listener does not wipe the characters; then the password dialog closes and the characters go to
 * the callback. Only kind 1 is built.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final BoolHolder handedOn;
    public final Dialog dialog;
    public final Transformer2 callback;
    public final char[] password;

    public DialogConfirmListener(BoolHolder handedOn, Dialog dialog, Transformer2 callback, char[] password, int kind) {
        this.kind = kind;
        this.handedOn = handedOn;
        this.dialog = dialog;
        this.callback = callback;
        this.password = password;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.handedOn.value = true;
        this.dialog.dismiss();
        this.callback.transform(this.password);
    }
}
