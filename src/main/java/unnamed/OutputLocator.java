package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;

import java.io.File;
import java.util.Locale;

/**
 * Where an extraction publishes its files. outputUri is the chosen storage root and folder the
 * folder inside it: a path for a "file" root (the root's own path when null or empty), else a
 * document id of the tree (its root document when null or empty). In a tree, name clashes follow
 * the "conflict_policy" setting.
 */
public final class OutputLocator implements ResultSupplier {
    public final Uri outputUri;
    public final MainActivity activity;
    public final String folder;

    public OutputLocator(Uri outputUri, MainActivity activity, String folder) {
        this.outputUri = outputUri;
        this.activity = activity;
        this.folder = folder;
    }

    @Override
    public final Object get() {
        // A saved default folder may be stored as an empty id, which means the root too.
        String folder = StringUtils.isNullOrEmpty(this.folder) ? null : this.folder;
        if (Utils.equalsNullSafe(this.outputUri.getScheme(), "file")) {
            return new DirectoryArchiveTarget(new File(folder != null ? folder : this.outputUri.getPath()));
        }
        // Stored as "auto_rename", "skip" or "overwrite"; anything else renames.
        String stored = this.activity.getAppPrefs().getString("conflict_policy", "auto_rename");
        ConflictPolicy policy = ConflictPolicy.AUTO_RENAME;
        for (ConflictPolicy candidate : ConflictPolicy.values()) {
            if (candidate.name().equals(String.valueOf(stored).toUpperCase(Locale.ROOT))) {
                policy = candidate;
            }
        }
        return new SafArchiveWriter2(this.activity, this.outputUri, folder, policy);
    }
}
