/*
 * Opens the Android keystore once per process and makes sure it holds the RSA pair under ALIAS.
 * getInstance builds the one holder on first use, using double-checked locking over a volatile
 * field so that threads share a fully built instance.
 */
package keystore

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom

/**
 * Holds the Android keystore with the RSA key pair that Wi-Fi keys (Wlinfo.ssidKey) are kept
 * encrypted under. keyStore is null where the Android keystore cannot be opened; callers then keep
 * the keys as plain text.
 */
class KeyStoreHolder private constructor() {
    @JvmField
    val keyStore: KeyStore? = try {
        KeyStore.getInstance("AndroidKeyStore").apply {
            // The Android keystore must be loaded, with no parameter, before its entries can be
            // read.
            load(null)
            // The pair is generated once, the first time the alias is missing.
            if (!containsAlias(ALIAS)) {
                KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
                    .apply {
                        initialize(
                            KeyGenParameterSpec.Builder(
                                ALIAS,
                                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                            )
                                .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                                .build(),
                            SecureRandom()
                        )
                    }
                    .generateKeyPair()
            }
        }
    } catch (e: Exception) {
        e.toString()
        // Any failure, whether opening the store or making the pair, leaves keyStore null for the
        // life of the holder; nothing tries again.
        null
    }

    companion object {
        private const val ALIAS = "j6KHANmcj5sXsADW"

        @Volatile
        private var instance: KeyStoreHolder? = null

        fun getInstance(): KeyStoreHolder =
            instance ?: synchronized(this) {
                // Checked again under the lock, so two threads racing here still create only one
                // holder.
                instance ?: KeyStoreHolder().also { instance = it }
            }
    }
}
