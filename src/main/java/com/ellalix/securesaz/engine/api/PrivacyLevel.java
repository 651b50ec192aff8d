/*
 * Lists the four privacy levels in declaration order; getEntries exposes that order through a list
 * built once from values() when the class loads.
 */
package com.ellalix.securesaz.engine.api;

import unnamed.ArchiveUtils2;
import unnamed.EntryList;

public enum PrivacyLevel {
    CONTENT_ONLY,
    ENCRYPTED_NAMES,
    ENCRYPTED_STRUCTURE,
    MAXIMUM;

    private static final EntryList $ENTRIES = ArchiveUtils2.wrapEnumValues(values());

    public static EntryList getEntries() {
        return $ENTRIES;
    }
}
