package com.ellalix.securesaz.domain.security

import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

/**
 * Streaming SHA-256 helpers.
 */
object Hashing {

    /**
     * Compute SHA-256 over [stream]. Reads in 64 KiB buffers.
     *
     * The default cancellation predicate is `{ false }`; callers that want to
     * abort mid-hash pass their own [isCancelled] predicate.
     *
     * @param stream opened input stream — caller is responsible for closing.
     * @return lowercase hex SHA-256 digest.
     * @throws InterruptedException if [isCancelled] flips to true mid-hash.
     * @throws IOException on stream read failure.
     */
    @Throws(IOException::class, InterruptedException::class, NoSuchAlgorithmException::class)
    fun sha256(stream: InputStream, isCancelled: () -> Boolean = { false }): String {
        val digest = MessageDigest.getInstance("SHA-256")
        val buf = ByteArray(65536)
        while (true) {
            // Checked before every read, so a cancel takes effect within one 64 KiB chunk and no
            // partial digest is ever returned.
            if (isCancelled()) {
                throw InterruptedException("cancelled")
            }
            val n = stream.read(buf)
            if (n < 0) break
            // A read of zero bytes is not end of stream; only a negative count ends the loop.
            if (n > 0) digest.update(buf, 0, n)
        }
        // Negative bytes format as unsigned, so -1 becomes "ff"; 32 digest bytes give 64 hex
        // chars, and Locale.US keeps the digits ASCII.
        return digest.digest().joinToString("") { byte -> "%02x".format(Locale.US, byte) }
    }

    /** Convenience helper for in-memory bytes. */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun sha256Hex(bytes: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
        return digest.joinToString("") { byte -> "%02x".format(Locale.US, byte) }
    }
}
