/*
 * Dismisses whatever AlertDialog the holder has when get is called, then returns Unit.INSTANCE.
 * All three branches act the same, so variant does not change the outcome.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import kotlin.Unit;

public final class DialogDismisser implements ResultSupplier {
    public final int variant;
    /**
     * Shared reference: its value must be an AlertDialog or null, or the cast in get fails.
     */
    public final ValueHolder holder;

    public DialogDismisser(ValueHolder dialogHolder, int i) {
        this.variant = i;
        this.holder = dialogHolder;
    }

    @Override
    public final Object get() {
        Unit unit;
        switch (this.variant) {
            case 0: {
                // The holder is read at call time, so a dialog stored after construction is still
                // dismissed; a null value is skipped with no error.
                Dialog dialog = (AlertDialog) this.holder.value;
                if (dialog != null) {
                    dialog.dismiss();
                }
                unit = Unit.INSTANCE;
                break;
            }
            case 1: {
                Dialog dialog = (AlertDialog) this.holder.value;
                if (dialog != null) {
                    dialog.dismiss();
                }
                unit = Unit.INSTANCE;
                break;
            }
            default: {
                Dialog dialog = (AlertDialog) this.holder.value;
                if (dialog != null) {
                    dialog.dismiss();
                }
                unit = Unit.INSTANCE;
                break;
            }
        }
        return unit;
    }
}
