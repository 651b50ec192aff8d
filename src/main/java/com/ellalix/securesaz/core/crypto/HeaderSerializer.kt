package com.ellalix.securesaz.core.crypto

import java.util.Base64
import org.json.JSONObject

/**
 * JSON form of envelope header parts, in the SAZ2 header conventions: property names as keys,
 * byte arrays as Base64 without padding, absent optionals left out.
 */
object HeaderSerializer {
    @JvmStatic
    fun recipientSlotJson(slot: RecipientKeySlot): JSONObject = JSONObject().apply {
        put("recipientId", slot.recipientId)
        put("kemAlg", slot.kemAlg)
        slot.classicKemAlg?.let { put("classicKemAlg", it) }
        put("kemCiphertext", slot.kemCiphertext.toBase64())
        slot.classicEphemeralPublicKey?.let { put("classicEphemeralPublicKey", it.toBase64()) }
        put("wrappedContentKey", slot.wrappedContentKey.toBase64())
        put("wrapNonce", slot.wrapNonce.toBase64())
        put("hkdfSalt", slot.hkdfSalt.toBase64())
        put("hkdfInfo", slot.hkdfInfo.toBase64())
    }

    private fun ByteArray.toBase64(): String = Base64.getEncoder().withoutPadding().encodeToString(this)
}
