/*
 * Each shadowed method hands its arguments to decryptInPlace with a format number, which reads the
 * whole file, takes the IV from its head and decrypts the rest. encrypt writes the same layout
 * with a fresh random IV, so two fixtures of one text differ. A null key, or a file no longer than
 * its IV, returns -1 before any cipher runs, and workDir is used only when it is non-empty.
 */
package jp.belviren.decodesettinglib.swig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands for the native part of the decodesetting-jni library that decrypts setting files saved by
 * older routers (decrypt_as_settingJNI), which cannot be had. The makers' real formats are not in
 * the tree, so each format here is a JDK cipher keyed from the given key, and test fixtures are made
 * with {@link #encrypt}:
 * - format 1 (decrypt_buffalo_as_setting): AES/CBC/PKCS5Padding, key SHA-256(key), file = 16-byte
 *   IV + ciphertext;
 * - format 2 (decrypt_arcadyan_as_setting): DESede/CBC/PKCS5Padding, key the first 24 bytes of
 *   SHA-256(key), file = 8-byte IV + ciphertext;
 * - format 3 (decrypt_gemtek_as_setting): AES/CBC/PKCS5Padding, key the first 16 bytes of
 *   SHA-256(key + productName), file = 16-byte IV + ciphertext; the plain text is first written in
 *   workDir and then moved over the source.
 * On success (0) the file at srcPath holds the plain setting text; on failure (-1: unreadable file,
 * wrong key, bad padding) it is left unchanged.
 */
@Implements(value = decrypt_as_settingJNI.class, isInAndroidSdk = false)
public class ShadowDecryptAsSettingJNI {

    public static final int FORMAT_1 = 1;
    public static final int FORMAT_2 = 2;
    public static final int FORMAT_3 = 3;

    @Implementation
    protected static int decrypt_buffalo_as_setting(String srcPath, String key, String option) {
        return decryptInPlace(FORMAT_1, srcPath, key, null, null);
    }

    @Implementation
    protected static int decrypt_arcadyan_as_setting(String srcPath, String key) {
        return decryptInPlace(FORMAT_2, srcPath, key, null, null);
    }

    @Implementation
    protected static int decrypt_gemtek_as_setting(String srcPath, String key, String option, String workDir, String productName) {
        return decryptInPlace(FORMAT_3, srcPath, key, productName, workDir);
    }

    /**
     * Makes the bytes of a setting file in the given format from its plain text, for fixtures and
     * for the router stand-in. productName is used by format 3 only.
     */
    public static byte[] encrypt(int format, String plainText, String key, String productName) throws Exception {
        Cipher cipher = cipher(format);
        byte[] iv = new byte[format == FORMAT_2 ? 8 : 16];
        new java.security.SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(format, key, productName), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        byte[] file = Arrays.copyOf(iv, iv.length + body.length);
        System.arraycopy(body, 0, file, iv.length, body.length);
        return file;
    }

    private static int decryptInPlace(int format, String srcPath, String key, String productName, String workDir) {
        try {
            File src = new File(srcPath);
            byte[] file = Files.readAllBytes(src.toPath());
            int ivLength = format == FORMAT_2 ? 8 : 16;
            if (key == null || file.length <= ivLength) {
                return -1;
            }
            Cipher cipher = cipher(format);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(format, key, productName),
                    new IvParameterSpec(Arrays.copyOfRange(file, 0, ivLength)));
            byte[] plain = cipher.doFinal(file, ivLength, file.length - ivLength);
            if (workDir != null && !workDir.isEmpty()) {
                File tmp = File.createTempFile("as_setting", ".tmp", new File(workDir));
                Files.write(tmp.toPath(), plain);
                Files.move(tmp.toPath(), src.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Files.write(src.toPath(), plain);
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    private static Cipher cipher(int format) throws Exception {
        return Cipher.getInstance(format == FORMAT_2 ? "DESede/CBC/PKCS5Padding" : "AES/CBC/PKCS5Padding");
    }

    private static SecretKeySpec secretKey(int format, String key, String productName) throws Exception {
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        sha256.update(key.getBytes(StandardCharsets.UTF_8));
        if (format == FORMAT_3 && productName != null) {
            sha256.update(productName.getBytes(StandardCharsets.UTF_8));
        }
        byte[] digest = sha256.digest();
        switch (format) {
            case FORMAT_2:
                return new SecretKeySpec(Arrays.copyOf(digest, 24), "DESede");
            case FORMAT_3:
                return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
            default:
                return new SecretKeySpec(digest, "AES");
        }
    }
}
