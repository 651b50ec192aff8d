/*
 * Rebuilds the list in an archive, folder or source picker dialog for the folder whose path is in
 * pathRef, reading its entries through DocumentFileOps.listFiles and showing the names from
 * pathText above the list. The ValueHolders and history are shared with the click listeners: a
 * click changes pathRef, nameRef, history or the selection and then calls the same static method
 * again, which replaces the adapter and listeners. pathView and listView must already hold the
 * TextView and ListView, and moveItem also needs dialog to hold the AlertDialog before it runs.
 * The instance holds the activity callbacks that the static methods reach through the browser
 * argument, such as translate for every label and isArchiveName for the archive filter.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * The pickers over the storage root with all-files access; FolderPickerBuilder is the same for a
 * document tree. A folder is its absolute path. Each history entry is a Pair of a folder left
 * behind and its name. The static methods rebuild a picker's list for the folder in pathRef.
 */
public final class BrowserController {

    public final Activity activity;

    public final DocumentFileOps fileOperations;

    public final MainActivityInvoker translate;

    public final MainActivityInvoker sanitizeName;

    public final ActionDispatcher describeError;

    public final MainActivityInvoker showError;

    public final MainActivityTask onChanged;

    public final MainActivityInvoker showMessage;

    public final MainActivityBiInvoker isArchiveName;

    public final MainActivityBiInvoker formatResolver;

    public final MainActivityInvoker formatOpener;

    public final MainActivityCallback fileOpener;

    public final ActivitySupplier mutedColor;

    public final ActivitySupplier textColor;

    public final MainActivityInvoker dp;

    public BrowserController(Activity activity, DocumentFileOps fileOperations, MainActivityInvoker translate, MainActivityInvoker sanitizeName, ActionDispatcher describeError, MainActivityInvoker showError, MainActivityTask onChanged, MainActivityInvoker showMessage, MainActivityBiInvoker isArchiveName, MainActivityBiInvoker formatResolver, MainActivityInvoker formatOpener, MainActivityCallback fileOpener, ActivitySupplier mutedColor, ActivitySupplier textColor, MainActivityInvoker dp) {
        this.activity = activity;
        this.fileOperations = fileOperations;
        this.translate = translate;
        this.sanitizeName = sanitizeName;
        this.describeError = describeError;
        this.showError = showError;
        this.onChanged = onChanged;
        this.showMessage = showMessage;
        this.isArchiveName = isArchiveName;
        this.formatResolver = formatResolver;
        this.formatOpener = formatOpener;
        this.fileOpener = fileOpener;
        this.mutedColor = mutedColor;
        this.textColor = textColor;
        this.dp = dp;
    }

    // The names of the folders left behind and of the current one, blanks dropped, the first four
    // joined by " / "; the storage root's path when there are none.
    static String pathText(List history, ValueHolder nameRef) {
        // Each history entry's name comes first, then the current name. For example, history
        // [("/a", "A"), ("/a/b", "")] with nameRef "C" gives "A", "", "C", and the blank is
        // dropped, so the result is "A / C".
        ArrayList names = new ArrayList();
        for (Object position : history) {
            names.add(((Pair) position).second);
        }
        names.add(nameRef.value);
        ArrayList shown = new ArrayList();
        for (Object name : names) {
            if (name != null && !StringUtils.isBlank((String) name)) {
                shown.add(name);
            }
        }
        // Mask 62 leaves bit 1 clear, so the explicit " / " separator is kept, while prefix,
        // postfix and transform take their defaults.
        return shown.isEmpty() ? DocumentFileOps.getStorageRootPath() : CollectionUtils.joinToString(CollectionUtils.take(shown, 4), " / ", null, null, null, 62);
    }

