/*
 * Turns a line-based settings export into a GenericSetting. decodeGenericSetting first folds the
 * text into an ordered map from section name to key/value map. It builds the common, internet and
 * LAN parts itself, then hands the same map to parseWLanContainer, parseSecurityContainer and
 * parseManagementContainer. Each parser reads named sections and converts raw strings through the
 * valueparse helpers and small setting enums; most fields become null when their section, key or
 * code is missing or unrecognized. Indexed lists loop up to a count key and fetch each row with
 * getFromKeyedMap, skipping rows that lack required values. Only the s_machine section with bra,
 * ver and min is mandatory; without it decoding throws.
 */
package app.settings2

import java.net.UnknownHostException
import jp.belviren.decodesettinglib.generic.CommonContainer
import jp.belviren.decodesettinglib.generic.GenericSetting
import jp.belviren.decodesettinglib.generic.internet.InternetContainer
import jp.belviren.decodesettinglib.generic.internet.WanIPv4PPPoEContainer
import jp.belviren.decodesettinglib.generic.internet.WanVpnServerUserContainer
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
import jp.belviren.decodesettinglib.generic.wireless.WLanBandSteerStaInfoContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanGuestPortUserContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanPhyInfoContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanSsidInfoContainer
import app.settings2.SettingParser2.getFromKeyedMap
import valueparse.parseBoolean
import valueparse.parseHexBytes
import valueparse.parseInetAddress

/**
 * Picks the VPN server mode and the section it came from. L2TP is checked first, so when both
 * sections have enable true the result is L2TpIpSec paired with "p_l2tp_server". If neither
 * section exists the pair is null to null. If at least one exists but neither is enabled, the mode
 * is Disable with a null key. decodeGenericSetting calls this repeatedly and uses the second value
 * to find the section holding the server, client, DNS and WINS settings.
 */
fun parseVpnServerMethod(configurationValue: LinkedHashMap<String, Map<String, String>>): Pair<InternetContainer.VPNServerMethod?, String?> {
    val l2tpMap = configurationValue["p_l2tp_server"]
    if (l2tpMap?.get("enable").parseBoolean() == true) {
        return InternetContainer.VPNServerMethod.L2TpIpSec to "p_l2tp_server"
    }
    val pptpMap = configurationValue["p_pptp_server"]
    if (pptpMap?.get("enable").parseBoolean() == true) {
        return InternetContainer.VPNServerMethod.PPTP to "p_pptp_server"
    }
    if (l2tpMap == null && pptpMap == null) {
        return null to null
    }
    return InternetContainer.VPNServerMethod.Disable to null
}

