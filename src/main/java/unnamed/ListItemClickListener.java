/*
 * Opens the preview for a clicked archive entry. A selectable file is located in the full items
 * list by safe path, and a Navigator over all item names starts at that position so the preview
 * can step to other items through ArchiveStepFunction. For an encrypted entry with no password
 * yet, a password prompt runs first, and its continuation gets the same credentials and navigator
 * holders; otherwise the preview opens at once. Folders and blocked entries only show a message.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.ellalix.securesaz.MainActivity;

import java.util.ArrayList;
import java.util.List;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final List entries;
    public final MainActivity activity;
    public final ArrayList items;
    public final ValueHolder credentialsRef;
    public final String name;
    public final Uri uri;

    public ListItemClickListener(List entries, MainActivity activity, ArrayList items, ValueHolder credentialsRef, String name, Uri uri) {
        this.entries = entries;
        this.activity = activity;
        this.items = items;
        this.credentialsRef = credentialsRef;
        this.name = name;
        this.uri = uri;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        SafeEntry safeEntry = (SafeEntry) CollectionUtils.getOrNull(this.entries, position);
        if (safeEntry == null) {
            return;
        }
        MainActivity mainActivity = this.activity;
        if (!safeEntry.isDirectory && safeEntry.selectable) {
            ArrayList arrayList = this.items;
            int size = arrayList.size();
            int index = 0;
            int i = -1;
            // The first item with an equal safe path wins; when none matches, the navigator starts
            // at 0.
            for (int i2 = 0; i2 < size; i2++) {
                if (Utils.equalsNullSafe(((SafeEntry) arrayList.get(i2)).safePath, safeEntry.safePath)) {
                    i = i2;
                    break;
                }
            }
            if (i < 0) {
                i = 0;
            }
            // The holder is created before the Navigator so the step function passed to it can
            // reach the navigator once it is stored.
            ValueHolder navRef = new ValueHolder();
            ArrayList arrayList2 = new ArrayList(CollectionUtils3.sizeOrDefault(arrayList));
            int size2 = arrayList.size();
            while (index < size2) {
                arrayList2.add(((SafeEntry) arrayList.get(index)).name);
                index++;
            }
            ValueHolder credentialsRef = this.credentialsRef;
            navRef.value = new Navigator(arrayList2, i, new ArchiveStepFunction(arrayList, mainActivity, uri, name, credentialsRef, navRef, 2));
            // Credentials must already be in credentialsRef, since hasPassword is called on them
            // without a null check.
            if (safeEntry.isEncrypted && !((ArchiveCredentials) credentialsRef.value).hasPassword()) {
                MainActivity.requestPassword(mainActivity, name, null, null, new ArchiveStepFunction(credentialsRef, mainActivity, uri, name, safeEntry, navRef, 3), 6);
                return;
            }
            ArchiveCredentials cr = (ArchiveCredentials) credentialsRef.value;
            Navigator nav = (Navigator) navRef.value;
            if (nav == null) {
                Utils.throwLateinitError("navigation");
                throw null;
            }
            ArchiveUtils.openArchivePreview(mainActivity, uri, name, safeEntry, cr, nav, new StateUpdateHandler(credentialsRef, 1));
            return;
        }
        String str = safeEntry.blockedReason;
        // Shows the entry's own blocked reason, or the localized unsupported message when it has
        // none.
        mainActivity.showMessage(str == null ? mainActivity.localize("phx.verify.unsupported") : str);
    }
}
