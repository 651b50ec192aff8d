package com.ellalix.securesaz.core.crypto

/**
 * Tag length information. [tagBits] is the tag length in bits.
 */
data class TagInfo(val tagBits: Int)
