/*
 * Describes a verify call, using FULL mode and the default policy unless given, with an optional
 * progress sink and cancellation token.
 */
package com.ellalix.securesaz.engine.api

import unnamed.ArchivePolicy

data class VerifyArchiveRequest(
    val source: ArchiveSource,
    val verifyMode: VerifyMode = VerifyMode.FULL,
    val policy: ArchivePolicy = ArchivePolicy.DEFAULT,
    val progress: ProgressSink? = null,
    val cancellation: CancellationToken? = null
)
