/*
 * Turns raw archive progress callbacks into progress events and hands each one to the wrapped
 * Transformer2. apply2 reads its three arguments as an entry name, bytes done and bytes total, and
 * emits an ArchiveProgress tagged with a phase. find reports a single entry size as a Progress
 * that is already complete.
 */
package unnamed;

import com.ellalix.securesaz.MainActivity;
import kotlin.Unit;

public final class ArchiveOperationCallback implements Finder, TriFunction {
    /**
     * Selects the phase label in apply2: 1 means extract, and every other value means test.
     */
    public final int kind;
    public final Transformer2 callback;

    public ArchiveOperationCallback(Transformer2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public Unit apply2(Object name, Object done, Object total) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Transformer2 callback = this.callback;
        switch (kind) {
            case 1:
                {
                    String entryName = (String) name;
                    long doneBytes = (Long) done;
                    long totalBytes = (Long) total;
                    callback.transform(new ArchiveProgress("extract", doneBytes, totalBytes, entryName));
                    return unit;
                }
            default:
                {
                    String entryName = (String) name;
                    long doneBytes = (Long) done;
                    long totalBytes = (Long) total;
                    callback.transform(new ArchiveProgress("test", doneBytes, totalBytes, entryName));
                    return unit;
                }
        }
    }

    public Object find(Object name, Object size) {
        String entryName = (String) name;
        long sizeValue = (Long) size;
        byte[] sharedBytes = MainActivity.SHARED_BYTES;
        // Done and total are both the size, so a 500-byte entry reports 500 of 500.
        Progress event = new Progress(entryName, sizeValue, sizeValue);
        this.callback.transform(event);
        return Unit.INSTANCE;
    }
}
