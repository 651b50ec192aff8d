/*
 * Click listener that runs a stored ResultSupplier when its view is tapped. The kind given at
 * construction selects a switch branch, but every branch, default included, makes the same get()
 * call and discards its value, so kind does not change what a click does.
 */
package unnamed;

import android.view.View;

public final class ActionClickListener4 implements View.OnClickListener {
    public final ResultSupplier action;
    public final int kind;

    public ActionClickListener4(ResultSupplier action2, int i) {
        this.kind = i;
        this.action = action2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        ResultSupplier action2 = this.action;
        switch (i) {
            case 0:
                action2.get();
                return;
            case 1:
                action2.get();
                return;
            case 2:
                action2.get();
                return;
            case 3:
                action2.get();
                return;
            case 4:
                action2.get();
                return;
            case 5:
                action2.get();
                return;
            case 6:
                action2.get();
                return;
            default:
                action2.get();
                return;
        }
    }
}
