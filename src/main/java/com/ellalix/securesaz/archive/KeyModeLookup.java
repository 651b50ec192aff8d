/*
 * Resolves a keyMode string to the StorageMode whose value equals it exactly, scanning in
 * declaration order. No match, null included, raises UnsupportedArchive without declaring it.
 */
package com.ellalix.securesaz.archive;

import unnamed.MiscUtils;
import unnamed.StorageMode;

public final class KeyModeLookup {
    public KeyModeLookup() {}
    public static StorageMode fromName(String value) {
        for (StorageMode mode : StorageMode.values()) if (mode.value.equals(value)) return mode;
        throw sneakyThrow(new ArchiveError.UnsupportedArchive(MiscUtils.concatThreeStrings("unknown SAZ keyMode '", value, "'")));
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
