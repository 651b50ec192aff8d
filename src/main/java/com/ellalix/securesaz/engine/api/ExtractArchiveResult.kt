/*
 * Holds an extraction outcome; the error, file counts and warnings default to null, zero and
 * empty.
 */
package com.ellalix.securesaz.engine.api

import com.ellalix.securesaz.archive.ArchiveError

data class ExtractArchiveResult(
    val success: Boolean,
    val error: ArchiveError? = null,
    val filesExtracted: Int = 0,
    val filesSkipped: Int = 0,
    val warnings: List<ArchiveWarning> = emptyList()
)
