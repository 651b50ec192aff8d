/*
 * Wraps a FileRequestClient built from the database: entry scans go to its request call, and
 * summaries go to its scanner's buildArchiveReport.
 */
package com.ellalix.securesaz.domain.security

import unnamed.ArchiveRiskReport
import unnamed.EntryReport
import unnamed.FileRequestClient
import unnamed.SecurityDatabase

class SafetyScanner(database: SecurityDatabase) {
  private val analyzer = FileRequestClient(database)
  fun scanEntry(
    path: String,
    size: Long,
    compressedSize: Long = -1,
    headBytes: ByteArray? = null,
    sha256: String? = null,
  ): EntryReport = analyzer.request(path, size, compressedSize, headBytes, sha256)
  /**
   * Always passes -1 as the archive size, so callers cannot supply one here.
   */
  fun summarize(archiveName: String, reports: List<EntryReport>): ArchiveRiskReport =
    analyzer.scanner.buildArchiveReport(archiveName, reports, -1)
}
