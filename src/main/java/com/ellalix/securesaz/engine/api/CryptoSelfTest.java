/*
 * Runs six sanity checks against the random source, PBKDF2 key derivation and the AES-GCM cipher,
 * and returns one SelfTestResult. Each private check returns normally on success and signals
 * failure by throwing, either through ArchiveErrors.throwIllegalState with a fixed message or
 * through an exception from the crypto calls. run calls every check in a fixed order, each inside
 * its own try block that catches Throwable, so one failing check never stops the others, and it
 * records one SelfTestCheck per check. The overall result passes only when every check passed, and
 * its reason names the first failing check in list order.
 */
package com.ellalix.securesaz.engine.api;

import com.ellalix.securesaz.core.crypto.ContentCipherAesGcm;
import com.ellalix.securesaz.core.crypto.SecureRandomBytes;
import com.ellalix.securesaz.domain.security.Pbkdf2ArchiveKeyDerivation;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import unnamed.ArchiveErrors;
import unnamed.Failure;
import unnamed.ListUtils;
import unnamed.ResultSupplier;

public final class CryptoSelfTest {
    public static final CryptoSelfTest INSTANCE = new CryptoSelfTest();

    private CryptoSelfTest() {
    }

    /**
     * Draws three 32-byte buffers and fails if the first holds only zero bytes or if any two of
     * the three are byte-for-byte equal; only the first buffer is scanned for zeros.
     */
    private final void secureRandomUniqueness() {
        SecureRandomBytes random = SecureRandomBytes.INSTANCE;
        byte[] first = random.next(32);
        byte[] second = random.next(32);
        byte[] third = random.next(32);
        boolean allZero = true;
        for (byte b : first) {
            if (b != 0) {
                allZero = false;
                break;
            }
        }
        // Java cannot tell that the helper always throws, so the explicit return stops this branch
        // from falling through to the repetition test.
        if (allZero) {
            ArchiveErrors.throwIllegalState("RNG produced all-zero output");
            return;
        }
        // Passes only when all three pairs differ; any equal pair falls through to the
        // repeated-output error.
        if (!Arrays.equals(first, second) && !Arrays.equals(second, third) && !Arrays.equals(first, third)) {
            return;
        }
        ArchiveErrors.throwIllegalState("RNG produced repeated output");
    }

