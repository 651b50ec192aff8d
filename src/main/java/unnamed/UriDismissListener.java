/*
 * When its dialog is dismissed, passes the captured Uri to the activity's reloadIfCurrent. Both id
 * branches make the same call, so the id does not change behavior, and the dialog argument is not
 * used.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;

import com.ellalix.securesaz.MainActivity;

public final class UriDismissListener implements DialogInterface.OnDismissListener {
    public final int id;
    public final MainActivity activity;
    public final Uri uri;

    public UriDismissListener(MainActivity activity, Uri uri, int id) {
        this.id = id;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (this.id) {
            case 0:
                this.activity.reloadIfCurrent(this.uri);
                break;
            default:
                this.activity.reloadIfCurrent(this.uri);
                break;
        }
    }
}
