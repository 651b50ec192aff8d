/*
 * Mutable state of one file-manager panel: the tree Uri, the current document id and folder name,
 * the back and forward navigation lists, the selected items, and the sort, filter and search
 * settings. A fresh panel has no tree, sort "name", filter "all" and empty strings. setTree
 * switches to another tree and resets navigation, selection, filter and search, but keeps the
 * sort. equals and hashCode read all nine fields, so their results change as the mutable lists and
 * set change.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FileManagerPanelState {
    public Uri treeUri;
    public String currentDocId;
    public String currentFolderName;
    /**
     * The stacks are final references that setTree clears in place, so any code holding the same
     * list sees it emptied.
     */
    public final List backStack;
    public final List forwardStack;
    /**
     * A LinkedHashSet keeps the selection in insertion order and ignores a duplicate add.
     */
    public final Set selected;
    /**
     * sortMode is final and set only here, so nothing in this class ever changes it from "name".
     */
    public final String sortMode;
    public String filterMode;
    public String searchQuery;

    public FileManagerPanelState() {
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        this.treeUri = null;
        this.currentDocId = null;
        this.currentFolderName = "";
        this.backStack = arrayList;
        this.forwardStack = arrayList2;
        this.selected = linkedHashSet;
        this.sortMode = "name";
        this.filterMode = "all";
        this.searchQuery = "";
    }

    /**
     * Empties history and selection, so back and forward cannot lead into the previous tree and no
     * stale selection carries over.
     */
    public final void setTree(Uri uri, String docId, String folderName) {
        this.treeUri = uri;
        this.currentDocId = docId;
        this.currentFolderName = folderName;
        this.backStack.clear();
        this.forwardStack.clear();
        this.selected.clear();
        this.filterMode = "all";
        // sortMode is deliberately untouched, so the ordering survives a tree switch.
        this.searchQuery = "";
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileManagerPanelState)) {
            return false;
        }
        FileManagerPanelState panelState = (FileManagerPanelState) obj;
        // Lists and the set compare by content, so two panels with the same history and selection
        // are equal even when they are separate objects.
        boolean allEqual =
                Utils.equalsNullSafe(treeUri,         panelState.treeUri)          &&
                        Utils.equalsNullSafe(currentDocId,    panelState.currentDocId)     &&
                        Utils.equalsNullSafe(currentFolderName, panelState.currentFolderName) &&
                        Utils.equalsNullSafe(backStack,       panelState.backStack)        &&
                        Utils.equalsNullSafe(forwardStack,    panelState.forwardStack)     &&
                        Utils.equalsNullSafe(selected,        panelState.selected)         &&
                        Utils.equalsNullSafe(sortMode,        panelState.sortMode)         &&
                        Utils.equalsNullSafe(filterMode,      panelState.filterMode)       &&
                        Utils.equalsNullSafe(searchQuery,     panelState.searchQuery);
        return allEqual;
    }

    public final int hashCode() {
        // The cast to Object still calls the Uri's own hashCode; with no tree the value is 0.
        int uriHash         = treeUri        == null ? 0 : ((Object) treeUri).hashCode();
        int docIdHash       = ((uriHash * 31) + (currentDocId != null ? currentDocId.hashCode()
                : 0)) * 31;
        // Folds the folder name, then the back stack, then the forward stack, each step
        // multiplying by 31.
        int stacksHash = MiscUtils.hashCombineList(
                MiscUtils.hashCombineList(
                        MiscUtils.hashCombineString(currentFolderName, docIdHash, 31),
                        backStack, 31),
                forwardStack, 31);
        // A set's hash is the sum of its elements' hashes, so the selection's order does not
        // affect it.
        int selectedHash = selected.hashCode();
        // searchQuery is dereferenced directly, so it must be non-null; the constructor and
        // setTree both set it to "".
        return MiscUtils.hashCombineString(filterMode,
                MiscUtils.hashCombineString(sortMode, (stacksHash + selectedHash) * 31, 31), 31)
                + searchQuery.hashCode();
    }

    public final String toString() {
        Uri uri = this.treeUri;
        String docId = this.currentDocId;
        String folderName = this.currentFolderName;
        List list = this.backStack;
        List list2 = this.forwardStack;
        Set set = this.selected;
        String sort = this.sortMode;
        String filter = this.filterMode;
        String query = this.searchQuery;
        StringBuilder sb = new StringBuilder("FileManagerPanelState(treeUri=");
        sb.append(uri);
        sb.append(", currentDocId=");
        sb.append(docId);
        sb.append(", currentFolderName=");
        sb.append(folderName);
        sb.append(", backStack=");
        sb.append(list);
        sb.append(", forwardStack=");
        sb.append(list2);
        sb.append(", selected=");
        sb.append(set);
        sb.append(", sortMode=");
        sb.append(sort);
        sb.append(", filterMode=");
        sb.append(filter);
        sb.append(", searchQuery=");
        // Appends the query and the closing parenthesis, and returns the finished text.
        return MiscUtils.appendTwoStrings(sb, query, ")");
    }
}
