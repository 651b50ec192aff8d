/*
 * Stand-in for the device's Android KeyStore, which the host (Robolectric) does not have. It is a JCA provider
 * named "AndroidKeyStore" with an in-memory key store and an AES key generator that takes the
 * KeyGenParameterSpec the app passes and stores the new key under its alias, and an AES/GCM cipher for those
 * keys. As on a device, a key's bytes never leave the store, and a key that requires randomized encryption
 * refuses an IV given by the caller for encryption. It lets the app's device-locked code
 * (unnamed.DeviceSecretWrapper) run in the host; on a device the real AndroidKeyStore is used.
 */
package keystore.standin;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Provides an in-memory JCA provider named AndroidKeyStore, added by install(). AesGenerator
 * stores each new key under its spec's alias in the shared KEYS map, Store reads and edits that
 * map, and GcmCipher runs AES/GCM on a store key's bytes through the SunJCE cipher.
 */
public final class AndroidKeyStoreStandIn extends Provider {
    /**
     * Keys live only in this process's memory and are lost when it ends, unlike a device's store,
     * which keeps them across restarts.
     */
    static final ConcurrentHashMap<String, Key> KEYS = new ConcurrentHashMap<>();

    public AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", "1.0", "in-memory stand-in for the device key store");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("Cipher.AES/GCM/NoPadding", GcmCipher.class.getName());
    }

    /** Registers the stand-in once; keys live as long as the process, like a device's. */
    public static void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        private int bits = 256;
        private boolean randomized;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(SecureRandom random) {
            // Initializing with only a random source or a size is accepted here, while the
            // device's generator refuses to initialize without a KeyGenParameterSpec.
            this.random = random;
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Only alias, size and the randomized flag are read; purposes, block modes and
            // authentication settings are ignored, though a device enforces them on use.
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            bits = spec.getKeySize() > 0 ? spec.getKeySize() : 256;
            randomized = spec.isRandomizedEncryptionRequired();
            if (random != null) {
                this.random = random;
            }
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            bits = keySize;
            engineInit(random);
        }

        @Override
        protected SecretKey engineGenerateKey() {
            byte[] raw = new byte[bits / 8];
            random.nextBytes(raw);
            SecretKey key = new StoreKey(raw, randomized);
            if (alias != null) {
                KEYS.put(alias, key);
            }
            return key;
        }
    }

    /** A key kept in the store: it has no encoding, so only the store's own cipher takes it. */
    static final class StoreKey implements SecretKey {
        final byte[] raw;
        final boolean randomized;

        StoreKey(byte[] raw, boolean randomized) {
            this.raw = raw;
            this.randomized = randomized;
        }

        @Override
        public String getAlgorithm() {
            return "AES";
        }

        @Override
        public String getFormat() {
            return null;
        }

        @Override
        public byte[] getEncoded() {
            return null;
        }
    }

    /** AES/GCM with a store key, done by the platform's cipher on the key's bytes. */
    public static final class GcmCipher extends CipherSpi {
        private final Cipher inner;

        public GcmCipher() throws GeneralSecurityException {
            inner = Cipher.getInstance("AES/GCM/NoPadding", "SunJCE");
        }

        @Override
        protected void engineSetMode(String mode) {
        }

        @Override
        protected void engineSetPadding(String padding) {
        }

        @Override
        protected int engineGetBlockSize() {
            return 16;
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            return inner.getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV() {
            return inner.getIV();
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            return inner.getParameters();
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            try {
                engineInit(opmode, key, (AlgorithmParameterSpec) null, random);
            } catch (InvalidAlgorithmParameterException e) {
                throw new InvalidKeyException(e);
            }
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            if (!(key instanceof StoreKey)) {
                throw new InvalidKeyException("not a key of this store");
            }
            StoreKey storeKey = (StoreKey) key;
            if (opmode == Cipher.ENCRYPT_MODE && params != null && storeKey.randomized) {
                throw new InvalidAlgorithmParameterException("Caller-provided IV not permitted");
            }
            SecretKeySpec spec = new SecretKeySpec(storeKey.raw, "AES");
            SecureRandom source = random != null ? random : new SecureRandom();
            if (params == null) {
                inner.init(opmode, spec, source);
            } else {
                inner.init(opmode, spec, params, source);
            }
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            // Device key store ciphers also accept GCM AlgorithmParameters; this stub rejects
            // them.
            throw new InvalidAlgorithmParameterException("parameters are given as a spec");
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int offset, int length) {
            return inner.update(input, offset, length);
        }

        @Override
        protected int engineUpdate(byte[] input, int offset, int length, byte[] output, int outputOffset)
                throws ShortBufferException {
            return inner.update(input, offset, length, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int offset, int length)
                throws IllegalBlockSizeException, BadPaddingException {
            return inner.doFinal(input, offset, length);
        }

        @Override
        protected int engineDoFinal(byte[] input, int offset, int length, byte[] output, int outputOffset)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return inner.doFinal(input, offset, length, output, outputOffset);
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Gives null for every alias, while the device store reports when an existing entry
            // was created.
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            KEYS.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
