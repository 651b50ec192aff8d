/*
 * Cleans up when a dialog closes. Kind 0 closes the credentials held in a ValueHolder and asks the
 * activity to reload the Uri if it is still current. Kind 1 stops the playback ticker and releases
 * a MediaPlayer.
 */
package unnamed;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.ellalix.securesaz.MainActivity;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object extra;

    public DismissHandler(ValueHolder owner, MainActivity activity, Uri uri) {
        this.kind = 0; this.owner = owner; this.target = activity; this.extra = uri;
    }
    public DismissHandler(Handler owner, PlaybackProgressUpdater target, MainActivity activity, MediaPlayer extra) {
        this.kind = 1; this.owner = owner; this.target = target; this.extra = extra;
    }

    @Override public void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                ValueHolder savedArchiveHolder = (ValueHolder) owner;
                MainActivity activity = (MainActivity) target;
                Uri uri = (Uri) extra;
                ArchiveCredentials saved = (ArchiveCredentials) savedArchiveHolder.value;
                // The holder is read at dismiss time, so whatever credentials were stored in it
                // last are the ones closed.
                ArchiveUtils2.closeQuietly(saved);
                activity.reloadIfCurrent(uri);
                break;
            }
            default: {
                Handler handler = (Handler) owner;
                PlaybackProgressUpdater ticker = (PlaybackProgressUpdater) target;
                MediaPlayer player = (MediaPlayer) extra;
                // The ticker callbacks are removed first, so no pending tick runs against the
                // player after it is released.
                handler.removeCallbacks(ticker);
                // stop and release each sit in their own try. An IllegalStateException from
                // isPlaying or stop therefore does not skip release.
                try { if (player.isPlaying()) player.stop(); } catch (Throwable ignored) {}
                try { player.release(); } catch (Throwable ignored) {}
                break;
            }
        }
    }
}
