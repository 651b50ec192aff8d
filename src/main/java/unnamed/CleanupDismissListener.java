/*
 * Runs one cleanup step when a dialog closes, but only while the shared owner flag is still false.
 * Kind 0 treats target as a ResultSupplier and calls it. Every other kind treats target as a
 * char[] and overwrites it with zeros.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Arrays;

public final class CleanupDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final BoolHolder owner;
    public final Object target;

    public CleanupDismissListener(BoolHolder owner, Object target, int i) {
        this.kind = i;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                // Another holder of the same BoolHolder can set it to true first, and then
                // dismissal does nothing.
                if (!this.owner.value) {
                    ((ResultSupplier) this.target).get();
                }
                break;
            default:
                // Wipe the characters unless they were already handed on
                if (!this.owner.value) {
                    Arrays.fill((char[]) this.target, 0, ((char[]) this.target).length, (char) 0);
                }
                break;
        }
    }
}
