package unnamed;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Forwards every rb call to whatever resolveDelegate returns at call time. Identity is the name
 * alone: equals and hashCode use only name.
 */
public final class DelegatingLogger implements rb {
    /**
     * volatile so a delegate set on one thread is seen by calls on other threads.
     */
    public volatile rb delegate;
    public Boolean hasLogMethod;
    public Method logMethod;
    public QueueingLogger fallbackLogger;
    public final String name;
    public final Queue queue;
    public final boolean useNoOp;

    public DelegatingLogger(String name, LinkedBlockingQueue queue, boolean useNoOp) {
        this.name = name;
        this.queue = queue;
        this.useNoOp = useNoOp;
    }

    @Override
    public final void a(Long first, Long second) {
        resolveDelegate().a(first, second);
    }

    @Override
    public final void b(Object id, String s) {
        resolveDelegate().b(id, s);
    }

    @Override
    public final boolean c() {
        return resolveDelegate().c();
    }

    @Override
    public final boolean d() {
        return resolveDelegate().d();
    }

    @Override
    public final void e(Object... arguments) {
        resolveDelegate().e(arguments);
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o != null) {
                Class c = o.getClass();
                // Exact class comparison. Any other rb with the same name is never equal.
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
    public final void f(String s) {
        resolveDelegate().f(s);
    }

    @Override
    public final void g(Exception exception) {
        resolveDelegate().g(exception);
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void h(String s) {
        resolveDelegate().h(s);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final boolean i() {
        return resolveDelegate().i();
    }

    @Override
    public final boolean j(int level) {
        return resolveDelegate().j(level);
    }

    @Override
    public final void k(Object id, IOException exception) {
        resolveDelegate().k(id, exception);
    }

    @Override
    public final void l(Object o) {
        resolveDelegate().l(o);
    }

    @Override
    public final boolean m() {
        return resolveDelegate().m();
    }

    @Override
    public final void n(Object o) {
        resolveDelegate().n(o);
    }

    @Override
    public final void o(String s, Exception exception) {
        resolveDelegate().o(s, exception);
    }

    @Override
    public final boolean p() {
        return resolveDelegate().p();
    }

    @Override
    public final void q() {
        resolveDelegate().q();
    }

    @Override
    public final void r(Object... arguments) {
        resolveDelegate().r(arguments);
    }

    // Real delegate if set, otherwise a no-op or a logger that records into the queue
    public final rb resolveDelegate() {
        if (this.delegate != null) {
            return this.delegate;
        } else if (useNoOp) {
            return NopLogger.INSTANCE;
        } else {
            // Created on the first call that finds no delegate and useNoOp false, then reused. It
            // records into the queue given at construction. Once a delegate is set, calls go to it
            // instead.
            if (this.fallbackLogger == null) {
                Queue eventQueue = this.queue;
                QueueingLogger logger = new QueueingLogger();
                logger.marker = this;
                logger.name = this.name;
                logger.events = eventQueue;
                this.fallbackLogger = logger;
            }

            return this.fallbackLogger;
        }
    }

    /**
     * Looks up a public log(ReadState) method on the delegate's class and caches the answer in
     * hasLogMethod. The first call needs a non-null delegate. Later calls return the cached answer
     * even if delegate changes. logMethod is set only when the method exists.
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
