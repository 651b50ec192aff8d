/*
 * Adapts a ResultSupplier to a dialog cancel listener: cancelling the dialog runs the supplier's
 * get() and discards its result.
 */
package unnamed;

import android.content.DialogInterface;

public final class CancelCallback implements DialogInterface.OnCancelListener {
    public final int index;
    public final ResultSupplier callback;

    public CancelCallback(ResultSupplier action, int i) {
        this.index = i;
        this.callback = action;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int i = this.index;
        ResultSupplier action = this.callback;
        // Every index, including values outside 0–2, runs the same action.
        switch (i) {
            case 0:
                action.get();
                break;
            case 1:
                action.get();
                break;
            case 2:
                action.get();
                break;
            default:
                action.get();
                break;
        }
    }
}
