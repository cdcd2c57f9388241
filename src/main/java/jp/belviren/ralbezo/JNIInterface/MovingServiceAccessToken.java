/*
 * Holds the token as a raw byte array; hasToken returns false both for a null array and for a
 * zero-length one.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Access token of the moving service, if the device holds one.
 */
public class MovingServiceAccessToken implements Serializable {
    private byte[] token;

    public byte[] getToken() { return token; }
    public boolean hasToken() { return token != null && token.length > 0; }
    public void setToken(byte[] token) { this.token = token; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
