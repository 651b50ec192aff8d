/*
 * Builds exceptions from a message with values appended and throws them, and lets one class answer
 * three callback shapes by switching on the kind given at construction. Most throw helpers append
 * their values straight after the message with no separator. The helpers that raise checked XZ or
 * IO exceptions route them through sneakyThrow, so they declare no throws clause yet still throw
 * the checked type. The class also implements Transformer, TriFunction and Finder, so an instance
 * can be handed wherever one of those is expected.
 */
package unnamed;

import android.util.Log;

import com.ellalix.securesaz.archive.SazFormat;
import com.ellalix.securesaz.engine.api.SazEngineImpl;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;

import kotlin.Unit;
import net.lingala.zip4j.exception.ZipException;

import org.apache.commons.compress.harmony.pack200.Pack200Exception;
import org.tukaani.xz.CorruptedInputException;
import org.tukaani.xz.UnsupportedOptionsException;
import org.tukaani.xz.XZIOException;

/**
 * Throw helpers plus three callback bodies chosen by kind. The throw helpers return void but
 * always throw; warn only logs.
 */
public final class ArchiveErrors
        implements Transformer,
        TriFunction,
        Finder {

    // Selects which of the merged function bodies runs.
    public final int kind;

    @Override
    public Object transform(LimitedOutputStream thresholdStream) {
        // Ignores its argument and always returns NullOutputStream3.INSTANCE, whatever kind is.
        return NullOutputStream3.INSTANCE;
    }

    @Override
    public Unit apply2(Object obj, Object obj2, Object obj3) {
        // The casts run before the switch, so an argument of the wrong type throws
        // ClassCastException whatever the kind.
        String str = (String) obj;
        Long l = (Long) obj2;
        Long l2 = (Long) obj3;
        // Kind 21 and every kind except 17 hand off to SazFormat; 17 only null-checks the three
        // arguments and returns Unit.INSTANCE.
        switch (this.kind) {
            // Kind 21 is the only one routed to handleEntryProgress; the default branch uses
            // trackEntryProgress instead.
            case 21: {
                return SazFormat.handleEntryProgress(str, l, l2);
            }
            case 17: {
                // getClass() throws NullPointerException on a null argument; the other branches
                // pass nulls on to SazFormat unchecked.
                l.getClass();
                l2.getClass();
                str.getClass();
                return Unit.INSTANCE;
            }
            default: {
                return SazFormat.trackEntryProgress(str, l, l2);
            }
        }
    }

    @Override
    public Object find(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        // Both casts run first, so a non-Entry or non-OutputStream argument fails before the
        // switch.
        SazFormat.Entry entry = (SazFormat.Entry) obj;
        OutputStream outputStream = (OutputStream) obj2;
        // 19 writes, 16 and 18 only null-check and return Unit.INSTANCE, any other kind streams the
        // entry.
        switch (this.kind) {
            case 19: {
                return SazEngineImpl.writeEntry(entry, outputStream);
            }
            case 18: {
                // Kinds 16 and 18 behave identically: null-checks only, with nothing written.
                entry.getClass();
                outputStream.getClass();
                return unit;
            }
            case 16: {
                entry.getClass();
                outputStream.getClass();
                return unit;
            }
            default: {
                return SazEngineImpl.streamEntry(entry, outputStream);
            }
        }
    }

    /**
     * The kind is not validated; any value outside the cases in apply2 and find takes their
     * default branch.
     */
    public ArchiveErrors(int kind) {
        this.kind = kind;
    }

    /**
     * EOFException is checked, so it is caught and handed to sneakyThrow, which rethrows the same
     * object without a throws clause.
     */
    public static void throwEof() {
        try {
            throw new EOFException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Appends the number directly after the message, so message "bad size " and value 7 give "bad
     * size 7".
     */
    public static void throwIoWithInt(int value, String message) throws IOException {
        throw new IOException(new StringBuilder(message).append(value).toString());
    }

    public static void throwIllegalArgumentOf(Object value) {
        throw new IllegalArgumentException(value.toString());
    }

    /**
     * first and second are joined with no separator between them.
     */
    public static void throwRewriteError(Object first, Object second) {
        throw new Error("Trying to rewrite " + first + second);
    }

    public static void throwRewriteOverflow(Object first, Object second, int value) {
        throw new Error("Trying to rewrite " + first + second + value + " but this won't fit in the rewrite array");
    }

    public static void throwIoWithObject(Object value, String message) throws IOException {
        throw new IOException(new StringBuilder(message).append(value).toString());
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    /**
     * The one helper here that returns: it only logs, for callers that report the failure
     * themselves (by returning null).
     */
    public static void warn(String message) {
        Log.w("SecureSaz", message);
    }

    /**
     * Appends all three values with no separators, so ("x", 1, "y", 2) gives "x1y2".
     */
    public static void throwPack200(String message, int first, Object value, int second) throws Pack200Exception {
        throw new Pack200Exception(new StringBuilder(message).append(first).append(value).append(second).toString());
    }

    public static void throwIoWithLong(String message, long value) throws IOException {
        throw new IOException(new StringBuilder(message).append(value).toString());
    }

    public static void throwIoWithDetails(String message, Object first, Object second, long value) throws IOException {
        throw new IOException(new StringBuilder(message).append(first).append(second).append(value).toString());
    }

    /**
     * Takes no message; it always throws a new ArchiveRuntimeException built with 0.
     */
    public static void throwArchiveRuntime() {
        throw new ArchiveRuntimeException(0);
    }

    public static void throwIoForValue(Object value, String message) throws IOException {
        throw new IOException(new StringBuilder(message).append(value).toString());
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentWithLong(String message, long value) {
        throw new IllegalArgumentException(new StringBuilder(message).append(value).toString());
    }

    /**
     * The value follows the message in the text even though it comes first in the parameters.
     */
    public static void throwIllegalArgumentWithObject(Object value, String message) {
        throw new IllegalArgumentException(new StringBuilder(message).append(value).toString());
    }

    public static void throwUnsupportedOptions(String message) {
        try {
            throw new UnsupportedOptionsException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwIllegalArgumentForValue(Object value, String message) {
        throw new IllegalArgumentException(new StringBuilder(message).append(value).toString());
    }

    public static void throwError(String message) {
        throw new Error(message);
    }

    public static void throwZip(Object value, String message) throws ZipException {
        throw new ZipException(new StringBuilder(message).append(value).toString());
    }

    public static void throwXzIo(String message) {
        try {
            throw new XZIOException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwCorruptedInput(String message) {
        try {
            throw new CorruptedInputException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwIo(String message) {
        try {
            throw new IOException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast unchecked, so the original Throwable is thrown unchanged;
        // the RuntimeException return type only lets callers write "throw sneakyThrow(...)", and
        // nothing is ever returned.
        throw (T) thrown;
    }
}
