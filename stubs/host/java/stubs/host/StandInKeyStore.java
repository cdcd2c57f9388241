package stubs.host;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the phone's "AndroidKeyStore" security provider, which Robolectric does not have.
 * Only what the app's SecureStore and TokenStore use: KeyStore "AndroidKeyStore" (load(null),
 * containsAlias, getCertificate(alias).getPublicKey(), getKey(alias, null)) and KeyPairGenerator
 * "RSA" of that provider initialized with a KeyGenParameterSpec, which generates the pair under
 * the spec's alias. Keys are kept in memory while the JVM runs; the key pairs and the ciphers are
 * the JDK's own.
 * {@link #install()} puts it in place as the host application starts (HostApplication).
 */
public final class StandInKeyStore extends Provider {
    public static final String NAME = "AndroidKeyStore";

    private static final Map<String, KeyPair> keys = new ConcurrentHashMap<>();

    private StandInKeyStore() {
        super(NAME, "1.0", "Stand-in for the phone's AndroidKeyStore");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", Generator.class.getName());
    }

    /**
     * Registers the keystore as the provider "AndroidKeyStore" as the app starts. Like the phone's,
     * it keeps its keys from one start of the app to the next.
     */
    public static void install() {
        Security.removeProvider(NAME);
        Security.addProvider(new StandInKeyStore());
    }

    /** The certificate of a key pair: only its public key is read. */
    static final class PublicKeyCertificate extends Certificate {
        private final PublicKey key;

        PublicKeyCertificate(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override public PublicKey getPublicKey() { return key; }
        @Override public byte[] getEncoded() { return key.getEncoded(); }
        @Override public void verify(PublicKey key) { throw new UnsupportedOperationException(); }
        @Override public void verify(PublicKey key, String sigProvider) { throw new UnsupportedOperationException(); }
        @Override public String toString() { return "StandInKeyStore certificate of " + key.getAlgorithm() + " key"; }
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            KeyPair pair = keys.get(alias);
            // The private key is the JDK's own, so its getEncoded gives the key's bytes, whereas
            // the phone's AndroidKeyStore keeps private key material inside and its keys give null
            // there.
            return pair == null ? null : pair.getPrivate();
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[]{certificate};
        }
        @Override public Certificate engineGetCertificate(String alias) {
            KeyPair pair = keys.get(alias);
            // The phone's store answers an X509Certificate; this Certificate cannot be cast to
            // one, and its verify throws.
            return pair == null ? null : new PublicKeyCertificate(pair.getPublic());
        }
        /**
         * No creation date is kept here; the phone's store gives the date the entry was made.
         */
        @Override public Date engineGetCreationDate(String alias) { return null; }
        /**
         * Keys cannot be imported here; the phone's store accepts key entries given with their
         * protection parameters.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { keys.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(keys.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return keys.containsKey(alias); }
        @Override public int engineSize() { return keys.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
        @Override public void engineLoad(InputStream stream, char[] password) {}
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random;

        @Override public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
        }

        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) throw new InvalidAlgorithmParameterException("not a KeyGenParameterSpec");
            this.spec = (KeyGenParameterSpec) params;
            this.random = random;
        }

        @Override public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator jdk = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                jdk.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048, random);
                KeyPair pair = jdk.generateKeyPair();
                keys.put(spec.getKeystoreAlias(), pair);
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
