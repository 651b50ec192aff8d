/*
 * Receives the list of Uris the user selected. An empty list shows the "select sources first"
 * message. Otherwise it opens the archive-name prompt with the selection and the captured Uri and
 * texts, and it returns Unit in every case.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;

import java.util.List;
import kotlin.Unit;

public final class ImportSourcesAction implements Transformer2 {
    public final int kind;
    public final MainActivity activity;
    public final Uri uri;
    public final String primaryText;
    public final String secondaryText;

    public ImportSourcesAction(MainActivity activity, Uri uri, String primaryText, String secondaryText, int kind) {
        this.kind = kind; this.activity = activity; this.uri = uri; this.primaryText = primaryText; this.secondaryText = secondaryText;
    }

    @Override public Object transform(Object value) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        String secondaryText = this.secondaryText;
        String primaryText = this.primaryText;
        Uri uri = this.uri;
        MainActivity activity = this.activity;
        // The cast is unchecked, so a non-List value throws ClassCastException here, and list
        // elements are only typed when they are used.
        List<Uri> selected = (List<Uri>) value;
        switch (kind) {
            case 0:
                // Kind 0 requires a non-null uri, and any other kind requires a non-null
                // primaryText. The getClass call throws NullPointerException before the prompt
                // opens, but only after the empty check has passed.
                if (selected.isEmpty()) { activity.showMessage(activity.localize("premium.msg.select_sources_first")); return unit; }
                uri.getClass();
                ArchiveTasks2.promptArchiveName(activity, selected, uri, primaryText, secondaryText);
                return unit;
            default:
                if (selected.isEmpty()) { activity.showMessage(activity.localize("premium.msg.select_sources_first")); return unit; }
                primaryText.getClass();
                ArchiveTasks2.promptArchiveName(activity, selected, uri, primaryText, secondaryText);
                return unit;
        }
    }
}
