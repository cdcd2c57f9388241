/*
 * Keeps the app token as RSA ciphertext in the SecureStore preferences and copies the plain token
 * into ApiHeaders.headers, so both stay in step; clearToken undoes both. Encryption uses the
 * public key stored under KEY_ALIAS, and loading depends on SecureStore.decrypt reversing it.
 * serialNo only formats the uniqueId passed to the constructor.
 */
package app.settings

import android.util.Base64
import app.core.SecureStore
import java.security.KeyStore
import java.security.PublicKey
import javax.crypto.Cipher
import webapi.ApiHeaders

/**
 * Keeps the cloud app token of the signed-in account, encrypted in the wizards' SecureStore, and
 * the serial number the app gives the routers it restores. Setting a token also makes it the
 * Authorization header of later web API calls.
 */
class TokenStore(
    private val store: SecureStore,
    private val uniqueId: ByteArray,
) {
    /**
     * The stored app token, or null when none is stored or it cannot be decrypted.
     */
    fun loadAppToken(): String? =
        store.prefs.getString(KEY_APP_TOKEN, null)?.let { SecureStore.decrypt(store.keyStore, it) }

    fun setToken(token: String) {
        // apply writes in the background, but the in-memory preferences change at once, so a
        // loadAppToken right after this sees the new token.
        store.prefs.edit().putString(KEY_APP_TOKEN, encrypt(store.keyStore, token)).apply()
        // The header holds the token exactly as given; no scheme prefix is added here.
        ApiHeaders.headers["Authorization"] = token
    }

    fun clearToken() {
        store.prefs.edit().remove(KEY_APP_TOKEN).apply()
        ApiHeaders.headers.remove("Authorization")
    }

    /**
     * The app's serial number: its unique id in upper-case hex.
     */
    fun serialNo(): String? =
        if (uniqueId.isEmpty()) null else uniqueId.joinToString("") { "%02X".format(it) }

    companion object {
        private const val KEY_APP_TOKEN = "app_token"
        private const val KEY_ALIAS = "zVFat8UFnE9NwLaG"

        /**
         * Encrypts with the public key of the pair SecureStore keeps, in the padding
         * SecureStore.decrypt reads, as Base64.
         */
        private fun encrypt(keyStore: KeyStore, text: String): String {
            // KeyStore.getCertificate returns null for an unknown alias, so the key pair must
            // already be in the keystore before the first setToken.
            val publicKey: PublicKey = keyStore.getCertificate(KEY_ALIAS).publicKey
            // PKCS#1 v1.5 limits the plaintext to the key's size in bytes minus 11 (245 bytes of
            // UTF-8 for a 2048-bit key), so a longer token makes doFinal throw.
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.ENCRYPT_MODE, publicKey) }
            // Base64.DEFAULT inserts line breaks into long output, and the stored string keeps
            // them.
            return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.DEFAULT)
        }
    }
}
