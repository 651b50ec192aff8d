/*
 * Records one named self-test check, whether it passed, and an optional reason.
 */
package com.ellalix.securesaz.engine.api

data class SelfTestCheck(
    val name: String,
    val passed: Boolean,
    val reason: String? = null
)
