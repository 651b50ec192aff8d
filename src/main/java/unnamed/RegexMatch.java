package unnamed;

import java.util.regex.Matcher;

/**
 * One successful regex match; FlexibleList kind 0 lists its groups.
 */
public final class RegexMatch {
    public final Object matcher;

    public RegexMatch(Matcher matcher) {
        this.matcher = matcher;
    }
}
