/*
 * Formats a whole number of seconds as text, for example 45 → "45s" and 125 → "2m 5s", and is
 * shared as DURATION_FORMATTER.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

public final class DurationFormatter extends FunctionReferenceImpl implements Transformer2 {
    public static final DurationFormatter DURATION_FORMATTER = new DurationFormatter(1, ArchiveTasks2.class, "formatDuration", "formatDuration(J)Ljava/lang/String;", 1);

    public DurationFormatter(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object transform(Object value) {
        long seconds = ((Number) value).longValue();
        // Negative values stay below 60 and print as plain seconds, for example -5 → "-5s".
        if (seconds < 60) {
            return seconds + "s";
        }
        return (seconds / 60) + "m " + (seconds % 60) + "s";
    }
}
