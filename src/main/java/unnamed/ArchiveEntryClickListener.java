/*
 * Handles clicks in a folder browser dialog that walks a document tree to pick an archive. pending
 * is a back stack of earlier (title, name) pairs; whenever it is not empty the list has an extra
 * first row that goes up one level, so entry indexes shift by one. Clicking a folder pushes the
 * current level and reloads the list through FolderPickerBuilder.populateArchiveList. Clicking a
 * file either hands a matching archive format to the builder or closes the dialog and returns the
 * file.
 */
package unnamed;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ArchiveEntryClickListener implements AdapterView.OnItemClickListener {
    public final ArrayList pending;
    public final ValueHolder titleRef;
    public final ValueHolder nameRef;
    public final List entries;
    public final FolderPickerBuilder navigator;
    public final ValueHolder dialogRef;
    public final Finder callback;
    public final ValueHolder tagRef;
    public final Uri uri;
    public final ValueHolder selectionRef;

    public ArchiveEntryClickListener(ArrayList pending, ValueHolder titleRef, ValueHolder nameRef, List entries, FolderPickerBuilder navigator, ValueHolder dialogRef, Finder callback, ValueHolder tagRef, Uri uri, ValueHolder selectionRef) {
        this.pending = pending;
        this.titleRef = titleRef;
        this.nameRef = nameRef;
        this.entries = entries;
        this.navigator = navigator;
        this.dialogRef = dialogRef;
        this.callback = callback;
        this.tagRef = tagRef;
        this.uri = uri;
        this.selectionRef = selectionRef;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ArrayList pending = this.pending;
        boolean isEmpty = pending.isEmpty();
        ValueHolder titleRef = this.titleRef;
        ValueHolder nameRef = this.nameRef;
        Finder finder = this.callback;
        FolderPickerBuilder navigator = this.navigator;
        ValueHolder dialogRef = this.dialogRef;
        Uri uri = this.uri;
        ValueHolder selectionRef = this.selectionRef;
        ValueHolder tagRef = this.tagRef;
        // Row 0 is the back row only when there is a level to return to; it pops the last pair and
        // restores the title and name from it.
        if (!isEmpty && position == 0) {
            Pair previous = (Pair) pending.remove(pending.size() - 1);
            titleRef.value = previous.first;
            nameRef.value = previous.second;
            FolderPickerBuilder.populateArchiveList(pending, nameRef, tagRef, navigator, uri, selectionRef, titleRef, dialogRef, finder);
            return;
        }
        // Example: with two levels on the stack, position 3 maps to entry index 2; with an empty
        // stack, position 3 is index 3.
        int index = position - (pending.isEmpty() ? 0 : 1);
        DocumentEntry entry = (DocumentEntry) CollectionUtils.getOrNull(this.entries, index);
        // When no entry is found for the index, the click is ignored.
        if (entry == null) {
            return;
        }
        boolean isDirectory = entry.isDirectory;
        Uri entryUri = entry.uri;
        String name = entry.name;
        if (isDirectory) {
            Pair pair = new Pair(titleRef.value, nameRef.value);
            pending.add(pair);
            // titleRef holds the folder's document id, while nameRef holds its display name.
            titleRef.value = entry.documentId;
            nameRef.value = name;
            FolderPickerBuilder.populateArchiveList(pending, nameRef, tagRef, navigator, uri, selectionRef, titleRef, dialogRef, finder);
            return;
        }
        MainActivityBiInvoker archiveTypeLookup = navigator.folders;
        Locale US = Locale.US;
        US.getClass();
        // Locale.US keeps the lowercase form independent of the device language before the Uri and
        // name are looked up.
        String lowerName = name.toLowerCase(US);
        lowerName.getClass();
        ArchiveFormat2 archiveFormat = (ArchiveFormat2) archiveTypeLookup.find(entryUri, lowerName);
        // A match is passed on and the dialog stays open.
        if (archiveFormat != null) {
            navigator.listStrings.transform(archiveFormat);
            return;
        }
        AlertDialog dialog = (AlertDialog) dialogRef.value;
        // The dialog must have been stored in dialogRef before any click; otherwise the lateinit
        // error is thrown.
        if (dialog == null) {
            Utils.throwLateinitError("dialog");
            throw null;
        }
        dialog.dismiss();
        // With a finder, the file's Uri and name are returned; without one, the builder's own
        // callback gets the Uri and false.
        if (finder != null) {
            finder.find(entryUri, name);
        } else {
            navigator.callback.find(entryUri, Boolean.FALSE);
        }
    }
}
