/*
 * Resets an audio preview's controls when its MediaPlayer reports the end of playback. It only
 * updates the button, the bar and the position label; it does not seek, restart or release the
 * player.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * When a track ends, the audio preview goes back to its start: play symbol, empty bar, 0:00.
 */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final Button button;
    public final SeekBar seekBar;
    public final TextView positionText;
    public final MediaPlayer player;

    public PlaybackCompletionListener(Button button, SeekBar seekBar, TextView positionText, MediaPlayer player) {
        this.button = button;
        this.seekBar = seekBar;
        this.positionText = positionText;
        this.player = player;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.button.setText("\u25b6");
        this.seekBar.setProgress(0);
        // The total comes from the stored player rather than the callback argument, so the label
        // reads zero over the full track length.
        this.positionText.setText(ArchivePreviewUi.formatDuration(0) + " / " + ArchivePreviewUi.formatDuration(this.player.getDuration()));
    }
}
