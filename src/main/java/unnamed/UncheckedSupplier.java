/*
 * Adapts a BufferSource to java.util.function.Supplier by returning its value and rethrowing any
 * IOException from it as an UncheckedIOException with the original as cause.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Supplier;

public final class UncheckedSupplier implements Supplier {
    public final BufferSource source;

    public UncheckedSupplier(BufferSource bufferSource) {
        this.source = bufferSource;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        BaseSource scope = this.source;
        try {
            // lets the catch below compile when get() declares no checked exception
            if (false) {
                throw (IOException) null;
            }
            return scope.get();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
