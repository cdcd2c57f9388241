/*
 * Value sets of the ARC_* setting file, one enum per key named in its comment, plus
 * MacFilterResult, the pair that parseMacFilter returns. Stored text must match the constant's
 * name exactly, so some enums keep lower-case or mixed-case constants. The four DHCP server *_Mode
 * keys and the PPPoE and automatic update keys are numeric, while the others are words.
 */
package app.settings2

import jp.belviren.decodesettinglib.generic.types.MacAddressList

/*
 * Values of the ARC_* key=value setting file read by SettingsParser.parseSettings. The file format
 * is not in the tree: a text value is the constant's name and a number counts from 0 in the order
 * given here.
 */

/** ARC_SYS_SwitchMode */
enum class SwitchModeSetting(val value: String) {
    /**
     * Constant names are lower case because the stored switch-mode words are.
     */
    auto("auto"),
    ap("ap"),
    bridge("bridge"),
    wisp("wisp"),
}

/** ARC_FIREWALL_(IP6_)IPFILTER_RULE_n_Dir */
enum class FirewallDirectionSetting(val value: String) {
    IN("IN"),
    OUT("OUT"),
}

/** ARC_FIREWALL_(IP6_)IPFILTER_RULE_n_Action */
enum class FirewallActionSetting(val value: String) {
    IGN("IGN"),
    DENY("DENY"),
    ALLOW("ALLOW"),
}

/** ARC_FIREWALL_(IP6_)IPFILTER_RULE_n_Proto; any other text is a protocol number. */
enum class FirewallProtocolSetting(val value: String) {
    Any("Any"),
    TCP("TCP"),
    UDP("UDP"),
    ICMP_or_ICMP_over_IPv4("ICMP_or_ICMP_over_IPv4"),
    ICMP_over_IPv6("ICMP_over_IPv6"),
}

/** ARC_LAN_1_DHCP4S_Type */
enum class DhcpTypeSetting(val value: String) {
    Auto("Auto"),
    /**
     * Auto is capitalised but manual is not; each constant has its own stored casing.
     */
    manual("manual"),
}

/** ARC_WLAN_*_SecurityType */
enum class WlanAuthTypeSetting(val value: String) {
    OPEN("OPEN"),
    WPA("WPA"),
    WPA2("WPA2"),
    WPA_WPA2("WPA_WPA2"),
}

/** ARC_WAN_n_PPP_OnDemand */
enum class PppoeModeSetting(val value: Int) {
    Always(0),
    OnDemand(1),
    Manual(2),
}

/** ARC_WAN_n_PPP_OnDemand_Mode: which traffic keeps an on-demand link up. */
enum class PppoeOnDemandModeSetting(val value: Int) {
    /**
     * A stored 1 on the OnDemand_Mode key means NoTx, and 0 means NoTxRx.
     */
    NoTxRx(0),
    NoTx(1),
    NoRx(2),
}

/** ARC_WAN_n_PPP_Authentication */
enum class PppAuthSetting(val value: String) {
    Auto("Auto"),
    CHAP("CHAP"),
    PAP("PAP"),
}

/** ARC_WAN_0_IP6_Proto */
enum class Ipv6MethodSetting(val value: String) {
    AlwaysOn("AlwaysOn"),
    Disable("Disable"),
    IPIP("IPIP"),
    Native("Native"),
    PROXY("PROXY"),
    DHCP("DHCP"),
}

/** ARC_WAN_0_IP4_Proto */
enum class Ipv4MethodSetting(val value: String) {
    AutomaticViaDHCP("AutomaticViaDHCP"),
    PPPoE("PPPoE"),
    V4AutoDetectVendor("V4AutoDetectVendor"),
    V4AutoDetect("V4AutoDetect"),
    V4LAN("V4LAN"),
    V6PResumeVendor("V6PResumeVendor"),
    V6PResume("V6PResume"),
    IPIP("IPIP"),
    IPOE("IPOE"),
    Manual("Manual"),
}

/** ARC_LAN_0_DHCP4S_GatewayMode */
enum class LanGatewayModeSetting(val value: Int) {
    /**
     * 0 is AirStationAddress, 1 is Specified and 2 is None; the DNS, WINS and domain enums below
     * use the same numbers.
     */
    AirStationAddress(0),
    Specified(1),
    None(2),
}

/** ARC_LAN_0_DHCP4S_DNS_Mode */
enum class LanDnsModeSetting(val value: Int) {
    AirStationAddress(0),
    Specified(1),
    None(2),
}

/** ARC_LAN_0_DHCP4S_WINS_Mode */
enum class LanWinsModeSetting(val value: Int) {
    AirStationAddress(0),
    Specified(1),
    None(2),
}

/** ARC_LAN_0_DHCP4S_DomainName_Mode */
enum class LanDomainModeSetting(val value: Int) {
    AirStationAddress(0),
    Specified(1),
    None(2),
}

/** ARC_LAN_0_IP4_BridgeProto */
enum class BridgeProtoSetting(val value: String) {
    AutomaticViaDHCP("AutomaticViaDHCP"),
    Manual("Manual"),
}

/** ARC_SYS_AUTOUPGRADE_NotifyEnable */
enum class AutoUpdateSetting(val value: Int) {
    /**
     * A stored 3 means ImportantUpdateOnly and 0 means Off.
     */
    Off(0),
    Notify(1),
    LatestAutoApply(2),
    ImportantUpdateOnly(3),
}

/**
 * What SettingsParser.parseMacFilter makes of a list of MAC address texts: the number of distinct
 * valid addresses and the addresses, both null when there are none.
 */
data class MacFilterResult(val count: Int?, val list: MacAddressList?)