//==================================================================================================================
// Management
//==================================================================================================================
fun parseManagementContainer(configurationValue: LinkedHashMap<String, Map<String, String>>): ManagementContainer {
    // The updatemode2 string is compared with each AutoUpdateMode constant's i. A missing section,
    // a missing key or an unmatched value all give null through the run block's early returns, and
    // each matched constant maps one-to-one onto a container method.
    val autoUpdateMethod = run {
        val modeValue = configurationValue["p_autofwup"]?.get("updatemode2") ?: return@run null
        val mode = AutoUpdateMode.values().find { it.i == modeValue } ?: return@run null
        when (mode) {
            AutoUpdateMode.ApplyImportant ->
                ManagementContainer.AutoUpdateMethod.ApplyImportant
            AutoUpdateMode.ApplyLatest ->
                ManagementContainer.AutoUpdateMethod.ApplyLatest
            AutoUpdateMode.NotifyOnly ->
                ManagementContainer.AutoUpdateMethod.NotifyOnly
            AutoUpdateMode.None ->
                ManagementContainer.AutoUpdateMethod.None
        }
    }
    // updatehour must parse as an integer from 0 to 23, and each value picks the one-hour window
    // starting at that hour, so "7" gives Hour7to8. Out-of-range numbers such as 24 or -1,
    // non-numeric text and a missing key all fall to null.
    val autoUpdateSchedule = when (configurationValue["p_autofwup"]?.get("updatehour")?.toIntOrNull()) {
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
    return ManagementContainer(autoUpdateMethod, autoUpdateSchedule)
}

//==================================================================================================================
// Security
//==================================================================================================================
fun parseSecurityContainer(configurationValue: LinkedHashMap<String, Map<String, String>>): SecurityContainer {
    // Builds the IPv4 rule list. A missing p_ipfilter_user section, or an interfacecnt that is
    // missing or not an integer, makes the whole list null. Rows whose operate or interface value
    // is absent or unrecognized are skipped, but each kept row keeps its own index i. So the
    // indexes can have gaps, e.g. rows 0 and 2 when row 1 has no operate.
    val security_ipfilter_container = run {
        val containerList = mutableListOf<IPFilterIPv4InfoContainer>()
        val ipv4Map = configurationValue["p_ipfilter_user"] ?: return@run null

        for (i in 0 until (ipv4Map["interfacecnt"]?.toIntOrNull() ?: return@run null)) {
            val operate = parseIpFilterOperation(getFromKeyedMap("operate", i, ipv4Map)) ?: continue
            val interfaceType = parseIpFilterDirection(getFromKeyedMap("interface", i, ipv4Map)) ?: continue

            val sourceIpAddress = getFromKeyedMap("s_ip", i, ipv4Map)
            val dstIpAddress = getFromKeyedMap("d_ip", i, ipv4Map)

            // parseIpFilterProtocol returns a pair whose first value is the protocol kind and
            // whose second is the number. Both are passed on as separate constructor arguments,
            // and both may be null.
            val protocolType = parseIpFilterProtocol(getFromKeyedMap("proto", i, ipv4Map))

            val dstPort = getFromKeyedMap("d_port", i, ipv4Map)

            containerList.add(IPFilterIPv4InfoContainer(i, operate, interfaceType, sourceIpAddress, dstIpAddress, protocolType.first, protocolType.second, dstPort))
        }

        // An interfacecnt of 0, or every row skipped, gives null rather than an empty array. The
        // count derived further down then also stays null.
        if (containerList.isNotEmpty()) {
            containerList.toTypedArray()
        } else {
            null
        }
    }
    // Same rules as the IPv4 list, but it reads the p_ipfilter_user_ipv6 section and builds IPv6
    // rule containers.
    val security_ipfilter_ipv6_container = run {
        val containerList = mutableListOf<IPFilterIPv6InfoContainer>()
        val ipv6Map = configurationValue["p_ipfilter_user_ipv6"] ?: return@run null

        for (i in 0 until (ipv6Map["interfacecnt"]?.toIntOrNull() ?: return@run null)) {
            val operate = parseIpFilterOperation(getFromKeyedMap("operate", i, ipv6Map)) ?: continue
            val interfaceType = parseIpFilterDirection(getFromKeyedMap("interface", i, ipv6Map)) ?: continue

            val sourceIpAddress = getFromKeyedMap("s_ip", i, ipv6Map)
            val dstIpAddress = getFromKeyedMap("d_ip", i, ipv6Map)

            val protocolType = parseIpFilterProtocol(getFromKeyedMap("proto", i, ipv6Map))

            val dstPort = getFromKeyedMap("d_port", i, ipv6Map)

            containerList.add(IPFilterIPv6InfoContainer(
                    i,
                    operate,
                    interfaceType,
                    sourceIpAddress,
                    dstIpAddress,
                    protocolType.first,
                    protocolType.second,
                    dstPort
            ))
        }

        if (containerList.isNotEmpty()) {
            containerList.toTypedArray()
        } else {
            null
        }
    }

    // Both ICMP flags are inverted with not(), so a stored value that parses as true is stored as
    // false. A missing section or key stays null, because the safe call skips not().
    val Security_simple_ipfilter_icmp = configurationValue["p_ipfilter_simple"]?.get("icmp").parseBoolean()?.not()
    val Security_simple_ipfilter_ipv6_icmp = configurationValue["p_ipfilter_simple_ipv6"]?.get("icmp_ipv6").parseBoolean()?.not()

    val Security_simple_ipfilter_nbt = configurationValue["p_ipfilter_simple"]?.get("nbt").parseBoolean()
    val Security_simple_ipfilter_net = configurationValue["p_ipfilter_simple"]?.get("ident").parseBoolean()

    val Security_simple_ipfilter_ipv6_nbt = configurationValue["p_ipfilter_simple_ipv6"]?.get("nbt_ipv6").parseBoolean()
    val Security_simple_ipfilter_ipv6_net = configurationValue["p_ipfilter_simple_ipv6"]?.get("ident_ipv6").parseBoolean()
    val Security_simple_ipfilter_ipv6_syn = configurationValue["p_ipfilter_simple_ipv6"]?.get("syn_ipv6").parseBoolean()

    // Rule counts are the array sizes and stay null whenever the list is null. Since empty lists
    // were already turned into null, a count of 0 never appears.
    val Security_ipfilter_container_number = security_ipfilter_container?.size
    val Security_ipfilter_ipv6_container_number = security_ipfilter_ipv6_container?.size

    // These three flags come from sections outside the IP filter ones: p_lanif, p_nat and p_upnp.
    // Each is null when its section or key is missing.
    val Security_ipfilter_pppopt_rsip = configurationValue["p_lanif"]?.get("pppoe_path").parseBoolean()
    val Security_ipfilter_nat_pptp = configurationValue["p_nat"]?.get("pptp").parseBoolean()
    val Security_ipfilter_natipv6_enable = configurationValue["p_upnp"]?.get("use").parseBoolean()

    val Security_kidstimer_enable = configurationValue["p_child_timer"]?.get("enable").parseBoolean()

    // The kids timer container is created whenever enable parses to any Boolean, including false;
    // only a missing or unparsable value leaves it null. The preset and device lists are built
    // independently and copied in only when non-empty.
    val Security_kidstimer_container = if (configurationValue["p_child_timer"]?.get("enable").parseBoolean() == null) {
        null
    } else {
        val container = KidsTimerInfoContainer()
        val presetContainers = run {
            val timerMap = configurationValue["p_child_timer"] ?: return@run null
            // preset_mapcnt bounds the loop, and a missing or non-integer count makes the preset
            // list null. A count of 0 gives an empty array, which is then not copied into the
            // container.
            val count = timerMap["preset_mapcnt"]?.toIntOrNull() ?: return@run null
            val presetList = mutableListOf<KidsTimerPresetInfoContainer>()
            for (i in 0 until count) {
                // Only rows whose preset_map_u flag parses as true are considered. False, missing
                // or unparsable flags skip the row.
                if (getFromKeyedMap("preset_map_u", i, timerMap).parseBoolean() != true) {
                    continue
                }
                // The owner MAC is optional. A missing or unconvertible value leaves owner null
                // instead of dropping the preset.
                val owner = getFromKeyedMap("preset_map_owner", i, timerMap)?.let { MacAddress.toByteArray(it) }?.let { MacAddress(it) }
                val presetMap = getFromKeyedMap("preset_map", i, timerMap) ?: continue
                // The schedule must split into exactly seven comma-separated day entries. A value
                // with six or eight entries skips the preset entirely.
                val days = presetMap.split(",")
                if (days.size != 7) {
                    continue
                }
                // 1日あたり3バイト(6桁の16進数)、"0"は全て0として扱う
                val scheduleBytes = ByteArray(21)
                // complete stays true only if every day entry converts. The first bad entry breaks
                // out of the day loop and the preset is dropped. Day d lands at offset d*3, so day
                // 2 fills bytes 6 to 8, and seven days fill all 21 bytes.
                var complete = true
                for (day in 0 until 7) {
                    var hours = days[day]
                    if (hours.length != 6) {
                        // An entry that is not six characters long must be exactly "0", which is
                        // widened to six zero digits. Entries such as "FF" or "00" fail and drop
                        // the preset.
                        if (hours.length != 1 || hours != "0") {
                            complete = false
                            break
                        }
                        hours = "000000"
                    }
                    // A null from parseHexBytes also drops the whole preset, not just that day.
                    val hourBytes = hours.parseHexBytes()
                    if (hourBytes == null) {
                        complete = false
                        break
                    }
                    System.arraycopy(hourBytes, 0, scheduleBytes, day * 3, 3)
                }
                if (complete) {
                    // The preset keeps its row index i even when earlier rows were skipped.
                    presetList.add(KidsTimerPresetInfoContainer(i, owner, KidsTimerSchedule(scheduleBytes)))
                }
            }
            presetList.toTypedArray()
        }
        // Device rows come from the separate p_devctrl section and are counted by maccnt. A row is
        // skipped when mac is missing or fails MacAddress.toByteArray, or when preset_idx is
        // missing or not an integer. name alone may be null.
        val deviceContainers = run {
            val deviceMap = configurationValue["p_devctrl"] ?: return@run null
            val count = deviceMap["maccnt"]?.toIntOrNull() ?: return@run null
            val deviceList = mutableListOf<KidsTimerDeviceInfoContainer>()
            for (i in 0 until count) {
                val name = getFromKeyedMap("name", i, deviceMap)
                val mac = getFromKeyedMap("mac", i, deviceMap) ?: continue
                val macBytes = MacAddress.toByteArray(mac) ?: continue
                val macAddress = MacAddress(macBytes)
                val presetIndex = getFromKeyedMap("preset_idx", i, deviceMap)?.toIntOrNull() ?: continue
                deviceList.add(KidsTimerDeviceInfoContainer(name, macAddress, presetIndex))
            }
            deviceList.toTypedArray()
        }
        // Each count field is set together with its array. So an empty or null list leaves both
        // the count and the array unset on the freshly created container.
        if (presetContainers != null && presetContainers.isNotEmpty()) {
            container.Kids_timer_preset_info_num = presetContainers.size
            container.Kids_timer_preset_info_container = presetContainers
        }
        if (deviceContainers != null && deviceContainers.isNotEmpty()) {
            container.Kids_timer_device_info_num = deviceContainers.size
            container.Kids_timer_device_info_container = deviceContainers
        }
        container
    }

    // These positional arguments must stay in the order of the SecurityContainer constructor. The
    // literal nulls fill slots that receive no parsed value here.
    return SecurityContainer(
            Security_simple_ipfilter_nbt,
            Security_simple_ipfilter_net,
            Security_simple_ipfilter_icmp,
            Security_simple_ipfilter_ipv6_nbt,
            Security_simple_ipfilter_ipv6_net,
            Security_simple_ipfilter_ipv6_icmp,
            Security_simple_ipfilter_ipv6_syn,
            Security_ipfilter_container_number,
            security_ipfilter_container,
            Security_ipfilter_ipv6_container_number,
            security_ipfilter_ipv6_container,
            Security_ipfilter_pppopt_rsip,
            Security_ipfilter_nat_pptp,
            Security_ipfilter_natipv6_enable,
            null,
            null,
            Security_kidstimer_enable,
            Security_kidstimer_container,
            null
    )
}

/**
 * Matches the stored interface string against each IpFilterDirectionSetting constant's i. Null
 * input or no match gives null, which makes the rule loops skip that row.
 */
fun parseIpFilterDirection(value: String?): IPFilterDirection? {
    if (value == null) {
        return null
    }
    val direction = IpFilterDirectionSetting.values().find { it.i == value } ?: return null
    return when (direction) {
        IpFilterDirectionSetting.InternetToLan ->
            IPFilterDirection.InternetToLan
        IpFilterDirectionSetting.LanToInternet ->
            IPFilterDirection.LanToInternet
    }
}

/**
 * Uses the same matching scheme for operate values. Null or unmatched text gives null, and the
 * caller then skips the rule row.
 */
fun parseIpFilterOperation(value: String?): IPFilterOperation? {
    if (value == null) {
        return null
    }
    val operation = IpFilterOperationSetting.values().find { it.i == value } ?: return null
    return when (operation) {
        IpFilterOperationSetting.Allow ->
            IPFilterOperation.Allow
        IpFilterOperationSetting.Ignore ->
            IPFilterOperation.Ignore
        IpFilterOperationSetting.Deny ->
            IPFilterOperation.Deny
    }
}

/**
 * Named protocols take priority over numbers. A string matching TCP, UDP, ICMP or IPv6ICMP maps to
 * its standard IP protocol number 6, 17, 1 or 58, and All gives a null number. A null value gives
 * null to null.
 */
fun parseIpFilterProtocol(value: String?): Pair<IPFilterTargetProtocol?, Int?> {
    if (value == null) {
        return null to null
    }
    val protocol = IpFilterProtocolSetting.values().find { it.i == value }
    val protocolNumber = value.toIntOrNull()
    return when (protocol) {
        IpFilterProtocolSetting.TCP ->
            IPFilterTargetProtocol.DesiredProtocolNumber to 6
        IpFilterProtocolSetting.UDP ->
            IPFilterTargetProtocol.DesiredProtocolNumber to 17
        IpFilterProtocolSetting.ICMP ->
            IPFilterTargetProtocol.DesiredProtocolNumber to 1
        IpFilterProtocolSetting.IPv6ICMP ->
            IPFilterTargetProtocol.DesiredProtocolNumber to 58
        IpFilterProtocolSetting.All ->
            IPFilterTargetProtocol.All to null
        // Example: an unnamed "47" gives DesiredProtocolNumber to 47, while unnamed non-numeric
        // text gives null to null.
        null ->
            // 名前にない値はプロトコル番号として扱う
            if (protocolNumber != null) IPFilterTargetProtocol.DesiredProtocolNumber to protocolNumber else null to null
    }
}

//==================================================================================================================
// WLAN
//==================================================================================================================
@Throws(UnknownHostException::class)
fun parseWLanContainer(configurationValue: LinkedHashMap<String, Map<String, String>>): WLanContainer {
    // parsePhyInfoContainer returns null only for 6 GHz and Unknown, so both calls here always add
    // an entry and the PHY count is always 2.
    val phyContainerList = ArrayList<WLanPhyInfoContainer>()
    parsePhyInfoContainer(configurationValue, WLanPhyInfoContainer.PhyType.BandWidth24GHz)?.let { phyContainerList.add(it) }
    parsePhyInfoContainer(configurationValue, WLanPhyInfoContainer.PhyType.BandWidth5GHz)?.let { phyContainerList.add(it) }

    // Band steering station list. A missing p_bandsteering section or stamaccnt gives null. A row
    // is skipped when its stamac is missing or unconvertible, or its stapol is not an integer. An
    // empty result also becomes null.
    val Wlan_band_steer_sta_info_container = run {
        val containerList = mutableListOf<WLanBandSteerStaInfoContainer>()
        val countMap = configurationValue["p_bandsteering"] ?: return@run null
        for (i in 0 until (countMap["stamaccnt"]?.toIntOrNull() ?: return@run null)) {
            val mac = getFromKeyedMap("stamac", i, countMap)?.let { MacAddress.toByteArray(it) }?.let { MacAddress(it) } ?: continue
            // toByte keeps only the low eight bits, so a stapol of 257 is compared as 1 against
            // each PolicyType value.
            val macLimitPolicyValue = getFromKeyedMap("stapol", i, countMap)?.toIntOrNull() ?: continue
            // 不明なポリシーがあれば一覧全体を破棄する
            val policy = WLanBandSteerStaInfoContainer.PolicyType.values().find { it.value == macLimitPolicyValue.toByte() } ?: return@run null

            containerList.add(WLanBandSteerStaInfoContainer(mac, policy))
        }
        if (containerList.isEmpty()) null else containerList.toTypedArray()
    }
    val Wlan_band_steer_sta_info_num = Wlan_band_steer_sta_info_container?.size

    // Unlike most flags, the button flag falls back to false rather than null when the key is
    // missing or unparsable.
    val Wlan_aoss_enable = configurationValue["p_button"]?.get("aossbtn").parseBoolean() ?: false

    val macLimitList = ArrayList<String>()
    val macList = ArrayList<String>()
    // Regex.matches needs the whole key to match. So only keys shaped p_wireless_maclimit_X_11bg,
    // with no underscore in X, qualify. The first such key in file order is used, since
    // LinkedHashMap keeps insertion order, and only this _11bg list feeds the guest port MAC
    // filter.
    val macLimitRegex = Regex("^p_wireless_maclimit_[^_]*?_11bg")
    val macLimitKey = configurationValue.keys.firstOrNull { macLimitRegex.matches(it) }
    val macLimitMap = macLimitKey?.let { configurationValue[it] }
    val macListCount = macLimitMap?.get("maclistcnt")?.toIntOrNull()
    // All three values must be present, so a missing maclistcnt leaves macList empty. Entries that
    // getFromKeyedMap gives back as null are skipped, so the list can be shorter than the count.
    if (macLimitKey != null && macLimitMap != null && macListCount != null) {
        for (i in 0 until macListCount) {
            getFromKeyedMap("maclist", i, macLimitMap)?.let { macList.add(it) }
        }
    }
    macLimitList.addAll(macList.toTypedArray())
    val macLimitResult = SettingsParser.parseMacFilter(macLimitList)
    val macLimitCount = macLimitResult.count
    // A count of 0 becomes null and a null count stays null, so in both cases neither number nor
    // list is stored. A count of 3 keeps 3 and its list.
    val Wlan_guestport_maclimit_number = if (macLimitCount == null || macLimitCount != 0) macLimitCount else null
    val Wlan_guestport_maclimit_allow_mac = if (macLimitCount == null || macLimitCount != 0) macLimitResult.list else null

    // Guest authentication, like the DHCP flag below, falls back to false when missing or
    // unparsable.
    val Wlan_guestport_authentication_enable = configurationValue["p_guest_port"]?.get("auth").parseBoolean() ?: false
    // type is matched against the GuestPortTypeSetting constants. The address and subnet below are
    // parsed only when it resolves to Manual, so Auto, an unknown value or a missing key leave
    // both null.
    val Wlan_guestport_ip_address_type = run {
        val ipTypeValue = configurationValue["p_guest_port"]?.get("type") ?: return@run null
        val ipType = GuestPortTypeSetting.values().find { it.i == ipTypeValue } ?: return@run null
        when (ipType) {
            GuestPortTypeSetting.Auto ->
                AutoOrManual.Auto
            GuestPortTypeSetting.Manual ->
                AutoOrManual.Manual
        }
    }
    val Wlan_guestport_ipaddr = if (Wlan_guestport_ip_address_type == AutoOrManual.Manual) {
        configurationValue["p_guest_port"]?.get("ip").parseInetAddress()
    } else null
    val Wlan_guestport_subnet_mask = if (Wlan_guestport_ip_address_type == AutoOrManual.Manual) {
        configurationValue["p_guest_port"]?.get("subnet").parseInetAddress()
    } else null
    val Wlan_guestport_dhcp_enable = configurationValue["p_guest_port"]?.get("dhcp").parseBoolean() ?: false

    val Wlan_guestport_user_container = run {
        val containerList = mutableListOf<WLanGuestPortUserContainer>()
        val wlanGuestMap = configurationValue["p_guest_port_user"] ?: return@run null

        // userがない行は飛ばし、passがなければ空文字にする
        for (i in 0 until (wlanGuestMap["usercnt"]?.toIntOrNull() ?: return@run null)) {
            val user = getFromKeyedMap("user", i, wlanGuestMap) ?: continue

            val password = getFromKeyedMap("pass", i, wlanGuestMap) ?: ""

            containerList.add(WLanGuestPortUserContainer(user, password))
        }
        if (containerList.isEmpty()) null else containerList.toTypedArray()
    }

    //==========================================================================================================================
    // container
    //==========================================================================================================================
    val Wlan_phy_info_num = phyContainerList.size
    val Wlan_phy_info_container = phyContainerList.toTypedArray()

    // mode is parsed as an integer before matching, so non-numeric text gives null just like a
    // missing key or an unmatched number.
    val Wlan_band_steer_method = run {
        val modeValue = configurationValue["p_bandsteering"]?.get("mode")?.toIntOrNull() ?: return@run null
        val mode = BandSteerModeSetting.values().find { it.i == modeValue } ?: return@run null
        when (mode) {
            BandSteerModeSetting.Off ->
                WLanContainer.BandSteerMode.DisableNormal
            BandSteerModeSetting.On ->
                WLanContainer.BandSteerMode.EnableNormal
        }
    }
    // policy follows the same integer matching, and each of the three settings maps to exactly one
    // container policy.
    val Wlan_band_steer_utilization_threshold = run {
        val policyValue = configurationValue["p_bandsteering"]?.get("policy")?.toIntOrNull() ?: return@run null
        val policy = BandSteerPolicySetting.values().find { it.i == policyValue } ?: return@run null

        when (policy) {
            BandSteerPolicySetting.Active5GHzHigh24Low ->
                WLanContainer.BandSteerPolicy.Use5GHzOnCongestionOf24GHz
            BandSteerPolicySetting.Active5GHzAlways ->
                WLanContainer.BandSteerPolicy.Use5GHzPrimary
            BandSteerPolicySetting.Active5GHzLowest ->
                WLanContainer.BandSteerPolicy.UseNonCongestionBand
        }
    }
    val Wlan_wsc_enable = configurationValue["p_wsc"]?.get("use").parseBoolean()
    val Wlan_guestport_enable = configurationValue["p_guest_port"]?.get("use").parseBoolean()
    // autodowntime must parse as an integer. It is then truncated to a byte and matched against
    // GuestPortAvailableTime.value, giving null when no constant matches.
    val Wlan_guestport_available_time = run {
        val guestTimeValue = configurationValue["p_guest_port"]?.get("autodowntime")?.toIntOrNull() ?: return@run null
        WLanContainer.GuestPortAvailableTime.values().find { it.value == guestTimeValue.toByte() }
    }
    val Wlan_guestport_user_num = Wlan_guestport_user_container?.size

    // comm_ena is read from the band steering section and passed as the last constructor argument.
    val commenableMap = configurationValue["p_bandsteering"]?.get("comm_ena").parseBoolean()

    // These positional arguments must follow the WLanContainer constructor order. The three
    // literal nulls receive no parsed value here.
    return WLanContainer(
            Wlan_phy_info_num,
            Wlan_phy_info_container,
            Wlan_band_steer_method,
            Wlan_band_steer_utilization_threshold,
            Wlan_band_steer_sta_info_num,
            Wlan_band_steer_sta_info_container,
            null,
            null,
            null,
            Wlan_wsc_enable,
            Wlan_aoss_enable,
            Wlan_guestport_maclimit_number,
            Wlan_guestport_maclimit_allow_mac,
            Wlan_guestport_enable,
            Wlan_guestport_authentication_enable,
            Wlan_guestport_available_time,
            Wlan_guestport_ip_address_type,
            Wlan_guestport_ipaddr,
            Wlan_guestport_subnet_mask,
            Wlan_guestport_dhcp_enable,
            Wlan_guestport_user_num,
            Wlan_guestport_user_container,
            commenableMap
    )
}

/**
 * Builds one PHY entry for the 2.4 or 5 GHz band. The band fixes the capability bits, the key
 * suffix (_11bg or _11a) and the index 0 or 1; 6 GHz and Unknown return null at once. The band's
 * wireless section supplies the radio, hidden-SSID and separator flags, and the MAC limit section
 * supplies the client limit flag. SSIDs are collected in a fixed order: main, MoveAES, band
 * steering common, then guest. Each is added only when parseSsidInfoContainer returns non-null.
 */
fun parsePhyInfoContainer(configurationValue: LinkedHashMap<String, Map<String, String>>, type: WLanPhyInfoContainer.PhyType): WLanPhyInfoContainer? {
    val capability: WLanPhyInfoContainer.PhyCapability
    val wirelessPattern: String
    val macLimitPattern: String
    val index: Int
    when (type) {
        WLanPhyInfoContainer.PhyType.BandWidth24GHz -> {
            capability = WLanPhyInfoContainer.PhyCapability(WLanPhyInfoContainer.PhyCapability.Capability24GHz)
            wirelessPattern = "^p_wireless_[^_]*?_11bg"
            macLimitPattern = "^p_wireless_maclimit_[^_]*?_11bg"
            index = 0
        }
        WLanPhyInfoContainer.PhyType.BandWidth5GHz -> {
            // The 5 GHz capability ORs the W52, W53 and W56 flags into a single value.
            capability = WLanPhyInfoContainer.PhyCapability(WLanPhyInfoContainer.PhyCapability.Capability5GHzW52 or
                    WLanPhyInfoContainer.PhyCapability.Capability5GHzW53 or
                    WLanPhyInfoContainer.PhyCapability.Capability5GHzW56)
            wirelessPattern = "^p_wireless_[^_]*?_11a"
            macLimitPattern = "^p_wireless_maclimit_[^_]*?_11a"
            index = 1
        }
        WLanPhyInfoContainer.PhyType.BandWidth6GHz, WLanPhyInfoContainer.PhyType.Unknown ->
            return null
    }
    // Keys are matched against the whole regex. So "^p_wireless_[^_]*?_11bg" matches
    // p_wireless_X_11bg but not p_wireless_maclimit_X_11bg, whose middle part contains an
    // underscore. A missing key leaves its map null, and the flags read from that map stay null.
    val phyKey = findKey(wirelessPattern, configurationValue)
    val phyMap = phyKey?.let { configurationValue[it] }
    val macLimitKey = findKey(macLimitPattern, configurationValue)
    val macLimitMap = macLimitKey?.let { configurationValue[it] }

    val ssidContainerList = ArrayList<WLanSsidInfoContainer>()
    // suffix repeats the band choice. 6 GHz and Unknown have already returned above, so only the
    // two real suffixes reach the SSID code.
    val suffix = when (type) {
        WLanPhyInfoContainer.PhyType.BandWidth24GHz -> "_11bg"
        WLanPhyInfoContainer.PhyType.BandWidth5GHz -> "_11a"
        WLanPhyInfoContainer.PhyType.BandWidth6GHz, WLanPhyInfoContainer.PhyType.Unknown -> null
    }
    val ssidContainers = if (suffix == null) {
        ssidContainerList.toTypedArray()
    } else {
        val ssidPattern = "^p_wireless_[^_]*?$suffix"
        val ssidKey = findKeyByPattern(ssidPattern, configurationValue)
        val ssidMap = ssidKey?.let { configurationValue[it] }
        if (ssidKey != null && ssidMap != null) {
            // A missing aoss key counts as enabled, since only the exact text "none" turns it off.
            val aossEnabled = ssidMap["aoss"] != "none"
            val transferKey = findKeyByPattern("^p_wirelessTRANSFERAES_[^_]*?$suffix", configurationValue)
            val transferMap = transferKey?.let { configurationValue[it] }
            val transferAes = transferMap?.get("transfer_aes").parseBoolean()
            // useAoss needs aoss enabled and transfer_aes not true. A missing transfer section
            // leaves transferAes null, which also counts as not true. For example, aoss "none"
            // reads the p_wirelessMAES section, while any other aoss with transfer_aes false reads
            // p_wirelessAES.
            val useAoss = aossEnabled && (if (transferKey == null || transferMap == null || transferAes == null) null else transferAes) != true
            // These patterns have no ^, but Regex.matches already anchors both ends, so they match
            // whole keys just like the others.
            val securityPattern = if (useAoss) "p_wirelessAES_[^_]*?$suffix" else "p_wirelessMAES_[^_]*?$suffix"
            parseSsidInfoContainer(configurationValue, WLanSsidInfoContainer.SSIDType.SSID1, ssidPattern, securityPattern, useAoss)?.let {
                ssidContainerList.add(it)
            }
        }
        val transferPattern = "^p_wirelessTRANSFERAES_[^_]*?$suffix"
        // The MoveAES, band steering common and guest entries read name and security from one
        // section each and never take the AOSS path. Fields these kinds do not carry are then
        // cleared on the returned container before it is added.
        parseSsidInfoContainer(configurationValue, WLanSsidInfoContainer.SSIDType.MoveAES, transferPattern, transferPattern, false)?.let {
            it.Wlan_ssid_port_separator = null
            it.Wlan_ssid_enc_key_rekey_min = null
            ssidContainerList.add(it)
        }
        val bscommPattern = "^p_wirelessBSCOMM_[^_]*?$suffix"
        parseSsidInfoContainer(configurationValue, WLanSsidInfoContainer.SSIDType.BandSteerNormalCommon, bscommPattern, bscommPattern, false)?.let {
            it.Wlan_ssid_port_separator = null
            ssidContainerList.add(it)
        }
        val guestPattern = "^p_wirelessGUEST_[^_]*?$suffix"
        parseSsidInfoContainer(configurationValue, WLanSsidInfoContainer.SSIDType.GuestPortSSID, guestPattern, guestPattern, false)?.let {
            it.Wlan_ssid_port_separator = null
            ssidContainerList.add(it)
        }
        ssidContainerList.toTypedArray()
    }

    // hydessid is inverted, so a value that parses as true is stored as false for the SSID display
    // flag.
    val displayNetworkSSID = phyMap?.get("hydessid").parseBoolean()?.not()
    val wlanEnabled = phyMap?.get("radio").parseBoolean()
    val multiPrimarySSIDPrivacySeparatorEnabled = phyMap?.get("prisep").parseBoolean()
    val macMode = macLimitMap?.get("macmode")
    // Only "none" and "allow" are recognized. Any other text, or a missing section or key, gives
    // null.
    val wlanClientLimitEnabled = when (macMode) {
        "none" -> false
        "allow" -> true
        else -> null
    }
    return WLanPhyInfoContainer(type, index, capability, wlanEnabled, displayNetworkSSID, multiPrimarySSIDPrivacySeparatorEnabled,
            ssidContainers.size, ssidContainers, wlanClientLimitEnabled)
}

/**
 * Returns the first key in insertion order whose whole text matches the regex, or null when none
 * does. A new Regex is compiled on every call.
 */
fun findKey(regex: String, configurationValue: LinkedHashMap<String, Map<String, String>>): String? {
    val pattern = Regex(regex)
    return configurationValue.keys.firstOrNull { pattern.matches(it) }
}

/**
 * Behaves the same as findKey: the first whole-text match in insertion order, or null.
 */
fun findKeyByPattern(pattern: String, configurationValue: LinkedHashMap<String, Map<String, String>>): String? {
    val regex = Regex(pattern)
    return configurationValue.keys.firstOrNull { regex.matches(it) }
}

/**
 * Builds one SSID entry from two sections found by pattern. The ssidPattern section gives wparekey
 * and use_tkipasmixed; the securityPattern section gives name, enable, auth, crypto, key and
 * separator. A null pattern or a missing section returns null, and so does an entry whose
 * resulting name is null.
 */
fun parseSsidInfoContainer(
        configurationValue: LinkedHashMap<String, Map<String, String>>,
        type: WLanSsidInfoContainer.SSIDType,
        ssidPattern: String?,
        securityPattern: String?,
        useAoss: Boolean
): WLanSsidInfoContainer? {
    var ssidType = type
    if (ssidPattern == null || securityPattern == null) {
        return null
    }
    val ssidKey = findKeyByPattern(ssidPattern, configurationValue)
    val ssidMap = ssidKey?.let { configurationValue[it] }
    if (ssidKey == null || ssidMap == null) {
        return null
    }
    val securityKey = findKeyByPattern(securityPattern, configurationValue)
    val securityMap = securityKey?.let { configurationValue[it] }
    if (securityKey == null || securityMap == null) {
        return null
    }

    // With useAoss, manssid is taken directly. Otherwise usessid chooses defssid for "def" or
    // manssid for "man"; any other value gives a null name, which drops the entry at the end.
    val ssidName = if (useAoss) {
        securityMap["manssid"]
    } else {
        when (securityMap["usessid"]) {
            "def" -> securityMap["defssid"]
            "man" -> securityMap["manssid"]
            else -> null
        }
    }
    // AOSS entries are always enabled. Guest entries follow the use flag of p_guest_port rather
    // than their own section's radio flag.
    val enabled = if (useAoss) {
        true
    } else if (type == WLanSsidInfoContainer.SSIDType.GuestPortSSID) {
        configurationValue["p_guest_port"]?.get("use").parseBoolean()
    } else {
        securityMap["radio"].parseBoolean()
    }

    var authType = run {
        val authMode = securityMap["authmode_ex"] ?: return@run null
        val setting = WlanAuthModeSetting.values().find { it.i == authMode } ?: return@run null
        when (setting) {
            WlanAuthModeSetting.NoAuth ->
                WLanSsidInfoContainer.AuthType.NoAuth
            WlanAuthModeSetting.WPAPersonal ->
                WLanSsidInfoContainer.AuthType.WPAPersonal
            WlanAuthModeSetting.WPA2Personal ->
                WLanSsidInfoContainer.AuthType.WPA2Personal
            WlanAuthModeSetting.WPAWPA2Personal ->
                WLanSsidInfoContainer.AuthType.WPAWPA2Personal
        }
    }
    // With AOSS and use_tkipasmixed true, any WPA personal mode is raised to WPAWPA2Personal.
    // NoAuth or an unmapped auth mode stays unchanged.
    if (useAoss) {
        val tkipAsMixed = ssidMap["use_tkipasmixed"].parseBoolean()
        if ((authType == WLanSsidInfoContainer.AuthType.WPAPersonal
                        || authType == WLanSsidInfoContainer.AuthType.WPA2Personal
                        || authType == WLanSsidInfoContainer.AuthType.WPAWPA2Personal)
                && tkipAsMixed == true) {
            authType = WLanSsidInfoContainer.AuthType.WPAWPA2Personal
        }
    }
    // The AOSS test repeats the one above, so exactly the entries raised to WPAWPA2Personal get
    // TKIP_AES, and their crypto value is never read.
    val encType = run {
        if (useAoss) {
            val tkipAsMixed = ssidMap["use_tkipasmixed"].parseBoolean()
            if ((authType == WLanSsidInfoContainer.AuthType.WPAPersonal
                            || authType == WLanSsidInfoContainer.AuthType.WPA2Personal
                            || authType == WLanSsidInfoContainer.AuthType.WPAWPA2Personal)
                    && tkipAsMixed == true) {
                return@run WLanSsidInfoContainer.EncType.TKIP_AES
            }
        }
        val crypto = securityMap["crypto"] ?: return@run null
        val setting = WlanCryptoSetting.values().find { it.i == crypto } ?: return@run null
        when (setting) {
            WlanCryptoSetting.None ->
                WLanSsidInfoContainer.EncType.NoEncryption
            WlanCryptoSetting.AES ->
                WLanSsidInfoContainer.EncType.AES
            WlanCryptoSetting.TKIP ->
                WLanSsidInfoContainer.EncType.TKIP
            WlanCryptoSetting.TKIPAES ->
                WLanSsidInfoContainer.EncType.TKIP_AES
        }
    }
    // wparekey is divided by 60 with integer division, so "3600" gives 60 and "90" gives 1.
    // NoEncryption or a missing or non-numeric value gives null.
    val rekeySeconds = ssidMap["wparekey"]?.toIntOrNull()
    val rekeyMinutes = if (encType == WLanSsidInfoContainer.EncType.NoEncryption || rekeySeconds == null) null else rekeySeconds / 60

    // Only entries requested as a Move type are retyped by their encryption. AES or TKIP_AES gives
    // MoveAES, TKIP gives MoveTKIP, and NoEncryption keeps the requested type. The change goes
    // into the local ssidType, while type still drives the checks above.
    if ((type == WLanSsidInfoContainer.SSIDType.MoveAES || type == WLanSsidInfoContainer.SSIDType.MoveTKIP) && encType != null) {
        when (encType) {
            WLanSsidInfoContainer.EncType.AES, WLanSsidInfoContainer.EncType.TKIP_AES ->
                ssidType = WLanSsidInfoContainer.SSIDType.MoveAES
            WLanSsidInfoContainer.EncType.TKIP ->
                ssidType = WLanSsidInfoContainer.SSIDType.MoveTKIP
            else -> {
            }
        }
    }
    // sep_if and wpapsk come from the security section, and the last argument is always null here.
    val container = WLanSsidInfoContainer(ssidName, enabled, ssidType,
            securityMap["sep_if"].parseBoolean(), authType, encType, securityMap["wpapsk"], rekeyMinutes,
            null)
    return if (container.Wlan_ssid_name != null) container else null
}

@Throws(Exception::class)
fun decodeGenericSetting(setting: String): GenericSetting {
    // Folds lines into an ordered map of sections. Key/value lines go into the current innerMap. A
    // __beg_section line stores that same map object under the text after "=", so later lines
    // before __end_section still land in it. __end_section starts a fresh map, and lines read
    // after it but before the next __beg_section also join the section that line names.
    fun parseGenericConfiguration(values: List<String>): LinkedHashMap<String, Map<String, String>> {
        var innerMap: MutableMap<String, String> = LinkedHashMap()
        val map = LinkedHashMap<String, Map<String, String>>()

        for (line in values) {
            if (!line.contains("=")) {
                continue
            }
            // contains() looks anywhere in the line, so any line holding these marker texts counts
            // as a marker. Markers must also contain "=", or the first check skips them. A
            // repeated section name replaces the earlier map in the outer map.
            if (line.contains("__end_section")) {
                innerMap = LinkedHashMap()
                continue
            }
            if (line.contains("__beg_section")) {
                val key = line.substringAfter("=", line)
                map[key] = innerMap
                continue
            }
            if (!line.contains("=")) {
                continue
            }
            // Only the first "=" splits the line, so "k=a=b" gives key "k" and value "a=b". Empty
            // values are dropped, leaving the key absent, and a repeated key in one section keeps
            // the last value.
            val key = line.substringBefore("=")
            val value = line.substringAfter("=", line)

            if (value.isEmpty()) {
                continue
            }
            // エスケープされた空白(\S)と等号(\E)を戻す
            var newValue = value.replace("\\S", " ")
                    .replace("\\E", "=")
            // Example: a stored a\Sb\Ec becomes "a b=c".
            innerMap[key] = newValue
        }
        return map
    }

    //==================================================================================================================
    // 初期化
    //==================================================================================================================
    val configurationValue = parseGenericConfiguration(setting.split(Regex("\r?\n")))

    // The text was split on LF or CRLF, so either line ending parses alike. bra, ver and min are
    // mandatory: a missing s_machine section or any of the three keys throws the same message and
    // aborts the whole decode.
    val bra: String
    val ver: String
    val min: String
    //==================================================================================================================
    // Common
    //==================================================================================================================
    with(configurationValue["s_machine"] ?: throw Exception("Could not parse mandatory common container value(s).")) {
        bra = get("bra") ?: throw Exception("Could not parse mandatory common container value(s).")
        ver = get("ver") ?: throw Exception("Could not parse mandatory common container value(s).")
        min = get("min") ?: throw Exception("Could not parse mandatory common container value(s).")
    }

    // The version string joins ver and min with an underscore, e.g. ver "2" and min "5" give
    // "2_5".
    val common = CommonContainer(
            ByteArray(32),
            "1.0",
            bra,
            "${ver}_$min",
            CommonContainer.HardwareSwitch.Unknown,
            CommonContainer.RunMode.Unknown,
            MacAddress(MacAddress.toByteArray("00:00:00:00:00:00")!!)
    )

    //==================================================================================================================
    // Internet
    //==================================================================================================================
    // PPPoEContainer
    val pppoeContainerList = mutableListOf<WanIPv4PPPoEContainer>()
    var defaultPPPoEUserProfileNumber: Int? = null

    // Tries exactly five PPPoE profiles, indexes 0 to 4. Each profile is fetched as a whole
    // section through getFromKeyedMap on the top-level map, and a null result skips that index.
    for (i in 0 until 5) {
        val initMap = getFromKeyedMap("p_wanctl_pppoecd_", i, configurationValue) ?: continue

        // p_ipfilter_simple supplies the per-profile icmp_ppp and nbt_ppp flags. When that section
        // is missing, every profile is skipped, even if its own section exists.
        val pppoeConfigurationMap = configurationValue["p_ipfilter_simple"] ?: continue

        // Inverted like the other ICMP flags, so a value that parses as true is stored as false.
        val icmp_ppp_by_pppoe = getFromKeyedMap("icmp_ppp", i, pppoeConfigurationMap).parseBoolean()?.not()

        val profileName = initMap["label"]

        val userName = initMap["user"]
        val password = initMap["pass"]
        val serviceName = initMap["service"]
        // connect is parsed as an integer and matched against the PppoeConnectSetting constants.
        // Non-numeric, missing or unmatched values give a null type.
        val type = run {
            val connectSetting = initMap["connect"]?.toIntOrNull() ?: return@run null
            val connect = PppoeConnectSetting.values().find { it.i == connectSetting } ?: return@run null
            when (connect) {
                PppoeConnectSetting.Always ->
                    WanIPv4PPPoEContainer.PPPoEType.Always
                PppoeConnectSetting.OnDemand ->
                    WanIPv4PPPoEContainer.PPPoEType.OnDemand
                PppoeConnectSetting.Manual ->
                    WanIPv4PPPoEContainer.PPPoEType.Manual
            }
        }
        val disconnect_type = run {
            val disconnectSetting = initMap["active"] ?: return@run null
            val disconnect = PppoeDisconnectSetting.values().find { it.i == disconnectSetting } ?: return@run null
            when (disconnect) {
                PppoeDisconnectSetting.No_none ->
                    WanIPv4PPPoEContainer.PPPoEDisconnect.NoTXRX
                PppoeDisconnectSetting.No_tx ->
                    WanIPv4PPPoEContainer.PPPoEDisconnect.NoTX
                PppoeDisconnectSetting.No_rx ->
                    WanIPv4PPPoEContainer.PPPoEDisconnect.NoRX
            }
        }

        val automatic_disconnect_time = initMap["idle"]?.toIntOrNull()
        val mtu_size = initMap["mtu"]?.toIntOrNull()
        val mru_size = initMap["mru"]?.toIntOrNull()
        val keepalive = initMap["keep"].parseBoolean()
        val authentication = run {
            val authSetting = initMap["auth"] ?: return@run null
            val auth = PppoeAuthSetting.values().find { it.i == authSetting } ?: return@run null
            when (auth) {
                PppoeAuthSetting.Auto ->
                    WanIPv4PPPoEContainer.AuthType.Auto
                PppoeAuthSetting.Pap ->
                    WanIPv4PPPoEContainer.AuthType.PAP
                PppoeAuthSetting.Chap ->
                    WanIPv4PPPoEContainer.AuthType.CHAP
            }
        }
        val pppoe_nbt = getFromKeyedMap("nbt_ppp", i, pppoeConfigurationMap).parseBoolean()

        val item = WanIPv4PPPoEContainer(
                i,
                profileName,
                userName,
                password,
                serviceName,
                type,
                disconnect_type,
                automatic_disconnect_time,
                mtu_size,
                mru_size,
                keepalive,
                authentication,
                pppoe_nbt,
                icmp_ppp_by_pppoe
        )

        // A profile is kept only when the container's name comes out non-null. The default flag is
        // read only for kept profiles, and the last kept default wins: profiles 1 and 3 both
        // marked default give 3.
        if (item.Wan_ipv4_pppoe_name != null) {
            pppoeContainerList.add(item)
            val default = initMap["default"].parseBoolean() ?: false
            if (default) {
                defaultPPPoEUserProfileNumber = i
            }
        }
    }

    // With no kept profile the array is null, not empty, and the profile count further down
    // follows it.
    val Wan_ipv4_pppoe_user_profile = if (pppoeContainerList.isEmpty()) {
        null
    } else {
        pppoeContainerList.toTypedArray()
    }
    val Wan_default_ipv4_pppoe_user_profile_number = defaultPPPoEUserProfileNumber

    //==========================================================================================================================
    // VPNサーバーのユーザー(読み出すのみでコンテナには設定しない)
    //==========================================================================================================================
    run {
        val vpnServerUserList = mutableListOf<WanVpnServerUserContainer>()

        val userParseMap = configurationValue["p_pptp_server_user"] ?: return@run
        val capacity = userParseMap["usercnt"]?.toIntOrNull() ?: return@run

        // A user row is skipped when user is missing or method is not an integer or matches no
        // UserIpMethodSetting. The fix address is parsed only for StaticIP users, and pass may be
        // null.
        for (i in 0 until capacity) {
            val userName = getFromKeyedMap("user", i, userParseMap) ?: continue
            val password = getFromKeyedMap("pass", i, userParseMap)
            val ipMethod = run {
                val user_method_settings = getFromKeyedMap("method", i, userParseMap)?.toIntOrNull() ?: return@run null
                val setting = UserIpMethodSetting.values().find { it.i == user_method_settings } ?: return@run null

                when (setting) {
                    UserIpMethodSetting.VPNServer ->
                        WanVpnServerUserContainer.UserIPMethod.VPNServer
                    UserIpMethodSetting.StaticIP ->
                        WanVpnServerUserContainer.UserIPMethod.StaticIP
                    UserIpMethodSetting.DHCP ->
                        WanVpnServerUserContainer.UserIPMethod.DHCP
                }
            } ?: continue

            val staticIP = if (ipMethod != WanVpnServerUserContainer.UserIPMethod.StaticIP) {
                null
            } else {
                getFromKeyedMap("fix", i, userParseMap).parseInetAddress()
            }
            vpnServerUserList.add(WanVpnServerUserContainer(
                    userName,
                    password,
                    ipMethod,
                    staticIP
            ))
        }
        if (vpnServerUserList.isNotEmpty()) {
            vpnServerUserList.toTypedArray()
        }
    }

    // method is parsed as an integer and matched; autobridge_enable is read only when the method
    // resolves, otherwise that flag is null.
    val Wan_ipv6_method = run {
        val methodSetting = configurationValue["p_wanctl6_method"]?.get("method")?.toIntOrNull() ?: return@run null
        val method = WanIpv6MethodSetting.values().find { it.i == methodSetting } ?: return@run null
        when (method) {
            WanIpv6MethodSetting.Passthrough ->
                InternetContainer.WanIPv6Method.Disable
            WanIpv6MethodSetting.Native ->
                InternetContainer.WanIPv6Method.IPv6Native
            WanIpv6MethodSetting.BASIC ->
                InternetContainer.WanIPv6Method.IPv6Bridge
            WanIpv6MethodSetting.StartBridge ->
                InternetContainer.WanIPv6Method.InternetAtStart
            WanIpv6MethodSetting.Hikari ->
                InternetContainer.WanIPv6Method.NttFletsHikariNext
            WanIpv6MethodSetting.NDProxy ->
                InternetContainer.WanIPv6Method.NDProxy
            WanIpv6MethodSetting.IPv6Terminal ->
                InternetContainer.WanIPv6Method.IPv6Terminal
        }
    }
    val Wan_ipv6_auto_bridge_hikari_next_features_allow = if (Wan_ipv6_method != null) {
        configurationValue["p_wanctl6_method"]?.let { it["autobridge_enable"].parseBoolean() }
    } else {
        null
    }

    // VPNサーバーの設定は読み出すのみでコンテナには設定しない
    val Wan_vpn_server_method = parseVpnServerMethod(configurationValue).first
    if (Wan_vpn_server_method == InternetContainer.VPNServerMethod.L2TpIpSec) {
        configurationValue["p_ipsec_server"]?.get("key0")
    }
    if (Wan_vpn_server_method == InternetContainer.VPNServerMethod.PPTP) {
        val authSetting = configurationValue["p_pptp_server"]?.get("auth")
        if (authSetting != null) {
            DeviceState.values().find { it.i == authSetting }
        }
    }
    // Each VPN setting here re-runs parseVpnServerMethod and reads from whichever section it
    // reports as enabled, L2TP before PPTP. When VPN is disabled or both sections are absent the
    // key is null, so every type here is null.
    val Wan_vpn_server_ip_type = run {
        val sectionKey = parseVpnServerMethod(configurationValue).second ?: return@run null
        val ipSetting = configurationValue[sectionKey]?.get("server_type") ?: return@run null
        val setting = VpnServerTypeSetting.values().find { it.i == ipSetting } ?: return@run null
        when (setting) {
            VpnServerTypeSetting.Auto ->
                AutoOrManual.Auto
            VpnServerTypeSetting.Manual ->
                AutoOrManual.Manual
        }
    }
    if (Wan_vpn_server_ip_type == AutoOrManual.Manual) {
        parseVpnServerMethod(configurationValue).second?.let { configurationValue[it] }?.let { it["server"].parseInetAddress() }
    }
    val Wan_vpn_server_client_ip_address_type = run {
        val sectionKey = parseVpnServerMethod(configurationValue).second ?: return@run null
        val clientType = configurationValue[sectionKey]?.get("client_type") ?: return@run null
        val setting = VpnClientTypeSetting.values().find { it.i == clientType } ?: return@run null
        when (setting) {
            VpnClientTypeSetting.Auto ->
                AutoOrManual.Auto
            VpnClientTypeSetting.Manual ->
                AutoOrManual.Manual
        }
    }
    if (Wan_vpn_server_client_ip_address_type == AutoOrManual.Manual) {
        parseVpnServerMethod(configurationValue).second?.let { configurationValue[it] }?.let { it["client_start"].parseInetAddress() }
    }
    val Wan_vpn_server_dns_ip_address_type = run {
        val sectionKey = parseVpnServerMethod(configurationValue).second ?: return@run null
        val dnsType = configurationValue[sectionKey]?.get("dns_type") ?: return@run null
        val setting = VpnDnsTypeSetting.values().find { it.i == dnsType } ?: return@run null
        when (setting) {
            VpnDnsTypeSetting.ToAirStation ->
                InternetContainer.VpnServerDnsIPMethod.AirStationLanIPAddress
            VpnDnsTypeSetting.Manual ->
                InternetContainer.VpnServerDnsIPMethod.Manual
            VpnDnsTypeSetting.None ->
                InternetContainer.VpnServerDnsIPMethod.None
        }
    }
    if (Wan_vpn_server_dns_ip_address_type == InternetContainer.VpnServerDnsIPMethod.Manual) {
        parseVpnServerMethod(configurationValue).second?.let { configurationValue[it] }?.let { it["dns"].parseInetAddress() }
    }
    // WINS counts as enabled when the section's wins value parses as an address. No enabled
    // section gives null, and an unparsable or missing value gives false.
    val Wan_vpn_server_wins_enable = parseVpnServerMethod(configurationValue).second?.let { configurationValue[it] }?.let {
        it["wins"].parseInetAddress() != null
    }
    if (Wan_vpn_server_wins_enable == true) {
        parseVpnServerMethod(configurationValue).second?.let { configurationValue[it] }?.let { it["wins"].parseInetAddress() }
    }

    // The WAN MAC comes from p_wanctl_extend_pre and becomes null when missing or when
    // MacAddress.toByteArray cannot convert it.
    val Wan_extend_pre_macaddr = configurationValue["p_wanctl_extend_pre"]?.get("macaddr")
            ?.let { MacAddress.toByteArray(it) }?.let { MacAddress(it) }
    val dsliteMap = configurationValue["p_wanctl_method_dslite"]
    val manualMap = configurationValue["p_wanctl_manual"]
    val extendPostMap = configurationValue["p_wanctl_extend_post"]
    val extendPreMap = configurationValue["p_wanctl_extend_pre"]
    // method is parsed as an integer and matched against WanIpv4MethodSetting. A missing section
    // or key, or an unmatched number, gives null.
    val Wan_ipv4_method = run {
        val wanIpv4MethodMap = configurationValue["p_wanctl_method"] ?: return@run null
        val methodValue = wanIpv4MethodMap["method"]?.toIntOrNull() ?: return@run null
        val ipv4method = WanIpv4MethodSetting.values().find { it.i == methodValue } ?: return@run null
        // option matters only for V6Plus. Missing becomes "", which selects plain V6Plus, and only
        // the two exact strings compared below pick the other variants.
        val option = wanIpv4MethodMap["option"] ?: ""

        when (ipv4method) {
            WanIpv4MethodSetting.DHCP ->
                InternetContainer.WanIPv4Method.DHCP
            WanIpv4MethodSetting.PPPoE ->
                InternetContainer.WanIPv4Method.PPPoE
            WanIpv4MethodSetting.IPUnnumbered ->
                InternetContainer.WanIPv4Method.IPUnnumbered
            WanIpv4MethodSetting.Manual ->
                InternetContainer.WanIPv4Method.Manual
            WanIpv4MethodSetting.StartBridge ->
                InternetContainer.WanIPv4Method.InternetAtStart
            WanIpv4MethodSetting.Transix ->
                InternetContainer.WanIPv4Method.Transix
            WanIpv4MethodSetting.V6Plus -> {
                if (option == "V6OPTION") {
                    InternetContainer.WanIPv4Method.IPv6Option
                } else if (option == "OCNVC") {
                    InternetContainer.WanIPv4Method.OCNVirtualConnect
                } else {
                    InternetContainer.WanIPv4Method.V6Plus
                }
            }
        }
    }
    // The 4over6 gateway is kept as the raw string, not parsed as an address.
    val Wan_4over6_gatway_address = dsliteMap?.get("gwaddr_4over6")

    // Static addresses come from p_wanctl_manual and p_wanctl_extend_post and are read whatever
    // IPv4 method was chosen.
    val Wan_static_ipaddr = manualMap?.get("ipaddr").parseInetAddress()
    val Wan_static_netmask = manualMap?.get("netmask").parseInetAddress()
    val Wan_static_defgw = extendPostMap?.get("defgw").parseInetAddress()
    val Wan_static_dns0 = extendPostMap?.get("dns0").parseInetAddress()
    val Wan_static_dns1 = extendPostMap?.get("dns1").parseInetAddress()
    val Wan_mtu_set_size = extendPreMap?.get("mtu")?.toIntOrNull()
    // The profile count follows the array size and is null when no profile was kept.
    val Wan_ipv4_pppoe_user_profile_number = Wan_ipv4_pppoe_user_profile?.size

    val internet = InternetContainer(Wan_ipv4_method, Wan_4over6_gatway_address, Wan_static_ipaddr, Wan_static_netmask, null,
            Wan_static_defgw, Wan_static_dns0, Wan_static_dns1, Wan_extend_pre_macaddr, Wan_mtu_set_size,
            Wan_ipv4_pppoe_user_profile_number, Wan_ipv4_pppoe_user_profile, Wan_default_ipv4_pppoe_user_profile_number,
            Wan_ipv6_method, Wan_ipv6_auto_bridge_hikari_next_features_allow, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null)

    //==================================================================================================================
    // LAN
    //==================================================================================================================
    val Lan_dhcp_leased_time_setting_info_container = run {
        // A lease row is kept only when manmac converts to a MAC, manip exists and manip parses as
        // an address. It keeps its index i, and an empty result becomes null.
        val dhcpLeaseList = mutableListOf<LanDhcpLeaseInfoContainer>()
        val dhcpMap = configurationValue["p_dhcpd"] ?: return@run null
        for (i in 0 until (dhcpMap["manipcnt"]?.toIntOrNull() ?: return@run null)) {
            val manIpMac = getFromKeyedMap("manmac", i, dhcpMap)?.let { MacAddress.toByteArray(it) }?.let { MacAddress(it) }
            val manIp = getFromKeyedMap("manip", i, dhcpMap)
            val manIpAddress = manIp.parseInetAddress()

            if (manIpMac != null && manIp != null && manIpAddress != null) {
                dhcpLeaseList.add(LanDhcpLeaseInfoContainer(i, manIpMac, manIpAddress))
            }
        }
        if (dhcpLeaseList.isEmpty()) null else dhcpLeaseList.toTypedArray()
    }

    val Lan_route_info_container = run {
        val countMap = configurationValue["p_route"] ?: return@run null
        var routeList = mutableListOf<LanRouteInfoContainer>()
        // Every route field is optional. A row with only a gateway or metric is not kept, because
        // the check after it looks only at address and mask.
        for (i in 0 until (countMap["ipaddrcnt"]?.toIntOrNull() ?: return@run null)) {
            val ipaddr = getFromKeyedMap("ipaddr", i, countMap).parseInetAddress()
            val subnetMask = getFromKeyedMap("netmask", i, countMap).parseInetAddress()
            val gateway = getFromKeyedMap("gateway", i, countMap).parseInetAddress()
            val metric = getFromKeyedMap("metric", i, countMap)?.toIntOrNull()
            val container = LanRouteInfoContainer(i, ipaddr, subnetMask, gateway, metric)
            // アドレスとサブネットマスクが両方nullならListに追加しない
            if (container.Lan_route_info_ipaddr != null || container.Lan_route_info_subnet_mask != null) {
                routeList.add(container)
            }
        }
        if (routeList.isEmpty()) null else routeList.toTypedArray()
    }

    val lanMap = configurationValue["p_lanif"]
    val dhcpMap = configurationValue["p_dhcpd"]
    val bridgeManualMap = configurationValue["p_lanif_bridge_manual"]
    val bridgePostMap = configurationValue["p_lanif_bridge_post"]

    val Lan_ipaddr = lanMap?.get("lanip").parseInetAddress()
    val Lan_subnet_mask = lanMap?.get("netmk").parseInetAddress()
    val Lan_dhcp_use = dhcpMap?.get("use").parseBoolean()
    val Lan_dhcp_range_start_ipaddr = dhcpMap?.get("start").parseInetAddress()
    val Lan_dhcp_leasern_number = dhcpMap?.get("leasen")?.toIntOrNull()
    val Lan_dhcp_excl = dhcpMap?.get("excl")
    val Lan_dhcp_leased_time = dhcpMap?.get("lstime")?.toIntOrNull()
    // usegw is matched as a string against UseGatewaySetting. A missing or unmatched value gives
    // null, and each constant maps to exactly one notify mode.
    val Lan_dhcp_default_gateway_ipaddr_notify = run {
        val lanAsDHCPNotifyDefaultGateway = configurationValue["p_dhcpd"]?.get("usegw") ?: return@run null
        val setting = UseGatewaySetting.values().find { it.i == lanAsDHCPNotifyDefaultGateway } ?: return@run null
        when (setting) {
            UseGatewaySetting.LanAsDHCPClient ->
                LanContainer.NotifyDefaultGateway.AirStationLan
            UseGatewaySetting.Manual ->
                LanContainer.NotifyDefaultGateway.SpecifiedIPAddress
            UseGatewaySetting.None ->
                LanContainer.NotifyDefaultGateway.None
        }
    }
    val Lan_dhcp_gateway_ipaddr = dhcpMap?.get("gw").parseInetAddress()
    // usedns, usewins and usedomain below follow the same string matching on p_dhcpd, each falling
    // back to null.
    val Lan_dhcp_as_dhcpd_use_dns_notify = run {
        val lanAsDHCPClientDNS = configurationValue["p_dhcpd"]?.get("usedns") ?: return@run null
        val setting = UseDnsSetting.values().find { it.i == lanAsDHCPClientDNS } ?: return@run null
        when (setting) {
            UseDnsSetting.LanAsDHCPClient ->
                LanContainer.NotifyDNSType.AirStationLan
            UseDnsSetting.Manual ->
                LanContainer.NotifyDNSType.SpecifiedIPAddress
            UseDnsSetting.None ->
                LanContainer.NotifyDNSType.None
        }
    }
    val Lan_dhcp_as_dhcpd_pri_dns_server_ipaddr = dhcpMap?.get("pridns").parseInetAddress()
    val Lan_dhcp_as_dhcpd_sec_dns_server_ipaddr = dhcpMap?.get("secdns").parseInetAddress()
    val Lan_dhcp_as_dhcpd_use_wins_notify = run {
        val lanAsDHCPNotifyWINSServer = configurationValue["p_dhcpd"]?.get("usewins") ?: return@run null
        val setting = UseWinsSetting.values().find { it.i == lanAsDHCPNotifyWINSServer } ?: return@run null
        when (setting) {
            UseWinsSetting.LanAsDHCPClient ->
                LanContainer.NotifyWINSType.AirStationLan
            UseWinsSetting.Manual ->
                LanContainer.NotifyWINSType.SpecifiedIPAddress
            UseWinsSetting.None ->
                LanContainer.NotifyWINSType.None
        }
    }
    val Lan_dhcp_as_dhcpd_wins_server_ipaddr = dhcpMap?.get("winsip").parseInetAddress()
    val Lan_dhcp_as_dhcpd_use_domain_name_notify = run {
        val lanAsDHCPNotifyDomainName = configurationValue["p_dhcpd"]?.get("usedomain") ?: return@run null
        val setting = UseDomainSetting.values().find { it.i == lanAsDHCPNotifyDomainName } ?: return@run null
        when (setting) {
            UseDomainSetting.LanAsDHCPClient ->
                LanContainer.NotifyDomainType.AirStationLan
            UseDomainSetting.Manual ->
                LanContainer.NotifyDomainType.SpecifiedDomainName
            UseDomainSetting.None ->
                LanContainer.NotifyDomainType.None
        }
    }
    val Lan_dhcp_as_dhcpd_domain_name = dhcpMap?.get("domain")

    // The bridge method is parsed as an integer before matching, so non-numeric text gives null.
    val Lan_autoip_method = run {
        val autoIpMethodSetting = configurationValue["p_lanif_bridge_method"]?.get("method")?.toIntOrNull() ?: return@run null
        val autoIpMethod = BridgeMethodSetting.values().find { it.i == autoIpMethodSetting } ?: return@run null

        when (autoIpMethod) {
            BridgeMethodSetting.DHCP ->
                LanContainer.BridgeIPv4Method.DHCP
            BridgeMethodSetting.Manual ->
                LanContainer.BridgeIPv4Method.Manual
        }
    }
    val Lan_autoip_ipaddr = bridgeManualMap?.get("lanip").parseInetAddress()
    val Lan_autoip_netmask = bridgeManualMap?.get("netmk").parseInetAddress()
    val Lan_autoip_defgw = bridgePostMap?.get("defgw").parseInetAddress()
    val Lan_autoip_dns0 = bridgePostMap?.get("dns0").parseInetAddress()
    val Lan_autoip_dns1 = bridgePostMap?.get("dns1").parseInetAddress()
    // Both counts follow their array sizes and stay null when the lists are null.
    val Lan_dhcp_leased_time_setting_info_num = Lan_dhcp_leased_time_setting_info_container?.size
    val Lan_route_info_num = Lan_route_info_container?.size

    val lan = LanContainer(Lan_ipaddr, Lan_subnet_mask, Lan_dhcp_use, Lan_dhcp_range_start_ipaddr, Lan_dhcp_leasern_number,
            Lan_dhcp_excl, Lan_dhcp_leased_time, Lan_dhcp_default_gateway_ipaddr_notify, Lan_dhcp_gateway_ipaddr,
            Lan_dhcp_as_dhcpd_use_dns_notify, Lan_dhcp_as_dhcpd_pri_dns_server_ipaddr, Lan_dhcp_as_dhcpd_sec_dns_server_ipaddr,
            Lan_dhcp_as_dhcpd_use_wins_notify, Lan_dhcp_as_dhcpd_wins_server_ipaddr, Lan_dhcp_as_dhcpd_use_domain_name_notify,
            Lan_dhcp_as_dhcpd_domain_name, Lan_autoip_method, Lan_autoip_ipaddr, Lan_autoip_netmask, Lan_autoip_defgw,
            Lan_autoip_dns0, Lan_autoip_dns1, Lan_dhcp_leased_time_setting_info_num, Lan_dhcp_leased_time_setting_info_container,
            Lan_route_info_num, Lan_route_info_container)

    // The WLAN, security and management parsers all read the same section map. An
    // UnknownHostException declared by parseWLanContainer propagates out of decodeGenericSetting.
    val wlan = parseWLanContainer(configurationValue)
    val security = parseSecurityContainer(configurationValue)
    val management = parseManagementContainer(configurationValue)
    return GenericSetting(common, internet, lan, wlan, security, management)
}
