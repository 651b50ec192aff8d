package com.ellalix.securesaz.engine.api

import com.ellalix.securesaz.archive.ArchiveError

/**
 * Detailed result of an archive-creation pass.
 *
 * @property success              Whether the archive was created.
 * @property error                Non-null on failure.
 * @property filesAdded           Number of files written into the archive.
 * @property filesSkipped         Number of files skipped.
 * @property originalSizeBytes    Total uncompressed bytes of added files.
 * @property archiveSizeBytes     Size of the output archive, -1 when unknown.
 * @property verificationPassed   True if the post-write check passed.
 * @property warnings             Non-fatal conditions.
 * @property healthReport         Health snapshot of the created archive.
 */
data class CreateArchiveResult(
    val success            : Boolean,
    val error              : ArchiveError?        = null,
    val filesAdded         : Int                  = 0,
    val filesSkipped       : Int                  = 0,
    val originalSizeBytes  : Long                 = 0L,
    val archiveSizeBytes   : Long                 = -1L,
    val verificationPassed : Boolean              = false,
    val warnings           : List<ArchiveWarning> = emptyList(),
    val healthReport       : ArchiveHealthReport? = null,
)
