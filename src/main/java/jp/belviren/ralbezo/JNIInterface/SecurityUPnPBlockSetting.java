/*
 * Holds the device-wide UPnP block action as a single byte code, for reading it or writing it
 * back.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * UPnP block setting of the device.
 */
public class SecurityUPnPBlockSetting implements Serializable {
    /** 0 = allow, 1 = deny, anything else = automatic. */
    private byte action;

    public byte getAction() { return action; }
    public void setAction(byte action) { this.action = action; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
