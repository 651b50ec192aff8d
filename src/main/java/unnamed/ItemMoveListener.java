/*
 * Reacts to long presses in a browser list by descending into the pressed folder. The holders it
 * receives are shared, mutable objects owned elsewhere, so every change it makes is seen by the
 * rest of the browser. BrowserController.moveItem is then handed all of them to act on the new
 * location.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * On a long press of a folder row, saves the current path and name pair, makes the folder
 * current, resets both scroll values and hands off to moveItem.
 */
public final class ItemMoveListener implements AdapterView.OnItemLongClickListener {
    public final List rows;
    public final List history;
    public final ValueHolder firstSlot;
    public final ValueHolder secondSlot;
    public final MutableInt firstIndex;
    public final MutableInt secondIndex;
    public final ValueHolder thirdSlot;
    public final ValueHolder fourthSlot;
    public final BrowserController mover;
    public final LinkedHashMap lookup;
    public final ValueHolder counter;

    public ItemMoveListener(DetailList rows, List history, ValueHolder firstSlot, ValueHolder secondSlot, MutableInt firstIndex, MutableInt secondIndex, ValueHolder thirdSlot, ValueHolder fourthSlot, BrowserController mover, LinkedHashMap lookup, ValueHolder counter) {
        this.rows = rows;
        this.history = history;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
        this.thirdSlot = thirdSlot;
        this.fourthSlot = fourthSlot;
        this.mover = mover;
        this.lookup = lookup;
        this.counter = counter;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // A missing row leaves all state untouched, but the press is still reported as handled
        // below.
        SourceRow2 selected = (SourceRow2) CollectionUtils.getOrNull(this.rows, position);
        if (selected != null) {
            DocumentEntry node = selected.item;
            // Only ITEM rows whose entry exists and is a directory qualify; files and other row
            // kinds are ignored.
            if (selected.kind == BrowserRowType.ITEM && node != null && node.isDirectory) {
                // The previous id and name pair is pushed before the slots are overwritten.
                // Reversing the order would save the new folder and lose the way back.
                this.history.add(new Pair(this.firstSlot.value, this.secondSlot.value));
                this.firstSlot.value = node.documentId;
                this.secondSlot.value = node.name;
                this.firstIndex.value = 0;
                this.secondIndex.value = 0;
                BrowserController.moveItem(this.history, this.secondSlot, this.thirdSlot, this.fourthSlot, this.mover, this.lookup, this.firstSlot, this.firstIndex, this.secondIndex, this.counter);
            }
        }
        // Returning true for every press, ignored ones included, consumes the long click, so the
        // list never follows it with a regular click.
        return true;
    }
}
