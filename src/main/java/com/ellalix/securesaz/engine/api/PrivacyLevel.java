package com.ellalix.securesaz.engine.api;

import unnamed.EnumEntryList;
import unnamed.EnumEntryLists;

public enum PrivacyLevel {
    CONTENT_ONLY,
    ENCRYPTED_NAMES,
    ENCRYPTED_STRUCTURE,
    MAXIMUM;

    private static final EnumEntryList $ENTRIES = EnumEntryLists.of(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
