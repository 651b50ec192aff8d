/*
 * Logging contract with an enabled check per level and several methods for messages, arguments,
 * ranges and exceptions. The default isEnabledForLevel turns a level code from 1 to 5 into a
 * numeric threshold (40, 30, 20, 10, 0) and then calls the matching is*Enabled check.
 */
package unnamed;

import java.io.IOException;

public interface Logger {
    String getName();

    boolean isTraceEnabled();

    void traceWithArgs(Object... args);

    boolean isDebugEnabled();

    void debugWithArgs(Object... args);

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    void warnObject(Object message);

    void warnWithException(String message, Exception exception);

    boolean isErrorEnabled();

    void debugMessage(String message);

    void infoMessage(String message);

    void flush();

    void logObject(Object message);

    void logObject(Object message, String text);

    void logRange(Long from, Long to);

    void logException(Exception exception);

    void logIoFailure(Object input, IOException exception);

    // level: 1 = ERROR, 2 = WARN, 3 = INFO, 4 = DEBUG, 5 = TRACE
    default boolean isEnabledForLevel(int level) {
        int levelInt;
        // A code outside 1 to 5 reaches throw null, which raises a NullPointerException before the
        // second switch runs.
        switch (level) {
            case 1:
                levelInt = 40;
                break;
            case 2:
                levelInt = 30;
                break;
            case 3:
                levelInt = 20;
                break;
            case 4:
                levelInt = 10;
                break;
            case 5:
                levelInt = 0;
                break;
            default:
                throw null;
        }

        // Example: level 3 maps to 20 and returns isInfoEnabled(); level 5 maps to 0 and returns
        // isTraceEnabled().
        switch (levelInt) {
            case 0:
                return this.isTraceEnabled();
            case 10:
                return this.isDebugEnabled();
            case 20:
                return this.isInfoEnabled();
            case 30:
                return this.isWarnEnabled();
            case 40:
                return this.isErrorEnabled();
            default:
                // The message names the level by its code, as in "Level [INFO] not recognized."
                throw new IllegalArgumentException("Level [" + (level != 1
                        ? level != 2 ? level != 3 ? level != 4 ? level != 5 ? "null" : "TRACE" : "DEBUG" : "INFO" : "WARN"
                        : "ERROR") + "] not recognized.");
        }
    }
}
