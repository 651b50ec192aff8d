package com.ellalix.securesaz.core.crypto

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-256-GCM payload cipher with the same parameters as the SAZ2 codec: a 96-bit random nonce,
 * a 128-bit tag appended to the ciphertext, and the AAD bound before the payload.
 * [decrypt] throws AEADBadTagException on a wrong key, nonce, AAD or a changed byte.
 */
object ContentCipherAesGcm {
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val NONCE_SIZE = 12
    private val TAG = TagInfo(128)

    fun newPayloadNonce(): ByteArray = SecureRandomBytes.next(NONCE_SIZE)

    fun encrypt(key: ByteArray, nonce: ByteArray, plain: ByteArray, aad: ByteArray): ByteArray =
        cipher(Cipher.ENCRYPT_MODE, key, nonce, aad).doFinal(plain)

    fun decrypt(key: ByteArray, nonce: ByteArray, cipherPlusTag: ByteArray, aad: ByteArray): ByteArray =
        cipher(Cipher.DECRYPT_MODE, key, nonce, aad).doFinal(cipherPlusTag)

    private fun cipher(mode: Int, key: ByteArray, nonce: ByteArray, aad: ByteArray): Cipher {
        val c = Cipher.getInstance(TRANSFORMATION)
        c.init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG.tagBits, nonce))
        c.updateAAD(aad)
        return c
    }
}
