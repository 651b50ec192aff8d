package com.ellalix.securesaz.core.crypto

import java.security.SecureRandom

/**
 * Fresh random bytes for salts and nonces, from one shared [SecureRandom].
 */
object SecureRandomBytes {
    private val random = SecureRandom()

    fun next(size: Int): ByteArray {
        val out = ByteArray(size)
        random.nextBytes(out)
        return out
    }
}
