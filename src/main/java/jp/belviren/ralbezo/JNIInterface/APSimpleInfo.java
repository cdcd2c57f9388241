/*
 * Holds the MAC address, IP address and product name of one access point as plain strings. Each is
 * null until its setter runs, and nothing checks the format of the values it is given.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Short entry of the AP list a device keeps of its mesh.
 */
public class APSimpleInfo implements Serializable {
    private String macAddress;
    private String ipAddress;
    private String productName;

    public String getMacAddress() { return macAddress; }
    public String getIpAddress() { return ipAddress; }
    public String getProductName() { return productName; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public void setProductName(String productName) { this.productName = productName; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
