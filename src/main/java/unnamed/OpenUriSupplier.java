/*
 * Packages a stored activity and Uri as a ResultSupplier, so opening the Uri can be deferred and
 * run later through get() or Function0's invoke().
 */
package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;
import kotlin.Unit;

/**
 * Opens the Uri through the activity and returns Unit.INSTANCE. Every kind value does the same.
 */
public final class OpenUriSupplier implements ResultSupplier {
    public final int kind;
    public final MainActivity activity;
    public final Uri uri;

    public OpenUriSupplier(MainActivity mainActivity, Uri uri, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.uri = uri;
    }

    @Override
    public final Object get() {
        int currentKind = this.kind;
        Uri target = this.uri;
        MainActivity mainActivity = this.activity;
        switch (currentKind) {
            case 0:
                // The Uri was fixed at construction; the same Uri opens on every call.
                mainActivity.openUri(target);
                break;
            default:
                mainActivity.openUri(target);
                break;
        }
        return Unit.INSTANCE;
    }
}
