/*
 * Pairs a device MAC address with an int action code; because the field is a plain int, values
 * other than 0 and 1 are stored without complaint.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * One entry of the device block list.
 */
public class SecurityBlockDevice implements Serializable {
    private String macAddress;
    /** 0 = allowed, 1 = blocked. */
    private int action;

    public String getMacAddress() { return macAddress; }
    public int getAction() { return action; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public void setAction(int action) { this.action = action; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
