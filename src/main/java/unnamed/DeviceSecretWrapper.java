/*
 * Keeps one random 32-byte secret per installation, stored in app preferences only after AES-GCM
 * encryption under a 256-bit key held in the Android KeyStore. ensureDeviceSecret creates the key
 * and the wrapped secret on first use. getDeviceSecret calls it and then decrypts the stored value
 * with the stored IV. The wrapped secret and the IV are written in one edit, so finding only one
 * of them counts as a broken state. Exceptions are reported as ArchiveError.UnsupportedArchive and
 * rethrown through sneakyThrow, so getDeviceSecret needs no throws clause.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.ellalix.securesaz.archive.ArchiveError;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class DeviceSecretWrapper {
    /**
     * Used only to open the preferences file that holds the wrapped secret and its IV.
     */
    public final Context context;

    public DeviceSecretWrapper(Context context) {
        this.context = context;
    }

    /**
     * Ensures that the wrapping key exists in the Android KeyStore and that a wrapped
     * device secret with its IV is stored in preferences, creating them if absent.
     * Throws an exception if only one of the two preference entries is present.
     */
    public void ensureDeviceSecret() throws 
        ArchiveError.UnsupportedArchive, 
        IOException, 
        InvalidAlgorithmParameterException, 
        InvalidKeyException, 
        KeyStoreException, 
        NoSuchAlgorithmException, 
        NoSuchProviderException, 
        UnrecoverableKeyException, 
        CertificateException, 
        BadPaddingException, 
        IllegalBlockSizeException, 
        NoSuchPaddingException {
        
        // The KeyStore must be loaded, here with a null parameter, before containsAlias or getKey
        // can be called.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);

        // The key is generated only when the alias is absent, so a key that already exists is
        // reused and secrets wrapped under it stay decryptable.
        if (!keyStore.containsAlias("SecureSazDeviceWrapKeyV1")) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES, 
                "AndroidKeyStore"
            );

            // Randomized encryption is required, so encryption must let the KeyStore pick the
            // nonce; that is why cipher.init below passes no parameter spec.
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
                "SecureSazDeviceWrapKeyV1",
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
            )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setRandomizedEncryptionRequired(true)
            .setKeySize(256)
            .build();

            keyGenerator.init(spec);
            keyGenerator.generateKey();
        }

        // The file and entry names must match the ones getDeviceSecret reads.
        SharedPreferences prefs = context.getSharedPreferences("secure_saz_prefs", Context.MODE_PRIVATE);
        boolean hasSecret = prefs.contains("device_secret_wrapped");
        boolean hasIv = prefs.contains("device_secret_iv");

        // Nothing is decrypted or checked here; a damaged entry only shows up when getDeviceSecret
        // tries to open it.
        if (hasSecret && hasIv) {
            return;
        }

        // A lone entry is reported instead of being overwritten with a freshly generated secret.
        if (hasSecret && !hasIv) {
            throw new ArchiveError.UnsupportedArchive("DeviceLocked IV is missing");
        }
        if (!hasSecret && hasIv) {
            throw new ArchiveError.UnsupportedArchive("DeviceLocked secret is missing");
        }

        // First time setup
        byte[] secret = new byte[32];
        new SecureRandom().nextBytes(secret);

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        
        // The key is fetched by alias with a null password, which the Android KeyStore accepts for
        // its own keys.
        SecretKey key = (SecretKey) ks.getKey("SecureSazDeviceWrapKeyV1", null);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // The key store picks the 12-byte GCM nonce. getDeviceSecret rejects any stored IV of a
        // different length.
        byte[] iv = cipher.getIV();
        // In GCM the authentication tag is appended to the ciphertext, so wrapped is longer than
        // the 32-byte secret.
        byte[] wrapped = cipher.doFinal(secret);

        // Zero secret
        Arrays.fill(secret, (byte) 0);

        // Both entries go in one edit so they are committed together; NO_WRAP keeps the Base64
        // text free of line breaks and must match the flag used when decoding.
        prefs.edit()
            .putString("device_secret_wrapped", Base64.encodeToString(wrapped, Base64.NO_WRAP))
            .putString("device_secret_iv", Base64.encodeToString(iv, Base64.NO_WRAP))
            .apply();
    }

    /**
     * Retrieves the unwrapped device secret.
     */
    public byte[] getDeviceSecret() {
        try {
            try {
                // apply updates the in-memory preferences at once, so the reads below already see
                // values written on a first run.
                ensureDeviceSecret();
            } catch (ArchiveError e) {
                // An ArchiveError from setup passes through unchanged; any other exception from
                // KeyStore or cipher setup becomes a generic UnsupportedArchive.
                throw e;
            } catch (Exception e) {
                throw new ArchiveError.UnsupportedArchive("DeviceLocked secret cannot be initialized on this installation");
            }

            SharedPreferences prefs = context.getSharedPreferences("secure_saz_prefs", Context.MODE_PRIVATE);
            String b64Wrapped = prefs.getString("device_secret_wrapped", null);
            if (b64Wrapped == null) {
                throw new ArchiveError.UnsupportedArchive("DeviceLocked secret is missing");
            }

            String b64Iv = prefs.getString("device_secret_iv", null);
            if (b64Iv == null) {
                throw new ArchiveError.UnsupportedArchive("DeviceLocked IV is missing");
            }

            try {
                byte[] wrapped = Base64.decode(b64Wrapped, Base64.NO_WRAP);
                byte[] iv = Base64.decode(b64Iv, Base64.NO_WRAP);
                // Any IV that is not 12 bytes is rejected here; the IllegalArgumentException is
                // caught below and turned into UnsupportedArchive.
                if (iv.length != 12) {
                    throw new IllegalArgumentException("invalid DeviceLocked IV");
                }

                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
                ks.load(null);
                SecretKey key = (SecretKey) ks.getKey("SecureSazDeviceWrapKeyV1", null);
                // A 128-bit tag length is given for decryption, since GCM needs the tag size it
                // will check.
                cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));

                // doFinal checks the tag before returning, so a changed key or altered data throws
                // and is reported as UnsupportedArchive. The caller gets the plain 32-byte secret,
                // and this method does not zero it.
                return cipher.doFinal(wrapped);
            } catch (Exception e) {
                throw new ArchiveError.UnsupportedArchive("DeviceLocked secret cannot be opened on this installation");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Through erasure the cast to T makes no runtime check, so the original throwable, checked
        // or not, propagates as it is. The declared return type only lets callers write throw
        // sneakyThrow(t); the method never returns normally.
        throw (T) thrown;
    }
}
