package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Kotlin's text extensions (StringsKt__StringsKt) as static helpers. Blank means empty or only
 * whitespace in Kotlin's sense (ArchiveUtils.isBlankChar).
 */
public abstract class StringUtils extends StringUtils2 {

    public static boolean isEmpty(CharSequence text) {
        return text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!ArchiveUtils.isBlankChar(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNullOrBlank(CharSequence text) {
        return text == null || isBlank(text);
    }

    /**
     * The text without leading and trailing whitespace.
     */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && ArchiveUtils.isBlankChar(text.charAt(start))) start++;
        while (end > start && ArchiveUtils.isBlankChar(text.charAt(end - 1))) end--;
        return text.subSequence(start, end);
    }

    /**
     * The text without leading and trailing characters from chars.
     */
    public static String trimChars(String text, char... chars) {
        int start = 0;
        int end = text.length();
        while (start < end && ArrayUtils.contains(chars, text.charAt(start))) start++;
        while (end > start && ArrayUtils.contains(chars, text.charAt(end - 1))) end--;
        return text.substring(start, end);
    }

    public static String trimEnd(String text, char... chars) {
        int end = text.length();
        while (end > 0 && ArrayUtils.contains(chars, text.charAt(end - 1))) end--;
        return text.substring(0, end);
    }

    /**
     * First index of sub at or after start (a negative start counts as 0), or -1.
     */
    public static int indexOf(int start, String text, String sub, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.indexOf(sub, start);
        }
        for (int index = Math.max(start, 0); index <= text.length(); index++) {
            if (sub.regionMatches(true, 0, text, index, sub.length())) {
                return index;
            }
        }
        return -1;
    }

    /**
     * indexOf(c) from start; mask bit 2 means start takes its default, 0.
     */
    public static int indexOfChar(String text, char c, int start, int mask) {
        if ((mask & 2) != 0) start = 0;
        return text.indexOf(c, start);
    }

    public static int lastIndexOf(String text, char c) {
        return text.lastIndexOf(c);
    }

    public static boolean contains(String text, String sub, boolean ignoreCase) {
        return indexOf(0, text, sub, ignoreCase) >= 0;
    }

    public static boolean contains(String text, char c) {
        return text.indexOf(c) >= 0;
    }

    public static boolean startsWithChar(CharSequence text, char c) {
        return text.length() > 0 && text.charAt(0) == c;
    }

    public static String removePrefix(String text, String prefix) {
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }

    /**
     * The text before the first delimiter, or the whole text when there is none.
     */
    public static String substringBefore(String text, char delimiter) {
        int index = text.indexOf(delimiter);
        return index == -1 ? text : text.substring(0, index);
    }

    public static String substringBeforeLast(String text, char delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? missing : text.substring(0, index);
    }

    public static String substringAfterLast(String text, char delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        return index == -1 ? missing : text.substring(index + 1);
    }

    /**
     * The first n characters (all of them when the text is shorter).
     */
    public static String take(int n, String text) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        }
        return text.substring(0, Math.min(n, text.length()));
    }

    /**
     * The text without its last n characters.
     */
    public static String dropLast(int n, String text) {
        if (n < 0) {
            throw new IllegalArgumentException("Requested character count " + n + " is less than zero.");
        }
        return take(Math.max(text.length() - n, 0), text);
    }

    /**
     * The pieces between the delimiters, empty pieces included; no delimiters gives the whole text.
     */
    public static List<String> split(String text, char... delimiters) {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (ArrayUtils.contains(delimiters, text.charAt(i))) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(text.substring(start));
        return parts;
    }
}
