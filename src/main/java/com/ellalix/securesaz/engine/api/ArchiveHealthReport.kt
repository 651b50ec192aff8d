package com.ellalix.securesaz.engine.api

/**
 * Summary of the health and integrity state of an archive.
 */
data class ArchiveHealthReport(
    val filesAdded: Int,
    val filesSkipped: Int,
    val filesChangedDuringRead: Int,
    val encrypted: Boolean,
    val integrityProtected: Boolean,
    val privacyLevel: PrivacyLevel,
    val compressionRatio: Float,
    val originalSizeBytes: Long,
    val archiveSizeBytes: Long,
    val verificationPassed: Boolean,
    val isSplit: Boolean,
    val partCount: Int,
    val partSizeBytes: Long,
    val normalizedFilenames: Int,
    val warnings: List<ArchiveWarning>,
)
