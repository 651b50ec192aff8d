/*
 * Checks an already sanitized display name against two regex patterns held by TextSanitizer, one
 * for control characters and one for bidirectional control characters, and reports each result as
 * a separate boolean.
 */
package com.ellalix.securesaz.domain.security;

import unnamed.TextSanitizer;

public final class SpoofingDetector {
    public static final SpoofingDetector INSTANCE = new SpoofingDetector();

    private SpoofingDetector() {
    }

    public final boolean hasControlCharacters(String sanitizedDisplayName) {
        return TextSanitizer.controlCharPattern.containsMatch(sanitizedDisplayName);
    }

    public final boolean hasInvisibleUnicode(String sanitizedDisplayName) {
        return TextSanitizer.bidiControlPattern.containsMatch(sanitizedDisplayName);
    }
}
