/*
 * Handles a long press in a file list by turning the position into a DocumentEntry. Directories
 * and positions with no entry do nothing. For a file, the panel's folders lookup is asked for an
 * archive format using the lowercased name. A found format is passed to listStrings, and otherwise
 * the uri and the original name go to files.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class RowLongClickListener implements AdapterView.OnItemLongClickListener {
    public final ArrayList headers;
    public final List rows;
    public final FolderPickerBuilder panel;

    public RowLongClickListener(ArrayList arrayList, List list, FolderPickerBuilder panel) {
        this.headers = arrayList;
        this.rows = list;
        this.panel = panel;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The header row, when present, shifts the positions by one
        int size = i - (!this.headers.isEmpty() ? 1 : 0);
        // getOrNull yields null for a position outside rows, and such a position then does
        // nothing.
        DocumentEntry entry = (DocumentEntry) CollectionUtils.getOrNull(this.rows, size);

        if (entry != null) {
            String str = entry.name;
            Uri uri = entry.uri;
            if (!entry.isDirectory) {
                FolderPickerBuilder picker = this.panel;
                MainActivityBiInvoker index = picker.folders;

                Locale locale = Locale.US;

                // Locale.US keeps the lowercasing the same whatever the device language is.
                String lowerCase = str.toLowerCase(locale);

                ArchiveFormat2 format = (ArchiveFormat2) index.find(uri, lowerCase);
                if (format != null) {
                    picker.listStrings.transform(format);
                    return true;
                }
                picker.files.find(uri, str);
            }
        }

        // Returns true on every path, so the press is consumed even when the entry is missing or a
        // directory.
        return true;
    }
}
