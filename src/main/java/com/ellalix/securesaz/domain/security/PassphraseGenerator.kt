package com.ellalix.securesaz.domain.security

import java.security.SecureRandom

/**
 * Passphrase generator.
 *
 * Pure Kotlin (Foundation + `java.security.SecureRandom` only).
 *
 * Wordlist
 * --------
 * Loads the wordlist bundled at [WORDLIST_RESOURCE] via
 * [Class.getResourceAsStream]. The resource is plain text; lines starting
 * with `#` are skipped and the remaining lines are split on whitespace.
 *
 * Entropy
 * -------
 * `bits = wordCount * log2(wordlistSize)`. Selection is
 * `SecureRandom.nextInt(...)` per word — no hash, no seeded RNG, no caching
 * of the chosen words.
 */
class PassphraseGenerator(
    private val random: SecureRandom = SecureRandom(),
) {

    /**
     * Wordlist size, exposed for callers / tests that want to compute the
     * designed entropy themselves.
     */
    val wordlistSize: Int
        get() = words.size

    /** Lazily loaded wordlist. Loaded once per instance; cheap. */
    private val words: List<String> by lazy { cachedWords(this) }


    /**
     * Generates a passphrase composed of [wordCount] distinct words joined by
     * [separator].
     *
     * Distinctness
     * ------------
     * Words are sampled **without replacement** from a per-call copy of the
     * wordlist, so no word is picked twice.
     *
     * @param wordCount number of words to pick.
     * @param separator string inserted between words (default `"-"`).
     * @throws IllegalArgumentException when [wordCount] < 1 or
     *   [wordCount] > [wordlistSize].
     * @throws IllegalStateException when the bundled wordlist resource is
     *   missing.
     */
    @Throws(IllegalArgumentException::class, IllegalStateException::class)
    fun generate(wordCount: Int, separator: String = "-"): CharArray {
        require(wordCount >= 1) { "wordCount must be >= 1" }
        // Reading words.size triggers the lazy load, so a missing resource surfaces here as
        // IllegalStateException. The upper bound is required because sampling is without
        // replacement.
        require(wordCount <= words.size) {
            "wordCount $wordCount exceeds wordlist size ${words.size}"
        }

        // Pick `wordCount` distinct words via partial Fisher–Yates against a
        // private scratch copy. Original [words] list is never mutated.
        val scratch = words.toMutableList()
        val picks = ArrayList<String>(wordCount)
        repeat(wordCount) {
            // The scratch list shrinks by one per round, so the bound stays at least 1 given the
            // check above; for example, 4 picks from 1000 words draw from 1000, 999, 998 and 997.
            val idx = random.nextInt(scratch.size)
            picks += scratch[idx]
            // Swap-remove for O(1) removal.
            scratch[idx] = scratch[scratch.size - 1]
            scratch.removeAt(scratch.size - 1)
        }

        // Join straight into a char array so the passphrase never exists as a String.
        var wordsLength = 0
        for (word in picks) {
            wordsLength += word.length
        }
        // Exact size with no slack: words of lengths 5, 3, 6 and 4 joined by "-" give 3 * 1 + 18 =
        // 21 chars, so pos ends at out.size.
        val out = CharArray((wordCount - 1) * separator.length + wordsLength)
        var pos = 0
        picks.forEachIndexed { index, word ->
            if (index > 0) {
                for (c in separator) {
                    out[pos++] = c
                }
            }
            for (c in word) {
                out[pos++] = c
            }
        }
        return out
    }

    /**
     * An empty or all-comment resource yields an empty list, and generate then fails with
     * IllegalArgumentException rather than IllegalStateException.
     */
    private fun loadWordlist(): List<String> {
        val stream = PassphraseGenerator::class.java.getResourceAsStream(WORDLIST_RESOURCE)
            ?: error("passphrase wordlist resource not found: $WORDLIST_RESOURCE")
        // useLines closes the reader and the underlying stream. distinct() ensures each word
        // counts once toward wordlistSize and the entropy figure.
        return stream
            .bufferedReader(Charsets.UTF_8)
            .useLines { lines ->
                lines
                    .map(::trimLine)
                    .filter(::isWordLine)
                    .flatMap(::splitWords)
                    .map(::trimWord)
                    .filter(::isNonEmpty)
                    .distinct()
                    .toList()
            }
    }

    companion object {
        /**
         * Bundled wordlist resource. Plain-text, one word per line. The
         * resource lives under `veraqis/security/` so it cannot collide with
         * other modules' resources.
         */
        const val WORDLIST_RESOURCE: String = "/veraqis/security/passphrase-wordlist.txt"

        /** Whitespace splitter for forgiving line parsing. */
        private val WHITESPACE: Regex = Regex("\\s+")

        /** The lazy initializer of the word list. */
        @JvmStatic
        fun cachedWords(generator: PassphraseGenerator): List<String> = generator.loadWordlist()

        @JvmStatic
        fun trimLine(line: String): String = line.trim()

        /**
         * Comment / header lines (start with '#') are allowed in the resource but must not
         * appear in the picked word set.
         */
        @JvmStatic
        fun isWordLine(line: String): Boolean = line.isNotEmpty() && !line.startsWith("#")

        /** A line may hold several words separated by whitespace. */
        @JvmStatic
        fun splitWords(line: String): Sequence<String> = line.split(WHITESPACE).asSequence()

        @JvmStatic
        fun trimWord(word: String): String = word.trim()

        @JvmStatic
        fun isNonEmpty(word: String): Boolean = word.isNotEmpty()
    }
}
