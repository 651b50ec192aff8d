/*
 * A stateless singleton Logger whose level checks all return false, so a caller that tests a level
 * first skips building its message.
 */
package unnamed;

import java.io.IOException;

/**
 * The logger that drops everything: every level is off and every call does nothing.
 */
public final class NopLogger implements Logger {
    /**
     * The private constructor keeps this the only instance, and because it holds no state it can
     * be shared freely.
     */
    public static final NopLogger INSTANCE = new NopLogger();

    private NopLogger() {
    }

    /**
     * The fixed name "NOP" is the only thing that identifies this logger.
     */
    @Override public String getName() { return "NOP"; }
    @Override public boolean isTraceEnabled() { return false; }
    @Override public boolean isDebugEnabled() { return false; }
    @Override public boolean isInfoEnabled() { return false; }
    @Override public boolean isWarnEnabled() { return false; }
    @Override public boolean isErrorEnabled() { return false; }
    /**
     * Each logging call, flush included, returns at once and ignores its arguments, so null or
     * failing inputs cause nothing.
     */
    @Override public void traceWithArgs(Object... args) { }
    @Override public void debugWithArgs(Object... args) { }
    @Override public void warnObject(Object message) { }
    @Override public void warnWithException(String message, Exception exception) { }
    @Override public void debugMessage(String message) { }
    @Override public void infoMessage(String message) { }
    @Override public void flush() { }
    @Override public void logObject(Object message) { }
    @Override public void logObject(Object message, String text) { }
    @Override public void logRange(Long from, Long to) { }
    @Override public void logException(Exception exception) { }
    @Override public void logIoFailure(Object input, IOException exception) { }
}
