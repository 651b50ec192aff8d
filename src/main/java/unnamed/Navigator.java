package unnamed;

import java.util.ArrayList;

/**
 * Previous and next for a preview: the items that can be stepped through, the one shown, and how
 * to open another. onNavigate gets the new index; onDismiss, set by the dialog on screen, closes
 * it first.
 */
public final class Navigator {
    public final ArrayList items;
    public int index;
    public final Transformer2 onNavigate;
    public ResultSupplier onDismiss;

    public Navigator(ArrayList items, int index, Object onNavigate) {
        this.items = items;
        this.index = index;
        this.onNavigate = (Transformer2) onNavigate;
    }

    /**
     * A step past either end does nothing.
     */
    public final void move(int delta) {
        int target = this.index + delta;
        if (target < 0 || target >= this.items.size()) {
            return;
        }
        this.index = target;
        ResultSupplier dismiss = this.onDismiss;
        this.onDismiss = null;
        if (dismiss != null) {
            dismiss.get();
        }
        this.onNavigate.transform(Integer.valueOf(target));
    }
}