    /**
     * Derives a key twice from identical inputs (an empty password, the 16 bytes 0..15, the 8
     * bytes 1..8, 50000 and 256) and fails unless both outputs are equal.
     */
    private final void pbkdf2Deterministic() throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] saltA = new byte[16];
        for (int i = 0; i < 16; i++) {
            saltA[i] = (byte) i;
        }
        byte[] saltB = new byte[8];
        for (int i2 = 0; i2 < 8; i2++) {
            saltB[i2] = (byte) (i2 + 1);
        }
        byte[] first = Pbkdf2ArchiveKeyDerivation.INSTANCE.deriveArchiveKey(new char[0], saltA, saltB, 50000, 256);
        byte[] second = Pbkdf2ArchiveKeyDerivation.INSTANCE.deriveArchiveKey(new char[0], saltA, saltB, 50000, 256);
        if (!Arrays.equals(first, second)) {
            ArchiveErrors.throwIllegalState("PBKDF2 is not deterministic");
        }
    }

    /**
     * Keeps the password "pw", the 8 bytes 1..8 and both counts fixed, and changes only the
     * 16-byte array from all 1s to all 2s; saltD and saltF hold the derived keys, not salts, and
     * the check fails if they match.
     */
    private final void pbkdf2SaltSensitive() throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] saltC = new byte[8];
        for (int i = 0; i < 8; i++) {
            saltC[i] = (byte) (i + 1);
        }
        byte[] saltOnes = new byte[16];
        for (int i1 = 0; i1 < 16; i1++) {
            saltOnes[i1] = 1;
        }
        byte[] saltD = Pbkdf2ArchiveKeyDerivation.INSTANCE.deriveArchiveKey(new char[]{'p', 'w'}, saltOnes, saltC, 50000, 256);
        byte[] saltE = new byte[16];
        for (int i2 = 0; i2 < 16; i2++) {
            saltE[i2] = 2;
        }
        byte[] saltF = Pbkdf2ArchiveKeyDerivation.INSTANCE.deriveArchiveKey(new char[]{'p', 'w'}, saltE, saltC, 50000, 256);
        if (Arrays.equals(saltD, saltF)) {
            ArchiveErrors.throwIllegalState("PBKDF2 ignored the salt");
        }
    }

    /**
     * Encrypts a fixed plaintext under a fresh random 32-byte key, a new nonce and fixed
     * associated data, decrypts with the same inputs, and requires the original bytes back.
     */
    private final void aesGcmRoundTrip() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] key = SecureRandomBytes.INSTANCE.next(32);
        byte[] iv = ContentCipherAesGcm.INSTANCE.newPayloadNonce();
        byte[] aad = "saz-selftest".getBytes(StandardCharsets.UTF_8);
        byte[] plain = "round-trip vector".getBytes(StandardCharsets.UTF_8);
        byte[] ciphertext = ContentCipherAesGcm.INSTANCE.encrypt(key, iv, plain, aad);
        byte[] recovered = ContentCipherAesGcm.INSTANCE.decrypt(key, iv, ciphertext, aad);
        if (!Arrays.equals(recovered, plain)) {
            ArchiveErrors.throwIllegalState("AES-256-GCM round-trip mismatch");
        }
    }

    /**
     * No password is involved here: decryption uses a second, independently drawn random 32-byte
     * key, and the check passes only if decrypt throws.
     */
    private final void wrongPasswordFailsAuthentication() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandomBytes random = SecureRandomBytes.INSTANCE;
        byte[] key = random.next(32);
        byte[] iv = ContentCipherAesGcm.INSTANCE.newPayloadNonce();
        byte[] aad = "saz-selftest".getBytes(StandardCharsets.UTF_8);
        byte[] plain = "secret".getBytes(StandardCharsets.UTF_8);
        byte[] ciphertext = ContentCipherAesGcm.INSTANCE.encrypt(key, iv, plain, aad);
        byte[] wrongKey = random.next(32);
        // outcome ends as either the decrypted bytes or a Failure wrapping the thrown exception,
        // so the instanceof test tells whether authentication rejected the input.
        Object outcome;
        try {
            outcome = ContentCipherAesGcm.INSTANCE.decrypt(wrongKey, iv, ciphertext, aad);
        } catch (Throwable e) {
            outcome = new Failure(e);
        }
        if (!(outcome instanceof Failure)) {
            ArchiveErrors.throwIllegalState("wrong key did not fail authentication");
        }
    }

    /**
     * Flips the lowest bit of the ciphertext byte at index length/2 before decrypting with the
     * correct key, nonce and associated data; decrypt must throw for the check to pass.
     */
    private final void flippedByteFailsAuthentication() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] key = SecureRandomBytes.INSTANCE.next(32);
        byte[] iv = ContentCipherAesGcm.INSTANCE.newPayloadNonce();
        byte[] aad = "saz-selftest".getBytes(StandardCharsets.UTF_8);
        byte[] plain = "secret".getBytes(StandardCharsets.UTF_8);
        byte[] ciphertext = ContentCipherAesGcm.INSTANCE.encrypt(key, iv, plain, aad);
        ciphertext[ciphertext.length / 2] = (byte) (ciphertext[ciphertext.length / 2] ^ 1);
        Object outcome;
        try {
            outcome = ContentCipherAesGcm.INSTANCE.decrypt(key, iv, ciphertext, aad);
        } catch (Throwable e) {
            outcome = new Failure(e);
        }
        if (!(outcome instanceof Failure)) {
            ArchiveErrors.throwIllegalState("tampered ciphertext did not fail authentication");
        }
    }

    /**
     * Runs the checks in this order: RNG, AES-GCM round trip, wrong key, flipped byte, PBKDF2
     * determinism, PBKDF2 salt sensitivity; this order decides which failure the result's reason
     * reports.
     */
    public final SelfTestResult run() {
        // A passing check has no reason.
        SelfTestCheck secureRandomUniqueness;
        // Catching Throwable rather than only Exception keeps Error subclasses from escaping run;
        // a failure's reason is the exception message or, when that is null, the exception's
        // simple class name.
        try {
            INSTANCE.secureRandomUniqueness();
            secureRandomUniqueness = new SelfTestCheck("secure-random-uniqueness", true, null);
        } catch (Throwable e) {
            String message = e.getMessage();
            secureRandomUniqueness = new SelfTestCheck("secure-random-uniqueness", false, message == null ? e.getClass().getSimpleName() : message);
        }
        SelfTestCheck aesGcmRoundTrip;
        try {
            INSTANCE.aesGcmRoundTrip();
            aesGcmRoundTrip = new SelfTestCheck("aes-gcm-roundtrip", true, null);
        } catch (Throwable e) {
            String message = e.getMessage();
            aesGcmRoundTrip = new SelfTestCheck("aes-gcm-roundtrip", false, message == null ? e.getClass().getSimpleName() : message);
        }
        SelfTestCheck wrongPasswordFailsAuthentication;
        try {
            INSTANCE.wrongPasswordFailsAuthentication();
            wrongPasswordFailsAuthentication = new SelfTestCheck("wrong-password-fails-auth", true, null);
        } catch (Throwable e) {
            String message = e.getMessage();
            wrongPasswordFailsAuthentication = new SelfTestCheck("wrong-password-fails-auth", false, message == null ? e.getClass().getSimpleName() : message);
        }
        SelfTestCheck flippedByteFailsAuthentication;
        try {
            INSTANCE.flippedByteFailsAuthentication();
            flippedByteFailsAuthentication = new SelfTestCheck("flipped-byte-fails-auth", true, null);
        } catch (Throwable e) {
            String message = e.getMessage();
            flippedByteFailsAuthentication = new SelfTestCheck("flipped-byte-fails-auth", false, message == null ? e.getClass().getSimpleName() : message);
        }
        SelfTestCheck pbkdf2Deterministic;
        try {
            INSTANCE.pbkdf2Deterministic();
            pbkdf2Deterministic = new SelfTestCheck("pbkdf2-deterministic", true, null);
        } catch (Throwable e) {
            String message = e.getMessage();
            pbkdf2Deterministic = new SelfTestCheck("pbkdf2-deterministic", false, message == null ? e.getClass().getSimpleName() : message);
        }
        SelfTestCheck pbkdf2SaltSensitive;
        try {
            INSTANCE.pbkdf2SaltSensitive();
            pbkdf2SaltSensitive = new SelfTestCheck("pbkdf2-salt-sensitive", true, null);
        } catch (Throwable e) {
            String message = e.getMessage();
            pbkdf2SaltSensitive = new SelfTestCheck("pbkdf2-salt-sensitive", false, message == null ? e.getClass().getSimpleName() : message);
        }
        // The two scans below walk this list in the order given here.
        List checks = ListUtils.listOf(new SelfTestCheck[]{secureRandomUniqueness, aesGcmRoundTrip, wrongPasswordFailsAuthentication, flippedByteFailsAuthentication, pbkdf2Deterministic, pbkdf2SaltSensitive});
        Iterator it = checks.iterator();
        Object obj;
        // Stops at the first check that did not pass; obj is set to null when the iterator runs
        // out, so firstFailure is null exactly when every check passed.
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            SelfTestCheck candidate = (SelfTestCheck) obj;
            if (!candidate.getPassed()) {
                break;
            }
        }
        SelfTestCheck firstFailure = (SelfTestCheck) obj;
        // passed starts true only for an empty list; otherwise the loop sets it false at the first
        // failing check and true only on reaching the end, so it reports whether all checks
        // passed.
        boolean passed = checks.isEmpty();
        if (!passed) {
            Iterator remaining = checks.iterator();
            while (true) {
                if (remaining.hasNext()) {
                    SelfTestCheck current = (SelfTestCheck) remaining.next();
                    if (!current.getPassed()) {
                        passed = false;
                        break;
                    }
                } else {
                    passed = true;
                    break;
                }
            }
        }
        // For example, a salt failure gives the reason "pbkdf2-salt-sensitive: PBKDF2 ignored the
        // salt"; with no failure the reason stays null.
        String reason = firstFailure != null ? firstFailure.getName() + ": " + firstFailure.getReason() : null;
        return new SelfTestResult(passed, reason, checks);
    }

    private final SelfTestCheck check(String name, ResultSupplier action) {
        try {
            action.get();
            return new SelfTestCheck(name, true, null);
        } catch (Throwable th) {
            String message = th.getMessage();
            return new SelfTestCheck(name, false, message == null ? th.getClass().getSimpleName() : message);
        }
    }
}
