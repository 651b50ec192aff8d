/*
 * Captures the activity, the selected files, the target Uri, two texts, the archive options and a
 * password. When open is called, it forwards all of them, with the caller's cancel token and entry
 * tracker, to activity.getSettings().createArchive and returns that result. Whatever the kind
 * value, open makes the same createArchive call.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;

import java.util.ArrayList;

public final class ArchiveWriteJob implements FileOpener {
    public final int kind;
    public final MainActivity activity;
    public final ArrayList files;
    public final Uri uri;
    public final String primaryText;
    public final String secondaryText;
    public final ArchiveVariant options;
    /**
     * Stored as given, with no copy made here, so later changes to the caller's array are visible
     * to open.
     */
    public final char[] password;
    public ArchiveWriteJob(MainActivity activity, ArrayList files, Uri uri, String primaryText, String secondaryText, ArchiveVariant options, char[] password, int kind) {
        this.kind = kind; this.activity = activity; this.files = files; this.uri = uri; this.primaryText = primaryText; this.secondaryText = secondaryText; this.options = options; this.password = password;
    }
    /**
     * Called with the cancel token and tracker that ExecutableTask.execute builds. The returned
     * status is what execute checks.
     */
    @Override public ArchiveCreationResult open(BooleanTaskSupplier cancelToken, FunctionAdapter trackEntry) {
        switch (kind) {
            case 0: {
                char[] pwd = password;
                return activity.getSettings().createArchive(files, uri, primaryText, secondaryText, options, pwd, cancelToken, trackEntry);
            }
            default: {
                char[] pwd = password;
                return activity.getSettings().createArchive(files, uri, primaryText, secondaryText, options, pwd, cancelToken, trackEntry);
            }
        }
    }
}
