/*
 * Takes the credentials passed to transform and restarts an archive job for the stored activity,
 * URI and name, choosing the job by kind. The result is always Unit, so callers learn only that
 * the call finished.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;
import kotlin.Unit;

/**
 * Retries an archive job with the credentials just entered. Kinds come in pairs that act the same:
 * 0-1 preview, 2-3 analysis, 4-5 security report, 6-7 listing, and 8 or more verification.
 */
public final class ArchiveTask implements Transformer2 {

    public final MainActivity activity;

    public final Uri uri;

    public final String name;

    public final int kind;

    /**
     * kind is not range-checked: a negative value or any value above 8 reaches the default branch
     * and starts verification.
     */
    public ArchiveTask(MainActivity activity, Uri uri, String name, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.uri = uri;
        this.name = name;
    }

    @Override
    public final Object transform(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        String name = this.name;
        Uri uri = this.uri;
        MainActivity activity = this.activity;
        // The cast throws ClassCastException if the argument is not ArchiveCredentials. A null
        // argument passes the cast and is handed on as null to the chosen job.
        ArchiveCredentials credentials = (ArchiveCredentials) obj;
        switch (kind) {
            case 0:
                ArchiveUtils.startArchivePreview(activity, uri, name, credentials);
                return unit;
            case 1:
                ArchiveUtils.startArchivePreview(activity, uri, name, credentials);
                return unit;
            case 2:
                ArchiveUtils2.startAnalysis(activity, uri, name, credentials);
                return unit;
            case 3:
                ArchiveUtils2.startAnalysis(activity, uri, name, credentials);
                return unit;
            case 4:
                ArchiveUtils2.startReport(activity, uri, name, credentials);
                return unit;
            case 5:
                ArchiveUtils2.startReport(activity, uri, name, credentials);
                return unit;
            case 6:
                ArchiveUtils2.startListing(activity, uri, name, credentials);
                return unit;
            case 7:
                ArchiveUtils2.startListing(activity, uri, name, credentials);
                return unit;
            case 8:
                ArchiveUtils2.startVerify(activity, uri, name, credentials);
                return unit;
            default:
                ArchiveUtils2.startVerify(activity, uri, name, credentials);
                return unit;
        }
    }
}
