package com.ellalix.securesaz.domain.security

import java.io.IOException
import java.io.InputStream
import java.security.NoSuchAlgorithmException

/**
 * SHA-256 helper.
 *
 * Thin facade over [Hashing].
 */
object HashScanner {
    /**
     * Streams [stream] through SHA-256 and returns the lowercase-hex digest.
     *
     * Caller is responsible for closing [stream].
     */
    @Throws(IOException::class, InterruptedException::class, NoSuchAlgorithmException::class)
    fun sha256(stream: InputStream): String = Hashing.sha256(stream)
}
