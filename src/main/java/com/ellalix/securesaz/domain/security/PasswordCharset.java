/*
 * Named character alphabets for password generation, from digits only to a full symbol set.
 */
package com.ellalix.securesaz.domain.security;

import unnamed.ArchiveUtils2;
import unnamed.EntryList;

public enum PasswordCharset {
    DIGITS_ONLY("0123456789"),
    /**
     * The letter and digit alphabets leave out the look-alikes I, O, l, o, 0 and 1; SYMBOLS_SAFE
     * adds symbols to this set and FULL also adds brackets and punctuation.
     */
    ALPHANUMERIC("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789"),
    SYMBOLS_SAFE("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789!@#%^&*-_=+?"),
    FULL("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789!@#%^&*()-_=+?.,:;");

    private final String alphabet;

    // Read-only view over all constants
    private static final EntryList $ENTRIES = ArchiveUtils2.wrapEnumValues(values());

    PasswordCharset(String alphabet) {
        this.alphabet = alphabet;
    }

    public final String getAlphabet() {
        return this.alphabet;
    }

    public static EntryList getEntries() {
        return $ENTRIES;
    }
}
