/*
 * Carries one progress snapshot, whose percentage is derived from byte counts.
 */
package com.ellalix.securesaz.engine.api

data class ProgressEvent(
    val phase: String,
    val currentItem: String = "",
    val processedItems: Int = 0,
    val totalItems: Int = 0,
    val processedBytes: Long = 0,
    val totalBytes: Long = -1
) {
    /**
     * Yields 0 while totalBytes stays at its default -1 or is 0; for example, 50 of 200 bytes
     * gives 25.
     */
    val percent: Int get() = if (totalBytes > 0) ((processedBytes * 100) / totalBytes).coerceIn(0, 100).toInt() else 0
}
