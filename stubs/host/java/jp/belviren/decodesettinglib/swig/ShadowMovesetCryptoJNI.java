package jp.belviren.decodesettinglib.swig;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands for the native part of the decodesetting-jni library (the cloud data set cipher behind
 * moveset_cryptoJNI), which cannot be had. The cipher is the JDK's AES/CBC/PKCS5Padding with the
 * given key (16, 24 or 32 bytes) and the given 16-byte IV; the real library's mode is not visible
 * in the tree, so data sets made here open only here. MyInt boxes live in a handle table.
 * Register it with the shadows in robolectric.properties, with jp.belviren.decodesettinglib.swig
 * and app.dataset in instrumentedPackages.
 */
@Implements(value = moveset_cryptoJNI.class, isInAndroidSdk = false)
public class ShadowMovesetCryptoJNI {
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final ConcurrentHashMap<Long, Integer> ints = new ConcurrentHashMap<>();

    @Implementation
    protected static long new_MyInt() {
        long handle = nextHandle.getAndIncrement();
        ints.put(handle, 0);
        return handle;
    }

    @Implementation
    protected static void MyInt_assign(long jarg1, MyInt jarg1_, int jarg2) {
        ints.put(jarg1, jarg2);
    }

    @Implementation
    protected static int MyInt_value(long jarg1, MyInt jarg1_) {
        Integer value = ints.get(jarg1);
        return value == null ? 0 : value;
    }

    @Implementation
    protected static byte[] moveset_aes_encrypt_swig(byte[] data, int dataLen, byte[] key, byte[] iv, MyInt outLen) {
        return run(Cipher.ENCRYPT_MODE, data, dataLen, key, iv, outLen);
    }

    @Implementation
    protected static byte[] moveset_aes_decrypt_swig(byte[] data, int dataLen, byte[] key, byte[] iv, MyInt outLen) {
        return run(Cipher.DECRYPT_MODE, data, dataLen, key, iv, outLen);
    }

    private static byte[] run(int mode, byte[] data, int dataLen, byte[] key, byte[] iv, MyInt outLen) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] result = cipher.doFinal(data, 0, dataLen);
            if (outLen != null) {
                outLen.assign(result.length);
            }
            return result;
        } catch (Exception e) {
            // Any failure (null or wrong-sized key or IV, bad padding) is reported as null, as the
            // native call does.
            return null;
        }
    }
}
