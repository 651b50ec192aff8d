package com.ellalix.securesaz.engine.api

import unnamed.ArchivePolicy

/**
 * Request to list archive contents.
 */
data class ListArchiveRequest(
    val source: ArchiveSource,
    val policy: ArchivePolicy = ArchivePolicy.DEFAULT,
    val cancellation: CancellationToken? = null
)
