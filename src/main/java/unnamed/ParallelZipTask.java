/*
 * Callable that calls one of three static methods of ParallelScatterZipCreator with this task's
 * creator and argument, so that the call can be handed to an executor. The constructor fixes kind
 * and argument together, and the argument must have the type that kind's method takes.
 */
package unnamed;

import java.util.concurrent.Callable;

import org.apache.commons.compress.archivers.zip.ParallelScatterZipCreator;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntryRequest;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntryRequestSupplier;

public final class ParallelZipTask implements Callable {
    public final Object argument;
    public final ParallelScatterZipCreator creator;
    // Selects which of the creator's callbacks this task runs.
    public final int kind;

    public ParallelZipTask(ParallelScatterZipCreator parallelScatterZipCreator, Object argument, int kind) {
        this.kind = kind;
        this.creator = parallelScatterZipCreator;
        this.argument = argument;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        Object obj = this.argument;
        ParallelScatterZipCreator parallelScatterZipCreator = this.creator;
        // Kind 0 casts the argument to a supplier, 1 to a Callable, and any other value to an
        // entry request, so a mismatched argument fails with ClassCastException inside call().
        switch (this.kind) {
            case 0:
                return ParallelScatterZipCreator.a(parallelScatterZipCreator, (ZipArchiveEntryRequestSupplier) obj);
            case 1:
                return ParallelScatterZipCreator.c(parallelScatterZipCreator, (Callable) obj);
            default:
                return ParallelScatterZipCreator.b(parallelScatterZipCreator, (ZipArchiveEntryRequest) obj);
        }
    }
}
