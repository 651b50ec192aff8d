package com.ellalix.securesaz.engine.api;

import unnamed.EnumEntryList;
import unnamed.EnumEntryLists;

public enum DuplicationPolicy {
    KEEP_ALL,
    DEDUPLICATE,
    WARN_ONLY;

    private static final EnumEntryList $ENTRIES = EnumEntryLists.of(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
