package unnamed;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Handles taps in the folder picker: walks into folders, backs out, opens recognised archives, or
 * passes other files on.
 */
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

    public ArchiveEntryClickListener(ArrayList arrayList, ValueHolder valueHolder, ValueHolder valueHolder2, List list, FolderPickerBuilder folderPickerBuilder, ValueHolder valueHolder3, Finder finder, ValueHolder valueHolder4, Uri uri, ValueHolder valueHolder5) {
        this.pending = arrayList;
        this.titleRef = valueHolder;
        this.nameRef = valueHolder2;
        this.entries = list;
        this.navigator = folderPickerBuilder;
        this.dialogRef = valueHolder3;
        this.callback = finder;
        this.tagRef = valueHolder4;
        this.uri = uri;
        this.selectionRef = valueHolder5;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ArrayList arrayList = this.pending;
        boolean zIsEmpty = arrayList.isEmpty();
        ValueHolder titleRef = this.titleRef;
        ValueHolder nameRef = this.nameRef;
        Finder finder = this.callback;
        FolderPickerBuilder navigator = this.navigator;
        ValueHolder dialogRef = this.dialogRef;
        Uri uri = this.uri;
        ValueHolder selectionRef = this.selectionRef;
        ValueHolder tagRef = this.tagRef;
        // With a non-empty back stack, row 0 is the "up" row; it restores the last saved folder id
        // and name.
        if (!zIsEmpty && position == 0) {
            Pair pairRemove = (Pair) arrayList.remove(arrayList.size() - 1);
            titleRef.value = pairRemove.first;
            nameRef.value = pairRemove.second;
            FolderPickerBuilder.populateArchiveList(arrayList, nameRef, tagRef, navigator, uri, selectionRef, titleRef, dialogRef, finder);
            return;
        }
        // Rows after the up row shift by one: with a back stack, position 3 maps to entry 2.
        // Out-of-range positions are ignored.
        int size = position - (arrayList.isEmpty() ? 0 : 1);
        DocumentEntry documentEntry = (DocumentEntry) CollectionUtils.getOrNull(this.entries, size);
        if (documentEntry == null) {
            return;
        }
        boolean z = documentEntry.isDirectory;
        Uri uri2 = documentEntry.uri;
        String str = documentEntry.name;
        if (z) {
            // The current folder is pushed before moving, so the up row can return to it.
            Pair pair = new Pair(titleRef.value, nameRef.value);
            arrayList.add(pair);
            titleRef.value = documentEntry.documentId;
            nameRef.value = str;
            FolderPickerBuilder.populateArchiveList(arrayList, nameRef, tagRef, navigator, uri, selectionRef, titleRef, dialogRef, finder);
            return;
        }
        MainActivityBiInvoker archiveTypeLookup = navigator.folders;
        // Locale.US keeps lowercasing independent of the device language; in Turkish, for example,
        // "I" would not become "i".
        Locale US = Locale.US;
        US.getClass();
        String string = str.toLowerCase(US);
        string.getClass();
        ArchiveFormat2 archiveFormatInspectPreviewArchiveFormat = (ArchiveFormat2) archiveTypeLookup.find(uri2, string);
        // A recognised archive goes to onArchiveSelected, and the dialog is not dismissed here.
        if (archiveFormatInspectPreviewArchiveFormat != null) {
            navigator.listStrings.transform(archiveFormatInspectPreviewArchiveFormat);
            return;
        }
        AlertDialog dialog = (AlertDialog) dialogRef.value;
        if (dialog == null) {
            Utils.throwLateinitError("dialog");
            throw null;
        }
        // Other files close the picker, then go to the finder if one was given, otherwise to
        // onFileSelected.
        dialog.dismiss();
        if (finder != null) {
            finder.find(uri2, str);
        } else {
            navigator.callback.find(uri2, Boolean.FALSE);
        }
    }
}
