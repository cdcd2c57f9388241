/*
 * Carries the app id that the device's security service is paired with, as raw bytes; MainActivity
 * trims it and compares it with this app's own id.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Which app the security service of the device is paired with.
 */
public class SecurityStatusPairing implements Serializable {
    /** The paired app id, NUL padded. */
    private byte[] appid = new byte[0];

    public byte[] getAppid() { return appid; }
    public void setAppid(byte[] appid) { this.appid = appid; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
