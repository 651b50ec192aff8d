/*
 * A Logger that prints nothing and instead appends one ReadState event per call to the events
 * queue. Every isXEnabled method returns true. Each logging method passes a fixed level number,
 * which is stored in the event's position field, along with its arguments. Message strings and
 * exception objects are not stored in the event. marker, events and name start null and are
 * assigned from outside, and events must be set before any logging call.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Queue;

public final class QueueingLogger implements Logger, Serializable {

    public DelegatingLogger marker;
    /**
     * Events are added in call order, and this object never reads or removes them.
     */
    public Queue events;
    public String name;

    public QueueingLogger() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    @Override
    public void traceWithArgs(Object... arguments) {
        // Records level 3 with the given arguments. The fixed pattern string goes to logInternal,
        // but it is not stored in the event.
        logInternal(3, "Mismatch: off={}(0x{}), len={}", arguments);
    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    @Override
    public void debugWithArgs(Object... arguments) {
        logInternal(1, "Could not parse the System Property '{}' into an '{}'. Defaulting to '{}'", arguments);
    }

    @Override
    public void debugMessage(String msg) {
        // debugMessage and the other single-message methods store null arguments, so only the
        // level survives.
        enqueue(null, 3);
    }

    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public void infoMessage(String msg) {
        enqueue(null, 2);
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public void warnObject(Object arg) {
        enqueue(new Object[]{arg}, 1);
    }

    @Override
    public void flush() {
        enqueue(null, 1);
    }

    @Override
    public void warnWithException(String msg, Exception exception) {
        enqueue(null, 1);
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    @Override
    public void logObject(Object arg1, String arg2) {
        enqueue(new Object[]{arg1}, 3);
    }

    @Override
    public void logRange(Long arg1, Long arg2) {
        enqueue(new Object[]{arg1, arg2}, 3);
    }

    @Override
    public void logObject(Object arg1) {
        enqueue(new Object[]{arg1}, 2);
    }

    @Override
    public void logIoFailure(Object arg1, IOException ioException) {
        enqueue(new Object[]{arg1}, 1);
    }

    @Override
    public void logException(Exception exception) {
        enqueue(null, 2);
    }

    // A trailing Throwable argument is dropped from the recorded arguments.
    public void logInternal(final int level, final String message, final Object[] arguments) {
        // For example, ("a", ex) with ex a Throwable enqueues just ["a"]. An empty array has no
        // Throwable to drop and is enqueued as it is. A null array throws NullPointerException at
        // .length.
        final Object last = arguments.length == 0 ? null
                : arguments[arguments.length - 1];
        final Throwable throwable = last instanceof Throwable ? (Throwable) last : null;
        if (throwable == null) {
            enqueue(arguments, level);
        } else if (arguments.length != 0) {
            final Object[] params = Arrays.copyOf(arguments, arguments.length - 1);
            enqueue(params, level);
        } else {
            ArchiveErrors.throwIllegalState("non-sensical empty or null argument array");
        }
    }

    public void enqueue(Object[] arguments, int level) {
        final ReadState event = new ReadState();
        System.currentTimeMillis();
        event.position = level;
        // Each event takes the marker that is current at call time.
        event.header = marker;
        Thread.currentThread().getName();
        event.values = arguments;
        // Throws NullPointerException if events has not been assigned.
        events.add(event);
    }
}
