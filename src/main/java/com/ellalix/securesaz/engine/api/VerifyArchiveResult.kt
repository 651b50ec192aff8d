/*
 * Reports a verify outcome: a pass flag, an optional ArchiveError, whether a password is required,
 * and warnings, which are empty by default.
 */
package com.ellalix.securesaz.engine.api

import com.ellalix.securesaz.archive.ArchiveError

data class VerifyArchiveResult(
    val passed: Boolean,
    val error: ArchiveError? = null,
    val passwordRequired: Boolean = false,
    val warnings: List<ArchiveWarning> = emptyList()
)
