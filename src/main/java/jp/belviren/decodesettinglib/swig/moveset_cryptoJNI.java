/*
 * The MyInt natives take the cell's address together with its wrapper. The cipher calls report
 * their output length through such a MyInt, so a caller creates one, passes it in, and reads
 * value() after a non-null result.
 */
package jp.belviren.decodesettinglib.swig;

/**
 * JNI entry points of the decodesetting-jni library for the cloud data set cipher. The caller loads
 * the library (System.loadLibrary("decodesetting-jni")) before the first call.
 */
public class moveset_cryptoJNI {
    /**
     * Returns the address of a new native int cell; MyInt keeps that address.
     */
    public final static native long new_MyInt();

    public final static native void MyInt_assign(long jarg1, MyInt jarg1_, int jarg2);

    public final static native int MyInt_value(long jarg1, MyInt jarg1_);

    /**
     * Encrypts the first dataLen bytes of data with key and the 16-byte iv. Returns the ciphertext
     * and stores its length in outLen, or returns null when encryption fails.
     */
    public final static native byte[] moveset_aes_encrypt_swig(byte[] data, int dataLen, byte[] key, byte[] iv, MyInt outLen);

    /**
     * Decrypts the first dataLen bytes of data with key and the 16-byte iv. Returns the plaintext
     * and stores its length in outLen, or returns null when decryption fails (wrong key, bad
     * padding).
     */
    public final static native byte[] moveset_aes_decrypt_swig(byte[] data, int dataLen, byte[] key, byte[] iv, MyInt outLen);
}
