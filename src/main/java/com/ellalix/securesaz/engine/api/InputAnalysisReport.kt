/*
 * Summarizes input files: totals, per-category stats, duplicate groups, already-compressed bytes,
 * recommended mode and estimated ratio.
 */
package com.ellalix.securesaz.engine.api

data class InputAnalysisReport(
    val totalFiles: Int,
    val totalSizeBytes: Long,
    val byCategory: Map<FileCategory, CategoryStats>,
    val duplicateGroups: List<DuplicateGroup>,
    val alreadyCompressedBytes: Long,
    val recommendedMode: CompressionMode,
    val estimatedCompressionRatio: Float
)
