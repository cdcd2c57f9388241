/*
 * Holds one client's entry in the UPnP block list: its MAC text and whether it is allowed or
 * blocked.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * One entry of the device UPnP block list.
 */
public class SecurityUPnPBlockDevice implements Serializable {
    /**
     * MAC as text; nothing here checks its format.
     */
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
