/*
 * Holds the picker dialog's shared state (selection map, scroll holders, history, path and dialog
 * references) and, on a click, passes all of it to BrowserController.moveItem after the selection
 * is emptied.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The clear button of the storage-root source picker: drops the whole selection and rebuilds the
 * list where it was scrolled to.
 */
public final class NeutralClickListener implements View.OnClickListener {
    /**
     * This is the same map the picker uses, so clearing it here empties the selection itself, not
     * a copy.
     */
    public final LinkedHashMap selected;
    /**
     * firstVisible and topOffset are mutable so saveScrollPosition can write into them before they
     * are passed on to moveItem.
     */
    public final MutableInt firstVisible;
    public final ValueHolder listView;
    public final MutableInt topOffset;
    public final ArrayList history;
    public final ValueHolder nameRef;
    public final ValueHolder pathView;
    public final BrowserController browser;
    public final ValueHolder pathRef;
    public final ValueHolder dialog;

    public NeutralClickListener(LinkedHashMap selected, MutableInt firstVisible, ValueHolder listView, MutableInt topOffset, ArrayList history, ValueHolder nameRef, ValueHolder pathView, BrowserController browser, ValueHolder pathRef, ValueHolder dialog) {
        this.selected = selected;
        this.firstVisible = firstVisible;
        this.listView = listView;
        this.topOffset = topOffset;
        this.history = history;
        this.nameRef = nameRef;
        this.pathView = pathView;
        this.browser = browser;
        this.pathRef = pathRef;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The scroll position is saved before the selection is cleared and the list rebuilt, so
        // the rebuild gets the position the user was at.
        FolderPickerBuilder.saveScrollPosition(this.firstVisible, this.listView, this.topOffset);
        this.selected.clear();
        BrowserController.moveItem(this.history, this.nameRef, this.pathView, this.listView, this.browser, this.selected, this.pathRef, this.firstVisible, this.topOffset, this.dialog);
    }
}