    // Archive picker: the current folder's subfolders and archives.
    public static final void showFolder(ArrayList history, ValueHolder nameRef, ValueHolder pathView, ValueHolder listView, BrowserController browser, ValueHolder pathRef, ValueHolder dialog, Finder onPicked) {
        ((TextView) pathView.value).setText(pathText(history, nameRef));
        ArrayList entries = new ArrayList();
        for (Object item : DocumentFileOps.listFiles((String) pathRef.value)) {
            DocumentEntry entry = (DocumentEntry) item;
            // Folders are kept whatever their name, so the user can go deeper; files are kept only
            // when isArchiveName accepts both the name and the MIME type.
            if (entry.isDirectory || (Boolean) browser.isArchiveName.find(entry.name, entry.mimeType)) {
                entries.add(entry);
            }
        }
        // The click listener gets this same sorted list, so its order must match the rows built
        // below.
        List sorted = CollectionUtils.sortedWith(entries, new EntryComparator(10, new SortComparator(12)));
        // Plain string rows as in FolderPickerBuilder; the back row shifts the entries down by one.
        DetailList rows = ArchiveTasks2.newDetailList();
        // A back row exists only when history is non-empty, so at the starting folder the entries
        // begin at row 0.
        if (!history.isEmpty()) {
            rows.add("\u2190 " + browser.translate.transform("button.back"));
        }
        // The "no archives" row stands in for an empty folder and has no matching entry in sorted.
        if (sorted.isEmpty()) {
            rows.add(browser.translate.transform("premium.picker.no_archives"));
        }
        for (Object item : sorted) {
            DocumentEntry entry = (DocumentEntry) item;
            rows.add((entry.isDirectory ? "\ud83d\udcc1 " : "\ud83d\udce6 ") + entry.name);
        }
        ListView list = (ListView) listView.value;
        // Adapter kind 0 is for plain string rows here and in refreshListing; moveItem uses kind 1
        // for SourceRow2 rows.
        list.setAdapter(new FolderPickerAdapter(ArchiveTasks2.finishLog(rows), browser, 0));
        list.setOnItemClickListener(new FileListItemClickListener(history, pathRef, nameRef, sorted, browser, dialog, onPicked, pathView, listView));
    }

    // Folder picker: only the current folder's subfolders.
    public static final void refreshListing(BrowserController browser, ValueHolder nameRef, ValueHolder pathView, ValueHolder listView, ValueHolder pathRef, ArrayList history) {
        ((TextView) pathView.value).setText(pathText(history, nameRef));
        ArrayList folders = new ArrayList();
        for (Object item : DocumentFileOps.listFiles((String) pathRef.value)) {
            if (((DocumentEntry) item).isDirectory) {
                folders.add(item);
            }
        }
        // Only folders are listed, sorted with a different comparator kind from the archive
        // picker.
        List sorted = CollectionUtils.sortedWith(folders, new SortComparator(13));
        DetailList rows = ArchiveTasks2.newDetailList();
        if (!history.isEmpty()) {
            rows.add("\u2190 " + browser.translate.transform("button.back"));
        }
        if (sorted.isEmpty()) {
            rows.add(browser.translate.transform("premium.picker.no_subfolders"));
        }
        for (Object item : sorted) {
            rows.add("\ud83d\udcc1 " + ((DocumentEntry) item).name);
        }
        ListView list = (ListView) listView.value;
        list.setAdapter(new FolderPickerAdapter(ArchiveTasks2.finishLog(rows), browser, 0));
        list.setOnItemClickListener(new NavigationClickListener(history, pathRef, nameRef, sorted, pathView, listView, browser));
    }

