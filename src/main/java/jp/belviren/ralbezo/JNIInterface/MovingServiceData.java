/*
 * Wraps the payload as one byte array, null until setData runs; getData returns that same array,
 * not a copy.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Settings data sent to a device by the moving (restore) service.
 */
public class MovingServiceData implements Serializable {
    private byte[] data;

    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
