/*
 * Turns a plain-text dump of key=value settings into a GenericSetting tree made of the imported
 * container classes. parseSettings splits the text into lines and collects the pairs into an
 * insertion-ordered map. It then builds the common, internet, LAN, wireless, security and
 * management containers in that order, each by reading fixed keys from that one map. The smaller
 * parse helpers each take the same map and turn one raw string into an enum, number, address or
 * sub-container, returning null when the key is absent or its value is not recognised. Several
 * wireless fields depend on the product string, and missing common fields abort the parse with an
 * exception.
 */
package app.settings2

import app.settings2.SettingParser2.getFromKey
import app.settings2.SettingParser2.getFromKeyedMap
import valueparse.parseBoolean
import valueparse.parseHexBytes
import valueparse.parseInetAddress
import java.math.BigInteger
import java.net.InetAddress
import java.util.regex.Pattern
import jp.belviren.decodesettinglib.generic.CommonContainer
import jp.belviren.decodesettinglib.generic.GenericSetting
import jp.belviren.decodesettinglib.generic.internet.InternetContainer
import jp.belviren.decodesettinglib.generic.internet.InternetContainer.WanIPv4Method
import jp.belviren.decodesettinglib.generic.internet.InternetContainer.WanIPv6Method
import jp.belviren.decodesettinglib.generic.internet.WanIPv4PPPoEContainer
import jp.belviren.decodesettinglib.generic.lan.LanContainer
import jp.belviren.decodesettinglib.generic.lan.LanDhcpLeaseInfoContainer
import jp.belviren.decodesettinglib.generic.lan.LanRouteInfoContainer
import jp.belviren.decodesettinglib.generic.management.ManagementContainer
import jp.belviren.decodesettinglib.generic.security.SecurityContainer
import jp.belviren.decodesettinglib.generic.security.ipfilter.IPFilterDirection
import jp.belviren.decodesettinglib.generic.security.ipfilter.IPFilterIPv4InfoContainer
import jp.belviren.decodesettinglib.generic.security.ipfilter.IPFilterIPv6InfoContainer
import jp.belviren.decodesettinglib.generic.security.ipfilter.IPFilterOperation
import jp.belviren.decodesettinglib.generic.security.ipfilter.IPFilterTargetProtocol
import jp.belviren.decodesettinglib.generic.security.kidstimer.KidsTimerDeviceInfoContainer
import jp.belviren.decodesettinglib.generic.security.kidstimer.KidsTimerInfoContainer
import jp.belviren.decodesettinglib.generic.security.kidstimer.KidsTimerPresetInfoContainer
import jp.belviren.decodesettinglib.generic.security.kidstimer.KidsTimerSchedule
import jp.belviren.decodesettinglib.generic.types.AutoOrManual
import jp.belviren.decodesettinglib.generic.types.MacAddress
import jp.belviren.decodesettinglib.generic.types.MacAddressList
import jp.belviren.decodesettinglib.generic.wireless.WLanContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanGuestPortUserContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanPhyInfoContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanSsidInfoContainer

/**
 * Holds no state of its own: every function reads only the map it is given, so the helpers can be
 * called in any order and repeated with the same result.
 */
object SettingsParser {
    /**
     * Matches the switch-mode value against the value strings of SwitchModeSetting. A missing key
     * or a value that matches no entry yields null, which parseSettings then treats as a failed
     * mandatory common field.
     */
    fun parseHardwareSwitch(settings: LinkedHashMap<String,String>): CommonContainer.HardwareSwitch? {
        var hwSwitch: CommonContainer.HardwareSwitch? = null

        val rawVal = settings["ARC_SYS_SwitchMode"]

        rawVal?.let {
            val setting: SwitchModeSetting? = enumValues<SwitchModeSetting>().firstOrNull { e -> e.value == rawVal }

            if (setting == null)
                return@let

            when(setting) {
                // Apart from auto, the mapping does not follow the entry names: ap becomes Router,
                // bridge becomes AccessPoint and wisp becomes WirelessBridge. parseSettings
                // derives the run mode from this result, so changing a branch here also changes
                // the run mode.
                app.settings2.SwitchModeSetting.auto -> hwSwitch = CommonContainer.HardwareSwitch.Auto
                app.settings2.SwitchModeSetting.ap -> hwSwitch = CommonContainer.HardwareSwitch.Router
                app.settings2.SwitchModeSetting.bridge -> hwSwitch = CommonContainer.HardwareSwitch.AccessPoint
                app.settings2.SwitchModeSetting.wisp -> hwSwitch = CommonContainer.HardwareSwitch.WirelessBridge
            }
        }

        return hwSwitch
    }

    /**
     * Builds the per-rule key from the rule number and IP version. For example, rule 3 gives
     * ARC_FIREWALL_IP6_IPFILTER_RULE_3_Dir for IPv6 and ARC_FIREWALL_IPFILTER_RULE_3_Dir for IPv4.
     * IN maps to InternetToLan and OUT maps to LanToInternet; a missing or unrecognised value
     * gives null.
     */
    fun parseFirewallDirection(settings: LinkedHashMap<String,String>, rulenum: Int, ipv6: Boolean): IPFilterDirection? {
        var fwDirection: IPFilterDirection? = null
        val namePrefix = "ARC_FIREWALL_${if (ipv6) "IP6_" else ""}IPFILTER_RULE_${rulenum}_Dir"

        val rawVal = settings[namePrefix]

        rawVal?.let {
            val setting: FirewallDirectionSetting? = enumValues<FirewallDirectionSetting>().firstOrNull { e -> e.value == rawVal }

            if (setting == null)
                return@let

            when(setting) {
                FirewallDirectionSetting.IN -> fwDirection = IPFilterDirection.InternetToLan
                FirewallDirectionSetting.OUT -> fwDirection = IPFilterDirection.LanToInternet
            }
        }

        return fwDirection
    }

    /**
     * Uses the same key scheme as parseFirewallDirection, with the _Action suffix. IGN, DENY and
     * ALLOW map to the three filter operations, and any other value leaves the result null.
     */
    fun parseFirewallAction(settings: LinkedHashMap<String,String>, rulenum: Int, ipv6: Boolean): IPFilterOperation? {
        var fwAction: IPFilterOperation? = null
        val namePrefix = "ARC_FIREWALL_${if (ipv6) "IP6_" else ""}IPFILTER_RULE_${rulenum}_Action"

        val rawVal = settings[namePrefix]

        rawVal?.let {
            val setting: FirewallActionSetting? = enumValues<FirewallActionSetting>().firstOrNull { e -> e.value == rawVal }

            if (setting == null)
                return@let

            when(setting) {
                FirewallActionSetting.IGN -> fwAction = IPFilterOperation.Ignore
                FirewallActionSetting.DENY -> fwAction = IPFilterOperation.Deny
                FirewallActionSetting.ALLOW -> fwAction = IPFilterOperation.Allow
            }
        }

        return fwAction
    }

    /**
     * Joins a rule's start and end destination ports into one string without checking that they
     * are numbers. Both keys must be present or the result is null. Equal values collapse to one,
     * so 80 and 80 give 80, while 1000 and 2000 give 1000-2000.
     */
    fun buildDestPortRange(settings: LinkedHashMap<String,String>, rulenum: Int, ipv6: Boolean): String? {
        val namePrefix = "ARC_FIREWALL_${if (ipv6) "IP6_" else ""}IPFILTER_RULE_${rulenum}"

        val rawPortStart = settings["${namePrefix}_DestPortStart"]
        val rawPortEnd = settings["${namePrefix}_DestPortEnd"]
        var portString: String? = null

        if (rawPortStart == null || rawPortEnd == null)
            return portString

        portString = if (rawPortStart == rawPortEnd)
            rawPortStart
        else
            "$rawPortStart-$rawPortEnd"

        return portString
    }

    /**
     * Decides whether a rule targets all protocols or one specific protocol, and
     * parseProtocolNumber reads the same _Proto key to supply that number. A missing key gives
     * null and the Any entry gives All. Every other value, named or not, gives
     * DesiredProtocolNumber, so a raw value such as 47 counts as a specific protocol.
     */
    fun parseFirewallProtocol(settings: LinkedHashMap<String,String>, rulenum: Int, ipv6: Boolean): IPFilterTargetProtocol? {
        var proto: IPFilterTargetProtocol? = null
        val namePrefix = "ARC_FIREWALL_${if (ipv6) "IP6_" else ""}IPFILTER_RULE_${rulenum}"

        val rawPort = settings["${namePrefix}_Proto"]

        if (rawPort == null)
            return proto

        val setting = enumValues<FirewallProtocolSetting>().firstOrNull { it.value == rawPort }

        if (setting == null)
            return IPFilterTargetProtocol.DesiredProtocolNumber

        when (setting) {
            FirewallProtocolSetting.Any -> proto = IPFilterTargetProtocol.All

            else -> proto = IPFilterTargetProtocol.DesiredProtocolNumber
        }

        return proto
    }

