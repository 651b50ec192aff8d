/*
 * Ignores every MediaPlayer error and its codes, returning false to mark it unhandled.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }
}
