/*
 * Click handler for the rows of a folder picker list. Depending on the clicked row's kind, it
 * either returns to the previous folder from the back stack or toggles the row's document in the
 * selection map, then rebuilds the picker through FolderPickerBuilder.populateFolderPicker. It
 * shares mutable holders with the picker, covering location, title, scroll position and offset,
 * header, list and footer, so each rebuild reads the updated state.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.LinkedHashMap;
import java.util.List;

public final class SelectionClickListener implements AdapterView.OnItemClickListener {
    public final List rows;
    public final List backStack;
    public final ValueHolder currentLocation;
    public final ValueHolder currentTitle;
    public final MutableInt scrollPosition;
    public final MutableInt scrollOffset;
    public final ValueHolder headerHolder;
    public final ValueHolder listHolder;
    public final FolderPickerBuilder picker;
    public final Uri rootUri;
    public final LinkedHashMap selected;
    public final ValueHolder footerHolder;

    /**
     * rows arrives as a DetailList and is stored as a plain List. Every other argument is shared
     * by reference with the picker.
     */
    public SelectionClickListener(DetailList rows, List backStack, ValueHolder currentLocation, ValueHolder currentTitle, MutableInt scrollPosition, MutableInt scrollOffset, ValueHolder headerHolder, ValueHolder listHolder, FolderPickerBuilder picker, Uri rootUri, LinkedHashMap selected, ValueHolder footerHolder) {
        this.rows = rows;
        this.backStack = backStack;
        this.currentLocation = currentLocation;
        this.currentTitle = currentTitle;
        this.scrollPosition = scrollPosition;
        this.scrollOffset = scrollOffset;
        this.headerHolder = headerHolder;
        this.listHolder = listHolder;
        this.picker = picker;
        this.rootUri = rootUri;
        this.selected = selected;
        this.footerHolder = footerHolder;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        SourceRow2 row = (SourceRow2) CollectionUtils.getOrNull(this.rows, i);
        // A click that resolves to no row is ignored.
        if (row == null) {
            return;
        }
        DocumentEntry item = row.item;
        // The branch depends on the order of the row kind's constants. Kind 0 goes back, kinds 1
        // and 2 toggle the selection, kind 3 does nothing, and any other kind throws.
        int ordinal = row.kind.ordinal();
        List list = this.backStack;
        ValueHolder location = this.currentLocation;
        ValueHolder title = this.currentTitle;
        MutableInt position = this.scrollPosition;
        MutableInt offset = this.scrollOffset;
        ValueHolder header = this.headerHolder;
        ValueHolder listView = this.listHolder;
        FolderPickerBuilder folderPicker = this.picker;
        Uri uri = this.rootUri;
        LinkedHashMap linkedHashMap = this.selected;
        ValueHolder footer = this.footerHolder;
        if (ordinal == 0) {
            // Go back to the previous folder on the stack
            Pair previous = (Pair) list.remove(ListUtils.lastIndex(list));
            // The popped pair's first value becomes the location and its second the title.
            location.value = previous.first;
            title.value = previous.second;
            // Scroll state is reset so the previous folder opens at the top.
            position.value = 0;
            offset.value = 0;
            FolderPickerBuilder.populateFolderPicker(list, title, header, listView, folderPicker, uri, linkedHashMap, location, position, offset, footer);
            return;
        }
        if (ordinal == 1) {
            // The scroll position is saved before rebuilding so the list stays where it was. This
            // kind saves and rebuilds even when the row has no item.
            FolderPickerBuilder.saveScrollPosition(position, listView, offset);
            if (item != null) {
                String str = item.documentId;
                // Selection is toggled by document id, so clicking the same row twice leaves the
                // selection unchanged. LinkedHashMap keeps the selections in the order they were
                // made.
                if (linkedHashMap.containsKey(str)) {
                    linkedHashMap.remove(str);
                } else {
                    linkedHashMap.put(str, item);
                }
            }
            FolderPickerBuilder.populateFolderPicker(list, title, header, listView, folderPicker, uri, linkedHashMap, location, position, offset, footer);
            return;
        }
        // Kind 3, and kind 2 without an item, fall through without rebuilding the picker.
        if (ordinal != 2) {
            if (ordinal != 3) {
                ArchiveErrors.throwArchiveRuntime();
                return;
            }
        } else if (item != null) {
            String str2 = item.documentId;
            // In this kind, scroll is saved only when an item exists, whereas kind 1 saves before
            // checking for one.
            FolderPickerBuilder.saveScrollPosition(position, listView, offset);
            if (linkedHashMap.containsKey(str2)) {
                linkedHashMap.remove(str2);
            } else {
                linkedHashMap.put(str2, item);
            }
            FolderPickerBuilder.populateFolderPicker(list, title, header, listView, folderPicker, uri, linkedHashMap, location, position, offset, footer);
            return;
        }
    }
}
