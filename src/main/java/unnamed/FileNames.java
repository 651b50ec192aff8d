/*
 * Turns arbitrary text into portable file names and picks free names. sanitize trims the text,
 * removes control characters, replaces path and wildcard characters with underscores and drops
 * trailing dots and spaces. It falls back to file when the result is blank and prefixes an
 * underscore to reserved device names. makeUnique compares a name case-insensitively against
 * existing names and numbers it when taken.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public abstract class FileNames {

    // Characters not allowed in file names
    public static final RegexWrapper ILLEGAL_CHARS = new RegexWrapper("[\\\\/:*?\"<>|]");
    public static final RegexWrapper CONTROL_CHARS = new RegexWrapper("[\\x00-\\x1f\\x7f]");
    public static final RegexWrapper TRAILING_DOTS_SPACES = new RegexWrapper("[. ]+$");
    // Device names reserved on Windows
    public static final Set RESERVED_NAMES = ByteArrays.setOf(new String[]{"CON", "PRN", "AUX", "NUL", "COM0", "COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9", "LPT0", "LPT1", "LPT2", "LPT3", "LPT4", "LPT5", "LPT6", "LPT7", "LPT8", "LPT9"});

    // Appends " (n)" before the extension until the name is not taken (case-insensitive)
    public static String makeUnique(String str, Set set) {
        // Existing names are lowered with Locale.ROOT so the comparison does not depend on the
        // device locale.
        ArrayList list = new ArrayList(CollectionUtils3.sizeOrDefault(set));
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            list.add(((String) iterator.next()).toLowerCase(Locale.ROOT));
        }
        Set existing = CollectionUtils.toSet(list);
        String lowerCase = str.toLowerCase(Locale.ROOT);
        // The double negation means this branch runs when the lowercased name is already taken.
        if (!(!existing.contains(lowerCase))) {
            // The name is split at the last dot, so report.tar.gz gives base report.tar and
            // extension .gz, and candidates become report.tar (1).gz, report.tar (2).gz and so on.
            // A name without a dot gets no extension.
            String substringBeforeLast = StringUtils.contains(str, '.') ? StringUtils.substringBeforeLast(str, '.', str) : str;
            String extension = StringUtils.contains(str, '.') ? ".".concat(StringUtils.substringAfterLast(str, '.', str)) : "";
            int i = 1;
            // The loop stops at the first free number, which always exists because the set of
            // existing names is finite.
            while (true) {
                StringBuilder sb = new StringBuilder();
                sb.append(substringBeforeLast);
                sb.append(" (");
                sb.append(i);
                sb.append(")");
                sb.append(extension);
                String candidate = sb.toString();
                String lowerCase2 = candidate.toLowerCase(Locale.ROOT);
                if (!existing.contains(lowerCase2)) {
                    return candidate;
                }
                i++;
            }
        } else {
            return str;
        }
    }

    public static String sanitize(String str) {
        // Steps run in order: trim, remove control characters, replace illegal characters with _,
        // strip trailing dots and spaces. For example, " a:b. " becomes a_b.
        String cleaned = TRAILING_DOTS_SPACES.replaceAllMatches(ILLEGAL_CHARS.replaceAllMatches(CONTROL_CHARS.replaceAllMatches(StringUtils.trim(str).toString(), ""), "_"), "");
        if (StringUtils.isBlank(cleaned)) {
            return "file";
        }
        String upperCase = cleaned.toUpperCase(Locale.ROOT);
        String substringBeforeLast = StringUtils.contains(cleaned, '.') ? StringUtils.substringBeforeLast(cleaned, '.', cleaned) : cleaned;
        String extension = StringUtils.contains(cleaned, '.') ? StringUtils.substringAfterLast(cleaned, '.', cleaned) : null;
        String upperCase2 = substringBeforeLast.toUpperCase(Locale.ROOT);
        // Only the part before the last dot is checked, so con.txt becomes _con.txt while CONSOLE
        // passes unchanged.
        if (!RESERVED_NAMES.contains(upperCase2)) {
            return cleaned;
        }
        return "_".concat(cleaned);
    }
}
