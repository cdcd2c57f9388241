/*
 * Encrypts and decrypts byte arrays with AES using a key the caller supplies. Because the
 * transformation adds no padding of its own, encrypt fills the data with zero bytes up to whole
 * 16-byte blocks, and decrypt returns the blocks as they are.
 */
package app.sync;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the push tokens ServiceFCMReceiver keeps in its preferences. The data is padded with NUL
 * bytes to whole blocks, which the reader strips again with trim().
 */
public final class ViewFinder {
    private static final String TRANSFORMATION = "AES/ECB/NoPadding";
    private static final int BLOCK = 16;

    private ViewFinder() { }

    /**
     * Encrypts data with the 16-byte key; the result is a multiple of 16 bytes long.
     */
    public static byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        // Rounds up to a block multiple: 20 bytes give 32, 16 stay 16, and 0 gives 0.
        int length = ((data.length + BLOCK - 1) / BLOCK) * BLOCK;
        // Math.max turns empty data into one block of zeros, so it still yields 16 bytes; copyOf
        // fills the added bytes with zeros.
        byte[] padded = Arrays.copyOf(data, Math.max(length, BLOCK));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // SecretKeySpec takes any key length, but init rejects one that is not a valid AES size
        // with InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(padded);
    }

    /**
     * Decrypts what encrypt gave; the NUL padding stays on the result.
     */
    public static byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        // NoPadding accepts only whole blocks, so doFinal throws if data is not a multiple of 16
        // bytes.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
