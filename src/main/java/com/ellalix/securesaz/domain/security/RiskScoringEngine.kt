/*
 * Forwards entry scans and archive summaries to one ArchiveScanner built from the supplied
 * database.
 */
package com.ellalix.securesaz.domain.security

import unnamed.ArchiveRiskReport
import unnamed.ArchiveScanner
import unnamed.EntryMetadata
import unnamed.EntryReport
import unnamed.SecurityDatabase

class RiskScoringEngine(database: SecurityDatabase) {
  private val delegate = ArchiveScanner(database)
  fun analyzeEntry(metadata: EntryMetadata): EntryReport = delegate.scanEntry(metadata)
  /**
   * archiveSize defaults to -1 and is passed to buildArchiveReport unchanged.
   */
  fun summarizeArchive(
    archiveName: String,
    reports: List<EntryReport>,
    archiveSize: Long = -1,
  ): ArchiveRiskReport = delegate.buildArchiveReport(archiveName, reports, archiveSize)
}
