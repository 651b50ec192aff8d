/*
 * Holds one regular expression, compiled once in the constructor, and offers partial-match testing
 * and replace-all against it. An invalid pattern fails at construction with
 * PatternSyntaxException.
 */
package unnamed;

import java.io.Serializable;
import java.util.regex.Pattern;

public final class RegexWrapper implements Serializable {
    public final Pattern pattern;

    public RegexWrapper(String pattern) {
        Pattern compiled = Pattern.compile(pattern);
        compiled.getClass();
        this.pattern = compiled;
    }

    public final boolean containsMatch(String src) {
        src.getClass();
        // find accepts a match anywhere in src, not only across the whole string: pattern "b"
        // matches "abc".
        return this.pattern.matcher(src).find();
    }

    public final String replaceAllMatches(String src, String replacement) {
        src.getClass();
        // replacement follows Matcher rules, so $ and backslash in it have special meaning.
        String replaced = this.pattern.matcher(src).replaceAll(replacement);
        replaced.getClass();
        return replaced;
    }

    @Override
    public String toString() {
        String patternStr = this.pattern.toString();
        patternStr.getClass();
        return patternStr;
    }
}
