/*
 * Sums up a self-test with an overall flag, an optional failure reason and per-check results.
 */
package com.ellalix.securesaz.engine.api

data class SelfTestResult(
    val passed: Boolean,
    val failureReason: String? = null,
    val checks: List<SelfTestCheck> = emptyList()
)
