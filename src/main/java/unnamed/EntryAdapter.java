package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellalix.securesaz.MainActivity;

import java.util.List;

/**
 * Rows of an archive's entry list in the preview dialog: folders, files with their size (a lock
 * for encrypted ones), and blocked entries muted with their reason. Positions match the list, so
 * the click listener can use the same one.
 */
public final class EntryAdapter extends BaseAdapter {
    public final List entries;
    public final MainActivity activity;
    public final int kind;

    public EntryAdapter(List entries, MainActivity activity, int kind) {
        this.entries = entries;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final int getCount() {
        return this.entries.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.entries.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SafeEntry entry = (SafeEntry) this.entries.get(position);
        if (entry.isDirectory) {
            return ViewFactory.createItemRow(ViewFactory.primary, this.activity, IconType.FOLDER, UiTheme.accent, entry.name,
                    this.activity.localize("premium.item.folder"), false, false, 96);
        }
        if (!entry.selectable) {
            String reason = entry.blockedReason != null ? entry.blockedReason : this.activity.localize("error.archive.blocked.generic");
            return ViewFactory.createItemRow(ViewFactory.primary, this.activity, IconType.ERROR, ArchivePreviewUi.colorFor(StatusLevel.BAD),
                    entry.name, reason, false, true, 32);
        }
        String size = entry.sizeBytes >= 0 ? ArchiveTasks2.formatSize(entry.sizeBytes) : null;
        return ViewFactory.createItemRow(ViewFactory.primary, this.activity, entry.isEncrypted ? IconType.LOCK : IconType.FILE,
                UiTheme.accent, entry.name, size, false, false, 96);
    }
}
