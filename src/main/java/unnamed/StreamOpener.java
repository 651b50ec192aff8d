/*
 * Supplier that opens a new stream on the stored file at each get call. Kinds 0 and 1 return a
 * plain FileInputStream, and every other kind wraps one in an 8192-byte BufferedInputStream.
 * Failures such as a missing file are rethrown unchanged without being declared, and the caller
 * owns the returned stream and must close it.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public final class StreamOpener implements ResultSupplier {

    public final File file;
    public final int kind;

    public StreamOpener(File file, int i) {
        this.kind = i;
        this.file = file;
    }

    @Override
    public final Object get() {
        try {
            switch (this.kind) {
                case 0:
                    return new FileInputStream(this.file);
                case 1:
                    return new FileInputStream(this.file);
                case 2:
                    return new BufferedInputStream(new FileInputStream(this.file), 8192);
                case 3:
                    return new BufferedInputStream(new FileInputStream(this.file), 8192);
                default:
                    return new BufferedInputStream(new FileInputStream(this.file), 8192);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The declared
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
