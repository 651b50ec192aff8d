/*
 * Dismisses the wrapped AlertDialog when get is called, so closing that dialog can be handed over
 * as a ResultSupplier callback. The id is stored, but every value leads to the same result.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import kotlin.Unit;

public final class DialogDismisser2 implements ResultSupplier {
    public final int id;
    public final AlertDialog dialog;

    public DialogDismisser2(AlertDialog dialog, int id) {
        this.id = id;
        this.dialog = dialog;
    }

    /**
     * Both ids only dismiss. Unit signals completion and carries no data.
     */
    @Override
    public final Object get() {
        Dialog dialog = this.dialog;
        switch (this.id) {
            case 0:
                dialog.dismiss();
                return Unit.INSTANCE;
            default:
                dialog.dismiss();
                return Unit.INSTANCE;
        }
    }
}
