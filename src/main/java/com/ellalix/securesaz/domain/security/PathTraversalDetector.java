/*
 * Two string checks on archive entry names: whether a name climbs out of its directory and whether
 * it is an absolute path.
 */
package com.ellalix.securesaz.domain.security;

import java.util.Locale;
import java.util.regex.Pattern;

import unnamed.StringUtils;

public final class PathTraversalDetector {
    public static final PathTraversalDetector INSTANCE = new PathTraversalDetector();

    private PathTraversalDetector() {
    }

    public final boolean isTraversal(String entryName) {
        String value = entryName.toLowerCase(Locale.ROOT);
        // Lowercasing lets the percent-encoded forms match %2E and %2F as well as their lowercase
        // spellings.
        return StringUtils.contains(value, "../", false) || StringUtils.contains(value, "..\\", false) || StringUtils.contains(value, "%2e%2e%2f", false) || StringUtils.contains(value, "%2e%2e\\", false);
    }

    public final boolean isAbsolute(String entryName) {
        if (StringUtils.startsWithChar(entryName, '/') || StringUtils.startsWithChar(entryName, '\\')) {
            return true;
        }
        // Drive-letter paths such as C:/ or C:\
        Pattern drivePath = Pattern.compile("^[a-zA-Z]:[\\\\/].*");
        // matches() needs the letter, the colon and a separator at the very start, so "C:file"
        // without a separator is not treated as absolute.
        return drivePath.matcher(entryName).matches();
    }
}
