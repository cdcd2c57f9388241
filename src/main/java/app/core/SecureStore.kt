/*
 * Opens a private SharedPreferences file and an AndroidKeyStore RSA key pair under a fixed alias,
 * and creates the pair on first use. Construction loads the keystore and probes for the alias's
 * certificate. If that probe throws, it builds an encrypt/decrypt spec with SHA-256/512 digests
 * and PKCS#1 padding and generates the pair. Factory keeps one process-wide instance in the
 * companion, so the activity and file name of the first call win. The static decrypt method takes
 * the KeyStore explicitly and reads the private key for the same alias to turn Base64 ciphertext
 * back into text.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import jp.belviren.ixvazo.wizard.common.AbaraWizardActivity

class SecureStore(activity: AbaraWizardActivity, PREFERENCE_FILE_NAME: String) {
    val prefs: SharedPreferences = activity.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)
    val keyStore: KeyStore = try {
        KeyStore.getInstance("AndroidKeyStore").apply {
            load(null)
            try {
                // For an unknown alias, getCertificate returns null, so reading publicKey throws
                // and control moves into the key-creation branch.
                getCertificate("zVFat8UFnE9NwLaG").publicKey
            } catch (e: Exception) {
                e.toString()
                KeyGenParameterSpec.Builder(
                   "zVFat8UFnE9NwLaG",
                    KeyProperties.PURPOSE_ENCRYPT or
                            KeyProperties.PURPOSE_DECRYPT
                ).run {
                    setDigests(
                        KeyProperties.DIGEST_SHA256,
                        KeyProperties.DIGEST_SHA512
                    )
                    setEncryptionPaddings(
                        KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1
                    )
                    build()
                }.let {
                    try {
                        // Re-checking containsAlias avoids generating a new pair under an alias
                        // that already exists when the probe failed for some other reason.
                        if (!containsAlias("zVFat8UFnE9NwLaG")) {
                            // generateKeyPair stores the pair in AndroidKeyStore under the spec's
                            // alias; the returned KeyPair object itself is not kept.
                            KeyPairGenerator.getInstance(
                                KeyProperties.KEY_ALGORITHM_RSA,
                                "AndroidKeyStore"
                            )
                            .apply { initialize(it, SecureRandom()) }
                            .generateKeyPair()
                        }
                    } catch (e : Exception) {
                        e.toString()
                    }
                }
            }
        }
    } catch (e: Exception) {
        e.toString()
        null
    }.let {
        // A failure to load the keystore becomes null and then an exception, so a SecureStore is
        // never built without a loaded keystore; key-generation errors are caught earlier and do
        // not reach this check.
        if (it == null)
            throw Exception("AppPreference failed to make store key")
        it
    }

    class Factory {
        fun getInstance(activity: AbaraWizardActivity, preferenceFileName: String): SecureStore =
            SecureStore.instance ?:
            synchronized(this)
            {
                // Second check inside the lock: the unlocked read is the fast path, and this stops
                // two threads that both saw null from each constructing an instance.
                instance ?: SecureStore(activity, preferenceFileName).also { instance = it }
            }
    }

    companion object {
        val factory = Factory()
        var instance: SecureStore? = null
        /**
         * Returns null on any failure, such as a missing key, bad Base64 or undecryptable data;
         * otherwise returns the plaintext decoded as UTF-8.
         */
        fun decrypt(keyStore: KeyStore, s : String): String? = try {
                keyStore.getKey(
                    "zVFat8UFnE9NwLaG",
                    null
                ).let { it as PrivateKey }.let {
                    // The transformation uses the PKCS#1 padding declared in the key's spec.
                    Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(
                        Cipher.DECRYPT_MODE,
                        it
                    ) }
                }.let {
                    CipherInputStream(
                        Base64.decode(s, Base64.DEFAULT).let { s ->
                            ByteArrayInputStream(
                                s
                            )
                        }, it)
                }.run {
                    val b = ByteArrayOutputStream()
                    // Drains the cipher stream one byte at a time until read returns -1,
                    // collecting all of the decrypted bytes before decoding them.
                    var n = read()
                    while (n != -1) {
                        b.write(n)
                        n = read()
                    }
                    b.close()
                    b.toString("UTF-8")
                }
            }
            catch (e : Exception)
            {
                e.toString()
                null
            }
    }
}
