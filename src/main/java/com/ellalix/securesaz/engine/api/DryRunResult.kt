package com.ellalix.securesaz.engine.api

/**
 * Result of a dry-run analysis — no archive is written.
 *
 * @property wouldAdd             Number of files that would be added.
 * @property wouldSkip            Number of files that would be skipped.
 * @property inaccessibleFiles    Paths that could not be read.
 * @property estimatedArchiveSizeBytes Estimated archive size.
 * @property estimatedCompressionRatio Estimated compression ratio.
 * @property warnings             Non-fatal conditions.
 */
data class DryRunResult(
    val wouldAdd                 : Int,
    val wouldSkip                : Int,
    val inaccessibleFiles        : List<String>,
    val estimatedArchiveSizeBytes: Long,
    val estimatedCompressionRatio: Float,
    val warnings                 : List<ArchiveWarning>,
)
