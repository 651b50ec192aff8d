package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * Kotlin's array extensions (ArraysKt) as static helpers.
 */
public abstract class ArrayUtils {
    /**
     * A fixed-size list view: writes through it change the array.
     */
    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }

    public static boolean contains(char[] array, char c) {
        for (char element : array) {
            if (element == c) return true;
        }
        return false;
    }

    /**
     * A copy of array[from, to); to may not pass the end of the array.
     */
    public static byte[] copyOfRange(byte[] array, int from, int to) {
        if (to > array.length) {
            throw new IndexOutOfBoundsException("toIndex (" + to + ") is greater than size (" + array.length + ").");
        }
        return Arrays.copyOfRange(array, from, to);
    }
}
