package com.ellalix.securesaz.engine.api

/**
 * A group of files considered duplicates of each other.
 */
data class DuplicateGroup(
    val sizeBytes: Long,
    val paths:     List<String>,
)