    // Source picker: the current folder itself and all its entries can be selected; a tap toggles
    // an entry, a long press opens a folder.
    public static final void moveItem(List history, ValueHolder nameRef, ValueHolder pathView, ValueHolder listView, BrowserController browser, LinkedHashMap selected, ValueHolder pathRef, MutableInt firstVisible, MutableInt topOffset, ValueHolder dialog) {
        String path = (String) pathRef.value;
        // The translated text is used as a format pattern with the selection size as its one
        // argument.
        String count = String.format(Locale.getDefault(), (String) browser.translate.transform("premium.picker.selected_count"), selected.size());
        ((TextView) pathView.value).setText(pathText(history, nameRef) + '\n' + browser.translate.transform("premium.picker.source_hint") + " \u00b7 " + count);
        // A null or blank name means the starting folder, so the storage root path is shown as the
        // current folder's name.
        String currentName = nameRef.value == null || StringUtils.isBlank((String) nameRef.value) ? DocumentFileOps.getStorageRootPath() : (String) nameRef.value;
        DocumentEntry currentFolder = new DocumentEntry(currentName, path, Uri.fromFile(new File(path)), "vnd.android.document/directory", -1L, 0L, true);
        // Files and folders are both listed, since either can be added to the selection.
        List entries = CollectionUtils.sortedWith(DocumentFileOps.listFiles(path), new EntryComparator(11, new SortComparator(14)));
        DetailList rows = ArchiveTasks2.newDetailList();
        if (!history.isEmpty()) {
            rows.add(new SourceRow2(BrowserRowType.BACK, (String) browser.translate.transform("button.back"), null, false));
        }
        // The current-folder row is marked as selected when its path is already a key in selected.
        rows.add(new SourceRow2(BrowserRowType.CURRENT_FOLDER, (String) browser.translate.transform("premium.picker.add_current_folder"), currentFolder, selected.containsKey(path)));
        if (entries.isEmpty()) {
            rows.add(new SourceRow2(BrowserRowType.EMPTY, (String) browser.translate.transform("premium.picker.no_items"), null, false));
        }
        for (Object item : entries) {
            DocumentEntry entry = (DocumentEntry) item;
            rows.add(new SourceRow2(BrowserRowType.ITEM, entry.name, entry, selected.containsKey(entry.documentId)));
        }
        // The click lambda captures shownRows from this call, so each rebuild gives the list a new
        // listener that maps positions onto the new rows.
        DetailList shownRows = ArchiveTasks2.finishLog(rows);
        ListView list = (ListView) listView.value;
        list.setAdapter(new FolderPickerAdapter(shownRows, browser, 1));
        // View.post runs the restore after the new adapter has been laid out, using the position
        // saved in firstVisible and topOffset.
        list.post(new ListScrollRunnable(shownRows, listView, firstVisible, topOffset, 0));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // getOrNull ignores positions past the end of the rows.
            SourceRow2 row = (SourceRow2) CollectionUtils.getOrNull(shownRows, position);
            if (row == null || row.kind == BrowserRowType.EMPTY) {
                return;
            }
            if (row.kind == BrowserRowType.BACK) {
                // The folder left is shown from its top.
                Pair previous = (Pair) history.remove(history.size() - 1);
                pathRef.value = previous.first;
                nameRef.value = previous.second;
                firstVisible.value = 0;
                topOffset.value = 0;
            } else if (row.item != null) {
                // Keyed by path, kept in the order picked; a second tap deselects.
                FolderPickerBuilder.saveScrollPosition(firstVisible, listView, topOffset);
                // If remove finds nothing it returns null and the entry is put. Because selected
                // is a LinkedHashMap, picking an entry again after deselecting it moves it to the
                // end of the selection order.
                if (selected.remove(row.item.documentId) == null) {
                    selected.put(row.item.documentId, row.item);
                }
            }
            // Each tap rebuilds the whole picker, which also refreshes the selection count in the
            // header and the dialog buttons.
            moveItem(history, nameRef, pathView, listView, browser, selected, pathRef, firstVisible, topOffset, dialog);
        });
        list.setOnItemLongClickListener(new ItemMoveListener(shownRows, history, pathRef, nameRef, firstVisible, topOffset, pathView, listView, browser, selected, dialog));
        updateButtons(dialog, selected, browser);
    }

    // The create button shows the selection count; both buttons need a selection.
    public static final void updateButtons(ValueHolder dialog, LinkedHashMap selected, BrowserController browser) {
        String label = (String) browser.translate.transform("premium.picker.create_archive");
        // AlertDialog.getButton returns null until the dialog has been shown, so each button is
        // only changed once it exists.
        Button create = ((AlertDialog) dialog.value).getButton(AlertDialog.BUTTON_POSITIVE);
        if (create != null) {
            // For example, with the label "Create" and three entries selected, the button reads
            // "Create (3)".
            create.setText(selected.isEmpty() ? label : label + " (" + selected.size() + ")");
            create.setEnabled(!selected.isEmpty());
        }
        View clear = ((AlertDialog) dialog.value).getButton(AlertDialog.BUTTON_NEUTRAL);
        if (clear != null) {
            clear.setEnabled(!selected.isEmpty());
        }
    }
}
