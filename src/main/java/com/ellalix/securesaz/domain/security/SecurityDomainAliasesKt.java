/*
 * An empty final class with no members.
 */
package com.ellalix.securesaz.domain.security;

public final class SecurityDomainAliasesKt {
}
