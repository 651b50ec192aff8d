/*
 * Static string helpers: null-safe case-insensitive equality, single-character replacement,
 * replacing every occurrence of a substring through a StringBuilder, and a prefix test with
 * optional case folding.
 */
package unnamed;

public abstract class StringUtils2 extends NumberParser {
    public static final boolean equalsIgnoreCaseNullSafe(String str, String other) {
        // Two nulls count as equal; a null and a non-null never do.
        return str == null ? other == null : str.equalsIgnoreCase(other);
    }

    public static final String replaceChar(String str, char oldChar, char newChar) {
        str.getClass();
        String replaced = str.replace(oldChar, newChar);
        replaced.getClass();
        return replaced;
    }

    public static final String replaceAllOccurrences(String str, String oldValue, String newValue) {
        str.getClass();
        // With no match, the original string object is returned unchanged.
        int currentIndex = StringUtils.indexOf(0, str, oldValue, false);
        if (currentIndex < 0) return str;
        int oldLength = oldValue.length();
        // step is how far the search moves on after each match; for an empty oldValue it is 1, so
        // the search still advances.
        int step = 1;
        if (oldLength >= 1) {
            step = oldLength;
        }
        int remainingLength = str.length() - oldLength;
        // The starting capacity allows for one replacement and grows as needed. A negative sum
        // means the int addition overflowed.
        int capacity = newValue.length() + remainingLength;
        if (capacity < 0) throw new OutOfMemoryError();
        StringBuilder builder = new StringBuilder(capacity);
        int lastOffset = 0;
        while (true) {
            // Example: "aXbXc" with "X" replaced by "-" appends "a-", then "b-", then the tail
            // "c", giving "a-b-c".
            builder = builder.append(str, lastOffset, currentIndex).append(newValue);
            lastOffset = currentIndex + oldLength;
            if (currentIndex < str.length()) {
                currentIndex = StringUtils.indexOf(currentIndex + step, str, oldValue, false);
                if (currentIndex > 0) {
                    continue;
                }
            }
            return builder.append(str, lastOffset, str.length()).toString();
        }
    }

    public static final boolean startsWithOrRegion(String str, boolean ignoreCase, String prefix) {
        str.getClass();
        // Without ignoreCase this is String.startsWith. Otherwise regionMatches compares the first
        // prefix.length() chars ignoring case, and returns false when str is shorter than the
        // prefix.
        if (!ignoreCase) return str.startsWith(prefix);
        int prefixLength = prefix.length();
        if (!ignoreCase) return str.regionMatches(0, prefix, 0, prefixLength);
        return str.regionMatches(ignoreCase, 0, prefix, 0, prefixLength);
    }
}
