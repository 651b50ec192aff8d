/*
 * Creates daemon threads whose name depends on kind: 0 gives "archive-worker", 1 gives
 * "archive-job", and any other value gives "storage-search".
 */
package unnamed;

import com.ellalix.securesaz.MainActivity;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    /**
     * kind is fixed at construction and selects the thread name in newThread.
     */
    public NamedThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (kind) {
            case 0: {
                Thread thread = new Thread(r, "archive-worker");
                // A daemon thread does not keep the JVM running once only daemon threads remain.
                thread.setDaemon(true);
                return thread;
            }
            case 1: {
                byte[] sharedBytes = MainActivity.SHARED_BYTES;
                Thread thread = new Thread(r, "archive-job");
                thread.setDaemon(true);
                return thread;
            }
            default: {
                byte[] sharedBytes = MainActivity.SHARED_BYTES;
                Thread thread = new Thread(r, "storage-search");
                thread.setDaemon(true);
                return thread;
            }
        }
    }
}
