/*
 * Declares native methods only, with no Java logic, so the native library that provides them must
 * be loaded before any call. The three calls differ only in their arguments: one takes a key, one
 * adds an option, one also takes a work directory and product name.
 */
package jp.belviren.decodesettinglib.swig;

/**
 * JNI entry points of the decodesetting-jni library that decrypt a setting file saved by an older
 * router (as_setting*.bin), one per maker's format. Each returns 0 on success, after which the file
 * at srcPath holds the decrypted setting text; any other value means the file could not be
 * decrypted (wrong key, bad padding, unreadable file) and the file is left as it was.
 */
public class decrypt_as_settingJNI {
    public final static native int decrypt_buffalo_as_setting(String srcPath, String key, String option);

    public final static native int decrypt_arcadyan_as_setting(String srcPath, String key);

    public final static native int decrypt_gemtek_as_setting(String srcPath, String key, String option, String workDir, String productName);
}
