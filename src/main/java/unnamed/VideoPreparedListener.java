/*
 * When the media player is prepared, records that in the shared BoolHolder and starts the
 * VideoView.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.VideoView;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final BoolHolder preparedFlag;
    public final VideoView videoView;

    public VideoPreparedListener(BoolHolder preparedFlag, VideoView videoView) {
        this.preparedFlag = preparedFlag;
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        BoolHolder boolHolder = this.preparedFlag;
        // The flag is set before start, so code reading it sees prepared once playback is
        // requested.
        boolHolder.value = true;
        this.videoView.start();
    }
}