    /**
     * Returns the IP protocol number that goes with parseFirewallProtocol's result. Named entries
     * map to their standard numbers: TCP 6, UDP 17, ICMP over IPv4 1 and ICMPv6 58. Any gives
     * null, because All needs no number.
     */
    fun parseProtocolNumber(settings: LinkedHashMap<String,String>, rulenum: Int, ipv6: Boolean): Int? {
        var protoNumber: Int? = null
        val namePrefix = "ARC_FIREWALL_${if (ipv6) "IP6_" else ""}IPFILTER_RULE_${rulenum}"

        val rawPort = settings["${namePrefix}_Proto"]

        if (rawPort == null)
            return protoNumber

        val setting = enumValues<FirewallProtocolSetting>().firstOrNull { it.value == rawPort }

        // A value that matches no named entry is read as a literal protocol number, so 47 returns
        // 47 and a non-numeric string returns null.
        if (setting == null) {
            val rawNumber = settings["${namePrefix}_Proto"]

            if (rawNumber != null)
                return rawNumber.toIntOrNull()
        }

        when (setting) {
            FirewallProtocolSetting.Any -> protoNumber = null

            FirewallProtocolSetting.TCP -> protoNumber = 6

            FirewallProtocolSetting.UDP -> protoNumber = 17

            FirewallProtocolSetting.ICMP_or_ICMP_over_IPv4 -> protoNumber = 1

            FirewallProtocolSetting.ICMP_over_IPv6 -> protoNumber = 58

            else -> protoNumber = null
        }

        return protoNumber
    }

    /**
     * Builds the wireless container from two radios, 2.4 GHz at index 0 and 5 GHz at index 1, plus
     * the LAN-side guest port fields that live in the same container. On each radio the primary
     * SSID comes first, followed by the AOSS, band-steering and guest SSIDs when they exist.
     * Several fields are read only when the product is not one of the listed model strings and are
     * null otherwise.
     */
    fun parseWlanContainer(product: String, settings: LinkedHashMap<String,String>): WLanContainer {
        //detect special modes
        val isAossOn = settings["ARC_WLAN_AOSS_Mode"].parseBoolean()

        // Either flag is null when its key is absent. Together they choose between the AOSS keys
        // and the ordinary SSID 0 keys in parseSsidName, parseWlanAuthType and parsePassphrase.
        // The AOSS keys are used only when AOSS is true and WST is not true.
        val isWstOn = settings["ARC_WLAN_WST_Enabled"].parseBoolean()

        // The stored flag says whether the SSID is hidden, so it is inverted to mean shown. An
        // absent key stays null instead of taking a default.
        val is24gShown: Boolean? = settings["ARC_WLAN_24G_SSID_0_Hide"].parseBoolean()?.let { !it }

        //search through 24 ghz ssids
        val phy24gSsids: MutableList<WLanSsidInfoContainer> = mutableListOf()

        //static ssid
        val ssid24gName = parseSsidName(isAossOn, isWstOn,  settings, "24G")

        // Per-SSID isolation is not read for the one listed product and stays null there.
        val ssid24gIsolation = if (product != "WCR-1166DS") settings["ARC_WLAN_24G_SSID_0_Isolation"].parseBoolean() else null

        val ssid24gAuthtype = parseWlanAuthType(isAossOn, isWstOn, settings, "24G")

        // The encryption type is derived from the auth type, not read from a key. It is therefore
        // null whenever the auth type is null or a WPA3 variant.
        val ssid24gEncType = toEncType(ssid24gAuthtype)

        // The passphrase and the group rekey are both left null for open networks; see
        // parsePassphrase and parseGroupRekey.
        val ssid24gPsk = parsePassphrase(isAossOn, isWstOn, settings, "24G", ssid24gAuthtype)

        val ssid24gRekey = parseGroupRekey(settings, "24G", ssid24gAuthtype)

        val ssid24gEnabled = settings["ARC_WLAN_24G_SSID_0_Enable"].parseBoolean()

        // The primary SSID is always added, even when its name is null, so each radio lists at
        // least one SSID.
        phy24gSsids.add(WLanSsidInfoContainer(ssid24gName, ssid24gEnabled, WLanSsidInfoContainer.SSIDType.SSID1, ssid24gIsolation, ssid24gAuthtype, ssid24gEncType, ssid24gPsk, ssid24gRekey, null))

        //aoss ssid
        val aossSsid = parseAossSsid("24G", settings)

        aossSsid?.let {
            phy24gSsids.add(aossSsid)
        }

        //bandsteering ssid
        val bsSsid = parseBandSteerSsid(product, settings)

        // Band steering uses one shared SSID read from the BNDSTR keys, so the same container is
        // also parsed and added on the 5 GHz radio.
        bsSsid?.let {
            phy24gSsids.add(bsSsid)
        }

        //guest ssid

        var guestSsid24gName = parseGuestSsid(product, "24G", settings)

        // The guest SSID is parsed once per band and kept only when the two containers are equal
        // by equals. When both are null the comparison succeeds, but nothing is added because the
        // kept value is null.
        val guestSsid5gName = parseGuestSsid(product, "5G", settings)

        //only use the guest ssid when both bands carry the same one
        val guestSsid = if (guestSsid24gName == guestSsid5gName) {
            guestSsid24gName
        }
        else
            null

        guestSsid?.let {
            phy24gSsids.add(guestSsid)
        }

        //parse 2.4 ghz phy parameters
        val clientIsolation24 = if (product != "WCR-1166DS") settings["ARC_WLAN_24G_Client_Isolation"].parseBoolean() else null

        // The 2.4 GHz radio takes index 0, the Capability24GHz flag, its enable, shown and client
        // isolation flags, the SSID count together with the array, and the MAC filter switch of
        // SSID 0.
        val phy24gContainer = WLanPhyInfoContainer(WLanPhyInfoContainer.PhyType.BandWidth24GHz, 0, WLanPhyInfoContainer.PhyCapability(
                WLanPhyInfoContainer.PhyCapability.Capability24GHz), settings["ARC_WLAN_24G_Enable"].parseBoolean(), is24gShown, clientIsolation24, phy24gSsids.size, phy24gSsids.toTypedArray(), settings["ARC_WLAN_24G_SSID_0_MACFILTER_Enable"].parseBoolean())

        //search through 5 ghz ssids
        val is5gShown: Boolean? = settings["ARC_WLAN_5G_SSID_0_Hide"].parseBoolean()?.let { !it }

        // The 5 GHz SSID list repeats the 2.4 GHz steps, with 5G in every key.
        val phy5gSsids: MutableList<WLanSsidInfoContainer> = mutableListOf()

        //static ssid
        val ssid5gName = parseSsidName(isAossOn, isWstOn, settings, "5G")

        val ssid5gIsolation = if (product != "WCR-1166DS") settings["ARC_WLAN_5G_SSID_0_Isolation"].parseBoolean() else null

        val ssid5gAuthtype = parseWlanAuthType(isAossOn, isWstOn, settings, "5G")

        val ssid5gEncType = toEncType(ssid5gAuthtype)

        val ssid5gPsk = parsePassphrase(isAossOn, isWstOn, settings, "5G", ssid5gAuthtype)

        val ssid5gRekey = parseGroupRekey(settings, "5G", ssid5gAuthtype)

        val ssid5gEnabled = settings["ARC_WLAN_5G_SSID_0_Enable"].parseBoolean()

        phy5gSsids.add(WLanSsidInfoContainer(ssid5gName, ssid5gEnabled, WLanSsidInfoContainer.SSIDType.SSID1, ssid5gIsolation, ssid5gAuthtype, ssid5gEncType, ssid5gPsk, ssid5gRekey, null))

        //aoss ssid
        val aossSsid5g = parseAossSsid("5G", settings)

        aossSsid5g?.let {
            phy5gSsids.add(aossSsid5g)
        }

        //bandsteering ssid
        val bsSsid5g = parseBandSteerSsid(product, settings)

        bsSsid5g?.let {
            phy5gSsids.add(bsSsid5g)
        }

        //guest ssid

        guestSsid24gName = parseGuestSsid(product,"24G", settings)

        // The guest pair is read again with the same keys and product, so this comparison gives
        // the same result as for 2.4 GHz, and the same guest container ends up on both radios.
        val guestSsid5gName2 = parseGuestSsid(product, "5G", settings)

        //only use the guest ssid when both bands carry the same one
        val guestSsidNew = if (guestSsid24gName == guestSsid5gName2) {
            guestSsid24gName
        }
        else
            null

        guestSsidNew?.let {
            phy5gSsids.add(guestSsidNew)
        }

        //parse 5 ghz phy parameters
        val clientIsolation5g = if (product != "WCR-1166DS") settings["ARC_WLAN_5G_Client_Isolation"].parseBoolean() else null

        // The 5 GHz capability is the bitwise or of the W52, W53 and W56 flags. The MAC filter
        // switch comes from the 5G SSID 0 key, while the filter address list built below comes
        // only from the 2.4 GHz keys.
        val phy5gContainer = WLanPhyInfoContainer(WLanPhyInfoContainer.PhyType.BandWidth5GHz, 1, WLanPhyInfoContainer.PhyCapability(
                WLanPhyInfoContainer.PhyCapability.Capability5GHzW52 or WLanPhyInfoContainer.PhyCapability.Capability5GHzW53 or WLanPhyInfoContainer.PhyCapability.Capability5GHzW56), settings["ARC_WLAN_5G_Enable"].parseBoolean(), is5gShown, clientIsolation5g, phy5gSsids.size, phy5gSsids.toTypedArray(), settings["ARC_WLAN_5G_SSID_0_MACFILTER_Enable"].parseBoolean())

        //parse lan ssid related content
        val phyLanEnabled = if (product != "WCR-1166DS" && product != "WSR-2533DHPL") settings["ARC_LAN_1_Enable"].parseBoolean() else null

        // Like the LAN enable flag above, the guest user authentication flag is read only for
        // products other than the two listed model strings; the key name is used exactly as
        // spelled.
        val phyLanGuestUserAuthReq = if (product != "WCR-1166DS" && product != "WSR-2533DHPL") settings["ARC_GUEST_Uesr_Auth_Enable"].parseBoolean() else null

        val macFilterEntries: ArrayList<String> = arrayListOf()

        // The MAC filter count decides how many indexed entries are looked up through
        // getFromKeyedMap; a count of 3 requests indices 0, 1 and 2. A missing or non-numeric
        // count leaves the list empty. Indices with no value are skipped and do not end the loop.
        val macFilterNum =  settings["ARC_WLAN_24G_SSID_0_MACFILTER_Num"]?.toIntOrNull()

        if (macFilterNum != null) {
            (0..< macFilterNum).forEach { n ->
                val macEntry = getFromKeyedMap("ARC_WLAN_24G_SSID_0_MACFILTER_MAC_", n, settings)

                macEntry?.let {
                    macFilterEntries.add(macEntry)
                }
            }
        }

        // parseMacFilter drops duplicate and unparsable strings, so its count can be lower than
        // macFilterNum.
        val macFilterResult = parseMacFilter(macFilterEntries)

        var phyLanAddrSource: AutoOrManual? = null

        // The LAN address source is read only for products other than the two listed ones. A value
        // that matches no DhcpTypeSetting entry leaves it null.
        if (product != "WCR-1166DS" && product != "WSR-2533DHPL") {
            val rawVal = settings["ARC_LAN_1_DHCP4S_Type"]

            val setting = enumValues<DhcpTypeSetting>().firstOrNull { it.value == rawVal }

            if (setting != null) {
                when (setting) {
                    app.settings2.DhcpTypeSetting.Auto -> phyLanAddrSource = AutoOrManual.Auto
                    app.settings2.DhcpTypeSetting.manual -> phyLanAddrSource = AutoOrManual.Manual
                }
            }
        }

        // The address and netmask are taken only when the source is Manual. For Auto or null they
        // stay null even if the keys hold values.
        val phyLanIp = if (phyLanAddrSource != AutoOrManual.Manual) null else settings["ARC_LAN_1_IP4_Addr"].parseInetAddress()

        val phyLanSnm = if (phyLanAddrSource != AutoOrManual.Manual) null else settings["ARC_LAN_1_IP4_Netmask"].parseInetAddress()

        val phyLanDhcpEnable = if (product != "WCR-1166DS" && product != "WSR-2533DHPL") settings["ARC_LAN_1_DHCP4S_Enable"].parseBoolean() else null

        //parse users on the lan
        val guestUserList: MutableList<WLanGuestPortUserContainer> = mutableListOf()
        ((1).. 5).forEach {
            // Guest users occupy slots 1 to 5, and a slot is kept only when its user name exists.
            // The stored password is reversed character by character, so a stored cba becomes abc.
            // When no password is stored, an empty string is used.
            val gpUserName = getFromKey("ARC_GUEST_", it, "_UserName", settings)

            val gpUserPassword = getFromKey("ARC_GUEST_", it, "_Password", settings)

            val gpUserPasswordDeobfuscated = gpUserPassword?.let { oldPw ->
                StringBuilder(oldPw).reverse().toString()
            } ?: ""

            gpUserName?.let {
                guestUserList.add(WLanGuestPortUserContainer(gpUserName, gpUserPasswordDeobfuscated))
            }
        }

        // An empty user list becomes null, so the container gets neither a size nor an array.
        val guestUserArray = if (guestUserList.isEmpty()) null else guestUserList.toTypedArray()

        // Band steering mode exists only for the two listed model strings. A true flag gives
        // EnableLite, false gives DisableLite and a missing flag gives null.
        val bsResult = if (product == "WSR-A2533DHP2" || product == "WSR-A2533DHP3") {
            val rbs = settings["ARC_WLAN_BNDSTR_Enable"].parseBoolean()

            if (rbs != null) {
                if (rbs) {
                    WLanContainer.BandSteerMode.EnableLite
                } else
                    WLanContainer.BandSteerMode.DisableLite
            } else
                null
        } else
            null

        val wpsResult = settings["ARC_WLAN_24G_WPS_Enable"].parseBoolean()

        val aossResult = settings["ARC_WLAN_AOSS_Button"].parseBoolean()

        // The guest permitted time is an integer code. 0 means Infinite, 1 to 24 select that many
        // hours, and any other number, a non-number or a missing key gives null.
        val timeResult = if (product != "WCR-1166DS" && product != "WSR-2533DHPL") {
            val gpToD = settings["ARC_GUEST_PermittedTime"]

            when (gpToD?.toIntOrNull()) {
                0 -> WLanContainer.GuestPortAvailableTime.Infinite

                1 -> WLanContainer.GuestPortAvailableTime.Limit1Hour

                2 -> WLanContainer.GuestPortAvailableTime.Limit2Hours

                3 -> WLanContainer.GuestPortAvailableTime.Limit3Hours

                4 -> WLanContainer.GuestPortAvailableTime.Limit4Hours

                5 -> WLanContainer.GuestPortAvailableTime.Limit5Hours

                6 -> WLanContainer.GuestPortAvailableTime.Limit6Hours

                7 -> WLanContainer.GuestPortAvailableTime.Limit7Hours

                8 -> WLanContainer.GuestPortAvailableTime.Limit8Hours

                9 -> WLanContainer.GuestPortAvailableTime.Limit9Hours

                10 -> WLanContainer.GuestPortAvailableTime.Limit10Hours

                11 -> WLanContainer.GuestPortAvailableTime.Limit11Hours

                12 -> WLanContainer.GuestPortAvailableTime.Limit12Hours

                13 -> WLanContainer.GuestPortAvailableTime.Limit13Hours

                14 -> WLanContainer.GuestPortAvailableTime.Limit14Hours

                15 -> WLanContainer.GuestPortAvailableTime.Limit15Hours

                16 -> WLanContainer.GuestPortAvailableTime.Limit16Hours

                17 -> WLanContainer.GuestPortAvailableTime.Limit17Hours

                18 -> WLanContainer.GuestPortAvailableTime.Limit18Hours

                19 -> WLanContainer.GuestPortAvailableTime.Limit19Hours

                20 -> WLanContainer.GuestPortAvailableTime.Limit20Hours

                21 -> WLanContainer.GuestPortAvailableTime.Limit21Hours

                22 -> WLanContainer.GuestPortAvailableTime.Limit22Hours

                23 -> WLanContainer.GuestPortAvailableTime.Limit23Hours

                24 -> WLanContainer.GuestPortAvailableTime.Limit24Hours

                else -> null
            }
        } else
            null

        // The leading 2 matches the two-element radio array. The MAC filter and guest user sizes
        // come from the same objects as their arrays, so each size and its array are null
        // together.
        return WLanContainer(2, arrayOf(phy24gContainer, phy5gContainer), bsResult, null, null, null, null, null, null, wpsResult, aossResult, macFilterResult.count, macFilterResult.list, phyLanEnabled, phyLanGuestUserAuthReq, timeResult, phyLanAddrSource, phyLanIp, phyLanSnm, phyLanDhcpEnable, guestUserArray?.size, guestUserArray, null)
    }

