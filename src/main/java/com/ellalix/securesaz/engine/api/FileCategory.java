package com.ellalix.securesaz.engine.api;

import unnamed.EnumEntryList;
import unnamed.EnumEntryLists;

public enum FileCategory {
    PHOTO,
    VIDEO,
    DOCUMENT,
    TEXT,
    COMPRESSED,
    OTHER;

    private static final EnumEntryList $ENTRIES = EnumEntryLists.of(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
