/*
 * Holds an archive's path, size in bytes and last-modified time in milliseconds.
 */
package com.ellalix.securesaz.engine.api

data class OrphanedArchiveInfo(val path: String, val sizeBytes: Long, val lastModifiedMillis: Long)
