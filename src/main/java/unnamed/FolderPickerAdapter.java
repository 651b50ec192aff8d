/*
 * Turns either marker-prefixed strings or SourceRow2 records into rows built by
 * ViewFactory.primary, translating labels through the strings invoker taken from the owner. In
 * both variants the count is the list size and the item id is the position. getView dispatches
 * first on variant, then on the string's leading marker or on the row kind's ordinal.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.List;

/**
 * One adapter serves two lists. Variant 0 holds strings that start with a marker, and any other
 * variant holds SourceRow2 rows. The items must match the variant, or getItem and getView throw
 * ClassCastException. The folder pickers over a document tree (FolderPickerBuilder) and over the
 * storage root (BrowserController) share it.
 */
public final class FolderPickerAdapter extends BaseAdapter {
    public final int variant;
    public final Activity activity;
    public final MainActivityInvoker strings;
    public final List items;

    /**
     * The folder-tree picker supplies its strings invoker. The list is kept by reference, not
     * copied, so changes to it show through getCount and getView.
     */
    public FolderPickerAdapter(DetailList list, FolderPickerBuilder folderPickerBuilder, int i) {
        this.variant = i;
        this.activity = folderPickerBuilder.activity;
        this.strings = folderPickerBuilder.strings;
        this.items = list;
    }

    /**
     * Same fields as the other constructor, but translations come from the controller's translate
     * invoker.
     */
    public FolderPickerAdapter(DetailList list, BrowserController browserController, int i) {
        this.variant = i;
        this.activity = browserController.activity;
        this.strings = browserController.translate;
        this.items = list;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        switch (this.variant) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        switch (this.variant) {
            case 0:
                return (String) this.items.get(i);
            default:
                return (SourceRow2) this.items.get(i);
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        switch (this.variant) {
            case 0:
                return i;
            default:
                return i;
        }
    }

    /**
     * convertView is never reused, so every call builds a new row.
     */
    @Override // android.widget.Adapter
    public final View getView(final int i, View view, ViewGroup viewGroup) {
        switch (this.variant) {
            case 0:
                MainActivityInvoker mainActivityInvoker = this.strings;
                Activity context = this.activity;
                List list = this.items;
                ViewFactory itemRowFactory = ViewFactory.primary;
                String str = (String) list.get(i);
                // Markers are tested in this order: back, folder, archive. Anything else falls
                // through to an info row. A back entry shows the translated "button.back" text,
                // not its own string.
                if (StringUtils2.startsWithOrRegion(str, false, "←")) {
                    return itemRowFactory.createBackRow(context, (String) mainActivityInvoker.transform("button.back"));
                }
                if (StringUtils2.startsWithOrRegion(str, false, "📁")) {
                    int i2 = UiTheme.accent;
                    // For "📁 Music", the marker is removed and the rest trimmed, giving the title
                    // "Music" with the translated folder subtitle.
                    return ViewFactory.createItemRow(itemRowFactory, context, IconType.FOLDER, i2, StringUtils.trim(StringUtils.removePrefix(str, "📁")).toString(), (String) mainActivityInvoker.transform("premium.item.folder"), false, false, 96);
                }
                // A string with no known marker is shown whole as an info row.
                if (!StringUtils2.startsWithOrRegion(str, false, "📦")) {
                    return itemRowFactory.createInfoRow(context, str);
                }
                String obj = StringUtils.trim(StringUtils.removePrefix(str, "📦")).toString();
                // Archive rows use a fixed colour value instead of UiTheme.accent and have no
                // subtitle.
                return ViewFactory.createItemRow(itemRowFactory, context, IconType.ARCHIVE, -9021483, obj, null, false, false, 96);
            default:
                MainActivityInvoker strings2 = this.strings;
                Activity context2 = this.activity;
                List list2 = this.items;
                ViewFactory itemRowFactory2 = ViewFactory.primary;
                SourceRow2 sourceRow2 = (SourceRow2) list2.get(i);
                BrowserRowType browseTarget = sourceRow2.kind;
                String str2 = sourceRow2.label;
                // Dispatch is on the BrowserRowType ordinal, so reordering that enum changes which
                // row each kind renders.
                int ordinal = browseTarget.ordinal();
                if (ordinal == 0) {
                    return itemRowFactory2.createBackRow(context2, (String) strings2.transform("button.back"));
                }
                if (ordinal == 1) {
                    int i4 = UiTheme.accent;
                    // This row ignores the row label, always shows the translated
                    // add-current-folder text, and takes its selected state from the row.
                    return ViewFactory.createItemRow(itemRowFactory2, context2, IconType.DESTINATION, i4, (String) strings2.transform("premium.picker.add_current_folder"), null, sourceRow2.selected, false, 192);
                }
                if (ordinal == 2) {
                    DocumentEntry documentEntry = sourceRow2.item;
                    // A file kind without a DocumentEntry falls back to an info row showing the
                    // label instead of failing.
                    return documentEntry != null ? itemRowFactory2.createFileRow(context2, documentEntry, sourceRow2.selected, strings2) : itemRowFactory2.createInfoRow(context2, str2);
                }
                if (ordinal == 3) {
                    return itemRowFactory2.createInfoRow(context2, str2);
                }
                // Ordinals above 3 are passed to ArchiveErrors.throwArchiveRuntime. null is
                // returned only if that call comes back.
                ArchiveErrors.throwArchiveRuntime();
                return null;
        }
    }
}
