/*
 * Gives out one DelegatingLogger per name, creating it on first request and returning the same
 * instance after that; all loggers share one queue.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public final class TaskChannelRegistry implements DocumentResolver {
    public volatile boolean closed;
    public final ConcurrentHashMap channels;
    /**
     * One queue shared by every logger this registry creates.
     */
    public final LinkedBlockingQueue queue;

    public TaskChannelRegistry() {
        this.closed = false;
        this.channels = new ConcurrentHashMap();
        this.queue = new LinkedBlockingQueue();
    }

    @Override
    public final synchronized Logger resolve(String str) {
        DelegatingLogger delegatingLogger;
        delegatingLogger = (DelegatingLogger) this.channels.get(str);
        if (delegatingLogger == null) {
            // The closed flag is passed by value when the logger is created, so a later change to
            // the field does not reach existing loggers.
            delegatingLogger = new DelegatingLogger(str, this.queue, this.closed);
            this.channels.put(str, delegatingLogger);
        }
        return delegatingLogger;
    }
}
