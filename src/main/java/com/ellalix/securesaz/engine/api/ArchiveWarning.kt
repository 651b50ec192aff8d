package com.ellalix.securesaz.engine.api

/**
 * Details about an archive warning, optionally tied to a path.
 */
data class ArchiveWarning(
    val code: String,
    val message: String,
    val path: String? = null,
)
