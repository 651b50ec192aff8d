package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;
import kotlin.Unit;

/**
 * Runs the integrity scan of uri again with the credentials just entered; the pair of UriOpener
 * in the scan's password prompt. Both variants do the same thing, and the flag is handed on as
 * openImportedAfter.
 */
public final class RetryOpener implements Transformer2 {
    public final int variant;
    public final Uri uri;
    public final MainActivity activity;
    public final boolean openImportedAfter;

    public RetryOpener(int i, Uri uri, MainActivity mainActivity, boolean z) {
        this.variant = i;
        this.uri = uri;
        this.activity = mainActivity;
        this.openImportedAfter = z;
    }

    @Override
    public final Object transform(Object obj) {
        ArchiveOps.scanArchive(this.activity, this.uri, this.openImportedAfter, (ArchiveCredentials) obj);
        return Unit.INSTANCE;
    }
}
