/*
 * Waits until the AlertDialog is shown and then puts its own click listener on the dialog's
 * neutral button. That listener gets this object's holders and item list. Replacing the button's
 * listener means pressing that button no longer closes the dialog by itself.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import java.util.ArrayList;

public final class DialogShowListener2 implements DialogInterface.OnShowListener {
    public final ValueHolder dialogRef;
    public final BrowserController handler;
    public final ValueHolder actionRef;
    public final ArrayList items;
    public final ValueHolder sourceRef;
    public final ValueHolder targetRef;
    public final ValueHolder statusRef;

    public DialogShowListener2(final ValueHolder dialogRef, final BrowserController handler, final ValueHolder actionRef, final ArrayList items, final ValueHolder sourceRef, final ValueHolder targetRef, final ValueHolder statusRef) {
        this.dialogRef = dialogRef;
        this.handler = handler;
        this.actionRef = actionRef;
        this.items = items;
        this.sourceRef = sourceRef;
        this.targetRef = targetRef;
        this.statusRef = statusRef;
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        // dialogRef is read only at show time, so the holder can be filled after this listener is
        // built; if it is still null, the lateinit error is raised.
        final Object dialog = this.dialogRef.value;

        if (dialog == null) {
            Utils.throwLateinitError("dialog");
            throw null;
        }
        // -3 is the neutral button
        final Button button = ((AlertDialog) dialog).getButton(-3);
        // The new click listener receives the same holder objects, so values it writes into them
        // are seen by any other code holding those holders.
        button.setOnClickListener(new DialogClickListener2(this.handler, this.actionRef, this.sourceRef, this.targetRef, this.statusRef, this.items));
    }
}