    //special ssid-related functions

    fun parseBandSteerSsid(product: String, settings: LinkedHashMap<String,String>): WLanSsidInfoContainer? {
        // Returns the band-steering SSID only for the two listed model strings. The container is
        // built first and dropped when its name field is null, so a missing ESSID hides the whole
        // entry. Unlike parseGuestSsid, the passphrase and rekey are kept even for open networks.
        var result: WLanSsidInfoContainer? = null

        if (product == "WSR-A2533DHP2" || product == "WSR-A2533DHP3") {
            val authType = parseAuthType("ARC_WLAN_BNDSTR_SecurityType", settings)

            result = WLanSsidInfoContainer(settings["ARC_WLAN_BNDSTR_ESSID"], settings["ARC_WLAN_BNDSTR_Enable"].parseBoolean(), WLanSsidInfoContainer.SSIDType.BandSteerLiteCommonSSID1, null, authType, toEncType(authType), settings["ARC_WLAN_BNDSTR_WPA_Passphrase"], settings["ARC_WLAN_BNDSTR_WPA_GroupRekey"]?.toIntOrNull(), null)

            if (result.Wlan_ssid_name == null)
                result = null
        }

        return result
    }

    /**
     * Reads the guest SSID of one band from its SSID_2 keys and uses the LAN 1 enable flag as the
     * SSID's enabled state. The passphrase and group rekey are null for open networks. The result
     * is null when the name is null or when the product is one of the two listed model strings.
     */
    fun parseGuestSsid(product: String, band: String, settings: LinkedHashMap<String,String>): WLanSsidInfoContainer? {
        var result: WLanSsidInfoContainer? = null

        if (product != "WCR-1166DS" && product != "WSR-2533DHPL") {
            val authType = parseAuthType("ARC_WLAN_${band}_SSID_2_SecurityType", settings)

            result = WLanSsidInfoContainer(settings["ARC_WLAN_${band}_SSID_2_ESSID"], settings["ARC_LAN_1_Enable"].parseBoolean(), WLanSsidInfoContainer.SSIDType.GuestPortSSID, null, authType, toEncType(authType), if (authType == WLanSsidInfoContainer.AuthType.NoAuth) null else settings["ARC_WLAN_${band}_SSID_2_WPA_Passphrase"], if (authType == WLanSsidInfoContainer.AuthType.NoAuth) null else settings["ARC_WLAN_${band}_SSID_2_WPA_GroupRekey"]?.toIntOrNull(), null)

            if (result.Wlan_ssid_name == null)
                result = null
        }

        return result
    }

