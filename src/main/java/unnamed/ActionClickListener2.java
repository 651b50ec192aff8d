/*
 * Handles a click by passing the two MutableInt counters and sourceItem to
 * FolderPickerBuilder.saveScrollPosition, emptying the shared selection map, and then handing
 * every captured value back to FolderPickerBuilder.populateFolderPicker. All fields are references
 * captured at construction, so the listener works on the caller's live objects rather than on
 * snapshots.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ActionClickListener2 implements View.OnClickListener {
    public final LinkedHashMap selection;
    public final MutableInt sourceFolder;
    public final ValueHolder sourceItem;
    public final MutableInt targetFolder;
    public final ArrayList items;
    public final ValueHolder destination;
    public final ValueHolder listener;
    public final FolderPickerBuilder mode;
    public final Uri treeUri;
    public final ValueHolder first;
    public final ValueHolder second;

    public ActionClickListener2(LinkedHashMap linkedHashMap, MutableInt mutableInt, ValueHolder valueHolder, MutableInt mutableInt2, ArrayList arrayList, ValueHolder valueHolder2, ValueHolder valueHolder3, FolderPickerBuilder folderPickerBuilder, Uri uri, ValueHolder valueHolder4, ValueHolder valueHolder5) {
        this.selection = linkedHashMap;
        this.sourceFolder = mutableInt;
        this.sourceItem = valueHolder;
        this.targetFolder = mutableInt2;
        this.items = arrayList;
        this.destination = valueHolder2;
        this.listener = valueHolder3;
        this.mode = folderPickerBuilder;
        this.treeUri = uri;
        this.first = valueHolder4;
        this.second = valueHolder5;
    }

    @Override
    public final void onClick(View view) {
        // The save runs before the clear and the rebuild, so it reads the holders' values from
        // before the picker is repopulated.
        FolderPickerBuilder.saveScrollPosition(this.sourceFolder, this.sourceItem, this.targetFolder);
        // The rebuild is given this same map instance, so it always starts from an empty
        // selection.
        this.selection.clear();
        FolderPickerBuilder.populateFolderPicker(this.items, this.destination, this.listener, this.sourceItem, this.mode, this.treeUri, this.selection, this.first, this.sourceFolder, this.targetFolder, this.second);
    }
}
