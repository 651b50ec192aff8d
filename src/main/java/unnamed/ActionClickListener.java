/*
 * Dialog button listener that calls get once on its stored supplier and discards the result. Every
 * kind, including unknown ones, takes this same path, and the clicked button index is never read.
 */
package unnamed;

import android.content.DialogInterface;

public final class ActionClickListener implements DialogInterface.OnClickListener {

    public final ResultSupplier action;
    /**
     * Only selects a switch branch, and all branches do the same thing, so any value works.
     */
    public final int kind;

    public ActionClickListener(ResultSupplier action, int i) {
        this.kind = i;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                this.action.get();
                return;
            case 1:
                this.action.get();
                return;
            case 2:
                this.action.get();
                return;
            default:
                this.action.get();
                return;
        }
    }
}
