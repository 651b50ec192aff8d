/*
 * Fills a ListView inside a folder-browsing AlertDialog over an Android document tree, in three
 * modes: archives with folders, folders only, and a list where sources can be selected. Each
 * populate method first rebuilds the path header from the names in uriEntries plus the current
 * name in sortPreference.value. It then lists the children of documentId.value under treeUri
 * through resolver, filters and sorts them, builds rows and installs a FolderPickerAdapter with
 * click listeners. The listeners receive the same ValueHolder and list objects, so navigation
 * state lives in those holders. populateFolderPicker also keeps the saved scroll position and the
 * dialog buttons in step with selectedUris.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public final class FolderPickerBuilder {

    public final Activity activity;

    /**
     * Lists the entries of a folder, given the tree Uri and a document ID.
     */
    public final DocumentTreeHelper resolver;

    /**
     * Turns a tree Uri into the label shown when no folder names remain for the header.
     */
    public final MainActivityInvoker rootLabels;

    public final MainActivityInvoker selectedLabels;

    /**
     * Looks up display text by string key, such as "button.back" or "premium.picker.no_items".
     */
    public final MainActivityInvoker strings;

    public final MainActivityInvoker hintStrings;

    public final ActionDispatcher actions;

    public final MainActivityInvoker dialogStrings;

    public final MainActivityTask keys;

    /**
     * Called with an entry's name and MIME type. It returns a Boolean that decides whether a
     * non-directory entry is listed as an archive.
     */
    public final MainActivityBiInvoker entryIndex;

    public final MainActivityBiInvoker folders;

    public final MainActivityInvoker listStrings;

    public final MainActivityBiInvoker files;

    public final MainActivityCallback callback;

    public final ActivitySupplier activitySupplier;

    public final MainActivityInvoker pickerStrings;

    public FolderPickerBuilder(Activity activity, DocumentTreeHelper resolver, MainActivityInvoker rootLabels, MainActivityInvoker selectedLabels, MainActivityTask unusedKeys, MainActivityInvoker strings, MainActivityInvoker hintStrings, ActionDispatcher actions, MainActivityInvoker dialogStrings, MainActivityTask keys, MainActivityBiInvoker entryIndex, MainActivityBiInvoker folders, MainActivityInvoker listStrings, MainActivityBiInvoker files, MainActivityCallback callback, ActivitySupplier activitySupplier, MainActivityInvoker pickerStrings) {
        this.activity = activity;
        this.resolver = resolver;
        this.rootLabels = rootLabels;
        this.selectedLabels = selectedLabels;
        this.strings = strings;
        this.hintStrings = hintStrings;
        this.actions = actions;
        this.dialogStrings = dialogStrings;
        this.keys = keys;
        this.entryIndex = entryIndex;
        this.folders = folders;
        this.listStrings = listStrings;
        this.files = files;
        this.callback = callback;
        this.activitySupplier = activitySupplier;
        this.pickerStrings = pickerStrings;
    }

    // 刷新档案列表：显示路径、返回项、子目录与匹配的档案
    public static final void populateArchiveList(ArrayList uriEntries, ValueHolder sortPreference, ValueHolder pathView, FolderPickerBuilder pickerUi, Uri treeUri, ValueHolder listView, ValueHolder documentId, ValueHolder dialog, Finder selectedArchives) {
        // Each uriEntries element must be a Pair whose second value is a String name, or the
        // cast throws.
        var folderNames = new ArrayList<String>(CollectionUtils3.sizeOrDefault(uriEntries));
        for (Object object : uriEntries) {
            folderNames.add((String) ((Pair) object).second);
        }
        var folderRows = new ArrayList<String>();
        for (Object object3 : (List) folderNames) {
            // Blank names are dropped both before and after the current name is appended, so the
            // header never shows an empty segment.
            if (!StringUtils.isBlank((String) object3)) {
                folderRows.add((String) object3);
            }
        }
        // With no names left, the header shows the root label for treeUri. Otherwise it shows the
        // first four names joined by " / ".
        var visibleFolderRows = CollectionUtils.plus(folderRows, sortPreference.value);
        // Worked example: if the stack names are Music, a blank one, Live, and the current name is
        // Rock, the header reads "Music / Live / Rock". If there are five names A to E, only "A /
        // B / C / D" is shown, because just the first four are taken.
        ArrayList folderRows2 = new ArrayList();
        for (Object object2 : visibleFolderRows) {
            if (!StringUtils.isBlank((String) object2)) {
                folderRows2.add(object2);
            }
        }
        ((TextView) pathView.value).setText(folderRows2.isEmpty() ? (CharSequence) pickerUi.rootLabels.transform(treeUri) : CollectionUtils.joinToString(CollectionUtils.take(folderRows2, 4), " / ", null, null, null, 62));
        // Lists the children of the folder whose document ID is held in documentId.value.
        var archiveEntries = pickerUi.resolver.listFiles(treeUri, (String) documentId.value);
        List archiveEntries2 = new ArrayList<>();
        for (Object object4 : archiveEntries) {
            var entry = (DocumentEntry) object4;
            // Directories are always kept. Other entries are kept only when entryIndex accepts
            // their name and MIME type.
            if (entry.isDirectory || ((Boolean) pickerUi.entryIndex.find(entry.name, entry.mimeType)).booleanValue()) {
                archiveEntries2.add(object4);
            }
        }
        List sortedArchives = CollectionUtils.sortedWith(archiveEntries2, new EntryComparator(10, new SortComparator(12)));
        DetailList logLines = ArchiveTasks2.newDetailList();
        // A back row is added only when the navigation stack is non-empty. When it is present,
        // every entry row sits one position below its index in sortedArchives.
        if (!uriEntries.isEmpty()) {
            logLines.add("\u2190 " + pickerUi.strings.transform("button.back"));
        }
        if (sortedArchives.isEmpty()) {
            // When nothing matches, a single placeholder label is shown instead of entry rows.
            logLines.add(pickerUi.strings.transform("premium.picker.no_archives"));
        } else {
            List rowLabelsList = new ArrayList(CollectionUtils3.sizeOrDefault(sortedArchives));
            for (DocumentEntry entry : (List<DocumentEntry>) sortedArchives) {
                // A folder or package emoji prefix tells directories and archives apart in the
                // plain-text rows.
                rowLabelsList.add(MiscUtils.concatTwoStrings(entry.isDirectory ? "\ud83d\udcc1 " : "\ud83d\udce6 ", entry.name));
            }
            logLines.addAll(rowLabelsList);
        }
        DetailList detailList = ArchiveTasks2.finishLog(logLines);
        ((ListView) listView.value).setAdapter(new FolderPickerAdapter(detailList, pickerUi, 0));
        ((ListView) listView.value).setOnItemClickListener(new ArchiveEntryClickListener(uriEntries, documentId, sortPreference, sortedArchives, pickerUi, dialog, selectedArchives, pathView, treeUri, listView));
        ((ListView) listView.value).setOnItemLongClickListener(new RowLongClickListener(uriEntries, sortedArchives, pickerUi));
    }

    // 刷新子目录列表：只列出当前目录下的文件夹
    public static final void populateSubfolders(FolderPickerBuilder pickerUi, ValueHolder sortPreference, ValueHolder pathView, ValueHolder listView, ValueHolder documentId, Uri treeUri, ArrayList uriEntries) {
        // Builds the same path header as populateArchiveList, from the stack names plus the
        // current name.
        var folderNames = new ArrayList<String>(CollectionUtils3.sizeOrDefault(uriEntries));
        for (Object object : uriEntries) {
            folderNames.add((String) ((Pair) object).second);
        }
        var folderRows = new ArrayList<String>();
        for (Object object3 : (List) folderNames) {
            if (!StringUtils.isBlank((String) object3)) {
                folderRows.add((String) object3);
            }
        }
        var visibleFolderRows = CollectionUtils.plus(folderRows, sortPreference.value);
        ArrayList folderRows2 = new ArrayList();
        for (Object object2 : visibleFolderRows) {
            if (!StringUtils.isBlank((String) object2)) {
                folderRows2.add(object2);
            }
        }
        ((TextView) pathView.value).setText(folderRows2.isEmpty() ? (CharSequence) pickerUi.rootLabels.transform(treeUri) : CollectionUtils.joinToString(CollectionUtils.take(folderRows2, 4), " / ", null, null, null, 62));
        var archiveEntries = pickerUi.resolver.listFiles(treeUri, (String) documentId.value);
        List subfolderEntries = new ArrayList<>();
        for (Object object4 : archiveEntries) {
            // Only directories are listed here; files of every kind are skipped.
            if (((DocumentEntry) object4).isDirectory) {
                subfolderEntries.add(object4);
            }
        }
        List sortedSubfolders = CollectionUtils.sortedWith(subfolderEntries, new SortComparator(13));
        DetailList logLines = ArchiveTasks2.newDetailList();
        if (!uriEntries.isEmpty()) {
            // The back row appears only off the root, which shifts every folder row down by one.
            logLines.add("\u2190 " + pickerUi.strings.transform("button.back"));
        }
        if (sortedSubfolders.isEmpty()) {
            // With no subfolders, a single placeholder row is shown.
            logLines.add(pickerUi.strings.transform("premium.picker.no_subfolders"));
        } else {
            List folderLabels = new ArrayList(CollectionUtils3.sizeOrDefault(sortedSubfolders));
            for (DocumentEntry folder : (List<DocumentEntry>) sortedSubfolders) {
                folderLabels.add("\ud83d\udcc1 " + folder.name);
            }
            logLines.addAll(folderLabels);
        }
        DetailList detailList = ArchiveTasks2.finishLog(logLines);
        ((ListView) listView.value).setAdapter(new FolderPickerAdapter(detailList, pickerUi, 0));
        ((ListView) listView.value).setOnItemClickListener(new HistoryItemClickListener(uriEntries, documentId, sortPreference, sortedSubfolders, pathView, pickerUi, treeUri, listView));
    }

    // 记录列表当前滚动位置（首个可见项及其顶部偏移）
    public static final void saveScrollPosition(MutableInt firstVisible, ValueHolder listView, MutableInt topPadding) {
        // Records the adapter position of the first visible row.
        firstVisible.value = ((ListView) listView.value).getFirstVisiblePosition();
        // getChildAt(0) is the view of the top visible row, not the row at adapter position 0.
        View view = ((ListView) listView.value).getChildAt(0);
        // Its top offset in pixels can be negative when the row is partly scrolled off. It is 0
        // when the list has no child views yet.
        topPadding.value = view != null ? view.getTop() : 0;
    }

    // 刷新来源选择列表：显示路径与已选数量，可添加当前目录或单个条目
    public static final void populateFolderPicker(List uriEntries, ValueHolder sortPreference, ValueHolder pathView, ValueHolder listView, FolderPickerBuilder pickerUi, Uri treeUri, LinkedHashMap selectedUris, ValueHolder documentId, MutableInt firstVisible, MutableInt topPadding, ValueHolder dialog) {
        var folderNames = new ArrayList<String>(CollectionUtils3.sizeOrDefault(uriEntries));
        for (Object object : uriEntries) {
            folderNames.add((String) ((Pair) object).second);
        }
        var folderRows = new ArrayList<String>();
        for (Object object3 : (List) folderNames) {
            if (!StringUtils.isBlank((String) object3)) {
                folderRows.add((String) object3);
            }
        }
        var visibleFolderRows = CollectionUtils.plus(folderRows, sortPreference.value);
        ArrayList folderRows2 = new ArrayList();
        for (Object object2 : visibleFolderRows) {
            if (!StringUtils.isBlank((String) object2)) {
                folderRows2.add(object2);
            }
        }
        // The header starts as the root label and is replaced by the joined folder names when any
        // remain.
        String path = (String) pickerUi.rootLabels.transform(treeUri);
        if (!folderRows2.isEmpty()) {
            path = CollectionUtils.joinToString(CollectionUtils.take(folderRows2, 4), " / ", null, null, null, 62);
        }
        Object[] objArr = new Object[1];
        objArr[0] = Integer.valueOf(selectedUris.size());
        // The selected_count text must be a format pattern that takes one integer. For example,
        // "%d selected" with 3 selections gives "3 selected", with digits formatted for the
        // default locale.
        String format = String.format(Locale.getDefault(), (String) pickerUi.strings.transform("premium.picker.selected_count"), Arrays.copyOf(objArr, 1));
        ((TextView) pathView.value).setText(path + '\n' + (String) pickerUi.strings.transform("premium.picker.source_hint") + " \u00b7 " + format);
        // A blank current name falls back to the root label for the synthetic current-folder
        // entry.
        var currentName = StringUtils.isBlank((CharSequence) sortPreference.value) ? (String) pickerUi.rootLabels.transform(treeUri) : (String) sortPreference.value;
        String str = (String) documentId.value;
        // Builds a document Uri for the current folder so that it can be selected like any listed
        // directory.
        var currentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, (String) documentId.value);
        DocumentEntry currentFolder = new DocumentEntry(currentName, str, currentUri, "vnd.android.document/directory", -1L, 0L, true);
        // All entries are listed here, files and folders alike, with no archive filter.
        var entries = CollectionUtils.sortedWith(pickerUi.resolver.listFiles(treeUri, (String) documentId.value), new EntryComparator(11, new SortComparator(14)));
        DetailList rows = ArchiveTasks2.newDetailList();
        if (!uriEntries.isEmpty()) {
            rows.add(new SourceRow2(BrowserRowType.BACK, (String) pickerUi.strings.transform("button.back"), null, false));
        }
        // Selection is keyed by document ID. This row is marked when selectedUris contains the
        // current folder's ID.
        rows.add(new SourceRow2(BrowserRowType.CURRENT_FOLDER, (String) pickerUi.strings.transform("premium.picker.add_current_folder"), currentFolder, selectedUris.containsKey(str)));
        if (entries.isEmpty()) {
            String str2 = (String) pickerUi.strings.transform("premium.picker.no_items");
            BrowserRowType browseTarget = BrowserRowType.EMPTY;
            rows.add(new SourceRow2(browseTarget, str2, null, false));
        } else {
            for (DocumentEntry entry : (List<DocumentEntry>) entries) {
                // Each item row is marked selected when its documentId is a key in selectedUris.
                rows.add(new SourceRow2(BrowserRowType.ITEM, entry.name, entry, selectedUris.containsKey(entry.documentId)));
            }
        }
        DetailList roleNodes2 = ArchiveTasks2.finishLog(rows);
        // The adapter is built with mode 1 here; the other two populate methods use mode 0.
        FolderPickerAdapter fileListAdapter = new FolderPickerAdapter(roleNodes2, pickerUi, 1);
        ((ListView) listView.value).setAdapter(fileListAdapter);
        ((ListView) listView.value).post(new ListScrollRunnable(roleNodes2, listView, firstVisible, topPadding, 1));
        ((ListView) listView.value).setOnItemClickListener(new SelectionClickListener(roleNodes2, uriEntries, documentId, sortPreference, firstVisible, topPadding, pathView, listView, pickerUi, treeUri, selectedUris, dialog));
        ((ListView) listView.value).setOnItemLongClickListener(new ItemLongClickListener(roleNodes2, uriEntries, documentId, sortPreference, firstVisible, topPadding, pathView, listView, pickerUi, treeUri, selectedUris, dialog));
        // Refreshes the button text and enabled state on every rebuild, so they match the current
        // selection count.
        updateCreateButton(dialog, selectedUris, pickerUi);
    }

    // 按已选数量更新对话框按钮的文字与可用状态
    public static final void updateCreateButton(ValueHolder dialog, LinkedHashMap selectedUris, FolderPickerBuilder pickerUi) {
        // -1 is AlertDialog.BUTTON_POSITIVE. getButton returns null before the dialog is shown,
        // which is why each button is null-checked.
        Button button = ((AlertDialog) dialog.value).getButton(-1);
        if (button != null) {
            // With no selections the button shows the plain create_archive text. With 3 selections
            // it shows that text followed by " (3)".
            button.setText(selectedUris.isEmpty() ? (CharSequence) pickerUi.strings.transform("premium.picker.create_archive") : pickerUi.strings.transform("premium.picker.create_archive") + " (" + selectedUris.size() + ")");
            button.setEnabled(!selectedUris.isEmpty());
        }
        // -3 is AlertDialog.BUTTON_NEUTRAL. Like the positive button, it is enabled only when at
        // least one source is selected.
        View button2 = ((AlertDialog) dialog.value).getButton(-3);
        if (button2 != null) {
            button2.setEnabled(!selectedUris.isEmpty());
        }
    }
}
