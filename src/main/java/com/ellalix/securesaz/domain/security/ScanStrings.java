/*
 * Supplies localized scanner messages: t looks up a key, and tr also passes arguments along with
 * it.
 */
package com.ellalix.securesaz.domain.security;

public interface ScanStrings {
    String t(String key);

    String tr(String key, Object... args);
}
