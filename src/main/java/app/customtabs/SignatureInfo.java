/*
 * Captures a package's name, version name, a debuggable flag and the set of SHA-512 digests of its
 * signing certificates, giving value equality so two captures of the same package compare and hash
 * alike. The constructor hashes each signature, and equals and hashCode both use all four fields.
 */
package app.customtabs;

import app.transition.ValueUtils;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

/**
 * Holds information about the signature of a package.
 */
public final class SignatureInfo {
    public final String packageName;
    public final String versionName;
    public final HashSet signatureHashes;
    public final Boolean debuggable;

    /**
     * packageInfo.signatures must be non-null, since the for-each loop dereferences it; an empty
     * array yields an empty hash set.
     */
    public SignatureInfo(PackageInfo packageInfo, boolean debug) throws NoSuchAlgorithmException {
        String packageName = packageInfo.packageName;
        Signature[] signatures = packageInfo.signatures;
        HashSet HashSet = new HashSet();
        for (Signature signature: signatures) {
            String str;
            try {
                MessageDigest instance = MessageDigest.getInstance("SHA-512");
                // A 64-byte SHA-512 digest encodes to 88 characters, padding included: URL_SAFE
                // replaces + and / with - and _, and NO_WRAP keeps the result on one line.
                str = Base64.encodeToString(instance.digest(signature.toByteArray()), Base64.NO_WRAP | Base64.URL_SAFE);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException("Platform does not support" +
                        "SHA-512 hashing");
            }
            // The set drops duplicates, so identical certificates are counted once and the order
            // of signatures does not affect equality.
            HashSet.add(str);
        }
        String packageVersion = packageInfo.versionName;
        this.packageName = packageName;
        this.signatureHashes = HashSet;
        this.versionName = packageVersion;
        this.debuggable = debug;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null && (obj instanceof SignatureInfo)) {
                SignatureInfo o = (SignatureInfo) obj;
                return this.packageName.equals(o.packageName)
                        && this.versionName.equals(o.versionName)
                        && this.debuggable == o.debuggable
                        && this.signatureHashes.equals(o.signatureHashes);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the package name, version name, debuggable flag and each signature hash, so
        // objects that are equal under equals get the same value.
        int value = this.packageName.hashCode();
        value = ValueUtils.hashCombineString(value * 92821, 92821, this.versionName);
        value += this.debuggable ? 1 : 0;
        for (Object str: this.signatureHashes) {
            value = value * 92821 + ((String) str).hashCode();
        }
        return value;
    }

    // Not meant to be called.
    public SignatureInfo() {
        throw null;
    }
}
