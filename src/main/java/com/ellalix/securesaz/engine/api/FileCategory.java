/*
 * Categories that FileTypeClassifier assigns by extension, with OTHER as its fallback;
 * SmartCompressionPlanner maps each category to a compression mode.
 */
package com.ellalix.securesaz.engine.api;

import unnamed.ArchiveUtils2;
import unnamed.EntryList;

public enum FileCategory {
    PHOTO,
    VIDEO,
    DOCUMENT,
    TEXT,
    COMPRESSED,
    OTHER;

    private static final EntryList $ENTRIES = ArchiveUtils2.wrapEnumValues(values());

    public static EntryList getEntries() {
        return $ENTRIES;
    }
}
