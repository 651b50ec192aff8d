package com.ellalix.securesaz.engine.api

import unnamed.ArchivePolicy

/**
 * Request describing an archive to create.
 *
 * @property sources              Files / folders to include.
 * @property target               Output target of the archive.
 * @property privacyLevel         Which metadata to keep.
 * @property compressionMode      Compression mode; defaults to SMART.
 * @property duplicationPolicy    Duplicate handling policy.
 * @property verifyAfterCreate    Verify the archive after writing it.
 * @property splitSizeBytes       When set, size of each split volume.
 * @property policy               Safety policy applied to entries.
 * @property progress             Optional progress callback.
 * @property cancellation         Optional cancellation token.
 */
data class CreateArchiveRequest(
    val sources            : List<ArchiveSource>,
    val target             : ArchiveTarget,
    val privacyLevel       : PrivacyLevel         = PrivacyLevel.CONTENT_ONLY,
    val compressionMode    : CompressionMode      = CompressionMode.SMART,
    val duplicationPolicy  : DuplicationPolicy    = DuplicationPolicy.KEEP_ALL,
    val verifyAfterCreate  : Boolean              = true,
    val splitSizeBytes     : Long?                = null,
    val policy             : ArchivePolicy        = ArchivePolicy.DEFAULT,
    val progress           : ProgressSink?        = null,
    val cancellation       : CancellationToken?   = null,
)
