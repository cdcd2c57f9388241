/*
 * Holds one access point's discovery data: addresses, names, versions, two bit-flag words and
 * several modes kept as enums, plus lists of Wlinfo and Exinfo. Each int setter converts its code
 * through the enum's own valueOf, which turns any unknown code into a fallback constant instead of
 * failing, so those setters never store null. The isSupport* getters each test one bit of
 * flagssupport. merge updates an existing entry in place from a newer reply.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * One access point as the discovery reply reports it. The native side fills it through the
 * setters; the scan keeps its own bookkeeping (updated, retry count, segment) beside it.
 *
 * flagssupport bits read by the isSupport* methods:
 * 0x0001 smartphone web UI, 0x0002 edit, 0x0004 SSID/key edit, 0x0008 guest port edit,
 * 0x0010 internet (IPv4) edit, 0x0020 IPv6 edit, 0x0040 SSID key get, 0x0080 admin password set,
 * 0x0100 web UI seamless login, 0x0200 reboot, 0x0400 kids timer, 0x0800 security,
 * 0x1000 internet setup, 0x4000 EasyMesh.
 * flagsstatus bit 0x10 marks an available firmware update.
 */
public class APInfo implements Serializable {
    /**
     * Codes as setDeviceMode receives them. Code 9 and any unlisted code both end as UNKNOWN.
     */
    public enum DeviceMode {
        ROUTER(0),
        BRIDGE(1),
        WIRELESS_BRIDGE(2),
        AUTO_ROUTER(3),
        AUTO_BRIDGE(4),
        AUTO_AP(5),
        MANUAL_AP(6),
        ETHERNET_CONVERTER(7),
        OTHER(8),
        UNKNOWN(9);

