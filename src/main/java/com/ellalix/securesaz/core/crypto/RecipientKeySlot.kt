package com.ellalix.securesaz.core.crypto

/**
 * A single **recipient key slot** in a multi-recipient file envelope: the KEM data and
 * the wrapped content key addressed to one recipient.
 *
 * @property recipientId   identifies the recipient a slot is addressed to.
 * @property kemAlg        KEM algorithm label.
 * @property classicKemAlg classic KEM algorithm label, if any.
 * @property kemCiphertext KEM ciphertext.
 * @property classicEphemeralPublicKey classic ephemeral public key, if any.
 * @property wrappedContentKey the wrapped content key.
 * @property wrapNonce     nonce used for the wrap.
 * @property hkdfSalt      HKDF salt for this slot.
 * @property hkdfInfo      HKDF `info` binding this slot.
 */
data class RecipientKeySlot(
    val recipientId: String,
    val kemAlg: String,
    val classicKemAlg: String?,
    val kemCiphertext: ByteArray,
    val classicEphemeralPublicKey: ByteArray?,
    val wrappedContentKey: ByteArray,
    val wrapNonce: ByteArray,
    val hkdfSalt: ByteArray,
    val hkdfInfo: ByteArray,
)
