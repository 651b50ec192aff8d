/*
 * Starts the video view when its dialog is shown, unless the shared dismissed flag is already set.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.VideoView;

import com.ellalix.securesaz.MainActivity;

public final class VideoStartListener implements DialogInterface.OnShowListener {
    public final android.widget.VideoView vView;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        android.widget.VideoView videoView = vView;
        // The flag is read at show time, so a dialog dismissed before it appears never starts
        // playback.
        if (isDismissed.value)
            return;

        try {
            // Any failure from start is swallowed, leaving the dialog open without playback.
            videoView.start();
        } catch (Throwable th) {
        }
    }

    public VideoStartListener(BoolHolder state, MainActivity activity, VideoView videoView) {
        isDismissed = state;
        vView = videoView;
    }
    public final BoolHolder isDismissed;
}
