/*
 * Value sets of the flat setting file, one enum per key named in its comment, all implementing
 * SettingCode so that a single generic linkFrom can find a constant from the raw field text and
 * hand it to a caller's transform. Int-coded enums such as AutoUpdateMethodCode are matched
 * through their decimal text. WlanAuthTypeCode stores lower-case words, so its input must be
 * lower-cased before the lookup.
 */
package app.settings2

/*
 * Values of the flat key=value setting file read by parseGenericSetting (SettingParser.kt). The
 * file format is not in the tree: a text code is the constant's name (lower case where the parser
 * lower-cases the text first) and a number counts from 0 in the order given here.
 */

/**
 * A value as the setting file stores it. linkFrom matches the file's text against value.toString(),
 * so a number code matches its decimal text.
 */
interface SettingCode<T> {
    /**
     * String or Int in the enums here; linkFrom compares only its toString() form.
     */
    val value: T
}

/**
 * Finds the constant of E whose value reads as literal and maps it with transform. A null literal
 * or a text that no constant has gives null.
 */
inline fun <reified E, R> linkFrom(literal: String?, transform: (E) -> R?): R? where E : Enum<E>, E : SettingCode<*> {
    // A missing field gives null before any constant is looked at.
    if (literal == null) return null
    // Constants are tried in declaration order, and the first exact, case-sensitive match wins:
    // for AutoUpdateMethodCode the text "2" gives ApplyLatest, while "02" or " 2" give null.
    val code = enumValues<E>().firstOrNull { it.value.toString() == literal } ?: return null
    // transform may itself return null, so a null result means either an unknown text or a
    // constant the caller chose not to map.
    return transform(code)
}

/** 0 becomes null: a count of nothing is reported as absent. */
fun Int.nullOnZero(): Int? = if (this == 0) null else this

/** An empty array becomes null, like the count beside it. */
fun <T> Array<T>.nullOnEmpty(): Array<T>? = if (isEmpty()) null else this

/** wan_proto (WSR-300HP) */
enum class WanProtoCode(override val value: String) : SettingCode<String> {
    DHCP("DHCP"),
    PPPoE("PPPoE"),
    Static("Static"),
    Disconnect("Disconnect"),
}

/** internet_type */
enum class InternetTypeCode(override val value: String) : SettingCode<String> {
    DHCP("DHCP"),
    IPUnnumbered("IPUnnumbered"),
    StaticIP("StaticIP"),
    DHCPAlternative("DHCPAlternative"),
    PPPoE("PPPoE"),
    Transix("Transix"),
    V6Plus("V6Plus"),
    IPv6Option("IPv6Option"),
    OCNVirtualConnect("OCNVirtualConnect"),
}

/** pppoe_regN, connection type field */
enum class PppoeTypeCode(override val value: String) : SettingCode<String> {
    Always("Always"),
    OnDemand("OnDemand"),
    Manual("Manual"),
}

/** pppoe_regN, disconnect field */
enum class PppoeDisconnectCode(override val value: String) : SettingCode<String> {
    /**
     * These exact spellings must appear in the file; underscore forms such as No_tx match nothing
     * here.
     */
    NoTxRx("NoTxRx"),
    NoTx("NoTx"),
    NoRx("NoRx"),
}

/** pppoe_regN, authentication field */
enum class PppoeAuthCode(override val value: String) : SettingCode<String> {
    Auto("Auto"),
    CHAP("CHAP"),
    PAP("PAP"),
}

/** ipv6_type */
enum class Ipv6MethodCode(override val value: String) : SettingCode<String> {
    Disable("Disable"),
    InternetAtStart("InternetAtStart"),
    V6Plus("V6Plus"),
    IPv6Native("IPv6Native"),
    NDProxy("NDProxy"),
    IPv6Terminal("IPv6Terminal"),
    IPv6Bridge("IPv6Bridge"),
}

/** usegw */
enum class GatewayNotifyCode(override val value: String) : SettingCode<String> {
    AirStation("AirStation"),
    SpecifiedIP("SpecifiedIP"),
    NoNotify("NoNotify"),
}

/** usedns */
enum class DnsNotifyCode(override val value: String) : SettingCode<String> {
    AirStation("AirStation"),
    SpecifiedIP("SpecifiedIP"),
    NoNotify("NoNotify"),
}

/** usewins */
enum class WinsNotifyCode(override val value: String) : SettingCode<String> {
    AirStation("AirStation"),
    SpecifiedIP("SpecifiedIP"),
    NoNotify("NoNotify"),
}

/** usedomain */
enum class DomainNotifyCode(override val value: String) : SettingCode<String> {
    AirStation("AirStation"),
    SpecifiedDomainName("SpecifiedDomainName"),
    NoNotify("NoNotify"),
}

/** bridge_lan_proto */
enum class BridgeProtoCode(override val value: String) : SettingCode<String> {
    Static("Static"),
    DHCP("DHCP"),
}

/** chk_fw_auto, an integer code. */
enum class AutoUpdateMethodCode(override val value: Int) : SettingCode<Int> {
    /**
     * A stored 0 matched through linkFrom gives None, and 3 gives ApplyImportant.
     */
    None(0),
    NotifyOnly(1),
    ApplyLatest(2),
    ApplyImportant(3),
}

/** IPFilterN, direction field */
enum class IpFilterDirectionCode(override val value: String) : SettingCode<String> {
    InternetToLan("InternetToLan"),
    LanToInternet("LanToInternet"),
}

/** IPFilterN, operation field */
enum class IpFilterOperationCode(override val value: String) : SettingCode<String> {
    Ignore("Ignore"),
    Allow("Allow"),
    Deny("Deny"),
}

/** IPFilterN, protocol field; any other text is a protocol number. */
enum class IpFilterTargetCode(override val value: String) : SettingCode<String> {
    All("All"),
    TCP("TCP"),
    UDP("UDP"),
    ICMPv4("ICMPv4"),
    ICMPv6("ICMPv6"),
}

/** guest_ip_autoset */
enum class AutoOrManualCode(override val value: String) : SettingCode<String> {
    /**
     * Upper case, unlike the other Auto/Manual enums, so the text "Auto" finds no constant here.
     */
    AUTO("AUTO"),
    MANUAL("MANUAL"),
}

/** WIFIEncrypType* */
enum class EncTypeCode(override val value: String) : SettingCode<String> {
    AES("AES"),
    TKIP_AES("TKIP_AES"),
    Off("Off"),
}

/** WIFIAuthType*, matched after the text is lower-cased. */
enum class WlanAuthTypeCode(override val value: String) : SettingCode<String> {
    /**
     * Values are lower case while the names are not: the raw text "WPA2" matches only after
     * lower-casing, and then gives WPA2.
     */
    NoSecurity("nosecurity"),
    WPA("wpa"),
    WPA2("wpa2"),
    MIXED("mixed"),
    WPAWPA2("wpawpa2"),
}
