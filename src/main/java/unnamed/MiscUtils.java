/*
 * Static helpers for hash mixing, string building, resource release, pack200 logging and a guarded
 * decrement. The methods share no state; those taking a StringBuilder append to the caller's
 * builder, so the caller keeps the changed text.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import org.apache.commons.compress.harmony.pack200.PackingUtils;

public abstract class MiscUtils {
    /**
     * Mixes one field into a running hash as (hash + seed) * factor with wrapping int arithmetic;
     * e.g. value 3, seed 1, factor 31 gives (3 + 1) * 31 = 124. The other hashCombine methods use
     * the same formula.
     */
    public static int hashCombineInt(int value, int seed, int factor) {
        return (Integer.hashCode(value)+seed)*factor;
    }

    /**
     * A null list throws NullPointerException from hashCode; hashCombineString behaves the same on
     * a null string.
     */
    public static int hashCombineList(int seed, List value, int factor) {
        return (value.hashCode()+seed)*factor;
    }

    /**
     * Boolean.hashCode gives 1231 for true and 1237 for false, so seed 0 and factor 31 turn true
     * into 38161.
     */
    public static int hashCombineBoolean(int seed, boolean value, int factor) {
        return (Boolean.hashCode(value)+seed)*factor;
    }

    /**
     * Long.hashCode folds the high and low 32 bits together with XOR before the mixing.
     */
    public static int hashCombineLong(long value, int seed, int factor) {
        return (Long.hashCode(value)+seed)*factor;
    }

    public static int hashCombineString(String value, int seed, int factor) {
        return (value.hashCode()+seed)*factor;
    }

    /**
     * The int comes first among the parameters but last in the text: (5, "n=") gives "n=5".
     */
    public static String concatStringAndInt(int value, String string) {
        return new StringBuilder(string).append(value).toString();
    }

    public static String concatStringIntString(String string1, int value, String string2) {
        return new StringBuilder(string1).append(value).append(string2).toString();
    }

    public static String concatStringIntStringInt(String string1, int value1, String string2, int value2) {
        return new StringBuilder(string1).append(value1).append(string2).append(value2)
            .toString();
    }

    public static String concatTwoStrings(String string1, String string2) {
        return new StringBuilder(string1).append(string2).toString();
    }

    public static String concatThreeStrings(String string1, String string2, String string3) {
        return new StringBuilder(string1).append(string2).append(string3).toString();
    }

    public static String concatFourStrings(String string1, String string2, String string3, String string4) {
        return string1+string2+string3+string4;
    }

    public static String appendIntAndString(StringBuilder stringBuilder, int value, String string) {
        stringBuilder.append(value);
        stringBuilder.append(string);
        return stringBuilder.toString();
    }

    public static String appendTwoStrings(StringBuilder stringBuilder, String string1, String string2) {
        stringBuilder.append(string1);
        stringBuilder.append(string2);
        return stringBuilder.toString();
    }

    /**
     * Only locale2 drives the lower-casing; locale1 is just checked for null through getClass.
     */
    public static String toLowerCaseWithLocale(Locale locale1, String string, Locale locale2) {
        locale1.getClass();
        string = string.toLowerCase(locale2);
        string.getClass();
        return string;
    }

    /**
     * The bytes are written before the builder is made, so an IOException from write propagates
     * and no builder is returned.
     */
    public static StringBuilder writeBytesToStream(OutputStream outputStream, byte[] bytes, String string) throws IOException {
        outputStream.write(bytes);
        return new StringBuilder(string);
    }

    public static StringBuilder concatFiveStrings(String string1, String string2, String string3, String string4, String string5) {
        return new StringBuilder(string1).append(string2).append(string3).append(string4).append(
            string5);
    }

    /**
     * A null resource fails every instanceof test and ends in IllegalArgumentException; exceptions
     * from close or release propagate to the caller.
     */
    public static void closeResource(AutoCloseable resource) throws Exception {
        if (resource instanceof AutoCloseable) {
            resource.close();
            return;
        }
        if (resource instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService)resource;
            // The shared common pool is left running.
            if (executorService == ForkJoinPool.commonPool()) {
                return;
            }
            boolean terminated = executorService.isTerminated();
            if (!terminated) {
                executorService.shutdown();
                boolean interrupted = false;

                // Waits in one-day slices until the executor reports termination; the first
                // interrupt triggers shutdownNow once, later ones only loop again, and the
                // thread's interrupt flag is set again after the wait.
                do
                {
                    try
                    {
                        terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                    }
                    catch (InterruptedException interruptedException)
                    {
                        if (!interrupted)
                        {
                            executorService.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                while (!terminated);

                if (interrupted) Thread.currentThread().interrupt();
            }
            return;
        }
        if (resource instanceof TypedArray) {
            ((TypedArray)resource).recycle();
            return;
        }
        if (resource instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever)resource).release();
            return;
        }
        if (resource instanceof MediaDrm) {
            ((MediaDrm)resource).release();
            return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Logs the builder's whole text through PackingUtils.log, including anything it held before
     * these appends.
     */
    public static void appendAndLog(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        PackingUtils.log(sb.toString());
    }

    public static void appendTwoValuesAndLog(StringBuilder sb, int value1, String str1,
                                             int value2, String str2) {
        sb.append(value1);
        sb.append(str1);
        sb.append(value2);
        sb.append(str2);
        PackingUtils.log(sb.toString());
    }

    /**
     * Same appends as the logging variants, but nothing is logged; the parameters are one int
     * followed by three strings.
     */
    public static void appendFourValues(StringBuilder sb, int value1, String str1,
                                        String str2, String str3) {
        sb.append(value1);
        sb.append(str1);
        sb.append(str2);
        sb.append(str3);
    }

    public static void appendSizeAndLog(List list, StringBuilder sb, String suffix) {
        sb.append(list.size());
        sb.append(suffix);
        PackingUtils.log(sb.toString());
    }

    public static void appendFourValuesNoLog(StringBuilder sb, int value1, String str1,
                                             int value2, String str2) {
        sb.append(value1);
        sb.append(str1);
        sb.append(value2);
        sb.append(str2);
    }

    /**
     * Zero throws NullPointerException through throw null; other values return value - 1, e.g. 5
     * gives 4 and -1 gives -2, with Integer.MIN_VALUE wrapping to Integer.MAX_VALUE.
     */
    public static int checkedDecrement(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }
}