    /**
     * Reads the AOSS AES SSID of one band from the WST_AOSS keys, with the WST SSID_2 enable flag
     * as its enabled state. The SSID type is MoveTKIP only when toEncType returns TKIP, otherwise
     * MoveAES. A missing ESSID makes the whole result null.
     */
    fun parseAossSsid(band: String, settings: LinkedHashMap<String,String>): WLanSsidInfoContainer? {
        var result: WLanSsidInfoContainer? = null

        val authType = parseAuthType("ARC_WLAN_WST_AOSS_${band}_AES_SecurityType", settings)

        val encType = toEncType(authType)

        result = WLanSsidInfoContainer(settings["ARC_WLAN_WST_AOSS_${band}_AES_ESSID"], settings["ARC_WLAN_WST_${band}_SSID_2_Enable"].parseBoolean(), if (encType == WLanSsidInfoContainer.EncType.TKIP)WLanSsidInfoContainer.SSIDType.MoveTKIP else WLanSsidInfoContainer.SSIDType.MoveAES, null, authType, encType, settings["ARC_WLAN_WST_AOSS_${band}_AES_Passphrase"], null, null)

        if (result.Wlan_ssid_name == null)
            result = null

        return result
    }

    //parse ssid value with respect to aoss and wireless station mode
    //tries to determine the auth type
    fun parseWlanAuthType(isAossOn: Boolean?, isWstOn: Boolean?, settings: LinkedHashMap<String,String>, band: String): WLanSsidInfoContainer.AuthType? {
        val authTypePrefix: String
        val authTypePostfix: String

        // A null AOSS flag falls back to the ordinary key. For band 5G with AOSS on and WST off,
        // the key is ARC_WLAN_AOSS_5G_AES_SecurityType; in every other case it is
        // ARC_WLAN_5G_SSID_0_SecurityType.
        if (isAossOn != true || isWstOn == true) {
            authTypePrefix = "ARC_WLAN_"
            authTypePostfix = "_SSID_0_SecurityType"
        }
        else {
            authTypePrefix = "ARC_WLAN_AOSS_"
            authTypePostfix = "_AES_SecurityType"
        }

        return parseAuthType(authTypePrefix + band + authTypePostfix, settings)
    }

    /**
     * Maps a security-type string through WlanAuthTypeSetting to the container's auth type. No
     * WPA3 type is produced here, and a missing key or an unmatched value gives null.
     */
    fun parseAuthType(key: String, settings: LinkedHashMap<String,String>): WLanSsidInfoContainer.AuthType? {
        var result: WLanSsidInfoContainer.AuthType? = null

        val authTypeRaw = settings[key]

        authTypeRaw?.let {
            val setting = enumValues<WlanAuthTypeSetting>().firstOrNull { it.value == authTypeRaw }

            setting?.let {
                result = when(setting) {
                    WlanAuthTypeSetting.OPEN -> WLanSsidInfoContainer.AuthType.NoAuth

                    WlanAuthTypeSetting.WPA -> WLanSsidInfoContainer.AuthType.WPAPersonal

                    WlanAuthTypeSetting.WPA2 -> WLanSsidInfoContainer.AuthType.WPA2Personal

                    WlanAuthTypeSetting.WPA_WPA2 -> WLanSsidInfoContainer.AuthType.WPAWPA2Personal
                }
            }
        }

        return result
    }

    //takes a authtype and determines what encryption method is suited for it
    fun toEncType(authType: WLanSsidInfoContainer.AuthType?): WLanSsidInfoContainer.EncType? {
        // Both WPA3 variants map to null, and WPA and WPA2 both map to AES. The mixed WPA/WPA2
        // mode maps to TKIP_AES and open maps to NoEncryption, while a null auth type stays null.
        var result: WLanSsidInfoContainer.EncType? = null

        authType?.let {
            when (authType) {
                WLanSsidInfoContainer.AuthType.WPA2WPA3Personal -> result = null

                WLanSsidInfoContainer.AuthType.WPA3Personal -> result = null

                WLanSsidInfoContainer.AuthType.WPA2Personal -> result = WLanSsidInfoContainer.EncType.AES

                WLanSsidInfoContainer.AuthType.WPAPersonal -> result = WLanSsidInfoContainer.EncType.AES

                WLanSsidInfoContainer.AuthType.WPAWPA2Personal -> result = WLanSsidInfoContainer.EncType.TKIP_AES

                WLanSsidInfoContainer.AuthType.NoAuth -> result = WLanSsidInfoContainer.EncType.NoEncryption
            }
        }

        return result
    }

    //parse ssid name in aoss and wireless station context
    fun parseSsidName(isAossOn: Boolean?, isWstOn: Boolean?, settings: LinkedHashMap<String,String>, band: String): String? {
        // Follows the same AOSS/WST rule as parseWlanAuthType: the AOSS AES ESSID is used only
        // when AOSS is true and WST is not true.
        return if (isAossOn == true && isWstOn != true)
            settings["ARC_WLAN_AOSS_${band}_AES_ESSID"]
        else
            settings["ARC_WLAN_${band}_SSID_0_ESSID"]
    }

    //parse auth-mode-dependent passphrase in aoss and wireless station context
    fun parsePassphrase(isAossOn: Boolean?, isWstOn: Boolean?, settings: LinkedHashMap<String,String>, band: String, authType: WLanSsidInfoContainer.AuthType?): String? {
        // Open networks never get a passphrase. A null auth type does not count as open, so in
        // that case the passphrase is still read.
        var result: String? = null

        if (authType == WLanSsidInfoContainer.AuthType.NoAuth)
            return result

        result = if (isAossOn == true && isWstOn != true)
            settings["ARC_WLAN_AOSS_${band}_AES_Passphrase"]
        else
            settings["ARC_WLAN_${band}_SSID_0_WPA_Passphrase"]

        return result
    }

    //parse auth-mode-dependent group rekeys
    fun parseGroupRekey(settings: LinkedHashMap<String,String>, band: String, authType: WLanSsidInfoContainer.AuthType?): Int? {
        // Only an explicit NoAuth suppresses the rekey. The interval is read from the SSID 0 key
        // whatever the AOSS mode, and a non-numeric value gives null.
        if (authType == WLanSsidInfoContainer.AuthType.NoAuth)
            return null

        return settings["ARC_WLAN_${band}_SSID_0_WPA_GroupRekey"]?.toIntOrNull()
    }

