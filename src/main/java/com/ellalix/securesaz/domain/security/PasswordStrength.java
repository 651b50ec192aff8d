/*
 * Ordered strength grades, weakest first, returned by PasswordStrengthEstimator; $ENTRIES exposes
 * the constants as a list.
 */
package com.ellalix.securesaz.domain.security;

import unnamed.ArchiveUtils2;
import unnamed.EntryList;

public enum PasswordStrength {
    WEAK,
    FAIR,
    STRONG,
    VERY_STRONG;

    // Read-only view over all constants
    private static final EntryList $ENTRIES = ArchiveUtils2.wrapEnumValues(values());

    public static EntryList getEntries() {
        return $ENTRIES;
    }
}
