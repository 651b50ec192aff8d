/*
 * Closes each Closeable it is given. Mode 0 calls close directly, so an IOException reaches the
 * caller. Any other mode passes the Closeable to CloseableConsumer.a.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

import org.apache.commons.compress.archivers.examples.CloseableConsumer;

public final class ClosingConsumer implements CloseableConsumer {
    public final int mode;
    public ClosingConsumer(int mode) { this.mode = mode; }

    @Override public void accept(Closeable closeable) throws IOException {
        switch (mode) {
            case 0: closeable.close(); break;
            default: CloseableConsumer.a(closeable); break;
        }
    }
}
