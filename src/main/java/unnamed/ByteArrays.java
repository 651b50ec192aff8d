package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * More of Kotlin's array helpers: wiping secrets, small byte views, lookups and sets built from
 * arrays.
 */
public abstract class ByteArrays extends ArrayUtils {
    /**
     * Overwrites every byte with zero, for keys and other secrets.
     */
    public static void clear(byte[] array) {
        Arrays.fill(array, (byte) 0);
    }

    public static void fill(char[] array, char value) {
        Arrays.fill(array, value);
    }

    /**
     * The first n bytes as a list (all of them when the array is shorter).
     */
    public static List firstBytes(byte[] array, int n) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested element count " + n + " is less than zero.");
        }
        ArrayList<Byte> result = new ArrayList<>();
        for (int i = 0; i < n && i < array.length; i++) {
            result.add(array[i]);
        }
        return result.isEmpty() ? EmptyLists.INSTANCE : result;
    }

    /**
     * Index of the first element equal to value (null finds a null), or -1.
     */
    public static int indexOf(Object[] array, Object value) {
        for (int i = 0; i < array.length; i++) {
            if (Utils.equalsNullSafe(value, array[i])) return i;
        }
        return -1;
    }

    /**
     * The distinct elements in array order.
     */
    public static <T> Set<T> setOf(T... elements) {
        LinkedHashSet<T> result = new LinkedHashSet<>(MapUtils.mapCapacity(elements.length));
        Collections.addAll(result, elements);
        return result;
    }

    /**
     * Each byte through perByte, joined without separators: with a "%02x" formatter, the hex
     * string of the bytes.
     */
    public static String toHex(byte[] bytes, Transformer2 perByte) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append((CharSequence) perByte.transform(b));
        }
        return builder.toString();
    }
}
