/*
 * Holds a listing outcome; the entry count defaults to zero, the privacy level to 3 and the
 * manifest to null.
 */
package com.ellalix.securesaz.engine.api

import com.ellalix.securesaz.archive.ArchiveError

data class ListArchiveResult(
    val success: Boolean,
    val error: ArchiveError? = null,
    val entryCount: Int = 0,
    val privacyLevel: Int = 3,
    val manifest: ArchiveManifest? = null,
    val warnings: List<ArchiveWarning> = emptyList()
)
