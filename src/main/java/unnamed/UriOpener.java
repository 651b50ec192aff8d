package unnamed;

import android.net.Uri;

import com.ellalix.securesaz.MainActivity;
import kotlin.Unit;

/**
 * Both variants do the same thing. The reload happens only when the flag is set, and the result is
 * always Unit.INSTANCE.
 */
public final class UriOpener implements ResultSupplier {
    public final int variant;
    public final boolean reload;
    public final MainActivity activity;
    public final Uri uri;

    public UriOpener(int i, Uri uri, MainActivity mainActivity, boolean z) {
        this.variant = i;
        this.reload = z;
        this.activity = mainActivity;
        this.uri = uri;
    }

    @Override
    public final Object get() {
        Unit unit;
        switch (this.variant) {
            case 0:
                if (this.reload) {
                    this.activity.reloadIfCurrent(this.uri);
                }
                unit = Unit.INSTANCE;
                break;
            default:
                if (this.reload) {
                    this.activity.reloadIfCurrent(this.uri);
                }
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
