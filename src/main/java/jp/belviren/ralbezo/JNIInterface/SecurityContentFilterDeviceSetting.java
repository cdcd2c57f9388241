/*
 * Ties one device, identified by its MAC address and IPv4 string, to its filter rule bits.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Content filter rule of one device. The device holds at most 64 of them.
 */
public class SecurityContentFilterDeviceSetting implements Serializable {
    private String macAddress;
    private String IPv4;
    /** Four rule words, one bit per filter category. */
    private int[] rule = new int[4];

    public String getMacAddress() { return macAddress; }
    public String getIPv4() { return IPv4; }
    /**
     * Returns the held array itself, so writing into it changes this setting. A new object starts
     * with four zero words, which gives 4 × 32 = 128 category bits, all clear.
     */
    public int[] getRule() { return rule; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public void setIPv4(String IPv4) { this.IPv4 = IPv4; }
    public void setRule(int[] rule) { this.rule = rule; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
