/*
 * Holds everything one archive task needs and starts it on demand: create passes the stored
 * activity, scan result, mode, URIs, credentials and entry name to ArchiveOps.executeTask with the
 * caller's signal, and wraps the reporter in an ExtractResultHandler2.
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;

public final class ExtractJob {
    /**
     * Read only in create, to pick the handler mode.
     */
    public final int kind;
    public final MainActivity activity;
    public final ArchiveResult scanResult;
    public final ExtractMode archiveSource;
    public final Uri sourceUri;
    public final Uri outputUri;
    public final ArchiveCredentials options;
    public final String entryName;

    public ExtractJob(MainActivity activity2, ArchiveResult archiveResult, ExtractMode extractMode, Uri uri, Uri uri2, ArchiveCredentials archiveSession2, String str, int i) {
        this.kind = i;
        this.activity = activity2;
        this.scanResult = archiveResult;
        this.archiveSource = extractMode;
        this.sourceUri = uri;
        this.outputUri = uri2;
        this.options = archiveSession2;
        this.entryName = str;
    }

    public final ExtractionResult create(BooleanTaskSupplier signal, ActionRunner reporter) {
        // Both branches make the same call; kind 0 builds the handler with mode 1 and any other
        // kind with mode 0, so kind changes only that handler's mode.
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                return ArchiveOps.executeTask(this.activity, this.scanResult, this.archiveSource, this.sourceUri, this.outputUri, this.options, this.entryName, signal, new ExtractResultHandler2(mainActivity, reporter, 1));
            default:
                MainActivity mainActivity2 = this.activity;
                return ArchiveOps.executeTask(this.activity, this.scanResult, this.archiveSource, this.sourceUri, this.outputUri, this.options, this.entryName, signal, new ExtractResultHandler2(mainActivity2, reporter, 0));
        }
    }
}
