/*
 * Derives an archive key in two steps. First PBKDF2 with HMAC-SHA256 stretches the password with
 * the salt. Then SHA-256 over a fixed separator, the nonce and the stretched bytes gives the final
 * key. The result is always 32 bytes whatever keyLengthBits is, and the intermediate PBKDF2 output
 * is zeroed after it has been hashed.
 */
package com.ellalix.securesaz.domain.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import java.nio.charset.StandardCharsets;

public final class Pbkdf2ArchiveKeyDerivation {
    /**
     * Hashed first, so that the combination differs from a plain hash of the nonce and the
     * stretched key.
     */
    private static final String DOMAIN_SEPARATOR = "SAZ1-KEY-COMBINE";
    public static final Pbkdf2ArchiveKeyDerivation INSTANCE = new Pbkdf2ArchiveKeyDerivation();

    private Pbkdf2ArchiveKeyDerivation() {
    }

    public final byte[] deriveArchiveKey(char[] password, byte[] salt, byte[] nonce, int iterations, int keyLengthBits) throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        PBEKeySpec spec = new PBEKeySpec(password, salt, iterations, keyLengthBits);
        byte[] derived = factory.generateSecret(spec).getEncoded();
        // Wipes the spec's internal copy of the password; the caller's array stays the caller's to
        // clear.
        spec.clearPassword();
        // Combine separator, nonce and the PBKDF2 output into the final key
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(DOMAIN_SEPARATOR.getBytes(StandardCharsets.UTF_8));
        digest.update(nonce);
        digest.update(derived);
        Arrays.fill(derived, (byte) 0);
        byte[] digest2 = digest.digest();
        return digest2;
    }
}