        private int value;
        private DeviceMode(int value) {
            this.value = value;
        }
        /**
         * The code is boxed so valueOf can compare it with equals, which compares values; the
         * Integer cache range therefore plays no part.
         */
        public Integer toInteger() {
            return value;
        }
        /**
         * An unknown code gives UNKNOWN.
         */
        public static DeviceMode valueOf(Integer integer) {
            // A linear search over values(). This overloads the built-in valueOf(String) and is
            // picked by the Integer argument. A null argument matches no constant and gives
            // UNKNOWN.
            for (DeviceMode e : DeviceMode.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Code 0 is also the fallback, so an unlisted code reads the same as UNSUPPORTED.
     */
    public enum SecurityFunctions {
        UNSUPPORTED(0),
        WTB1(1),
        WTB2(2);

        private int value;
        private SecurityFunctions(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        public static SecurityFunctions valueOf(Integer integer) {
            for (SecurityFunctions e : SecurityFunctions.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return UNSUPPORTED;
        }
    }

    /**
     * The constant names are in mixed case, unlike the other enums here, so name() and
     * valueOf(String) use these spellings.
     */
    public enum EasyMeshRole {
        Unsupported(0),
        Controller(1),
        Agent(2);

        private int value;
        private EasyMeshRole(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        public static EasyMeshRole valueOf(Integer integer) {
            for (EasyMeshRole e : EasyMeshRole.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return Unsupported;
        }
    }

    public enum InternetStatus {
        UNKNOWN(0),
        CONNECTED(1),
        DISCONNECTED(2);

        private int value;
        private InternetStatus(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        public static InternetStatus valueOf(Integer integer) {
            for (InternetStatus e : InternetStatus.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Whether the physical mode switch has an AUTO position.
     */
    public enum PhySwAuto {
        UNSUPPORTED(0),
        MANUAL(1),
        AUTO(2);

        private int value;
        private PhySwAuto(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        public static PhySwAuto valueOf(Integer integer) {
            for (PhySwAuto e : PhySwAuto.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return UNSUPPORTED;
        }
    }

    /**
     * Six bytes, in the order getLAN_macAddresstoString prints them. A shorter array stored by the
     * setter makes that method throw ArrayIndexOutOfBoundsException.
     */
    private byte[] LAN_macAddress = new byte[6];
    /** Four bytes, first octet first. */
    private byte[] LAN_ipaddr = new byte[4];
    private int LAN_subnetMask;
    private int tcp_ip_port;
    private String productName;
    private String apName;
    private String fwVersion;
    private String deviceipaddr;
    private String model;
    private String modelType;
    /**
     * A bit set read by the isSupport* getters and by isEasyMeshSupported. It is a long, so bits
     * above 31 fit, though none is tested here.
     */
    private long flagssupport;
    private long flagsstatus;
    /**
     * The enum fields start at their fallback constants, so an AP whose reply sets none of them
     * still reads as unsupported or unknown.
     */
    private PhySwAuto flagPhySwAuto = PhySwAuto.UNSUPPORTED;
    private DeviceMode deviceMode = DeviceMode.UNKNOWN;
    private SecurityFunctions securityFunctions = SecurityFunctions.UNSUPPORTED;
    private InternetStatus internetStatus = InternetStatus.UNKNOWN;
    private EasyMeshRole easyMeshRole = EasyMeshRole.Unsupported;
    private boolean easyMeshEnabled;
    private EasyMesh easyMeshInfo;
    /**
     * Public and also returned by getWlinfos. Both give the live list, so a change made by a
     * caller alters this object.
     */
    public List<Wlinfo> wlinfos = new ArrayList<>();
    private List<Exinfo> exinfos = new ArrayList<>();
    /**
     * Not filled from a reply and changed only through their setters. A new APInfo starts not
     * updated, with zero retries.
     */
    private boolean isUpdated;
    private int updateRetryCount;
    private boolean segmentDiffered;

    public APInfo() {}

    /**
     * Returns the stored array itself, so writing into it changes this AP's address.
     */
    public byte[] getLAN_macAddress() { return LAN_macAddress; }
    /**
     * "AA:BB:CC:DD:EE:FF", upper case, the form the scan and the database use as a key.
     */
    public String getLAN_macAddresstoString() {
        // Each byte is masked with 0xff so a negative byte prints as two hex digits without sign
        // extension. Example: bytes 0, 17, 34, 51, 68, -86 give "00:11:22:33:44:AA".
        return String.format("%02X:%02X:%02X:%02X:%02X:%02X",
                LAN_macAddress[0] & 0xff, LAN_macAddress[1] & 0xff, LAN_macAddress[2] & 0xff,
                LAN_macAddress[3] & 0xff, LAN_macAddress[4] & 0xff, LAN_macAddress[5] & 0xff);
    }
    public byte[] getLANipaddr_getAddress() { return LAN_ipaddr; }
    public String getLANipaddr_getHostAddress() {
        try {
            return InetAddress.getByAddress(LAN_ipaddr).getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }
    public int getLAN_subnetMask() { return LAN_subnetMask; }
    public int getTcp_ip_port() { return tcp_ip_port; }
    public String getProductName() { return productName; }
    public String getApName() { return apName; }
    public String getFwVersion() { return fwVersion; }
    public String getDeviceipaddr() { return deviceipaddr; }
    public String getModel() { return model; }
    public String getModelType() { return modelType; }
    public long getFlagssupport() { return flagssupport; }
    public long getFlagsstatus() { return flagsstatus; }
    public PhySwAuto getFlagPhySwAuto() { return flagPhySwAuto; }
    public DeviceMode getDeviceMode() { return deviceMode; }
    public SecurityFunctions getSecurityFunctions() { return securityFunctions; }
    public InternetStatus getInternetStatus() { return internetStatus; }
    public EasyMeshRole getEasyMeshRole() { return easyMeshRole; }
    public boolean isEasyMeshEnabled() { return easyMeshEnabled; }
    /**
     * Unlike easyMeshEnabled and easyMeshRole, which are stored values, this is worked out from
     * flagssupport on each call, so it follows the latest merge.
     */
    public boolean isEasyMeshSupported() { return (flagssupport & 0x4000L) != 0L; }
    public EasyMesh getEasyMeshInfo() { return easyMeshInfo; }
    public List<Wlinfo> getWlinfos() { return wlinfos; }
    public List<Exinfo> getExinfos() { return exinfos; }
    public boolean isUpdated() { return isUpdated; }
    public int getUpdateRetryCount() { return updateRetryCount; }
    public boolean isSegmentDiffered() { return segmentDiffered; }

    /**
     * Example: flagssupport 0x4802 makes isSupportEdit, isSupportSecurity and isEasyMeshSupported
     * true, and every other isSupport getter false.
     */
    public boolean isSupportEdit() { return (flagssupport & 0x0002L) != 0L; }
    public boolean isSupportEditWlanSsidKey() { return (flagssupport & 0x0004L) != 0L; }
    public boolean isSupportEditWlanGuestport() { return (flagssupport & 0x0008L) != 0L; }
    public boolean isSupportEditInternetV4() { return (flagssupport & 0x0010L) != 0L; }
    public boolean isSupportEditInternetV6() { return (flagssupport & 0x0020L) != 0L; }
    public boolean isSupportSsidKeyGet() { return (flagssupport & 0x0040L) != 0L; }
    public boolean isSupportUserpasswdSet() { return (flagssupport & 0x0080L) != 0L; }
    public boolean isSupportWebuiSeamlessLogin() { return (flagssupport & 0x0100L) != 0L; }
    public boolean isSupportReboot() { return (flagssupport & 0x0200L) != 0L; }
    public boolean isSupportKidsTimer() { return (flagssupport & 0x0400L) != 0L; }
    public boolean isSupportSecurity() { return (flagssupport & 0x0800L) != 0L; }
    public boolean isSupportInternetSetup() { return (flagssupport & 0x1000L) != 0L; }

    public void setLAN_macAddress(byte[] LAN_macAddress) { this.LAN_macAddress = LAN_macAddress; }
    /**
     * Stores the address's raw bytes: 4 for an Inet4Address and 16 for an Inet6Address.
     * getLANipaddr_getHostAddress accepts both lengths.
     */
    public void setLAN_ipaddr(InetAddress address) { this.LAN_ipaddr = address.getAddress(); }
    public void setLAN_ipaddr(byte[] address) { this.LAN_ipaddr = address; }
    public void setLAN_subnetMask(int LAN_subnetMask) { this.LAN_subnetMask = LAN_subnetMask; }
    public void setTcp_ip_port(int tcp_ip_port) { this.tcp_ip_port = tcp_ip_port; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setApName(String apName) { this.apName = apName; }
    public void setFwVersion(String fwVersion) { this.fwVersion = fwVersion; }
    public void setDeviceipaddr(String deviceipaddr) { this.deviceipaddr = deviceipaddr; }
    public void setModel(String model) { this.model = model; }
    public void setModelType(String modelType) { this.modelType = modelType; }
    public void setFlagssupport(long flagssupport) { this.flagssupport = flagssupport; }
    public void setFlagsstatus(long flagsstatus) { this.flagsstatus = flagsstatus; }
    /**
     * Example: setFlagPhySwAuto(2) stores AUTO, and setDeviceMode(42) stores UNKNOWN.
     */
    public void setFlagPhySwAuto(int value) { this.flagPhySwAuto = PhySwAuto.valueOf(value); }
    public void setDeviceMode(int value) { this.deviceMode = DeviceMode.valueOf(value); }
    public void setSecurityFunctions(int value) { this.securityFunctions = SecurityFunctions.valueOf(value); }
    public void setInternetStatus(int value) { this.internetStatus = InternetStatus.valueOf(value); }
    public void setEasyMeshRole(int value) { this.easyMeshRole = EasyMeshRole.valueOf(value); }
    public void setEasyMeshEnabled(boolean easyMeshEnabled) { this.easyMeshEnabled = easyMeshEnabled; }
    public void setEasyMeshInfo(EasyMesh easyMeshInfo) { this.easyMeshInfo = easyMeshInfo; }
    /**
     * A null list can be stored here. merge never copies a null or empty list from another APInfo.
     */
    public void setWlinfos(List<Wlinfo> wlinfos) { this.wlinfos = wlinfos; }
    public void setExinfos(List<Exinfo> exinfos) { this.exinfos = exinfos; }
    public void setisUpdated(boolean isUpdated) { this.isUpdated = isUpdated; }
    public void setUpdateRetryCount(int updateRetryCount) { this.updateRetryCount = updateRetryCount; }
    public void setSegmentDiffered(boolean segmentDiffered) { this.segmentDiffered = segmentDiffered; }

    /**
     * Takes the announced values of a newer reply for the same AP. The lists and the EasyMesh
     * info are kept when the reply carries none, and the scan bookkeeping stays as it is.
     */
    public void merge(APInfo other) {
        // LAN_macAddress is not among the copied fields, so this object keeps its own address. The
        // IP array, and any list taken below, are then shared with other, not copied.
        this.LAN_ipaddr = other.LAN_ipaddr;
        this.LAN_subnetMask = other.LAN_subnetMask;
        this.tcp_ip_port = other.tcp_ip_port;
        // Strings are taken even when null, so a reply without a product name clears the stored
        // one.
        this.productName = other.productName;
        this.apName = other.apName;
        this.fwVersion = other.fwVersion;
        this.deviceipaddr = other.deviceipaddr;
        this.model = other.model;
        this.modelType = other.modelType;
        // The flag words are replaced whole, not combined, so a bit missing from the newer reply
        // is cleared.
        this.flagssupport = other.flagssupport;
        this.flagsstatus = other.flagsstatus;
        this.flagPhySwAuto = other.flagPhySwAuto;
        this.deviceMode = other.deviceMode;
        this.securityFunctions = other.securityFunctions;
        this.internetStatus = other.internetStatus;
        this.easyMeshRole = other.easyMeshRole;
        this.easyMeshEnabled = other.easyMeshEnabled;
        if (other.easyMeshInfo != null) {
            this.easyMeshInfo = other.easyMeshInfo;
        }
        // Example: an entry holding two Wlinfo items, merged with a reply carrying an empty list,
        // keeps both. A reply with one item replaces them with that one.
        if (other.wlinfos != null && !other.wlinfos.isEmpty()) {
            this.wlinfos = other.wlinfos;
        }
        if (other.exinfos != null && !other.exinfos.isEmpty()) {
            this.exinfos = other.exinfos;
        }
    }

    public String toString() {
        return FieldDump.describe(this);
    }
}
