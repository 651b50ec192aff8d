/*
 * Holds a decision string, an integer score and report lines.
 */
package com.ellalix.securesaz.domain.security

data class ScannerReport(
  val decision: String,
  val score: Int,
  val lines: List<String>,
)
