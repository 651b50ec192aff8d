/*
 * Handles taps in a folder list that moves into subfolders and keeps a back stack. The shared
 * ValueHolders for the current folder's name and uri are changed in place, and then
 * populateSubfolders redraws the list from them. history holds one (name, uri) pair for each level
 * entered, so a tap on the back row undoes the most recent step.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    public final ArrayList history;
    public final ValueHolder currentName;
    public final ValueHolder currentParent;
    public final List entries;
    public final ValueHolder parentName;
    public final FolderPickerBuilder browser;
    public final Uri archiveUri;
    public final ValueHolder pathName;

    public HistoryItemClickListener(ArrayList history, ValueHolder currentName, ValueHolder currentParent, List entries, ValueHolder parentName, FolderPickerBuilder browser, Uri archiveUri, ValueHolder pathName) {
        this.history = history;
        this.currentName = currentName;
        this.currentParent = currentParent;
        this.entries = entries;
        this.parentName = parentName;
        this.browser = browser;
        this.archiveUri = archiveUri;
        this.pathName = pathName;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ArrayList history = this.history;
        boolean hasHistory = !history.isEmpty();
        ValueHolder currentName = this.currentName;
        ValueHolder currentParent = this.currentParent;
        ValueHolder parentName = this.parentName;
        FolderPickerBuilder browser = this.browser;
        Uri archiveUri = this.archiveUri;
        ValueHolder pathName = this.pathName;
        // With history present, the first row navigates back one level
        if (hasHistory && position == 0) {
            // Pops the most recent (name, uri) pair and restores it as the current folder before
            // repopulating.
            Pair last = (Pair) history.remove(history.size() - 1);
            currentName.value = last.first;
            currentParent.value = last.second;
            FolderPickerBuilder.populateSubfolders(browser, currentParent, parentName, pathName, currentName, archiveUri, history);
            return;
        } else {
            // Row indices shift by one while the back row is shown. For example, with history
            // present position 3 maps to entries[2], and without history to entries[3].
            int i = position - (!history.isEmpty() ? 1 : 0);
            DocumentEntry entry = (DocumentEntry) CollectionUtils.getOrNull(this.entries, i);
            // A null entry ends the tap and changes no state.
            if (entry == null) {
                return;
            }
            // The folder being left is pushed before the switch, so a later back tap returns to
            // it.
            Pair pair = new Pair(currentName.value, currentParent.value);
            history.add(pair);
            currentName.value = entry.name;
            currentParent.value = entry.uri;
            FolderPickerBuilder.populateSubfolders(browser, currentParent, parentName, pathName, currentName, archiveUri, history);
            return;
        }
    }
}
