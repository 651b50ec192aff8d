/*
 * Restores a ListView's scroll position and is meant to run once the list view has been stored in
 * its holder. It reads the saved position and pixel offset from mutable holders when it runs, so
 * values written after construction are used. The position is bounded by the last index of the
 * item list.
 */
package unnamed;

import android.widget.ListView;

import java.util.List;

public final class ListScrollRunnable implements Runnable {
    public final int kind;
    public final List items;
    public final ValueHolder listViewRef;
    public final MutableInt positionRef;
    public final MutableInt offsetRef;

    /**
     * The DetailList is used as the List of items, so the bound uses its size at the moment run
     * executes.
     */
    public ListScrollRunnable(DetailList detailListActivity, ValueHolder listViewHolder, MutableInt positionHolder, MutableInt offsetHolder, int kind) {
        this.kind = kind;
        List list = detailListActivity;
        this.items = list;
        this.listViewRef = listViewHolder;
        this.positionRef = positionHolder;
        this.offsetRef = offsetHolder;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        MutableInt offsetRef = this.offsetRef;
        MutableInt positionRef = this.positionRef;
        ValueHolder listViewRef = this.listViewRef;
        List items = this.items;
        // Both kind values take identical steps.
        switch (kind) {
            case 0:
                // An empty list is skipped, which also avoids passing a bound of -1.
                if (!items.isEmpty()) {
                    Object objA = listViewRef.value;
                    if (objA == null) {
                        // The throw null only ends the branch for the compiler; if the helper ever
                        // returned, it would raise a NullPointerException.
                        Utils.throwLateinitError("listView");
                        throw null;
                    }
                    ((ListView)objA).setSelectionFromTop(ArchiveUtils2.clampInt(positionRef.value, items.size() - 1), offsetRef.value);
                }
                break;
            default:
                if (!items.isEmpty()) {
                    Object objA = listViewRef.value;
                    if (objA == null) {
                        Utils.throwLateinitError("listView");
                        throw null;
                    }
                    ((ListView)objA).setSelectionFromTop(ArchiveUtils2.clampInt(positionRef.value, items.size() - 1), offsetRef.value);
                }
                break;
        }
    }
}
