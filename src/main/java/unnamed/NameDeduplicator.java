/*
 * Picks a name not yet used in a set of taken names, comparing case-insensitively by lowercasing
 * both sides with Locale.ROOT.
 */
package unnamed;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public abstract class NameDeduplicator {
    /**
     * The first of format(name, 1), format(name, 2), ... that no taken name matches, ignoring
     * case.
     */
    public static String nextFreeName(String name, Set taken, Finder format) {
        // Lowercasing the taken names once up front lets each candidate be checked with a single
        // set lookup; Finder's result is cast to String.
        Set lowerTaken = new HashSet();
        for (Object other : taken) {
            lowerTaken.add(((String) other).toLowerCase(Locale.ROOT));
        }
        for (int index = 1; ; index++) {
            String candidate = (String) format.find(name, Integer.valueOf(index));
            if (!lowerTaken.contains(candidate.toLowerCase(Locale.ROOT))) {
                return candidate;
            }
        }
    }
}
