package com.ellalix.securesaz.engine.api;

import unnamed.EnumEntryList;
import unnamed.EnumEntryLists;

public enum CompressionMode {
    STORE,
    FAST,
    BALANCED,
    MAX,
    SMART;

    private static final EnumEntryList $ENTRIES = EnumEntryLists.of(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
