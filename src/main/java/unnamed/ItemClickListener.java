/*
 * Handles a tap on a browser row. It saves the scroll position, passes directories to the
 * openDirectory callback and all other entries to previewFile, then calls refreshIfFiles. Both
 * branches behave the same; they differ only in how entries is cast.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final List entries;
    public final MainScreen browser;

    public ItemClickListener(int kind, MainScreen browser, List entries) {
        this.kind = kind;
        this.entries = entries;
        this.browser = browser;
    }

    // 点击条目：目录交给打开回调，其余交给预览回调
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position is used directly as an index into entries, so the rows must match entries
        // one-for-one, with no header row.
        switch (kind) {
            case 0: {
                var entry = (DocumentEntry) entries.get(position);
                // The scroll position is saved before the callback runs, while the current rows
                // are still in place.
                browser.saveScrollPosition();
                PremiumUiCallbacks actions = browser.appModel;
                if (entry.isDirectory) {
                    actions.openDirectory.transform(entry);
                } else {
                    actions.previewFile.transform(entry);
                }
                browser.refreshIfFiles();
                return;
            }
            default: {
                // Any kind other than 0 casts entries to ArrayList, so such listeners must be
                // given an ArrayList.
                var entry = (DocumentEntry) ((ArrayList) entries).get(position);
                browser.saveScrollPosition();
                PremiumUiCallbacks actions = browser.appModel;
                if (entry.isDirectory) {
                    actions.openDirectory.transform(entry);
                } else {
                    actions.previewFile.transform(entry);
                }
                browser.refreshIfFiles();
                return;
            }
        }
    }
}
