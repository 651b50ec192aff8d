/*
 * Supplies the input stream for one archive entry after checking for cancellation and reporting
 * progress. get reads the cancel signal and throws Cancelled if it is set. It then sends the
 * task's callback an ArchiveJobProgress in the CREATING phase with the entry's path, the running
 * byte count, the total bytes, the buffer size and the item count. Only after that does it call
 * the opener on the entry.
 */
package unnamed;

import com.ellalix.securesaz.archive.ArchiveError;

import java.io.InputStream;
import java.util.ArrayList;

public final class StreamTask implements ResultSupplier {
    public final BooleanTaskSupplier cancelSignal;
    public final FunctionAdapter service;
    public final ScanEntry entry;
    public final int bufferSize;
    public final ArrayList items;
    public final ByteCounter metadata;
    public final long totalBytes;
    public final Transformer2 opener;

    public StreamTask(BooleanTaskSupplier cancelSignal, FunctionAdapter service, ScanEntry entry, int bufferSize, ArrayList items, ByteCounter metadata, long totalBytes, Transformer2 opener) {
        this.cancelSignal = cancelSignal;
        this.service = service;
        this.entry = entry;
        this.bufferSize = bufferSize;
        this.items = items;
        this.metadata = metadata;
        this.totalBytes = totalBytes;
        this.opener = opener;
    }

    @Override
    public final Object get() {
        try {
            Transformer2 transform2 = this.opener;
            if (((Boolean) this.cancelSignal.get()).booleanValue()) throw new ArchiveError.Cancelled();
            ScanEntry source = this.entry;
            String path = source.path;
            int itemCount = this.items.size();

            long value = metadata.value;
            ExecutableTask task = (ExecutableTask) service.arg;

            ArchiveJobProgress archiveJobProgress = new ArchiveJobProgress(ArchivePhase.CREATING.name(), path, value, totalBytes, bufferSize, itemCount, 192);

            ActionRunner userProgressCallback = task.callback;
            userProgressCallback.transform(archiveJobProgress);
            try {
                return (InputStream) transform2.transform(source);
            } catch (Throwable th) {
                throw new ArchiveError.StoragePermissionIssue(th);
            }
        } catch (Throwable thrown) {
            // Rethrows unchanged, including Cancelled and the wrapped error above. sneakyThrow
            // lets checked throwables escape even though get declares none.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
