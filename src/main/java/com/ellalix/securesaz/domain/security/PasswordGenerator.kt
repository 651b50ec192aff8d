package com.ellalix.securesaz.domain.security

import java.security.SecureRandom

/**
 * Password generator.
 *
 * Entropy claim
 * -------------
 * The **default 20-char password draws each character independently and
 * uniformly** from [ALPHABET] (74 chars). The advertised entropy is therefore
 *     bits = length * log2(74) = 20 * 6.2095 ≈ 124.19
 * — no entropy discount is applied for ambiguous-character removal, because the
 * ambiguous characters are NOT emitted at all.
 *
 * randomness
 * ----------
 * `java.security.SecureRandom` only. No device sensor input. No seeded RNG.
 */
class PasswordGenerator(
    private val random: SecureRandom = SecureRandom(),
) {

    /**
     * Generates a password of exactly [length] characters drawn uniformly from
     * the charset alphabet for [charset]. The caller may pass any length ≥ 1.
     */
    fun generate(length: Int, charset: PasswordCharset): CharArray {
        // Unlike the no-charset overload, there is no MIN_LENGTH clamp here. An empty alphabet
        // makes nextInt throw IllegalArgumentException.
        require(length >= 1) { "length must be >= 1" }
        val alphabet = charset.alphabet
        val out = CharArray(length) { alphabet[random.nextInt(alphabet.length)] }
        return out
    }

    /**
     * Generates a password of [length] characters. If [length] is below
     * [MIN_LENGTH] (16) it is silently clamped to [MIN_LENGTH] so a
     * misconfigured caller cannot accidentally request a trivially weak password.
     *
     * Emission rule: every character is an independent, uniformly-distributed
     * draw from [ALPHABET]; no character is oversampled and no prefix is forced.
     */
    fun generate(length: Int = DEFAULT_LENGTH): CharArray {
        // Zero and negative lengths are also clamped to 16 instead of throwing; for example, 8
        // becomes 16, giving about 99.35 bits.
        val effective = if (length < MIN_LENGTH) MIN_LENGTH else length
        val alphabet = ALPHABET
        // Single-pass uniform draw, no biased distribution.
        return CharArray(effective) { alphabet[random.nextInt(alphabet.length)] }
    }

    companion object {
        /** Default password length. */
        const val DEFAULT_LENGTH: Int = 20

        /**
         * Character classes that make up [ALPHABET]; confusable characters are
         * left out.
         */
        const val UPPER: String = "ABCDEFGHJKLMNPQRSTUVWXYZ"
        const val LOWER: String = "abcdefghijkmnpqrstuvwxyz"
        const val DIGITS: String = "23456789"

        /** Symbol subset: punctuation only. */
        const val SYMBOLS: String = "!@#%^&*()-_=+?.,:;"

        /**
         * The full default alphabet: upper + lower + digits + symbols =
         * 24 + 24 + 8 + 18 = 74 chars.
         */
        const val ALPHABET: String = UPPER + LOWER + DIGITS + SYMBOLS

        /**
         * Characters that are easily confused with one another. None of them
         * appear in [ALPHABET].
         */
        val CONFUSABLE: Set<Char> = setOf('0', 'O', 'o', '1', 'l', 'I')

        /** Minimum length for [generate] without a charset. */
        const val MIN_LENGTH: Int = 16

        /**
         * Estimated entropy in bits of a [length]-character password drawn from
         * [ALPHABET]: `length * log2(74) = length * 6.2095`. Returns `0` for
         * `length < 0`.
         */
        fun estimatedEntropyBits(length: Int): Double {
            // The value 74 below is hardcoded and must be kept equal to ALPHABET.length if the
            // character classes change.
            val n = when {
                length < 0 -> 0.0
                else -> length.toDouble()
            }
            // log2(74) = ln 74 / ln 2 ≈ 6.2095, so a length of 20 gives about 124.19 bits.
            return n * (kotlin.math.ln(74.0.toDouble()) / kotlin.math.ln(2.0))
        }
    }
}
