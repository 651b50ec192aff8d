/*
 * Repeating Runnable that copies a MediaPlayer's position to a SeekBar and a "position / duration"
 * label, then reschedules itself on the given Handler.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;

public final class PlaybackProgressUpdater implements Runnable {
   public final Handler handler;
   public final SeekBar seekBar;
   public final MediaPlayer player;
   public final TextView positionText;

   public PlaybackProgressUpdater(MediaPlayer player, SeekBar seekBar, TextView positionText, Handler handler) {
      this.player = player;
      this.seekBar = seekBar;
      this.positionText = positionText;
      this.handler = handler;
   }

   @Override
   public final void run() {
      MediaPlayer player = this.player;
      Object playing;
      try {
         // isPlaying can throw when the player is released or in an error state. The throwable is
         // caught and wrapped instead of escaping run().
         playing = player.isPlaying();
      } catch (Throwable e) {
         playing = new FailureResult(e);
      }

      // A player in an invalid state counts as not playing
      if ((Boolean)(playing instanceof FailureResult ? Boolean.FALSE : playing)) {
         int currentPosition = player.getCurrentPosition();
         // Progress is set from the raw millisecond position, the same unit the label formats.
         this.seekBar.setProgress(currentPosition);
         String text = ArchivePreviewUi.formatDuration(currentPosition) + " / " + ArchivePreviewUi.formatDuration(player.getDuration());
         this.positionText.setText(text);
      }

      // The repost happens whether or not the player is playing, so updates resume once playback
      // does. The loop ends only when this callback is removed from the handler.
      this.handler.postDelayed(this, 300L);
   }
}
