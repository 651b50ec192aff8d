/*
 * Bundles the inputs for one extraction: source archive, directory target, an optional entry
 * filter and prefix, verification mode and policy.
 */
package com.ellalix.securesaz.engine.api

import unnamed.ArchivePolicy

data class ExtractArchiveRequest(
    val source: ArchiveSource,
    val target: ArchiveDirectoryTarget,
    val selectedEntries: Set<String>? = null,
    val extractPrefix: String? = null,
    val verifyMode: VerifyMode = VerifyMode.FULL,
    val policy: ArchivePolicy = ArchivePolicy.DEFAULT,
    val progress: ProgressSink? = null,
    val cancellation: CancellationToken? = null
)
