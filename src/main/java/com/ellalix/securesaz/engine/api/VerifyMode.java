/*
 * Names the three levels of integrity checking and exposes them as an EntryList built once from
 * values().
 */
package com.ellalix.securesaz.engine.api;

import unnamed.ArchiveUtils2;
import unnamed.EntryList;

/** Integrity verification effort. */
public enum VerifyMode {
    QUICK,
    FULL,
    SAMPLE_READ;

    public static EntryList getEntries() { return ENTRIES; }
    private static final EntryList ENTRIES = ArchiveUtils2.wrapEnumValues(values());
}
