/*
 * Seeks a MediaPlayer to the bar's position when the user drags it; touch start and stop need no
 * action.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.SeekBar;

public final class SeekBarPlayerListener implements SeekBar.OnSeekBarChangeListener {
    public final MediaPlayer player;

    public SeekBarPlayerListener(MediaPlayer player) {
        this.player = player;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic progress updates are ignored, so setting the bar from playback does not
        // seek the player. seekTo takes milliseconds, so the bar's range must be in milliseconds.
        if (fromUser) {
            this.player.seekTo(progress);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
