package unnamed;

import android.widget.AbsListView;
import android.widget.ListView;

import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.util.List;

/**
 * kind selects both the action and how items, target and payload are cast. A mismatched kind fails
 * with ClassCastException.
 */
public final class ArchiveTask3 implements Runnable {
    public final int kind;
    public final Iterable items;
    public final Object target;
    public final Object payload;

    public ArchiveTask3(Iterable items, Object target, Object payload, int kind) {
        this.kind = kind;
        this.items = items;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // junrar's getInputStream pump: extract the entry into the pipe, then close the pipe
                // so the reading side sees the end; a RAR failure just ends the stream early.
                try {
                    ((Archive) items).extractFile((FileHeader) target, (PipedOutputStream) payload);
                } catch (RarException ignored) {
                } finally {
                    try {
                        ((PipedOutputStream) payload).close();
                    } catch (IOException ignored) {
                    }
                }
                break;
            default: {
                List list = (List) items;
                AbsListView view = (ListView) target;
                MainScreen screen = (MainScreen) payload;
                // Restore the saved list position, clamped to the last item
                if (!list.isEmpty()) {
                    view.setSelectionFromTop(ArchiveUtils2.clampInt(screen.pendingChatListPosition, list.size() - 1), screen.pendingChatListOffset);
                }
                break;
            }
        }
    }
}
