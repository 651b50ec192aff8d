/*
 * Releases a media resource when a dialog is dismissed. Mode 0 stops playback of a VideoView and
 * mode 1 recycles a Bitmap; the constructor used fixes both the mode and the target.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.VideoView;

import com.ellalix.securesaz.MainActivity;

public final class DismissCleanup implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Object target;

    public DismissCleanup(Bitmap bitmap) {
        this.mode = 1;
        this.target = bitmap;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                try {
                    ((VideoView)this.target).stopPlayback();
                }
                catch (Throwable throwable) {
                    // stopping playback is best effort
                }
                return;
            // Case 1 falls out of the switch into the bitmap code below.
            case 1:
        }
        Bitmap bitmap = (Bitmap)this.target;
        // The check stops a second dismiss from recycling a bitmap that is already recycled.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public DismissCleanup(MainActivity mainActivity, VideoView videoView) {
        this.mode = 0;
        this.target = videoView;
    }
}
