/*
 * Handles a long press in a folder-picker list. When the pressed row is a directory item, the
 * current location is pushed onto a history list and the holders switch to the chosen folder.
 * FolderPickerBuilder.populateFolderPicker then rebuilds the list from that shared state. Each
 * field is state shared with the picker, and this listener writes into holders that
 * populateFolderPicker then reads.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.LinkedHashMap;
import java.util.List;

public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final List rows;
    public final List selections;
    public final ValueHolder nameRef;
    public final ValueHolder folderRef;
    public final MutableInt rowStateA;
    public final MutableInt rowStateB;
    public final ValueHolder pathRef;
    public final ValueHolder uriRef;
    public final FolderPickerBuilder listener;
    public final Uri uri;
    public final LinkedHashMap cache;
    public final ValueHolder sortRef;

    public ItemLongClickListener(final DetailList rows, final List selections, final ValueHolder nameRef, final ValueHolder folderRef, final MutableInt rowStateA, final MutableInt rowStateB, final ValueHolder pathRef, final ValueHolder uriRef, final FolderPickerBuilder listener, final Uri uri, final LinkedHashMap cache, final ValueHolder sortRef) {
        this.rows = rows;
        this.selections = selections;
        this.nameRef = nameRef;
        this.folderRef = folderRef;
        this.rowStateA = rowStateA;
        this.rowStateB = rowStateB;
        this.pathRef = pathRef;
        this.uriRef = uriRef;
        this.listener = listener;
        this.uri = uri;
        this.cache = cache;
        this.sortRef = sortRef;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView view, final View view2, final int position, final long value) {
        // If no row is found at the position, the null result ends the handler with no change.
        final SourceRow2 key = (SourceRow2) CollectionUtils.getOrNull(this.rows, position);
        if (key != null) {
            final DocumentEntry id = key.item;

            // Long-pressing a directory item opens it
            if (key.kind == BrowserRowType.ITEM && id != null && id.isDirectory) {
                final ValueHolder nameHolder = this.nameRef;
                final ValueHolder folderHolder = this.folderRef;
                // The pair is built from the holders before they are overwritten, so selections
                // keeps the previous location.
                final Pair location = new Pair(nameHolder.value, folderHolder.value);
                final List selections = this.selections;
                selections.add(location);
                // nameRef holds the folder's document id and folderRef its name, as
                // populateFolderPicker reads them.
                nameHolder.value = id.documentId;
                folderHolder.value = id.name;
                // Both counters are reset to 0 for the folder just entered, before the picker is
                // repopulated.
                this.rowStateA.value = 0;
                this.rowStateB.value = 0;

                FolderPickerBuilder.populateFolderPicker(selections, folderHolder, this.pathRef, this.uriRef, this.listener, this.uri, this.cache, nameHolder, this.rowStateA, this.rowStateB, this.sortRef);
            }
        }
        return true;
    }
}
