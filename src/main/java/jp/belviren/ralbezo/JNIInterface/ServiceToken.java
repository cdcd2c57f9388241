/*
 * Carries the raw service token bytes of a write or delete request to a device; null until set.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Service token written to or deleted from a device.
 */
public class ServiceToken implements Serializable {
    private byte[] token;

    public byte[] getToken() { return token; }
    public void setToken(byte[] token) { this.token = token; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
