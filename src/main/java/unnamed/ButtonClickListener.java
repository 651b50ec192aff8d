package unnamed;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Kind 0 (storage-root picker) and 2 (document-tree picker) close the source picker and hand the
 * selected entries, in selection order, to the ImportSourcesAction. Kind 1 toggles audio playback.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public ButtonClickListener(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                MediaPlayer player = (MediaPlayer) this.first;
                Button button = (Button) this.second;
                Handler handler = (Handler) this.third;
                PlaybackProgressUpdater ticker = (PlaybackProgressUpdater) this.fourth;
                // The ticker is removed before either branch so at most one copy is ever queued.
                handler.removeCallbacks(ticker);
                if (player.isPlaying()) {
                    player.pause();
                    button.setText("\u25b6");
                } else {
                    player.start();
                    button.setText("\u23f8");
                    handler.post(ticker);
                }
                return;
            }
            default: {
                LinkedHashMap selected = (LinkedHashMap) this.first;
                ValueHolder dialog = (ValueHolder) this.third;
                ImportSourcesAction action = (ImportSourcesAction) this.fourth;
                ArrayList entries = new ArrayList(selected.values());
                ((AlertDialog) dialog.value).dismiss();
                action.transform(entries);
                return;
            }
        }
    }
}
