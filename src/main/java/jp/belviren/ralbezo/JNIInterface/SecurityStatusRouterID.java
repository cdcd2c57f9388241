/*
 * Carries the host id and device id that the security service uses for this device, as raw bytes.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Ids under which the security service knows the device.
 */
public class SecurityStatusRouterID implements Serializable {
    /**
     * MainActivity decodes both as UTF-8 and trims them into the AP record's security ids.
     */
    private byte[] hostid = new byte[0];
    private byte[] deviceid = new byte[0];

    public byte[] getHostid() { return hostid; }
    public byte[] getDeviceid() { return deviceid; }
    public void setHostid(byte[] hostid) { this.hostid = hostid; }
    public void setDeviceid(byte[] deviceid) { this.deviceid = deviceid; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
