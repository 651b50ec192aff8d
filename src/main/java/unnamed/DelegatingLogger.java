/*
 * Stands in for a named logger until a real one is set. Each logging call and each level check
 * goes through resolveDelegate, which picks the delegate field, the shared no-op logger, or a
 * QueueingLogger built on first use over the event queue. Because delegate is volatile and read on
 * every call, assigning it later redirects all later calls without replacing this object.
 * checkLogMethod uses reflection to find out, once, whether the delegate's class has a public
 * log(ReadState) method.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Forwards every Logger call to whatever resolveDelegate returns at call time. Identity is the name
 * alone: equals and hashCode use only name.
 */
public final class DelegatingLogger implements Logger {
    /**
     * Null until something assigns it. Once set, it takes precedence over both fallbacks.
     */
    public volatile Logger delegate;
    /**
     * Cache for checkLogMethod with three states: null means the delegate has not been probed yet.
     */
    public Boolean hasLogMethod;
    /**
     * Set only when the probe finds log(ReadState).
     */
    public Method logMethod;
    /**
     * Built once, on first need, and then reused, so every event this logger queues goes through
     * the same recorder.
     */
    public QueueingLogger fallbackLogger;
    public final String name;
    /**
     * Comes from the constructor and is handed to the fallback recorder.
     */
    public final Queue queue;
    /**
     * When true, calls made before a delegate is set are discarded instead of queued.
     */
    public final boolean useNoOp;

    public DelegatingLogger(String name, LinkedBlockingQueue queue, boolean useNoOp) {
        this.name = name;
        this.queue = queue;
        this.useNoOp = useNoOp;
    }

    @Override
    public final void logRange(Long first, Long second) {
        resolveDelegate().logRange(first, second);
    }

    @Override
    public final void logObject(Object id, String s) {
        resolveDelegate().logObject(id, s);
    }

    @Override
    public final boolean isTraceEnabled() {
        return resolveDelegate().isTraceEnabled();
    }

    @Override
    public final boolean isDebugEnabled() {
        return resolveDelegate().isDebugEnabled();
    }

    @Override
    public final void traceWithArgs(Object... arguments) {
        resolveDelegate().traceWithArgs(arguments);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o != null) {
                Class c = o.getClass();
                // Exact class comparison. Any other Logger with the same name is never equal.
                if (DelegatingLogger.class == c) {
                    DelegatingLogger logger = (DelegatingLogger) o;
                    if (this.name.equals(logger.name)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void debugMessage(String s) {
        resolveDelegate().debugMessage(s);
    }

    @Override
    public final void logException(Exception exception) {
        resolveDelegate().logException(exception);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void infoMessage(String s) {
        resolveDelegate().infoMessage(s);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final boolean isInfoEnabled() {
        return resolveDelegate().isInfoEnabled();
    }

    @Override
    public final boolean isEnabledForLevel(int level) {
        return resolveDelegate().isEnabledForLevel(level);
    }

    @Override
    public final void logIoFailure(Object id, IOException exception) {
        resolveDelegate().logIoFailure(id, exception);
    }

    @Override
    public final void warnObject(Object o) {
        resolveDelegate().warnObject(o);
    }

    @Override
    public final boolean isWarnEnabled() {
        return resolveDelegate().isWarnEnabled();
    }

    @Override
    public final void logObject(Object o) {
        resolveDelegate().logObject(o);
    }

    @Override
    public final void warnWithException(String s, Exception exception) {
        resolveDelegate().warnWithException(s, exception);
    }

    @Override
    public final boolean isErrorEnabled() {
        return resolveDelegate().isErrorEnabled();
    }

    @Override
    public final void flush() {
        resolveDelegate().flush();
    }

    @Override
    public final void debugWithArgs(Object... arguments) {
        resolveDelegate().debugWithArgs(arguments);
    }

    // Real delegate if set, otherwise a no-op or a logger that records into the queue
    public final Logger resolveDelegate() {
        if (this.delegate != null) {
            return this.delegate;
        } else if (useNoOp) {
            return NopLogger.INSTANCE;
        } else {
            if (this.fallbackLogger == null) {
                Queue eventQueue = this.queue;
                QueueingLogger logger = new QueueingLogger();
                // Before it is cached, the recorder receives this logger as its marker, this
                // logger's name, and the event queue.
                logger.marker = this;
                logger.name = this.name;
                logger.events = eventQueue;
                this.fallbackLogger = logger;
            }

            return this.fallbackLogger;
        }
    }

    /**
     * Probes the delegate's runtime class once and caches the answer, so later calls return the
     * cached Boolean even after delegate changes. delegate must be non-null at the first probe, or
     * getClass throws NullPointerException.
     */
    public final boolean checkLogMethod() {
        Boolean hasLogMethod = this.hasLogMethod;
        if (hasLogMethod != null) {
            return hasLogMethod;
        } else {
            try {
                this.logMethod = this.delegate.getClass().getMethod("log", ReadState.class);
                this.hasLogMethod = Boolean.TRUE;
            } catch (NoSuchMethodException noSuchMethodException) {
                this.hasLogMethod = Boolean.FALSE;
            }

            return this.hasLogMethod;
        }
    }
}
