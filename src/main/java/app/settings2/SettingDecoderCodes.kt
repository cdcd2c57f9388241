/*
 * Value sets of the sectioned setting file, one enum for each section and key pair named in its
 * comment. Text-valued enums carry the stored word in i, and numeric ones carry an explicit code.
 * Several enums repeat the same words, such as the four DHCP server use* keys and the VPN server
 * and client type, so each key stays tied to its own type and a value from one cannot be passed
 * where another is expected.
 */
package app.settings2

/*
 * Values of the sectioned setting file read by decodeGenericSetting (SettingDecoder.kt): each
 * constant's i is the text or number the file stores for it. The file format is not in the tree;
 * a text value is the constant's name and a number counts from 0 in the order given here.
 */

/** p_autofwup / updatemode2 */
enum class AutoUpdateMode(val i: String) {
    /**
     * In every text enum here, i equals the constant's name, so looking a value up by name or by i
     * gives the same constant.
     */
    ApplyImportant("ApplyImportant"),
    ApplyLatest("ApplyLatest"),
    NotifyOnly("NotifyOnly"),
    None("None"),
}

/** p_ipfilter_user(_ipv6) / interfaceN */
enum class IpFilterDirectionSetting(val i: String) {
    InternetToLan("InternetToLan"),
    LanToInternet("LanToInternet"),
}

/** p_ipfilter_user(_ipv6) / operateN */
enum class IpFilterOperationSetting(val i: String) {
    Allow("Allow"),
    Ignore("Ignore"),
    Deny("Deny"),
}

/** p_ipfilter_user(_ipv6) / protoN; any other text is a protocol number. */
enum class IpFilterProtocolSetting(val i: String) {
    TCP("TCP"),
    UDP("UDP"),
    ICMP("ICMP"),
    IPv6ICMP("IPv6ICMP"),
    All("All"),
}

/** p_guest_port / type */
enum class GuestPortTypeSetting(val i: String) {
    Auto("Auto"),
    Manual("Manual"),
}

/** p_bandsteering / mode */
enum class BandSteerModeSetting(val i: Int) {
    Off(0),
    On(1),
}

/** p_bandsteering / policy */
enum class BandSteerPolicySetting(val i: Int) {
    /**
     * A stored 0 means Active5GHzHigh24Low and 2 means Active5GHzLowest; in each numeric enum, i
     * matches the constant's position, so keep them equal when adding one.
     */
    Active5GHzHigh24Low(0),
    Active5GHzAlways(1),
    Active5GHzLowest(2),
}

/** p_wireless* / authmode_ex */
enum class WlanAuthModeSetting(val i: String) {
    NoAuth("NoAuth"),
    WPAPersonal("WPAPersonal"),
    WPA2Personal("WPA2Personal"),
    WPAWPA2Personal("WPAWPA2Personal"),
}

/** p_wireless* / crypto */
enum class WlanCryptoSetting(val i: String) {
    /**
     * This None is a crypto value, distinct from AutoUpdateMode.None and the DHCP None despite the
     * same text; a lookup must use the enum of the key being read.
     */
    None("None"),
    AES("AES"),
    TKIP("TKIP"),
    TKIPAES("TKIPAES"),
}

/** p_wanctl_pppoecd_N / connect */
enum class PppoeConnectSetting(val i: Int) {
    /**
     * A stored 1 selects OnDemand, the only mode to which the active key below applies.
     */
    Always(0),
    OnDemand(1),
    Manual(2),
}

/** p_wanctl_pppoecd_N / active: which traffic keeps an on-demand link up. */
enum class PppoeDisconnectSetting(val i: String) {
    No_none("No_none"),
    No_tx("No_tx"),
    No_rx("No_rx"),
}

/** p_wanctl_pppoecd_N / auth */
enum class PppoeAuthSetting(val i: String) {
    Auto("Auto"),
    Pap("Pap"),
    Chap("Chap"),
}

/** p_pptp_server_user / methodN */
enum class UserIpMethodSetting(val i: Int) {
    VPNServer(0),
    StaticIP(1),
    DHCP(2),
}

/** p_wanctl6_method / method */
enum class WanIpv6MethodSetting(val i: Int) {
    /**
     * Codes run 0 to 6 in order, so a stored 4 is Hikari and 5 is NDProxy.
     */
    Passthrough(0),
    Native(1),
    BASIC(2),
    StartBridge(3),
    Hikari(4),
    NDProxy(5),
    IPv6Terminal(6),
}

/** p_pptp_server / auth: the authentication the VPN server asks of its users. */
enum class DeviceState(val i: String) {
    MSCHAPv2("MSCHAPv2"),
    MSCHAP("MSCHAP"),
    CHAP("CHAP"),
    PAP("PAP"),
}

/** p_l2tp_server or p_pptp_server / server_type */
enum class VpnServerTypeSetting(val i: String) {
    Auto("Auto"),
    Manual("Manual"),
}

/** p_l2tp_server or p_pptp_server / client_type */
enum class VpnClientTypeSetting(val i: String) {
    Auto("Auto"),
    Manual("Manual"),
}

/** p_l2tp_server or p_pptp_server / dns_type */
enum class VpnDnsTypeSetting(val i: String) {
    ToAirStation("ToAirStation"),
    Manual("Manual"),
    None("None"),
}

/** p_wanctl_method / method; V6Plus is refined by the option value. */
enum class WanIpv4MethodSetting(val i: Int) {
    /**
     * V6Plus is 6; as the header notes, the option value decides which variant applies.
     */
    DHCP(0),
    PPPoE(1),
    IPUnnumbered(2),
    Manual(3),
    StartBridge(4),
    Transix(5),
    V6Plus(6),
}

/** p_dhcpd / usegw */
enum class UseGatewaySetting(val i: String) {
    LanAsDHCPClient("LanAsDHCPClient"),
    Manual("Manual"),
    None("None"),
}

/** p_dhcpd / usedns */
enum class UseDnsSetting(val i: String) {
    LanAsDHCPClient("LanAsDHCPClient"),
    Manual("Manual"),
    None("None"),
}

/** p_dhcpd / usewins */
enum class UseWinsSetting(val i: String) {
    LanAsDHCPClient("LanAsDHCPClient"),
    Manual("Manual"),
    None("None"),
}

/** p_dhcpd / usedomain */
enum class UseDomainSetting(val i: String) {
    LanAsDHCPClient("LanAsDHCPClient"),
    Manual("Manual"),
    None("None"),
}

/** p_lanif_bridge_method / method */
enum class BridgeMethodSetting(val i: Int) {
    /**
     * Stored as 0 for DHCP and 1 for Manual.
     */
    DHCP(0),
    Manual(1),
}