    /**
     * Converts the raw text into the full GenericSetting tree. It throws when the device name or
     * any common-container field is missing or unparsable; most other fields simply become null.
     */
    fun parseSettings(rawSettings: String): GenericSetting {
        // Splits lines on LF or CRLF by walking the matcher positions. Text without any line break
        // becomes a single line. A trailing break yields a final empty line, which the loop below
        // skips because it has no equals sign.
        val pattern = Pattern.compile("\r?\n")
        val matcher = pattern.matcher(rawSettings)

        val rawLines: List<String> = if (!matcher.find()) {
            listOf(rawSettings)
        } else {
            val result = mutableListOf<String>()

            var lastIndex = 0

            do {
                result.add(rawSettings.subSequence(lastIndex, matcher.start()).toString())
                lastIndex = matcher.end()
            } while (matcher.find())

            // After the last break, the rest of the text is added as the final line.
            result.add(rawSettings.subSequence(lastIndex, rawSettings.length).toString())

            result.toMutableList()
        }

        val settings = LinkedHashMap<String, String>()

        for (rawLine in rawLines) {
            // Only lines with an equals sign count. The key is everything before the first equals
            // sign and the value is everything after it, so A=b=c gives key A and value b=c.
            if (!rawLine.contains("="))
                continue

            val key = rawLine.substringBefore("=")
            val value = rawLine.substringAfter("=", rawLine)

            // Empty values are dropped, so a line written as Key= looks absent to every lookup
            // below. For a repeated key, the later non-empty value replaces the earlier one.
            if (value.isEmpty())
                continue

            settings[key] = value
        }

        // A missing device name throws a NullPointerException here, before the explicit mandatory
        // check further down.
        val product = settings["ARC_SYS_DeviceName"]!!

        val commonContainer: CommonContainer

        val deviceName = settings["ARC_SYS_DeviceName"]
        val fwVersion = settings["ARC_SYS_FWVersion"]
        val fwSubVersion = settings["ARC_SYS_FWSubVersion"]
        
        //pre-parse the hardware switch in order to determine runmode
        val hardwareSwitch = parseHardwareSwitch(settings)

        // The run mode follows the hardware switch. Only Auto needs the WAN bridge flag: true
        // gives AccessPoint and false gives Router. A missing flag leaves the run mode null, which
        // then fails the mandatory check.
        val runMode: CommonContainer.RunMode? = when (hardwareSwitch) {
            CommonContainer.HardwareSwitch.Auto -> {
                val rAutoBridge: Boolean? = settings["ARC_WAN_0_BridgeEnable"].parseBoolean()
                val autoBridge = rAutoBridge?.let {
                    if (rAutoBridge)
                        CommonContainer.RunMode.AccessPoint
                    else
                        CommonContainer.RunMode.Router
                }

                autoBridge
            }

            CommonContainer.HardwareSwitch.Router -> CommonContainer.RunMode.Router

            CommonContainer.HardwareSwitch.WirelessBridge -> CommonContainer.RunMode.WirelessBridge

            CommonContainer.HardwareSwitch.AccessPoint -> CommonContainer.RunMode.AccessPoint

            CommonContainer.HardwareSwitch.Unknown -> CommonContainer.RunMode.Unknown

            null -> null
        }

        // The LAN MAC is null both when the key is absent and when MacAddress.toByteArray returns
        // null for its text.
        val lanMac = settings["ARC_LAN_0_MACaddr"]?.let { rawLanMac ->
            MacAddress.toByteArray(rawLanMac)?.let {
                MacAddress(it)
            }
        }

        // All six common values are required. Any null aborts the whole parse, so none of the
        // other containers is produced.
        if (deviceName == null || fwVersion == null || fwSubVersion == null || hardwareSwitch == null || runMode == null || lanMac == null)
            throw Exception("Could not parse mandatory common container value(s).")

        // The firmware string joins version and sub-version with an underscore; for example, 1.10
        // and 2 give 1.10_2.
        commonContainer = CommonContainer(ByteArray(32), "1.0", deviceName, fwVersion + "_" + fwSubVersion, hardwareSwitch, runMode, lanMac)

        //internet
        var pppoeIndex: Int? = null
        // PPPoE profiles occupy slots 0 to 4. Each slot is parsed in full and then kept only when
        // the container's name field is not null.
        val pppoeContainerList: MutableList<WanIPv4PPPoEContainer> = mutableListOf()

        //parse pppoe connection information
        for (n in 0.. 4) {
            //basic
            val hostname = getFromKey("ARC_WAN_", n, "_PPP_Hostname", settings)
            val user = getFromKey("ARC_WAN_", n, "_PPP_Username", settings)
            val pass = getFromKey("ARC_WAN_", n, "_PPP_Password", settings)
            val serviceName = getFromKey("ARC_WAN_", n, "_PPPOE_ServiceName", settings)

            //on demand
            val ppOnDemandRaw = getFromKey("ARC_WAN_", n, "_PPP_OnDemand", settings)

            // The on-demand code is converted to an Int before matching, because PppoeModeSetting
            // values are compared as numbers. A non-numeric value matches nothing and gives null.
            val ppOnDemandRawParsed = ppOnDemandRaw?.toIntOrNull()

            val ppOnDemandParsed = enumValues<PppoeModeSetting>().firstOrNull { it.value == ppOnDemandRawParsed }

            val ppOnDemand = ppOnDemandParsed?.let {
                when (ppOnDemandParsed) {
                    PppoeModeSetting.Always -> WanIPv4PPPoEContainer.PPPoEType.Always

                    PppoeModeSetting.Manual -> WanIPv4PPPoEContainer.PPPoEType.Manual

                    PppoeModeSetting.OnDemand -> WanIPv4PPPoEContainer.PPPoEType.OnDemand
                }
            }

            // The disconnect condition uses the same numeric matching, against
            // PppoeOnDemandModeSetting.
            val ppOnDemandWhatRaw = getFromKey("ARC_WAN_", n, "_PPP_OnDemand_Mode", settings)

            val ppOnDemandWhatRawParsed = ppOnDemandWhatRaw?.toIntOrNull()

            val ppOnDemandWhatParsed = enumValues<PppoeOnDemandModeSetting>().firstOrNull { it.value == ppOnDemandWhatRawParsed }

            val ppOnDemandWhat = ppOnDemandWhatParsed?.let {
                when (ppOnDemandWhatParsed) {
                    PppoeOnDemandModeSetting.NoRx -> WanIPv4PPPoEContainer.PPPoEDisconnect.NoRX

                    PppoeOnDemandModeSetting.NoTx -> WanIPv4PPPoEContainer.PPPoEDisconnect.NoTX

                    PppoeOnDemandModeSetting.NoTxRx -> WanIPv4PPPoEContainer.PPPoEDisconnect.NoTXRX
                }
            }

            //extra
            val pppIdleTime = getFromKey("ARC_WAN_", n, "_PPP_IdleTime", settings)?.toIntOrNull()
            val pppoeMtu = getFromKey("ARC_WAN_", n, "_PPPOE_MTU", settings)?.toIntOrNull()
            val pppoeMru = getFromKey("ARC_WAN_", n, "_PPPOE_MRU", settings)?.toIntOrNull()
            val pppoeKeepAlive = getFromKey("ARC_WAN_", n, "_PPPOE_KeepAlive", settings).parseBoolean()

            //auth
            val pppAuthRaw = getFromKey("ARC_WAN_", n, "_PPP_Authentication", settings)

            val pppAuthParsed = enumValues<PppAuthSetting>().firstOrNull { it.value == pppAuthRaw }

            val pppAuth = pppAuthParsed?.let {
                when(pppAuthParsed) {
                    PppAuthSetting.Auto -> WanIPv4PPPoEContainer.AuthType.Auto

                    PppAuthSetting.CHAP -> WanIPv4PPPoEContainer.AuthType.CHAP

                    PppAuthSetting.PAP -> WanIPv4PPPoEContainer.AuthType.PAP
                }
            }

            //firewall
            val drop137_139 = getFromKeyedMap("ARC_FIREWALL_NBTDrop_PPPoE", n, settings).parseBoolean()

            // The two per-profile firewall switches are looked up with getFromKeyedMap, using the
            // PPPoE prefix and the slot number instead of the ARC_WAN_ naming used above.
            val blockPing = getFromKeyedMap("ARC_FIREWALL_BlockWANPing_PPPoE", n, settings).parseBoolean()

            val cont = WanIPv4PPPoEContainer(n, hostname, user, pass, serviceName, ppOnDemand, ppOnDemandWhat, pppIdleTime, pppoeMtu, pppoeMru, pppoeKeepAlive, pppAuth, drop137_139, blockPing)

            // Slots whose name field is null are skipped, so the kept list can have gaps in its
            // indices, such as profiles 0 and 2 only.
            if (cont.Wan_ipv4_pppoe_name == null)
                continue

            pppoeContainerList.add(cont)
        }

        val pppoeContainers = if (pppoeContainerList.isEmpty()) null else pppoeContainerList.toTypedArray()

        //select default pppoe dial-up connection
        val pppoeConnIndex = settings["ARC_WAN_PPPOE_DefaultIdx"]?.toIntOrNull()

        // The default index is kept only when it equals the index of a kept profile. For example,
        // DefaultIdx 2 with slot 2 skipped leaves pppoeIndex null.
        if (pppoeContainerList.find { it.Wan_ipv4_pppoe_index == pppoeConnIndex } != null)
            pppoeIndex = pppoeConnIndex

        // The IPv6 method is matched from the WAN 0 IPv6 protocol string, and a missing or
        // unmatched value gives null. Passthrough is then null too; with any method set, a missing
        // passthrough flag defaults to false.
        val internetType: InternetContainer.WanIPv6Method? = when (enumValues<Ipv6MethodSetting>().find { it.value == settings["ARC_WAN_0_IP6_Proto"] }) {
            Ipv6MethodSetting.AlwaysOn -> WanIPv6Method.InternetAtStart

            Ipv6MethodSetting.Disable -> WanIPv6Method.Disable

            Ipv6MethodSetting.IPIP -> WanIPv6Method.NttFletsHikariNext

            Ipv6MethodSetting.Native -> WanIPv6Method.IPv6Native

            Ipv6MethodSetting.PROXY -> WanIPv6Method.NDProxy

            Ipv6MethodSetting.DHCP -> WanIPv6Method.IPv6Bridge

            else -> null
        }

        //ipv6 settings
        val ipv6Pass = if (internetType == null)
            null
        else
            settings["ARC_WAN_0_IP6_Autodetect_Passthrough"].parseBoolean() ?: false

        //ipv4 wan proto
        val proto = if (enumValues<SwitchModeSetting>().find { it.value == settings["ARC_SYS_SwitchMode"] } == SwitchModeSetting.auto && settings["ARC_WAN_0_BridgeEnable"].parseBoolean()  == false)
            // The first two branches take priority over the protocol key. A switch in auto mode
            // with the WAN bridge flag explicitly false, or autodetect explicitly true, both give
            // InternetAtStart.
            WanIPv4Method.InternetAtStart
        else if (settings["ARC_WAN_AUTODETECT_Enable"].parseBoolean()  == true) //autodetect
            WanIPv4Method.InternetAtStart
        else when (enumValues<Ipv4MethodSetting>().find { it.value == settings["ARC_WAN_0_IP4_Proto"] }) {
            Ipv4MethodSetting.AutomaticViaDHCP -> WanIPv4Method.DHCP

            // PPPoE splits further: when IP unnumbered is enabled, the method becomes IPUnnumbered
            // instead of PPPoE.
            Ipv4MethodSetting.PPPoE -> if (settings["ARC_IPUNNUMBERED_Enable"].parseBoolean()  == true)
                WanIPv4Method.IPUnnumbered
            else
                WanIPv4Method.PPPoE

            Ipv4MethodSetting.V4AutoDetectVendor -> WanIPv4Method.Transix

            Ipv4MethodSetting.V4AutoDetect -> WanIPv4Method.Transix

            Ipv4MethodSetting.V4LAN -> WanIPv4Method.DSLite

            Ipv4MethodSetting.V6PResumeVendor -> WanIPv4Method.XPass

            Ipv4MethodSetting.V6PResume -> WanIPv4Method.V6Plus

            Ipv4MethodSetting.IPIP -> WanIPv4Method.IPv6Option

            Ipv4MethodSetting.IPOE -> WanIPv4Method.OCNVirtualConnect

            Ipv4MethodSetting.Manual -> WanIPv4Method.Manual

            else -> null
        }

        val ip4overipAddress = settings["ARC_WAN_0_IP4_OVER_IP6_Gateway"]
        val ip4Address = settings["ARC_WAN_0_IP4_Addr"].parseInetAddress()
        val ip4SubnetMask = settings["ARC_WAN_0_IP4_Netmask"].parseInetAddress()
        val ip4PrefixLength: Byte? = null
        val ip4Gateway = settings["ARC_WAN_0_IP4_Gateway"].parseInetAddress()
        val ip4Dns1 = settings["ARC_WAN_0_IP4_DNS_Static1"].parseInetAddress()
        val ip4Dns2 = settings["ARC_WAN_0_IP4_DNS_Static2"].parseInetAddress()
        // The clone MAC is null when the key is absent or when toByteArray rejects its text.
        val macOverride = settings["ARC_SYS_MACCLONE_MAC"]?.let {
            MacAddress.toByteArray(it)?.let { macBytes -> MacAddress(macBytes) }
        }
        
        //mtu (regardless of ip version)        
        val mtu = settings["ARC_WAN_0_MTU"]?.toIntOrNull()

        // Only the IPv4, PPPoE and basic IPv6 fields are filled in; every later parameter is
        // passed as null.
        val internetContainer = InternetContainer(proto, ip4overipAddress, ip4Address, ip4SubnetMask, null, ip4Gateway, ip4Dns1, ip4Dns2, macOverride, mtu, pppoeContainers?.size, pppoeContainers, pppoeIndex, internetType, ipv6Pass,
                null, null, null, null, null, null,
                null, null, null, null, null, null,
                null, null, null, null, null, null,
                null, null, null, null, null, null,
                null, null, null, null, null, null,
                null, null, null, null, null, null)

        //lan
        val dhcpv4LeaseList: MutableList<LanDhcpLeaseInfoContainer> = mutableListOf()

        //parse dhcp leases, stopping at the first incomplete entry
        for (n in 0..< 253) {
            // Static DHCP leases are read from index 0 upward, at most 253 entries. The loop stops
            // at the first index whose MAC or IP is missing or unparsable, so any entries after a
            // gap are never read.
            val macLease: MacAddress? = getFromKeyedMap("ARC_LAN_0_DHCP4S_STATIC_MAC_", n, settings)?.let {
                MacAddress.toByteArray(it)?.let { macBytes -> MacAddress(macBytes) }
            }

            val ipLease: InetAddress? = getFromKeyedMap("ARC_LAN_0_DHCP4S_STATIC_IP_", n, settings).parseInetAddress()

            val lanDhcpLease = LanDhcpLeaseInfoContainer(n, macLease, ipLease)

            if (lanDhcpLease.Lan_dhcp_lease_info_macaddr == null || lanDhcpLease.Lan_dhcp_lease_info_ipaddr == null)
                break

            dhcpv4LeaseList.add(lanDhcpLease)
        }

        //static routes, read until the first disabled entry
        val routeList: MutableList<LanRouteInfoContainer> = mutableListOf()

        // Static routes are read from index 0 to 31. Reading stops at the first route whose enable
        // flag is not true, including a missing flag, so a disabled route hides every later one.
        for (n in 0..< 32) {
            val lRouteEnabled = getFromKey("ARC_ROUTE_STATIC_IP4_", n,"_Enable", settings).parseBoolean()

            if (lRouteEnabled != true)
                break

            val lRouteDstIp = getFromKey("ARC_ROUTE_STATIC_IP4_", n,"_DstIP", settings).parseInetAddress()

            val lRouteDstNetmask_rawPrefix = getFromKey("ARC_ROUTE_STATIC_IP4_", n,"_DstNetmaskLen", settings)
            val lRouteDstNetmaskPrefix: Int? = lRouteDstNetmask_rawPrefix?.toIntOrNull()

            val lRouteDstNetmaskTemp: InetAddress? = if (!lRouteDstNetmask_rawPrefix.isNullOrEmpty() && lRouteDstNetmaskPrefix != null) (0xffffffffL shl (32 - lRouteDstNetmaskPrefix)).let {
                InetAddress.getByAddress(byteArrayOf(
                        ((it shr 24) and 0xffL).toByte(),
                        ((it shr 16) and 0xffL).toByte(),
                        ((it shr 8) and 0xffL).toByte(),
                        (it and 0xffL).toByte()
                ))
            } else
                null

            val lRouteNextHop = getFromKey("ARC_ROUTE_STATIC_IP4_", n,"_NextHop", settings).parseInetAddress()

            val lRouteDistance = getFromKey("ARC_ROUTE_STATIC_IP4_", n,"_Metric", settings)?.toIntOrNull()

            val lanRoute =  LanRouteInfoContainer(n, lRouteDstIp, lRouteDstNetmaskTemp, lRouteNextHop, lRouteDistance)

            // A route is kept if it has a destination address or a mask; the next hop and metric
            // may be null.
            if (lanRoute.Lan_route_info_ipaddr != null || lanRoute.Lan_route_info_subnet_mask != null)
                routeList.add(lanRoute)
        }

        // The lease time is integer-divided by 60, so 86400 becomes 1440. A non-numeric value
        // gives null.
        val lanDhcpLeaseListLength = settings["ARC_LAN_0_DHCP4S_LeaseTime"]?.toIntOrNull()?.div(60)

        val lanIp4Address = settings["ARC_LAN_0_IP4_Addr"].parseInetAddress()

        val lanIp4NetMask = settings["ARC_LAN_0_IP4_Netmask"].parseInetAddress()

        val lanDhcpServerEnabled = settings["ARC_LAN_0_DHCP4S_Enable"].parseBoolean()

        val lanDhcp4Start = settings["ARC_LAN_0_DHCP4S_PoolStart"].parseInetAddress()

        // The pool's start and end give the address count; the start key is read a second time for
        // this.
        val fixedIPStart = settings["ARC_LAN_0_DHCP4S_PoolStart"].parseInetAddress()
        val fixedIpEnd = settings["ARC_LAN_0_DHCP4S_PoolEnd"].parseInetAddress()

        val lanDchp4Count: Int? = fixedIpEnd?.let { spE ->
            fixedIPStart?.let { spS ->
                (BigInteger(spE.address).subtract(BigInteger(spS.address)).toInt() + 1).let { tmpRange ->
                    if (tmpRange > 0)
                        tmpRange
                    else
                        null
                }
            }
        }

        val lanDhcpExcludeList = settings["ARC_LAN_0_DHCP4S_PoolExcludedIP"]

        // The gateway, DNS, WINS and domain notification modes are stored as integers and matched
        // against each enum's value. A missing or unknown code leaves that mode null.
        val lanDhcp4DefaultGatewayRawGw = settings["ARC_LAN_0_DHCP4S_GatewayMode"]?.toIntOrNull()

        val lanDhcp4DefaultGatewayGw = enumValues<LanGatewayModeSetting>().find { it.value == lanDhcp4DefaultGatewayRawGw }

        val lanDhcp4DefaultGatewayType = lanDhcp4DefaultGatewayGw?.let {
            when (lanDhcp4DefaultGatewayGw) {
                LanGatewayModeSetting.AirStationAddress -> LanContainer.NotifyDefaultGateway.AirStationLan

                LanGatewayModeSetting.None -> LanContainer.NotifyDefaultGateway.None

                LanGatewayModeSetting.Specified -> LanContainer.NotifyDefaultGateway.SpecifiedIPAddress
            }
        }

        val lanDhcp4Gateway = settings["ARC_LAN_0_DHCP4S_Gateway"].parseInetAddress()

        val lanDhcp4DnsRawDns = settings["ARC_LAN_0_DHCP4S_DNS_Mode"]?.toIntOrNull()

        val lanDhcp4DnsDns = enumValues<LanDnsModeSetting>().find { it.value == lanDhcp4DnsRawDns }

        val lanDhcp4DnsType = lanDhcp4DnsDns?.let {
            when (lanDhcp4DnsDns) {
                LanDnsModeSetting.None -> LanContainer.NotifyDNSType.None

                LanDnsModeSetting.Specified -> LanContainer.NotifyDNSType.SpecifiedIPAddress

                LanDnsModeSetting.AirStationAddress -> LanContainer.NotifyDNSType.AirStationLan
            }
        }

        val lanDhcp4SpecifiedDns1 = settings["ARC_LAN_0_DHCP4S_DNS_Static1"].parseInetAddress()

        val lanDhcp4SpecifiedDns2 = settings["ARC_LAN_0_DHCP4S_DNS_Static2"].parseInetAddress()

        val lanDhcp4WinsRawWins = settings["ARC_LAN_0_DHCP4S_WINS_Mode"]?.toIntOrNull()

        val lanDhcp4WinsWins = enumValues<LanWinsModeSetting>().find { it.value == lanDhcp4WinsRawWins }

        val lanDhcp4WinsType = lanDhcp4WinsWins?.let {
            when (lanDhcp4WinsWins) {
                LanWinsModeSetting.AirStationAddress -> LanContainer.NotifyWINSType.AirStationLan

                LanWinsModeSetting.None -> LanContainer.NotifyWINSType.None

                LanWinsModeSetting.Specified -> LanContainer.NotifyWINSType.SpecifiedIPAddress
            }
        }

        val lanDhcp4Wins  = settings["ARC_LAN_0_DHCP4S_WINS"].parseInetAddress()

        val lanDhcp4DomainRawDomain = settings["ARC_LAN_0_DHCP4S_DomainName_Mode"]?.toIntOrNull()

        val lanDhcp4DomainDomain = enumValues<LanDomainModeSetting>().find { it.value == lanDhcp4DomainRawDomain }

        val lanDhcp4DomainType = lanDhcp4DomainDomain?.let {
            when (lanDhcp4DomainDomain) {
                LanDomainModeSetting.AirStationAddress -> LanContainer.NotifyDomainType.AirStationLan

                LanDomainModeSetting.None -> LanContainer.NotifyDomainType.None

                LanDomainModeSetting.Specified -> LanContainer.NotifyDomainType.SpecifiedDomainName
            }
        }

        val lanDhcp4Domain = settings["ARC_LAN_0_DomainName"]

        // The bridge IPv4 source is a string matched against BridgeProtoSetting, unlike the
        // integer mode codes above.
        val lanBridgeRawIpv4Source = settings["ARC_LAN_0_IP4_BridgeProto"]

        val lanBridgeIpv4Source = enumValues<BridgeProtoSetting>().find { it.value == lanBridgeRawIpv4Source }

        val lanBridgeInterimIpv4Source = lanBridgeIpv4Source?.let {
            when (lanBridgeIpv4Source) {
                BridgeProtoSetting.Manual -> LanContainer.BridgeIPv4Method.Manual

                BridgeProtoSetting.AutomaticViaDHCP -> LanContainer.BridgeIPv4Method.DHCP
            }
        }

        val lanBridgeAddress = settings["ARC_LAN_0_IP4_BridgeAddr"].parseInetAddress()

        val lanBridgeSnm = settings["ARC_LAN_0_IP4_BridgeNetmask"].parseInetAddress()

        val lanBridgeGateway = settings["ARC_LAN_0_IP4_BridgeGateway"].parseInetAddress()

        val lanBridgeDns1 = settings["ARC_LAN_0_IP4_BridgeDNSStatic1"].parseInetAddress()

        val lanBridgeDns2 = settings["ARC_LAN_0_IP4_BridgeDNSStatic2"].parseInetAddress()

        // When the lease or route list is empty, both the list and its size are passed as null.
        val lanContainer = LanContainer(lanIp4Address, lanIp4NetMask, lanDhcpServerEnabled, lanDhcp4Start, lanDchp4Count, lanDhcpExcludeList, lanDhcpLeaseListLength, lanDhcp4DefaultGatewayType, lanDhcp4Gateway, lanDhcp4DnsType, lanDhcp4SpecifiedDns1, lanDhcp4SpecifiedDns2, lanDhcp4WinsType, lanDhcp4Wins, lanDhcp4DomainType, lanDhcp4Domain, lanBridgeInterimIpv4Source, lanBridgeAddress, lanBridgeSnm, lanBridgeGateway, lanBridgeDns1, lanBridgeDns2, if (dhcpv4LeaseList.isEmpty()) null else dhcpv4LeaseList.size, if (dhcpv4LeaseList.isEmpty()) null else dhcpv4LeaseList.toTypedArray(), if (routeList.isEmpty()) null else routeList.size, if (routeList.isEmpty()) null else routeList.toTypedArray())

        //wlan
        val wlanContainer = parseWlanContainer(product, settings)

        //security
        val ipv4FirewallRules: MutableList<IPFilterIPv4InfoContainer> = mutableListOf()

        // The IPv4 rule count gives indices 0 to count minus 1, and a negative count is ignored. A
        // count of 0 gives the empty range 0..-1 and no rules. Every index produces a rule, even
        // when all of its fields are missing.
        val fw4Numv4 = settings["ARC_FIREWALL_IPFILTER_Num"]?.toIntOrNull()

        if (fw4Numv4 != null && fw4Numv4 >= 0) {
            (0.. fw4Numv4 - 1).forEach { n ->
                val fwAction = parseFirewallAction(settings, n, false)

                val fwDirection = parseFirewallDirection(settings, n, false)

                // Source and destination are kept as raw strings, not parsed into addresses.
                val fwSrcIp = getFromKey("ARC_FIREWALL_IPFILTER_RULE_", n, "_SourceIP", settings)

                val fwDstIp = getFromKey("ARC_FIREWALL_IPFILTER_RULE_", n, "_DestIP", settings)

                val fwProto = parseFirewallProtocol(settings, n, false)

                val fwProtoNumber = parseProtocolNumber(settings, n, false)

                val fwDstPortRange = buildDestPortRange(settings, n, false)

                val fwRule = IPFilterIPv4InfoContainer(n, fwAction, fwDirection, fwSrcIp, fwDstIp, fwProto, fwProtoNumber, fwDstPortRange)

                ipv4FirewallRules.add(fwRule)
            }
        }

        val ipv4FirewallRulesOut = if (ipv4FirewallRules.isEmpty()) null else ipv4FirewallRules.toTypedArray()

        val ipv6FirewallRules: MutableList<IPFilterIPv6InfoContainer> = mutableListOf()

        // IPv6 rules follow the same scheme with IP6 in each key, and the exclusive range covers
        // the same indices as the IPv4 loop.
        val fwNumv6 = settings["ARC_FIREWALL_IP6_IPFILTER_Num"]?.toIntOrNull()

        if (fwNumv6 != null && fwNumv6 >= 0) {
            (0..< fwNumv6).forEach { n ->
                val fwAction = parseFirewallAction(settings, n, true)

                val fwDirection = parseFirewallDirection(settings, n, true)

                val fwSrcIp = getFromKey("ARC_FIREWALL_IP6_IPFILTER_RULE_", n, "_SourceIP", settings)

                val fwDstIp = getFromKey("ARC_FIREWALL_IP6_IPFILTER_RULE_", n, "_DestIP", settings)

                val fwProto = parseFirewallProtocol(settings, n, true)

                val fwProtoNumber = parseProtocolNumber(settings, n, true)

                val fwDstPortRange = buildDestPortRange(settings, n, true)

                val fwRule = IPFilterIPv6InfoContainer(n, fwAction, fwDirection, fwSrcIp, fwDstIp, fwProto, fwProtoNumber, fwDstPortRange)

                ipv6FirewallRules.add(fwRule)
            }
        }

        val ipv6FirewallRulesOut = if (ipv6FirewallRules.isEmpty()) null else ipv6FirewallRules.toTypedArray()

        // The timer section is parsed whenever the enable key holds a boolean, true or false. Only
        // a missing or unparsable value skips it and leaves parsedTimer null.
        val timerEnable = settings["ARC_Kids_Timer_Enable"].parseBoolean()

        var parsedTimer: KidsTimerInfoContainer? = null

        if (timerEnable != null) {
            var timerSettingsList: MutableList<KidsTimerPresetInfoContainer> = mutableListOf()

            // Presets need both the schedule count and the device count, and if either is missing
            // no preset is read. The device assignments below depend only on the device count.
            val scheCount = settings["ARC_Kids_Timer_Sche_Count"]?.toIntOrNull()
            val deviceCount = settings["ARC_DevControl_ListCnt"]?.toIntOrNull()

            if (scheCount != null && deviceCount != null) {
                (0..< scheCount).forEach { timerOverallIndex ->
                    //the first three presets are always parsed, later ones only if a device uses them
                    var canParseSetting = timerOverallIndex <= 2

                    // Presets 0 to 2 are always read, while a higher preset is read only when some
                    // device's _Sche_Num equals its index. For example, with presets 0 to 4,
                    // preset 4 is skipped unless a device refers to 4. return@let leaves only the
                    // current device check, so the device loop keeps running after a match.
                    if (timerOverallIndex > 2) {
                        (0..< deviceCount).forEach { timerDevLoopIndex ->
                            val timerDevNumberRaw = getFromKey("ARC_Kids_Timer_Dev_", timerDevLoopIndex, "_Sche_Num", settings)

                            timerDevNumberRaw?.let {
                                val timerDevNumberInt = timerDevNumberRaw.toIntOrNull()

                                if (timerDevNumberInt == null)
                                    return@let

                                if (timerDevNumberInt == timerOverallIndex) {
                                    canParseSetting = true

                                    return@let
                                }
                            }
                        }
                    }

                    if (!canParseSetting)
                        return@forEach

                    // The preset owner is a MAC address, null when the key is absent or its text
                    // is rejected.
                    val timerPresetOwnerMac: MacAddress? = getFromKey("ARC_Kids_Timer_Sche_", timerOverallIndex, "_Owner", settings)?.let {
                        MacAddress.toByteArray(it)?.let { macBytes -> MacAddress(macBytes) }
                    }

                    //7 days of 3 bytes each
                    val timerNewSettingArray = ByteArray(21)

                    // The schedule string must hold exactly seven comma-separated days of six
                    // characters each. Day k fills bytes 3k to 3k+2 of the 21-byte array from the
                    // first three bytes that parseHexBytes returns.
                    var currentTimetable: KidsTimerSchedule? = null

                    getFromKeyedMap("ARC_Kids_Timer_Sche_", timerOverallIndex, settings)?.let { rawTimerSetting ->
                        val split = rawTimerSetting.split(",")

                        // Any other number of fields leaves the schedule null, but the preset
                        // itself is still added.
                        if (split.size != 7)
                            return@let

                        var dayToBuildIndex = 0
                        var err = false

                        (0..< split.size).forEach { weekIndex ->
                            if (err)
                                // Once err is set, every remaining day is skipped, because
                                // return@forEach only moves on to the next day.
                                return@forEach

                            val dayToBuild = split[weekIndex]

                            var dayWeekBuild: String = dayToBuild

                            if (dayToBuild.length != 6) {
                                // A lone 0 stands for a day written as six zeros. Any other length
                                // that is not six marks the schedule as invalid.
                                if (dayToBuild.length == 1 && dayToBuild == "0") {
                                    //transparently map a sequence of zeroes
                                    dayWeekBuild = "000000"
                                }
                                else {
                                    err = true

                                    return@forEach
                                }
                            }

                            dayWeekBuild.parseHexBytes()?.let {
                                System.arraycopy(it, 0, timerNewSettingArray, dayToBuildIndex, 3)

                                dayToBuildIndex += 3
                            } ?: run {
                                // A day that parseHexBytes cannot read also marks the schedule
                                // invalid.
                                err = true

                                return@forEach
                            }
                        }

                        // Only a fully valid week becomes a KidsTimerSchedule; otherwise the
                        // preset carries a null schedule.
                        if (!err)
                            currentTimetable = KidsTimerSchedule(timerNewSettingArray)
                    }

                    val timerPreset = KidsTimerPresetInfoContainer(timerOverallIndex, timerPresetOwnerMac, currentTimetable)

                    timerSettingsList.add(timerPreset)
                }
            }

            // An empty preset list becomes null, and its size below is then null as well.
            val timerSettings: Array<KidsTimerPresetInfoContainer>? = if (timerSettingsList.isEmpty()) null else {
                timerSettingsList.toTypedArray()
            }

            var timerAssignmentList: MutableList<KidsTimerDeviceInfoContainer> = mutableListOf()

            // Each device with a non-negative _Sche_Num becomes an assignment holding its _NbtName
            // value, its MAC and the preset number. Devices with no number or a negative one are
            // skipped.
            deviceCount?.let {
                (0..< deviceCount).forEach { timerDevLoopIndex ->
                    val timerAssignedSettingNumberRaw = getFromKey("ARC_Kids_Timer_Dev_", timerDevLoopIndex, "_Sche_Num", settings)?.toIntOrNull()

                    if (timerAssignedSettingNumberRaw == null || timerAssignedSettingNumberRaw < 0)
                        return@forEach

                    val timerNbtName = getFromKey("ARC_DevControl_List_", timerDevLoopIndex , "_NbtName", settings)

                    val timerDevMac = getFromKey("ARC_DevControl_List_", timerDevLoopIndex, "_MacAddr", settings)?.let { macRaw ->
                        MacAddress.toByteArray(macRaw)?.let { macBytes -> MacAddress(macBytes) }
                    }

                    val container = KidsTimerDeviceInfoContainer(timerNbtName, timerDevMac, timerAssignedSettingNumberRaw)

                    timerAssignmentList.add(container)
                }
            }

            val timerAssignments = if (timerAssignmentList.isEmpty()) null else timerAssignmentList.toTypedArray()

            parsedTimer = KidsTimerInfoContainer(timerSettings?.size, timerSettings, timerAssignments?.size, timerAssignments)
        }

        // The global IPv4 and IPv6 firewall flags and the passthrough and UPnP switches are read
        // directly, and each absent flag stays null.
        val securityContainer = SecurityContainer(settings["ARC_FIREWALL_NBTDrop"].parseBoolean(), settings["ARC_FIREWALL_IdentRejct"].parseBoolean(), settings["ARC_FIREWALL_BlockWANPing"].parseBoolean(), settings["ARC_FIREWALL_IP6_NBTDrop"].parseBoolean(), settings["ARC_FIREWALL_IP6_IdentRejct"].parseBoolean(), settings["ARC_FIREWALL_IP6_BlockWANPing"].parseBoolean(), settings["ARC_FIREWALL_IP6_TCPSYNDrop"].parseBoolean(), ipv4FirewallRulesOut?.size, ipv4FirewallRulesOut, ipv6FirewallRulesOut?.size, ipv6FirewallRulesOut,settings["ARC_SYS_PPPOEPassthru"].parseBoolean(), settings["ARC_SYS_PPTPPassthru"].parseBoolean(), settings["ARC_UPNP_Enable"].parseBoolean(), null, null, timerEnable, parsedTimer, null)

        //management
        var daca: ManagementContainer.AutoUpdateMethod? = null
        var dacs: ManagementContainer.AutoUpdateSchedule? = null

        // The update notification code is matched as an integer against AutoUpdateSetting, and an
        // unknown code leaves the method null.
        var daRaw = settings["ARC_SYS_AUTOUPGRADE_NotifyEnable"]?.toIntOrNull()
        var daParsed = enumValues<AutoUpdateSetting>().find { it.value == daRaw }

        daParsed?.let {
            daca = when (it) {
                AutoUpdateSetting.ImportantUpdateOnly -> ManagementContainer.AutoUpdateMethod.ApplyImportant

                AutoUpdateSetting.LatestAutoApply -> ManagementContainer.AutoUpdateMethod.ApplyLatest

                AutoUpdateSetting.Notify -> ManagementContainer.AutoUpdateMethod.NotifyOnly

                AutoUpdateSetting.Off -> ManagementContainer.AutoUpdateMethod.None
            }
        }

        // The notification period is an hour of the day. 0 gives the slot from 0 to 1 and 23 the
        // slot from 23 to 24, while any other number gives null.
        val daTs = settings["ARC_SYS_AUTOUPGRADE_NotifyPeriod"]?.toIntOrNull()?.let {
            when (it) {
                0 -> ManagementContainer.AutoUpdateSchedule.Hour0to1

                1 -> ManagementContainer.AutoUpdateSchedule.Hour1to2

                2 -> ManagementContainer.AutoUpdateSchedule.Hour2to3

                3 -> ManagementContainer.AutoUpdateSchedule.Hour3to4

                4 -> ManagementContainer.AutoUpdateSchedule.Hour4to5

                5 -> ManagementContainer.AutoUpdateSchedule.Hour5to6

                6 -> ManagementContainer.AutoUpdateSchedule.Hour6to7

                7 -> ManagementContainer.AutoUpdateSchedule.Hour7to8

                8 -> ManagementContainer.AutoUpdateSchedule.Hour8to9

                9 -> ManagementContainer.AutoUpdateSchedule.Hour9to10

                10 -> ManagementContainer.AutoUpdateSchedule.Hour10to11

                11 -> ManagementContainer.AutoUpdateSchedule.Hour11to12

                12 -> ManagementContainer.AutoUpdateSchedule.Hour12to13

                13 -> ManagementContainer.AutoUpdateSchedule.Hour13to14

                14 -> ManagementContainer.AutoUpdateSchedule.Hour14to15

                15 -> ManagementContainer.AutoUpdateSchedule.Hour15to16

                16 -> ManagementContainer.AutoUpdateSchedule.Hour16to17

                17 -> ManagementContainer.AutoUpdateSchedule.Hour17to18

                18 -> ManagementContainer.AutoUpdateSchedule.Hour18to19

                19 -> ManagementContainer.AutoUpdateSchedule.Hour19to20

                20 -> ManagementContainer.AutoUpdateSchedule.Hour20to21

                21 -> ManagementContainer.AutoUpdateSchedule.Hour21to22

                22 -> ManagementContainer.AutoUpdateSchedule.Hour22to23

                23 -> ManagementContainer.AutoUpdateSchedule.Hour23to24

                else -> null
            }
        }

        dacs = daTs

        val managementContainer = ManagementContainer(daca, dacs)

        // The six containers are assembled in the order common, internet, LAN, wireless, security
        // and management.
        return GenericSetting(commonContainer, internetContainer, lanContainer, wlanContainer, securityContainer, managementContainer)
    }

    /**
     * Turns raw MAC strings into a MacAddressList together with its count. Duplicates are removed
     * on the raw text before parsing, so two spellings of one address that differ in case or
     * separators both remain if both parse. Strings that toByteArray rejects are dropped, and an
     * empty result gives null for both the count and the list.
     */
    fun parseMacFilter(unparsedMacList: List<String>): MacFilterResult {
        var macFilterLen: Int? = null
        val macFilterList: MacAddressList?

        val macParsedList: MutableList<MacAddress> = mutableListOf()

        unparsedMacList.distinct().forEach {parseMac ->
            MacAddress.toByteArray(parseMac)?.let {
                macParsedList.add(MacAddress(it))
            }
        }

        macFilterLen = if (macParsedList.isEmpty())
            null
        else
            macParsedList.size

        macFilterList = macFilterLen?.let {
            MacAddressList(macParsedList.toMutableList())
        }

        return MacFilterResult(macFilterLen, macFilterList)
    }
}
