package com.ellalix.securesaz.engine.jvm

import com.ellalix.securesaz.domain.security.SafeArchivePath

/** Validates and normalizes a caller-supplied logical (in-archive) path (JVM). */
object LogicalPath {
    /**
     * Returns the normalized form only when every safety check passes; otherwise the caller gets
     * no path at all.
     */
    fun normalizeOrThrow(raw: String): String {
        val result = SafeArchivePath.normalize(raw)
        // require throws IllegalArgumentException, and its message lists every reason the path was
        // rejected.
        require(result.ok) {
            "Unsafe logical path '$raw': ${result.reasons.joinToString(", ")}"
        }
        return result.normalizedPath
    }
}
