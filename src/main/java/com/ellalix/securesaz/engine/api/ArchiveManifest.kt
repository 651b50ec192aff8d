package com.ellalix.securesaz.engine.api

/**
 * Container for the manifest metadata.
 */
data class ArchiveManifest(
    val formatVersion: Int,
    val createdAtEpochSeconds: Long,
    val fileCount: Int,
    val encryptionAlgorithm: String,
    val kdfAlgorithm: String,
    val compressionMode: String,
    val privacyLevel: PrivacyLevel,
    val integrityEnabled: Boolean,
    val engineVersion: String,
)
