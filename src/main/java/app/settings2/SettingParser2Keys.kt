/*
 * Value sets of the key=value setting file read by parseGenericSetting, one enum per key named in
 * its comment. Most carry text, and a few (PPPoE on-demand mode, WINS and domain status, automatic
 * update) carry numbers, so the same LAN/Custom/Off meaning is stored as a word for some keys and
 * as a code for others. Nothing here converts values; each enum simply gives the exact stored
 * form.
 */
package app.settings2

/*
 * Values of the key=value setting file read by SettingParser2.parseGenericSetting. The file format
 * is not in the tree: a text value is the constant's name and a number counts from 0 in the order
 * given here.
 */

/** IPFilterN(_v6), _dir field */
enum class DirectionKey(val value: String) {
    InternetToLan("InternetToLan"),
    LanToInternet("LanToInternet"),
}

/** IPFilterN(_v6), _op field */
enum class OperationKey(val value: String) {
    Deny("Deny"),
    Allow("Allow"),
    /**
     * Drop is a third outcome beside Deny and Allow, so a rule's _op field can hold any of the
     * three words.
     */
    Drop("Drop"),
}

/** IPFilterN(_v6), _proto field; any other text is a protocol number. */
enum class ProtocolKey(val value: String) {
    Any("Any"),
    Icmp4("Icmp4"),
    Tcp("Tcp"),
    Udp("Udp"),
    Icmp6("Icmp6"),
}

/** GuestPortAuto */
enum class GuestAutoKey(val value: String) {
    Auto("Auto"),
    Manual("Manual"),
}

/** WIFIAuthType* */
enum class AuthTypeKey(val value: String) {
    WPAMixedPSK("WPAMixedPSK"),
    WPA2PSK("WPA2PSK"),
    WPAPSK("WPAPSK"),
    Open("Open"),
    Disable("Disable"),
}

/** WIFIEncrypType* */
enum class EncTypeKey(val value: String) {
    Aes("Aes"),
    Tkip("Tkip"),
    TkipAes("TkipAes"),
    Disable("Disable"),
    None("None"),
}

/** PPPoEnMode */
enum class PppoeModeKey(val value: String) {
    Always("Always"),
    OnDemand("OnDemand"),
    Manual("Manual"),
}

/** PPPoEnOnDemandMode: which traffic keeps an on-demand link up. */
enum class PppoeOnDemandKey(val value: Int) {
    /**
     * A stored 0 means Tx_Rx, 1 means Tx and 2 means Rx.
     */
    Tx_Rx(0),
    Tx(1),
    Rx(2),
}

/** PPPoEnAuthType */
enum class PppoeAuthKey(val value: String) {
    Auto("Auto"),
    CHAP("CHAP"),
    PAP("PAP"),
}

/** IPv6Method */
enum class IPv6MethodKey(val value: String) {
    Disable("Disable"),
    InternetAtStart("InternetAtStart"),
    NTTFletsHikariNext("NTTFletsHikariNext"),
    IPv6Native("IPv6Native"),
    ND_Proxy("ND_Proxy"),
    IPv6Bridge("IPv6Bridge"),
}

/** WanMethod; DS_Lite and ds_lite are different values. */
enum class WanMethodKey(val value: String) {
    DHCP("DHCP"),
    PPPoE("PPPoE"),
    Manual("Manual"),
    InternetAtStart("InternetAtStart"),
    LAN("LAN"),
    Transix("Transix"),
    V6Plus("V6Plus"),
    IPv6Option("IPv6Option"),
    OCNVirtualConnect("OCNVirtualConnect"),
    XPass("XPass"),
    DS_Lite("DS_Lite"),
    /**
     * Both spellings are kept as separate constants, so code that maps a WanMethodKey to a
     * connection type must handle both DS_Lite and ds_lite.
     */
    ds_lite("ds_lite"),
}

/** DHCPSDefaultGWStatus */
enum class DhcpGatewayKey(val value: String) {
    LAN("LAN"),
    Custom("Custom"),
    Off("Off"),
}

/** DHCPSDNSServerStatus */
enum class DnsStatusKey(val value: String) {
    LAN("LAN"),
    Custom("Custom"),
    Off("Off"),
}

/** DHCPSWINSServerStatus */
enum class WinsStatusKey(val value: Int) {
    /**
     * WINS and domain status are numeric, while gateway and DNS status above are text, although
     * all four use the same LAN, Custom and Off choices.
     */
    LAN(0),
    Custom(1),
    Off(2),
}

/** DHCPSDomainNameStatus */
enum class DomainStatusKey(val value: Int) {
    LAN(0),
    Custom(1),
    Off(2),
}

/** BrMethod */
enum class BridgeMethodKey(val value: String) {
    DHCP("DHCP"),
    Manual("Manual"),
}

/** AutoFwUpdateMode */
enum class AutoUpdateKey(val value: Int) {
    /**
     * Codes follow the order given, so a stored 3 means Security and 0 means Off.
     */
    Off(0),
    Notify(1),
    Latest(2),
    Security(3),
}
