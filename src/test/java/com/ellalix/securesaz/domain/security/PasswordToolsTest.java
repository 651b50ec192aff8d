/*
 * Checks the password and passphrase generators against the strength estimator, the scorer and a
 * policy, using a fixed-seed random source so the generated values repeat from run to run; a
 * generated 20-character password must rate at least STRONG, and six distinct words from the
 * bundled list must rate VERY_STRONG.
 */
package com.ellalix.securesaz.domain.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.SecureRandom;
import org.junit.Test;

/** Generated passwords and passphrases and their strength. */
public class PasswordToolsTest {
    private static SecureRandom seeded() throws Exception {
        // A fixed seed set before any output makes SHA1PRNG repeat the same sequence, so the
        // asserted score and strength do not vary between runs.
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        random.setSeed(42L);
        return random;
    }

    @Test
    public void generatedPasswordIsLongAndStrong() throws Exception {
        char[] password = new PasswordGenerator(seeded()).generate(PasswordGenerator.DEFAULT_LENGTH);
        assertEquals(20, password.length);
        for (char c : password) {
            // Every character must come from the generator's own alphabet.
            assertTrue(PasswordGenerator.ALPHABET.indexOf(c) >= 0);
        }
        assertTrue(PasswordStrengthEstimator.INSTANCE.estimate(password).compareTo(PasswordStrength.STRONG) >= 0);
        assertEquals(5, PasswordStrengthScoring.INSTANCE.score(new String(password)));
        assertTrue(new PasswordPolicy(12, 256, PasswordStrength.STRONG).validate(password));
        // Static estimate from the length alone, compared with a tolerance of 0.01 bits.
        assertEquals(124.19, PasswordGenerator.Companion.estimatedEntropyBits(20), 0.01);

        // Short input must rate WEAK, and "password" must fail the same policy that accepted the
        // generated password.
        assertEquals(PasswordStrength.WEAK, PasswordStrengthEstimator.INSTANCE.estimate("abc".toCharArray()));
        assertEquals("password.strength.weak", PasswordStrengthScoring.INSTANCE.labelKey("aaaa"));
        assertFalse(new PasswordPolicy(12, 256, PasswordStrength.STRONG).validate("password".toCharArray()));
    }

    @Test
    public void generatedPassphraseUsesDistinctWordsFromTheBundledList() throws Exception {
        PassphraseGenerator generator = new PassphraseGenerator(seeded());
        assertEquals(7776, generator.getWordlistSize());
        String passphrase = new String(generator.generate(6, " "));
        String[] words = passphrase.split(" ");
        assertEquals(6, words.length);
        // Set.of throws on duplicate elements, so a repeated word fails here with an exception
        // before the size is compared.
        assertEquals(6, java.util.Set.of(words).size());
        assertEquals(PasswordStrength.VERY_STRONG, PasswordStrengthEstimator.INSTANCE.estimate(passphrase.toCharArray()));
        assertTrue(PassphraseGenerator.isWordLine("abacus"));
        assertFalse(PassphraseGenerator.isWordLine("# comment"));
    }
}
