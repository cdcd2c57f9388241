/*
 * Holds the WAN IPv4 settings read from or written to a device: the connection method and ALS
 * state as enums mapped from integer codes, manual addresses as raw 4-byte arrays, the DS-Lite
 * AFTR text, any PPPoE entries, and a bitmask of the methods the device offers. The int setters
 * convert codes through each enum's valueOf, so an unknown code stores null. deepCopy gives an
 * independent copy down to every array and PPPoE entry, so editing the copy leaves the values read
 * from the device as they were.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * WAN side IPv4 settings. Addresses are 4-byte arrays; the *String getters give their dotted
 * text. Fields left null are not changed when sent in a SettingsUpdate.
 */
public class WanIpv4 implements Serializable {
    public enum WanIpv4Method {
        /**
         * The number in parentheses is the device's code and also the bit position in
         * methodSupported; DHCP is code 0 and bit 0.
         */
        DHCP(0),
        PPPOE(1),
        MANUAL(2),
        DSLITE(3),
        TRANSIX(4),
        V6PLUS(5),
        V6CONNECT(6),
        XPASS(7),
        IPV6OPTION(8),
        IPUNNUMBERED(9),
        OCNVIRTUALCONNECT(10),
        INTERNETATSTART(11);

        private int value;
        private WanIpv4Method(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * Matches by code. An unknown code gives null.
         */
        public static WanIpv4Method valueOf(Integer integer) {
            // Linear scan over the twelve entries; a null Integer or a code that matches none
            // falls through to null.
            for (WanIpv4Method e : WanIpv4Method.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * NONE: the device has no ALS setting.
     */
    public enum WanIpv4Als {
        DISABLE(0),
        ENABLE(1),
        NONE(2);

        private int value;
        private WanIpv4Als(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * Matches by code. An unknown code gives null.
         */
        public static WanIpv4Als valueOf(Integer integer) {
            for (WanIpv4Als e : WanIpv4Als.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * Null until setMethod runs, or when the code it got is unknown.
     */
    private WanIpv4Method method;
    private WanIpv4Als als;
    /**
     * Kept as the raw int the device sends; no enum maps it.
     */
    private int defaultRoute;
    /**
     * Each address field holds four bytes, index 0 being the first dotted number; toAddressString
     * returns null for any other length.
     */
    private byte[] manualIpaddr;
    private byte[] subnetMask;
    private byte[] extDgw;
    private byte[] extDnsPri;
    private byte[] extDnsSec;
    /** AFTR host name or address text, as bytes. */
    private byte[] dsliteAftr;
    /**
     * Starts empty and is never replaced: setPppoeContainer appends to it, and getPppoeContainer
     * hands out this live list.
     */
    private List<WanIpv4Pppoe> pppoeContainer = new ArrayList<>();
    /**
     * Bit (1 << method code) is set for each method the device offers.
     */
    private int methodSupported;

    public WanIpv4() {}

    public WanIpv4Method getMethod() { return method; }
    public WanIpv4Als getAls() { return als; }
    public int getDefaultRoute() { return defaultRoute; }
    public byte[] getManualIpaddr() { return manualIpaddr; }
    public byte[] getSubnetMask() { return subnetMask; }
    public byte[] getExtDgw() { return extDgw; }
    public byte[] getExtDnsPri() { return extDnsPri; }
    public byte[] getExtDnsSec() { return extDnsSec; }
    public byte[] getDsliteAftr() { return dsliteAftr; }
    public String getManualIpaddrString() { return toAddressString(manualIpaddr); }
    public String getSubnetMaskString() { return toAddressString(subnetMask); }
    public String getExtDgwString() { return toAddressString(extDgw); }
    public String getExtDnsPriString() { return toAddressString(extDnsPri); }
    public String getExtDnsSecString() { return toAddressString(extDnsSec); }
    /**
     * Decoded as UTF-8; a null array gives null rather than an empty string.
     */
    public String getDsliteAftrString() { return dsliteAftr == null ? null : new String(dsliteAftr, StandardCharsets.UTF_8); }
    public List<WanIpv4Pppoe> getPppoeContainer() { return pppoeContainer; }
    public int getMethodSupported() { return methodSupported; }

    /**
     * With methodSupported 5 (binary 101), DHCP (bit 0) and MANUAL (bit 2) read as supported and
     * PPPOE (bit 1) does not.
     */
    private boolean isMethodSupported(WanIpv4Method m) { return (methodSupported & (1 << m.toInteger())) != 0; }
    public boolean isMethodDhcpSupported() { return isMethodSupported(WanIpv4Method.DHCP); }
    public boolean isMethodPppoeSupported() { return isMethodSupported(WanIpv4Method.PPPOE); }
    public boolean isMethodManualSupported() { return isMethodSupported(WanIpv4Method.MANUAL); }
    public boolean isMethodDsliteSupported() { return isMethodSupported(WanIpv4Method.DSLITE); }
    public boolean isMethodTransixSupported() { return isMethodSupported(WanIpv4Method.TRANSIX); }
    public boolean isMethodV6plusSupported() { return isMethodSupported(WanIpv4Method.V6PLUS); }
    public boolean isMethodV6connectSupported() { return isMethodSupported(WanIpv4Method.V6CONNECT); }
    public boolean isMethodXpassSupported() { return isMethodSupported(WanIpv4Method.XPASS); }
    public boolean isMethodIpv6optionSupported() { return isMethodSupported(WanIpv4Method.IPV6OPTION); }
    public boolean isMethodOcnvirtualconnectSupported() { return isMethodSupported(WanIpv4Method.OCNVIRTUALCONNECT); }
    public boolean isMethodInternetatstartSupported() { return isMethodSupported(WanIpv4Method.INTERNETATSTART); }

    /**
     * Unknown codes store null, so getMethod can return null even after a set.
     */
    public void setMethod(int value) { this.method = WanIpv4Method.valueOf(value); }
    public void setAls(int value) { this.als = WanIpv4Als.valueOf(value); }
    public void setDefaultRoute(int defaultRoute) { this.defaultRoute = defaultRoute; }
    public void setManualIpaddr(byte[] manualIpaddr) { this.manualIpaddr = manualIpaddr; }
    public void setSubnetMask(byte[] subnetMask) { this.subnetMask = subnetMask; }
    public void setExtDgw(byte[] extDgw) { this.extDgw = extDgw; }
    public void setExtDnsPri(byte[] extDnsPri) { this.extDnsPri = extDnsPri; }
    public void setExtDnsSec(byte[] extDnsSec) { this.extDnsSec = extDnsSec; }
    public void setDsliteAftr(byte[] dsliteAftr) { this.dsliteAftr = dsliteAftr; }
    /**
     * Adds one PPPoE entry to the container; it does not replace the list.
     */
    public void setPppoeContainer(WanIpv4Pppoe pppoe) { this.pppoeContainer.add(pppoe); }
    public void setMethodSupported(int methodSupported) { this.methodSupported = methodSupported; }

    /**
     * Enums and ints are copied as values; each byte array is cloned and each PPPoE entry copied
     * through its own deepCopy, so changing the copy's arrays or list leaves this object as it is.
     */
    public WanIpv4 deepCopy() {
        WanIpv4 copy = new WanIpv4();
        copy.method = method;
        copy.als = als;
        copy.defaultRoute = defaultRoute;
        copy.manualIpaddr = manualIpaddr == null ? null : manualIpaddr.clone();
        copy.subnetMask = subnetMask == null ? null : subnetMask.clone();
        copy.extDgw = extDgw == null ? null : extDgw.clone();
        copy.extDnsPri = extDnsPri == null ? null : extDnsPri.clone();
        copy.extDnsSec = extDnsSec == null ? null : extDnsSec.clone();
        copy.dsliteAftr = dsliteAftr == null ? null : dsliteAftr.clone();
        // The copy's list is its own, filled by add, so entries added later to either side don't
        // appear in the other.
        for (WanIpv4Pppoe pppoe : pppoeContainer) {
            copy.pppoeContainer.add(pppoe.deepCopy());
        }
        copy.methodSupported = methodSupported;
        return copy;
    }

    /**
     * Dotted text of a 4-byte address, or null when the bytes are not set.
     */
    private static String toAddressString(byte[] address) {
        // Null and wrong-length arrays both give null, so a caller can't tell an unset field from
        // one of another length.
        if (address == null || address.length != 4) {
            return null;
        }
        // & 0xff turns Java's signed bytes into 0..255: bytes {-64, -88, 11, 1} print as
        // 192.168.11.1.
        return (address[0] & 0xff) + "." + (address[1] & 0xff) + "." + (address[2] & 0xff) + "." + (address[3] & 0xff);
    }

    public String toString() {
        return FieldDump.describe(this);
    }
}
