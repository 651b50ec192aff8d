package com.ellalix.securesaz.engine.api

/**
 * File count and total size of a category of files.
 */
data class CategoryStats(
    val fileCount: Int,
    val totalBytes: Long,
)
