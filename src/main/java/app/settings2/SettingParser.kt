/*
 * Turns a newline-separated key=value settings dump into a GenericSetting built from six sections:
 * common, WAN, LAN, wireless, security and management. parseGenericSetting first collapses the
 * text into an insertion-ordered map and then passes that same map to each section parser; every
 * parser only reads it. Each parser looks keys up by name, turns literals into typed values
 * through linkFrom and the valueparse helpers, and leaves absent or unparsable fields null. One
 * model, recognised by an exact netbiosname match, stores many values under other key names or at
 * other field positions, so most parsers branch on isWsr300hpMap or one of its twins. Only the
 * common section rejects the whole dump, by throwing when the firmware version or LAN MAC key is
 * missing.
 */
package app.settings2

import jp.belviren.decodesettinglib.generic.CommonContainer
import jp.belviren.decodesettinglib.generic.GenericSetting
import jp.belviren.decodesettinglib.generic.internet.InternetContainer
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
import jp.belviren.decodesettinglib.generic.types.AutoOrManual
import jp.belviren.decodesettinglib.generic.types.MacAddress
import jp.belviren.decodesettinglib.generic.wireless.WLanContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanGuestPortUserContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanPhyInfoContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanSsidInfoContainer
import app.settings2.SettingParser2.getFromKeyedMap
import valueparse.parseBoolean
import valueparse.parseInetAddress

/**
 * Builds the key map, then the six containers. A line is used only if it contains "="; the key is
 * the text before the first "=" and the value is everything after it, so "a=b=c" gives key "a" and
 * value "b=c". A key that appears twice keeps the later value but stays at its first insertion
 * position in the LinkedHashMap.
 */
fun parseGenericSetting(str: String): GenericSetting {
    val map = LinkedHashMap<String, String>()

    for (line in str.split("\n")) {
        if (!line.contains("="))
            continue

        val key = line.substringBefore("=")
        val value = line.substringAfter("=", line)

        // A line such as "lan_domain=" is dropped here, so every later lookup of that key returns
        // null, exactly as if the key were absent.
        if (value.isEmpty())
            continue

        map[key] = value
    }

    // The section parsers are independent and any order gives the same result, but an exception
    // from the common parser ends the whole call before any other section is built.
    val commonContainer = parseCommonContainer(map)
    val wanContainer = parseWanContainer(map)
    val lanContainer = parseLanContainer(map)
    val wLanContainer = parseWLanContainer(map)
    val securityContainer = parseSecurityContainer(map)
    val managementContainer = parseManagementContainer(map)

    return GenericSetting(
        commonContainer,
        wanContainer,
        lanContainer,
        wLanContainer,
        securityContainer,
        managementContainer
    )
}

/**
 * Builds the identity and mode part. It needs curr_fw_ver and lan_hwaddr and throws a plain
 * Exception if either is missing. The product name, switch position and run mode are derived from
 * other keys, and the run mode depends on the switch position.
 */
private fun parseCommonContainer(map: LinkedHashMap<String, String>): CommonContainer {
    val firmwareVersion = map["curr_fw_ver"]
    val mac = map["lan_hwaddr"]

    if (firmwareVersion == null || mac == null)
        throw Exception("Could not parse mandatory common container value(s).")

    // WSR-300HP special case:
    // Use Friendly device name as a product name
    // because it's a model name
    val productName: String =
        if (isWsr300hpMap(map)) {
            // Reached only when netbiosname equals the model string, so the value is known to be
            // present and the !! cannot throw here.
            map["netbiosname"]!!
        } else {
            // On every other model, model_firmware must be present, because a null value makes !!
            // throw a NullPointerException.
            @Suppress("KotlinConstantConditions")
            map["model_firmware"]!!
        }

    // The upper-cased LAN MAC text is turned into bytes for the MacAddress at the end; if
    // MacAddress.toByteArray returns null, the !! there throws.
    val hardwareId = mac.uppercase()
    val encryptionKey = ByteArray(0x20)
    // This result is stored in the container, and the when blocks below call parseHardwareSwitch
    // again on the same unchanged map, so both calls give the same value.
    val hardwareSwitch = parseHardwareSwitch(map)
    val runMode: CommonContainer.RunMode

    if (isWsr300hpMap(map)) {
        // For the special-cased model, parseHardwareSwitch returns only AccessPoint, Auto, Router
        // or Unknown, so there is no WirelessBridge case. Only Auto defers to router_disable: for
        // example, auto_switch=1 with router_disable=1 gives RunMode.AccessPoint.
        runMode = when (parseHardwareSwitch(map)) {
            // Case 1. Auto: parse run mode from router_disable item.
            CommonContainer.HardwareSwitch.Auto -> {
                parseRunMode(map)
            }

            // Case 2. Router: AirStation is definitely in router mode
            CommonContainer.HardwareSwitch.Router -> {
                CommonContainer.RunMode.Router
            }

            // Case 3. AccessPoint: AirStation is definitely in AccessPoint mode
            CommonContainer.HardwareSwitch.AccessPoint -> {
                CommonContainer.RunMode.AccessPoint
            }

            // Otherwise the run mode is unknown
            else -> CommonContainer.RunMode.Unknown
        }
    } else {
        // Other models can also report a bridge position. For example, auto_switch=0 with
        // manual_switch=2 gives HardwareSwitch.WirelessBridge and therefore
        // RunMode.WirelessBridge. auto_switch=1 defers to router_disable as above.
        runMode = when (parseHardwareSwitch(map)) {
            // Case 1. Auto: parse run mode from router_disable item.
            CommonContainer.HardwareSwitch.Auto -> {
                parseRunMode(map)
            }

            // Case 2. Router: AirStation is definitely in router mode
            CommonContainer.HardwareSwitch.Router -> {
                CommonContainer.RunMode.Router
            }

            // Case 3. AccessPoint: AirStation is definitely in AccessPoint mode
            CommonContainer.HardwareSwitch.AccessPoint -> {
                CommonContainer.RunMode.AccessPoint
            }

            // Case 4. WirelessBridge: AirStation is definitely in WirelessBridge mode
            CommonContainer.HardwareSwitch.WirelessBridge -> {
                CommonContainer.RunMode.WirelessBridge
            }

            else -> {
                CommonContainer.RunMode.Unknown
            }
        }
    }

    return CommonContainer(
        encryptionKey,
        "1.0",
        productName,
        firmwareVersion,
        hardwareSwitch,
        runMode,
        MacAddress(MacAddress.toByteArray(hardwareId)!!)
    )
}

/**
 * Builds the WAN section: the IPv4 method, up to five PPPoE profiles, the IPv6 method and the
 * plain address fields. The special-cased model reads the method from wan_proto and has no IPv6
 * method. Other models read internet_type and ipv6_type.
 */
private fun parseWanContainer(map: LinkedHashMap<String, String>): InternetContainer {
    val internetType: InternetContainer.WanIPv4Method?

    if (isWsr300hpMap(map)) {
        val literal = map["wan_proto"]

        // The WanProtoCode to method mapping has an else branch returning null, so a recognised
        // code outside these four still leaves internetType null.
        internetType = linkFrom<WanProtoCode, InternetContainer.WanIPv4Method>(literal) {
            when (it) {
                WanProtoCode.DHCP -> InternetContainer.WanIPv4Method.DHCP
                WanProtoCode.PPPoE -> InternetContainer.WanIPv4Method.PPPoE
                WanProtoCode.Static -> InternetContainer.WanIPv4Method.Manual
                WanProtoCode.Disconnect -> InternetContainer.WanIPv4Method.InternetAtStart
                else -> null
            }
        }
    } else {
        val literal = map["internet_type"]

        // This mapping covers every InternetTypeCode, so a null internetType here can only come
        // from linkFrom itself, for example when internet_type is absent.
        internetType = linkFrom<InternetTypeCode, InternetContainer.WanIPv4Method>(literal) {
            when (it) {
                InternetTypeCode.DHCP -> InternetContainer.WanIPv4Method.DHCP
                InternetTypeCode.IPUnnumbered -> InternetContainer.WanIPv4Method.IPUnnumbered
                InternetTypeCode.StaticIP -> InternetContainer.WanIPv4Method.Manual
                InternetTypeCode.DHCPAlternative -> InternetContainer.WanIPv4Method.InternetAtStart
                InternetTypeCode.PPPoE -> InternetContainer.WanIPv4Method.PPPoE
                InternetTypeCode.Transix -> InternetContainer.WanIPv4Method.Transix
                InternetTypeCode.V6Plus -> InternetContainer.WanIPv4Method.V6Plus
                InternetTypeCode.IPv6Option -> InternetContainer.WanIPv4Method.IPv6Option
                InternetTypeCode.OCNVirtualConnect -> InternetContainer.WanIPv4Method.OCNVirtualConnect
            }
        }
    }

    // Retrieve PPPoE settings from dedicated routine
    val pppoeSetting = mutableListOf<WanIPv4PPPoEContainer>()
    // Profiles are numbered 1 to 5 in the keys. Each profile is stored with the zero-based index i
    // - 1, so profile 3 becomes index 2.
    for (i in 1..5) {
        val pppoeName = if (isWsr300hpMap(map)) {
            getFromKeyedMap<String>("pppoe_reg_label", i, map)
        } else {
            // On other models, one pppoe_reg entry packs a whole profile as space-separated
            // fields: name 0, user 1, password 2, service 3, type 4, disconnect 5, MTU 6, auth 7,
            // MRU 8, keepalive 9 and flag 10. A present entry must therefore have at least 11
            // fields for the indexed reads below.
            val line = getFromKeyedMap<String>("pppoe_reg", i, map)
            line?.split(" ")?.get(0)
        }

        val pppoeUsername = if (isWsr300hpMap(map)) {
            // The special-cased model keeps name, user, password and service under their own keys.
            // Its pppoe_reg entry starts at type, giving type 0, disconnect 1, MTU 2, auth 3, MRU
            // 4, keepalive 5 and flag 6.
            getFromKeyedMap<String>("pppoe_reg_user", i, map)
        } else {
            val line = getFromKeyedMap<String>("pppoe_reg", i, map)
            line?.split(" ")?.get(1)
        }

        val pppoePassword = if (isWsr300hpMap(map)) {
            getFromKeyedMap<String>("pppoe_reg_pass", i, map)
        } else {
            val line = getFromKeyedMap<String>("pppoe_reg", i, map)
            val list = line?.split(" ")

            // The literal "Empty" stands for no password and becomes null. When the entry is
            // missing, list is null, so list?.get(2) is null, which differs from "Empty", and the
            // branch still yields null.
            if (list?.get(2) != "Empty") {
                list?.get(2)
            } else {
                null
            }
        }

        val pppoeService = if (isWsr300hpMap(map)) {
            getFromKeyedMap<String>("pppoe_reg_service", i, map)
        } else {
            val line = getFromKeyedMap<String>("pppoe_reg", i, map)
            val list = line?.split(" ")

            // Same "Empty" rule for the service field, read from position 3 of the packed entry.
            if (list?.get(3) != "Empty") {
                list?.get(3)
            } else {
                null
            }
        }

        // The pppoe_reg entry is split again for every field. The if picks the position that
        // matches the layout of the detected model.
        val _pppoeType =
            getFromKeyedMap<String>("pppoe_reg", i, map)?.split(" ")?.get(if (isWsr300hpMap(map)) 0 else 4)
        val pppoeType = linkFrom<PppoeTypeCode, WanIPv4PPPoEContainer.PPPoEType>(_pppoeType) {
            when (it) {
                PppoeTypeCode.Always -> WanIPv4PPPoEContainer.PPPoEType.Always
                PppoeTypeCode.OnDemand -> WanIPv4PPPoEContainer.PPPoEType.OnDemand
                PppoeTypeCode.Manual -> WanIPv4PPPoEContainer.PPPoEType.Manual
            }
        }

        val _pppoeDisconnect =
            getFromKeyedMap<String>(
                "pppoe_reg",
                i,
                map
            )?.split(" ")?.get(if (isWsr300hpMap(map)) 1 else 5)
        val pppoeDisconnect =
            linkFrom<PppoeDisconnectCode, WanIPv4PPPoEContainer.PPPoEDisconnect>(_pppoeDisconnect) {
                when (it) {
                    PppoeDisconnectCode.NoTxRx -> WanIPv4PPPoEContainer.PPPoEDisconnect.NoTXRX
                    PppoeDisconnectCode.NoTx -> WanIPv4PPPoEContainer.PPPoEDisconnect.NoTX
                    PppoeDisconnectCode.NoRx -> WanIPv4PPPoEContainer.PPPoEDisconnect.NoRX
                }
            }

        // The size fields go through toIntOrNull, so a non-numeric token such as "auto" gives null
        // instead of throwing.
        val pppoeMtu =
            (getFromKeyedMap<String>("pppoe_reg", i, map)?.split(" ")?.let {
                if (isWsr300hpMap(map)) {
                    it[2]
                } else {
                    it[6]
                }
            })?.toIntOrNull()

        val pppoeMru =
            (getFromKeyedMap<String>("pppoe_reg", i, map)?.split(" ")?.let {
                if (isWsr300hpMap(map)) {
                    it[4]
                } else {
                    it[8]
                }
            })?.toIntOrNull()

        val ka =
            (getFromKeyedMap<String>("pppoe_reg", i, map)?.split(" ")?.let {
                if (isWsr300hpMap(map)) {
                    it[5]
                } else {
                    it[9]
                }
            })?.toIntOrNull()

        // The flag token is handed to parseBoolean as a nullable String. When the entry is
        // missing, the ?.let chain passes null.
        val mslac =
            getFromKeyedMap<String>("pppoe_reg", i, map)?.split(" ")?.let {
                if (isWsr300hpMap(map)) {
                    it[6]
                } else {
                    it[10]
                }
            }.parseBoolean()

        val _pppoeAuth =
            getFromKeyedMap<String>("pppoe_reg", i, map)?.split(" ")?.get(if (isWsr300hpMap(map)) 3 else 7)
        val pppoeAuth = linkFrom<PppoeAuthCode, WanIPv4PPPoEContainer.AuthType>(_pppoeAuth) {
            when (it) {
                PppoeAuthCode.Auto -> WanIPv4PPPoEContainer.AuthType.Auto
                PppoeAuthCode.CHAP -> WanIPv4PPPoEContainer.AuthType.CHAP
                PppoeAuthCode.PAP -> WanIPv4PPPoEContainer.AuthType.PAP
            }
        }

        // Both models store these two per-profile flags under keys numbered like the profiles,
        // outside the packed entry.
        val pppoeConnectOnNbtRequest =
            getFromKeyedMap<String>("check_nbt_ppp", i, map).parseBoolean()
        val pppoeConnectOnPingRequest =
            getFromKeyedMap<String>("check_icmp_ppp", i, map).parseBoolean()

        val iPv4PPPoEContainer = WanIPv4PPPoEContainer(
            i - 1,
            pppoeName,
            pppoeUsername,
            pppoePassword,
            pppoeService,
            pppoeType,
            pppoeDisconnect,
            pppoeMtu,
            pppoeMru,
            ka,
            mslac,
            pppoeAuth,
            pppoeConnectOnNbtRequest,
            pppoeConnectOnPingRequest
        )

        // A profile is kept only when it has a name, whatever its other fields hold. Kept profiles
        // can therefore have gaps in their indices: names in slots 1 and 3 give indices 0 and 2.
        if (iPv4PPPoEContainer.Wan_ipv4_pppoe_name != null) {
            pppoeSetting.add(iPv4PPPoEContainer)
        }
    }

    // Retrieve IPv6 method
    val ipv6Method: InternetContainer.WanIPv6Method?
    if (isWsr300hpMap(map)) {
        // The special-cased model has no IPv6 method. Because autoBridge depends on ipv6Method, it
        // is also null for that model.
        ipv6Method = null
    } else {
        val literal = map["ipv6_type"]

        // Each Ipv6MethodCode maps to one container value; the names differ on the V6Plus entry,
        // so keep this pairing when editing either enum.
        ipv6Method = linkFrom<Ipv6MethodCode, InternetContainer.WanIPv6Method>(literal) {
            when (it) {
                Ipv6MethodCode.Disable -> InternetContainer.WanIPv6Method.Disable
                Ipv6MethodCode.InternetAtStart -> InternetContainer.WanIPv6Method.InternetAtStart
                Ipv6MethodCode.V6Plus -> InternetContainer.WanIPv6Method.NttFletsHikariNext
                Ipv6MethodCode.IPv6Native -> InternetContainer.WanIPv6Method.IPv6Native
                Ipv6MethodCode.NDProxy -> InternetContainer.WanIPv6Method.NDProxy
                Ipv6MethodCode.IPv6Terminal -> InternetContainer.WanIPv6Method.IPv6Terminal
                Ipv6MethodCode.IPv6Bridge -> InternetContainer.WanIPv6Method.IPv6Bridge
            }
        }
    }

    // Auto bridge is only reported when an IPv6 method is known
    val autoBridge: Boolean? =
        if (ipv6Method == null) null else map["autobridge_enable"].parseBoolean() == true

    // Retrieve WAN MAC address
    val wanMac: MacAddress? =
        if (map["wan_ether_mac_assign"].parseBoolean() == true)
            // When wan_ether_mac_assign parses as true, wan_hwaddr must be present and
            // convertible; otherwise one of the two !! operators throws.
            MacAddress(MacAddress.toByteArray(map["wan_hwaddr"]!!)!!)
        else
            null

    val dslAftrName = map["dslite_aftr_name"]
    val wanIpaddr = map["wan_ipaddr"].parseInetAddress()
    val wanNetmask = map["wan_netmask"].parseInetAddress()
    val wanGateway = map["wan_gateway"].parseInetAddress()
    val wanDns1 = map["wan_ether_dns1"].parseInetAddress()
    val wanDns2 = map["wan_ether_dns2"].parseInetAddress()
    val wanMtu = map["wan_dhcp_mtu"]?.toIntOrNull()
    val pppoeCount = pppoeSetting.size.nullOnZero()
    // pppoe_default is one-based. It is shifted to zero-based and kept only if a stored profile
    // has that index. With profiles at indices 0 and 2, pppoe_default=3 gives 2, while
    // pppoe_default=2 gives 1, which matches no profile and becomes null.
    val pppoeDefaultIndex: Int? =
        map["pppoe_default"]?.toIntOrNull()?.minus(1)?.let {
            if (
                pppoeSetting.any { pppoe ->
                    pppoe.Wan_ipv4_pppoe_index == it
                }
            ) {
                it
            } else {
                null
            }
        }

    // The arguments are positional and must follow the constructor order. The fifth argument and
    // every field after autoBridge are always passed as null.
    return InternetContainer(
        internetType, dslAftrName, wanIpaddr, wanNetmask, null, wanGateway, wanDns1,
        wanDns2, wanMac, wanMtu, pppoeCount, pppoeSetting.toTypedArray().nullOnEmpty(), pppoeDefaultIndex,
        ipv6Method, autoBridge, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null, null, null
    )
}

/**
 * Exact, case-sensitive comparison of netbiosname with the model string. A missing key compares as
 * null and gives false.
 */
fun isWsr300hpMap(map: Map<String, String>): Boolean {
    return map["netbiosname"] == "WSR-300HP"
}

/**
 * Same test as isWsr300hpMap. The LAN parser chooses its key names through this one.
 */
fun isWsr300hpDevice(map: Map<String, String>): Boolean {
    return map["netbiosname"] == "WSR-300HP"
}

/**
 * Same test again, taking the concrete map type. The wireless parsers use this one.
 */
fun isWsr300hpSetting(map: LinkedHashMap<String, String>): Boolean {
    return map["netbiosname"] == "WSR-300HP"
}

/**
 * Builds the LAN section: DHCP reservations, static routes, and addresses and notify settings.
 * Most address keys are named lan_router_* / lan_bridge_* on the special-cased model and
 * router_lan_* / bridge_lan_* elsewhere.
 */
private fun parseLanContainer(map: LinkedHashMap<String, String>): LanContainer {
    val dhcpLeaseInfo = mutableListOf<LanDhcpLeaseInfoContainer>()

    // Scan fixed address leases until the first incomplete entry
    for (i in 1..253) {
        // Each reservation entry is "ip mac" separated by a space. A missing slot is skipped with
        // continue rather than ending the scan, so slots 1 and 4 can both be read.
        val dhcpLease = getFromKeyedMap<String>("reservation", i, map)?.split(" ") ?: continue
        // A MAC that MacAddress.toByteArray cannot convert also skips the slot. A present entry
        // must have a second field for this index to work.
        val macBytes = MacAddress.toByteArray(dhcpLease[1]) ?: continue

        val lanDhcpLeaseInfo = LanDhcpLeaseInfoContainer(
            i - 1,
            MacAddress(macBytes),
            dhcpLease[0].parseInetAddress()
        )

        // Unlike the skips above, a null MAC or IP field here ends the scan for good, so a
        // reservation whose IP does not parse hides every later slot.
        if (lanDhcpLeaseInfo.Lan_dhcp_lease_info_macaddr == null || lanDhcpLeaseInfo.Lan_dhcp_lease_info_ipaddr == null) {
            break
        }

        // Stored with index i - 1, so reservation slot 5 becomes index 4 even when earlier slots
        // were skipped.
        dhcpLeaseInfo.add(lanDhcpLeaseInfo)
    }

    val staticRouteInfo = mutableListOf<LanRouteInfoContainer>()
    val sr = map["wan0_route"]?.split(" ")

    // Routes without address and netmask are skipped; no usable route yields null
    val routeInfo = if (sr != null) {
        sr.forEachIndexed { index, s ->
            val lanStaticRouteInfo = s.split(":")

            val lanRouteInfo = LanRouteInfoContainer(
                index,
                lanStaticRouteInfo[0].parseInetAddress(),
                lanStaticRouteInfo[1].parseInetAddress(),
                lanStaticRouteInfo[2].parseInetAddress(),
                lanStaticRouteInfo[3].toIntOrNull()
            )

            // One parsable field, address or mask, is enough to keep a route. The index is the
            // position in the raw list, so skipped routes leave gaps.
            if (lanRouteInfo.Lan_route_info_ipaddr != null || lanRouteInfo.Lan_route_info_subnet_mask != null) {
                staticRouteInfo.add(lanRouteInfo)
            }
        }

        staticRouteInfo.toTypedArray().nullOnEmpty()
    } else {
        null
    }

    // lan_lease and dhcp_leasen are separate keys feeding separate constructor fields; lan_lease
    // goes into the seventh argument and dhcp_leasen into the fifth.
    val lanLeaseTime = map["lan_lease"]?.toIntOrNull()

    // Retrieve IP settings
    val lanIpAddress = (if (isWsr300hpDevice(map)) {
        // The special-cased model stores the router-mode LAN address under lan_router_*, other
        // models under router_lan_*. The netmask, gateway and both DNS entries below follow the
        // same swap.
        map["lan_router_ipaddr"]
    } else {
        map["router_lan_ipaddr"]
    }).parseInetAddress()

    val lanNetmask = (if (isWsr300hpDevice(map)) {
        map["lan_router_netmask"]
    } else {
        map["router_lan_netmask"]
    }).parseInetAddress()

    val lanDhcpEnabled = (if (isWsr300hpDevice(map)) {
        // This model names its DHCP server keys in upper case with the LAN_DHCPS_ prefix, for both
        // the on/off flag and the range start.
        map["LAN_DHCPS_FUNCTION"]
    } else {
        map["lan_dhcp"]
    }).parseBoolean()

    val lanDhcpRangeStart = (if (isWsr300hpDevice(map)) {
        map["LAN_DHCPS_IP_START"]
    } else {
        map["dhcp_start"]
    }).parseInetAddress()

    // dhcp_leasen and dhcp_excl are read under the same name for every model. The exclusion text
    // is passed through unparsed.
    val lanDhcpLeaseTime = map["dhcp_leasen"]?.toIntOrNull()

    val lanDhcpExclusion = map["dhcp_excl"]

    // usegw, usedns, usewins, usedomain and bridge_lan_proto have no model-specific variant. Each
    // goes through linkFrom with an exhaustive mapping, so null comes only from linkFrom.
    val notifyDefaultGateway = linkFrom<GatewayNotifyCode, LanContainer.NotifyDefaultGateway>(map["usegw"]) {
        when (it) {
            GatewayNotifyCode.AirStation -> LanContainer.NotifyDefaultGateway.AirStationLan
            GatewayNotifyCode.SpecifiedIP -> LanContainer.NotifyDefaultGateway.SpecifiedIPAddress
            GatewayNotifyCode.NoNotify -> LanContainer.NotifyDefaultGateway.None
        }
    }

    val fixedGateway = (if (isWsr300hpDevice(map)) {
        map["lan_router_gateway"]
    } else {
        map["router_lan_gateway"]
    }).parseInetAddress()
    val notifyDnsType = linkFrom<DnsNotifyCode, LanContainer.NotifyDNSType>(map["usedns"]) {
        when (it) {
            DnsNotifyCode.AirStation -> LanContainer.NotifyDNSType.AirStationLan
            DnsNotifyCode.SpecifiedIP -> LanContainer.NotifyDNSType.SpecifiedIPAddress
            DnsNotifyCode.NoNotify -> LanContainer.NotifyDNSType.None
        }
    }

    val primaryDns = (if (isWsr300hpDevice(map)) {
        map["lan_router_primary_dns"]
    } else {
        map["router_lan_primary_dns"]
    }).parseInetAddress()

    val secondaryDns = (if (isWsr300hpDevice(map)) {
        map["lan_router_secondary_dns"]
    } else {
        map["router_lan_secondary_dns"]
    }).parseInetAddress()

    val winsType = linkFrom<WinsNotifyCode, LanContainer.NotifyWINSType>(map["usewins"]) {
        when (it) {
            WinsNotifyCode.AirStation -> LanContainer.NotifyWINSType.AirStationLan
            WinsNotifyCode.SpecifiedIP -> LanContainer.NotifyWINSType.SpecifiedIPAddress
            WinsNotifyCode.NoNotify -> LanContainer.NotifyWINSType.None
        }
    }

    val winsServer = map["dhcp_wins"].parseInetAddress()

    val domainType = linkFrom<DomainNotifyCode, LanContainer.NotifyDomainType>(map["usedomain"]) {
        when (it) {
            DomainNotifyCode.AirStation -> LanContainer.NotifyDomainType.AirStationLan
            DomainNotifyCode.SpecifiedDomainName -> LanContainer.NotifyDomainType.SpecifiedDomainName
            DomainNotifyCode.NoNotify -> LanContainer.NotifyDomainType.None
        }
    }

    val domainName = map["lan_domain"]

    val bridgeIPv4Method = linkFrom<BridgeProtoCode, LanContainer.BridgeIPv4Method>(map["bridge_lan_proto"]) {
        when (it) {
            BridgeProtoCode.Static -> LanContainer.BridgeIPv4Method.Manual
            BridgeProtoCode.DHCP -> LanContainer.BridgeIPv4Method.DHCP
        }
    }

    // Bridge-mode addresses swap prefixes the same way: lan_bridge_* on the special-cased model,
    // bridge_lan_* elsewhere.
    val bridgeIpAddress = (if (isWsr300hpDevice(map)) {
        map["lan_bridge_ipaddr"]
    } else {
        map["bridge_lan_ipaddr"]
    }).parseInetAddress()

    val bridgeNetmask = (if (isWsr300hpDevice(map)) {
        map["lan_bridge_netmask"]
    } else {
        map["bridge_lan_netmask"]
    }).parseInetAddress()

    val bridgeGateway = (if (isWsr300hpDevice(map)) {
        map["lan_bridge_gateway"]
    } else {
        map["bridge_lan_gateway"]
    }).parseInetAddress()

    val bridgePrimaryDns = (if (isWsr300hpDevice(map)) {
        map["lan_bridge_primary_dns"]
    } else {
        map["bridge_lan_primary_dns"]
    }).parseInetAddress()

    val bridgeSecondaryDns = (if (isWsr300hpDevice(map)) {
        map["lan_bridge_secondary_dns"]
    } else {
        map["bridge_lan_secondary_dns"]
    }).parseInetAddress()

    // The reservation and route counts are passed next to their arrays. routeInfo?.size is null
    // whenever routeInfo is null, so the count never claims routes that are not there.
    return LanContainer(
        lanIpAddress,
        lanNetmask,
        lanDhcpEnabled,
        lanDhcpRangeStart,
        lanDhcpLeaseTime,
        lanDhcpExclusion,
        lanLeaseTime,
        notifyDefaultGateway,
        fixedGateway,
        notifyDnsType,
        primaryDns,
        secondaryDns,
        winsType,
        winsServer,
        domainType,
        domainName,
        bridgeIPv4Method,
        bridgeIpAddress,
        bridgeNetmask,
        bridgeGateway,
        bridgePrimaryDns,
        bridgeSecondaryDns,
        dhcpLeaseInfo.size.nullOnZero(),
        dhcpLeaseInfo.toTypedArray().nullOnEmpty(),
        routeInfo?.size,
        routeInfo
    )
}

/**
 * Reads the firmware update policy and its hour slot. Both keys must hold integers; anything that
 * is not an integer, or not a known value, leaves the field null.
 */
fun parseManagementContainer(map: LinkedHashMap<String, String>): ManagementContainer {
    // parse update method
    val autoUpdateMethod = map["chk_fw_auto"]?.toIntOrNull()?.let {
        // Remember AirStation uses integer codes!
        AutoUpdateMethodCode.values().firstOrNull { ucode ->
            ucode.value == it
        }
    }?.let {
        // chk_fw_auto is matched by integer against AutoUpdateMethodCode.value, not by name. An
        // integer with no matching code stops the chain at firstOrNull and yields null.
        when (it) {
            AutoUpdateMethodCode.ApplyImportant -> ManagementContainer.AutoUpdateMethod.ApplyImportant
            AutoUpdateMethodCode.ApplyLatest -> ManagementContainer.AutoUpdateMethod.ApplyLatest
            AutoUpdateMethodCode.NotifyOnly -> ManagementContainer.AutoUpdateMethod.NotifyOnly
            AutoUpdateMethodCode.None -> ManagementContainer.AutoUpdateMethod.None
        }
    }

    // parse update scheduled hour
    val firmwareNotifyHour: ManagementContainer.AutoUpdateSchedule? =
        map["fw_notify"]?.toIntOrNull()?.let { sch ->
            when (sch) {
                // fw_notify picks a one-hour window by its start hour: "3" gives Hour3to4 and "23"
                // gives Hour23to24, while 24 or a negative number falls to null.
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

    return ManagementContainer(
        autoUpdateMethod,
        firmwareNotifyHour,
    )
}

/**
 * Counts consecutive filters from IPFilter1, or ipv6_IPFilter1 when isV6 is true, stopping at the
 * first missing number. For example, keys 1, 2 and 4 give 2. Because parseGenericSetting drops
 * empty values, an empty filter line also counts as a gap. The count is capped at 253.
 */
fun countIpFilters(map: LinkedHashMap<String, String>, isV6: Boolean): Int {
    for (i in 1..253) {
        if (!map.keys.contains("${(if (isV6) "ipv6_" else "")}IPFilter$i"))
            return i - 1
    }

    return 253
}

/**
 * A raw filter is a ';'-separated list of name=value segments: 0 operation, 1 direction, 2
 * destination, 3 source, 4 protocol and 5 port. Each helper below re-reads and re-splits the raw
 * entry and takes [1] after splitting on "=", so the needed segment must contain an "=". A missing
 * entry gives null.
 */
fun parseIpFilterDirection(map: LinkedHashMap<String, String>, index: Int, isV6: Boolean): IPFilterDirection? {
    val ipFilterRawData = map["${(if (isV6) "ipv6_" else "")}IPFilter$index"]

    if (ipFilterRawData != null) {
        val literal = ipFilterRawData
            .split(";")[1]
            .split("=")[1]

        return linkFrom<IpFilterDirectionCode, IPFilterDirection>(literal) {
            when (it) {
                IpFilterDirectionCode.InternetToLan -> IPFilterDirection.InternetToLan
                IpFilterDirectionCode.LanToInternet -> IPFilterDirection.LanToInternet
            }
        }
    }

    return null
}

fun parseIpFilterSourceAddress(map: LinkedHashMap<String, String>, index: Int, isV6: Boolean): String? {
    val ipFilterRawData = map["${(if (isV6) "ipv6_" else "")}IPFilter$index"]

    if (ipFilterRawData != null) {
        val filter = ipFilterRawData
            .split(";")[3]
            .split("=")

        // An empty source value, as in "src=", is reported as null rather than an empty string.
        if (filter[1].isEmpty()) {
            return null
        } else {
            return filter[1]
        }
    }

    return null
}

fun parseIpFilterOperation(map: LinkedHashMap<String, String>, index: Int, isV6: Boolean): IPFilterOperation? {
    val ipFilterRawData = map["${(if (isV6) "ipv6_" else "")}IPFilter$index"]

    if (ipFilterRawData != null) {
        val str =
            ipFilterRawData
                .split(";")[0]
                .split("=")[1]

        // The operation segment is mapped exhaustively, so a null result comes only from linkFrom.
        return linkFrom<IpFilterOperationCode, IPFilterOperation>(str) {
            when (it) {
                IpFilterOperationCode.Ignore -> IPFilterOperation.Ignore
                IpFilterOperationCode.Allow -> IPFilterOperation.Allow
                IpFilterOperationCode.Deny -> IPFilterOperation.Deny
            }
        }
    }

    return null
}

fun parseIpFilterPort(map: LinkedHashMap<String, String>, index: Int, isV6: Boolean): String? {
    val ipFilterRawData = map["${(if (isV6) "ipv6_" else "")}IPFilter$index"]

    if (ipFilterRawData != null) {
        val filter = ipFilterRawData
            .split(";")[5]
            .split("=")

        // The port text is returned as written, for example a range, and an empty value becomes
        // null.
        if (filter[1] != "") {
            return filter[1]
        }
    }

    return null
}

fun parseIpFilterTargetProtocol(map: LinkedHashMap<String, String>, index: Int, isV6: Boolean): IPFilterTargetProtocol? {
    val ipFilterRawData = map["${(if (isV6) "ipv6_" else "")}IPFilter$index"]

    if (ipFilterRawData != null) {
        val str =
            ipFilterRawData
                .split(";")[4]
                .split("=")[1]

        // IPFilterTargetCode string translation
        val tc = linkFrom<IpFilterTargetCode, IPFilterTargetProtocol>(str) {
            when (it) {
                IpFilterTargetCode.All -> IPFilterTargetProtocol.All
                else -> IPFilterTargetProtocol.DesiredProtocolNumber
            }
        }

        // A null linkFrom result marks the filter as using a numbered protocol;
        // parseIpFilterProtocolNumber then reads the same segment as an integer.
        if (tc == null) {
            return IPFilterTargetProtocol.DesiredProtocolNumber
        }

        return tc
    }

    return null
}

fun parseIpFilterProtocolNumber(map: LinkedHashMap<String, String>, index: Int, isV6: Boolean): Int? {
    val ipFilterRawData = map["${(if (isV6) "ipv6_" else "")}IPFilter$index"]

    if (ipFilterRawData != null) {
        val protocolExpression = ipFilterRawData
            .split(";")[4]
            .split("=")

        // The identity mapping returns the IpFilterTargetCode itself, so the when below can turn
        // it into a protocol number.
        val tc = linkFrom<IpFilterTargetCode, IpFilterTargetCode>(protocolExpression[1]) { it }

        // Unknown code: the value is a raw protocol number
        if (tc == null) {
            return protocolExpression[1].toIntOrNull()
        }

        // Named protocols become their IP protocol numbers: TCP 6, UDP 17, ICMP 1 and ICMPv6 58.
        // All has no single number and gives null.
        return when (tc) {
            IpFilterTargetCode.All -> null
            IpFilterTargetCode.TCP -> 6
            IpFilterTargetCode.UDP -> 17
            IpFilterTargetCode.ICMPv4 -> 1
            IpFilterTargetCode.ICMPv6 -> 58
        }
    }

    return null
}

fun parseIpFilterDestAddress(map: LinkedHashMap<String, String>, index: Int, isV6: Boolean): String? {
    val ipFilterRawData = map["${(if (isV6) "ipv6_" else "")}IPFilter$index"]

    if (ipFilterRawData != null) {
        val filter = ipFilterRawData
            .split(";")[2]
            .split("=")

        if (filter[1].isEmpty()) {
            return null
        } else {
            return filter[1]
        }
    }

    return null
}

/**
 * Logical negation that keeps null as null, so an unknown flag stays unknown after inversion.
 */
fun Boolean?.invert(): Boolean? {
    return if (this != null) !this
    else null
}

/**
 * Builds the security section. The WAN response keys are stored as enable flags and inverted here,
 * so WanNBTEnable parsing as true gives false for the first field. IPv4 filters are read for every
 * model; IPv6 filters are read only for models other than the special-cased one.
 */
private fun parseSecurityContainer(map: LinkedHashMap<String, String>): SecurityContainer {
    val autoAnonymousResponseEnabled = map["WanNBTEnable"].parseBoolean().invert()
    val autoWanIdentityResponseEnabled = map["WanIdentEnable"].parseBoolean().invert()
    val autoWanPingResponseEnabled = map["wan_endis_rspToPing"].parseBoolean().invert()
    val autoIPv6AnonymousResponseEnabled = map["ipv6_MSDSSMBEnable"].parseBoolean().invert()
    val autoIPv6WanIdentityResponseEnabled = map["ipv6_WanIdentEnable"].parseBoolean().invert()
    val autoIPv6WanPingResponseEnabled = map["ipv6_WanPingEnable"].parseBoolean().invert()
    val autoIPv6WanFrontEnabled = map["ipv6_WanFwdEnable"].parseBoolean().invert()

    val ipv4FilterCount = countIpFilters(map, false)
    val ipv4FilterSetting = mutableListOf<IPFilterIPv4InfoContainer>()

    // The keys are numbered from 1, while each container gets the zero-based curCount, so
    // IPFilter1 becomes index 0.
    for (curCount in 0 until ipv4FilterCount) {
        val filterIndex = curCount + 1
        val filterOperation = parseIpFilterOperation(map, filterIndex, false)
        val filterDirection = parseIpFilterDirection(map, filterIndex, false)
        val filterDstAddr = parseIpFilterDestAddress(map, filterIndex, false)
        val filterSrcAddr = parseIpFilterSourceAddress(map, filterIndex, false)
        val filterProto = parseIpFilterTargetProtocol(map, filterIndex, false)
        val filterProtoNum = parseIpFilterProtocolNumber(map, filterIndex, false)
        val filterProtoPort = parseIpFilterPort(map, filterIndex, false)

        // The constructor takes the source address before the destination, the reverse of the
        // order in which they were parsed above.
        val filterSet = IPFilterIPv4InfoContainer(
            curCount,
            filterOperation,
            filterDirection,
            filterSrcAddr,
            filterDstAddr,
            filterProto,
            filterProtoNum,
            filterProtoPort
        )

        ipv4FilterSetting.add(filterSet)
    }

    val ipv6FilterSetting = mutableListOf<IPFilterIPv6InfoContainer>()

    // In case of Buffalo WSR-300HP
    if (map["netbiosname"] == "WSR-300HP") {
        // Yield no IPv6 filter rule
    } else {
        // Reached only when netbiosname is not the model string; this is the same test as
        // isWsr300hpMap, written inline.
        val ipv6FilterCount = countIpFilters(map, true)
        for (curCount in 0 until ipv6FilterCount) {
            val filterIndex = curCount + 1
            val filterOperation = parseIpFilterOperation(map, filterIndex, true)
            val filterDirection = parseIpFilterDirection(map, filterIndex, true)
            val filterDstAddr = parseIpFilterDestAddress(map, filterIndex, true)
            val filterSrcAddr = parseIpFilterSourceAddress(map, filterIndex, true)
            val filterProto = parseIpFilterTargetProtocol(map, filterIndex, true)
            val filterProtoNum = parseIpFilterProtocolNumber(map, filterIndex, true)
            val filterProtoPort = parseIpFilterPort(map, filterIndex, true)

            val filterSet = IPFilterIPv6InfoContainer(
                curCount,
                filterOperation,
                filterDirection,
                filterSrcAddr,
                filterDstAddr,
                filterProto,
                filterProtoNum,
                filterProtoPort
            )

            ipv6FilterSetting.add(filterSet)
        }
    }

    val ppPassthroughEnabled = map["PPPoEPassThrough_enable"].parseBoolean()
    val vpnConnectionPassthroughEnabled = map["endis_vpn_passthru"].parseBoolean()
    val upnpEnabled = map["upnp_enable"].parseBoolean()

    // Each filter count and array pair is null together when its list is empty. The last five
    // fields are always null.
    return SecurityContainer(
        autoAnonymousResponseEnabled,
        autoWanIdentityResponseEnabled,
        autoWanPingResponseEnabled,
        autoIPv6AnonymousResponseEnabled,
        autoIPv6WanIdentityResponseEnabled,
        autoIPv6WanPingResponseEnabled,
        autoIPv6WanFrontEnabled,
        if (ipv4FilterSetting.isEmpty()) null else ipv4FilterSetting.size,
        if (ipv4FilterSetting.isEmpty()) null else ipv4FilterSetting.toTypedArray(),
        if (ipv6FilterSetting.isEmpty()) null else ipv6FilterSetting.size,
        if (ipv6FilterSetting.isEmpty()) null else ipv6FilterSetting.toTypedArray(),
        ppPassthroughEnabled,
        vpnConnectionPassthroughEnabled,
        upnpEnabled,
        null,
        null,
        null,
        null,
        null
    )
}

/**
 * Builds the wireless section: one PHY per band with its SSID list, the guest port settings, its
 * users and MAC filter, and the WPS flags. When the AOSS flag is true and transfer_enable is
 * false, SSID1 values come from the WIFIAOSSAES_* keys; in every other case, including null flags,
 * the per-SSID keys are used.
 */
fun parseWLanContainer(map: LinkedHashMap<String, String>): WLanContainer {
    val wanIsAossEnabled = map["WIFIAOSSAction"].parseBoolean()
    val wanIsSingleSsid = map["transfer_enable"].parseBoolean()
    val aossSsidExistMode = map["WIFIHideSSID1"].parseBoolean()
    val aossSsidExistMode5 = map["WIFIHideSSID1_5g"].parseBoolean()
    val enableRaSilence = map["WIFINoForwardingBTNBSSID"].parseBoolean()
    val enableRaSilence5 = map["WIFINoForwardingBTNBSSID_5g"].parseBoolean()
    val enable24WlanModule = map["WIFIModuleEnable"].parseBoolean()
    val enable5WlanModule = map["WIFIModuleEnable_5g"].parseBoolean()
    val macFilterEnabled = map["WIFIMACFilterEnable"].parseBoolean()
    val macFilterEnabled5 = map["WIFIMACFilterEnable_5g"].parseBoolean()

    // Normal SSIDs (2.4GHz)
    val normalSsidContainer = mutableListOf<WLanSsidInfoContainer>()
    // The helpers receive the normal key names and derive the alternate key from them, adding
    // "_5g" when the given name ends with it.
    val passthroughNormal2Enabled = parseSsidEnabled(wanIsAossEnabled, wanIsSingleSsid, map, "WIFISsid1EnableMulti")
    val passthroughNormal2AuthMode = parseSsidAuthType(wanIsAossEnabled, wanIsSingleSsid, map, "WIFIAuthType1Multi")
    val passthroughNormal2EncType = parseSsidEncType(wanIsAossEnabled, wanIsSingleSsid, map, "WIFIEncrypType1Multi")

    val passthroughNormal2WpaKey =
        if (passthroughNormal2EncType != WLanSsidInfoContainer.EncType.NoEncryption) {
            // In normal mode the special-cased model stores the 2.4 GHz key as wl_wpa2psk. In the
            // alternate mode parseWpaPsk ignores this name apart from its suffix.
            parseWpaPsk(wanIsAossEnabled, wanIsSingleSsid, map, if (isWsr300hpSetting(map)) "wl_wpa2psk" else "WIFIWPAPSK1Multi")
        } else {
            null
        }

    val passthroughNormal2WpaKeyRenewalInterval =
        if (passthroughNormal2EncType != WLanSsidInfoContainer.EncType.NoEncryption) {
            map["WIFIRekeyIntervalSingle"]?.toIntOrNull()
        } else {
            null
        }

    // The name follows the same mode rule as the helpers, choosing the AOSS key only when the flag
    // is true and single SSID is false.
    val normalSsid1aName = if (wanIsAossEnabled == true && wanIsSingleSsid == false) {
        map["WIFIAOSSAES_11bg_manssid"]
    } else {
        map["WIFISsid1Multi"]
    }

    val normalSsid1 = WLanSsidInfoContainer(
        normalSsid1aName,
        passthroughNormal2Enabled,
        WLanSsidInfoContainer.SSIDType.SSID1,
        map["WIFIGuestPort1Multi"].parseBoolean(),
        passthroughNormal2AuthMode,
        passthroughNormal2EncType,
        passthroughNormal2WpaKey,
        passthroughNormal2WpaKeyRenewalInterval,
        null
    )

    // The 2.4 GHz SSID1 entry is always added, even with a null name. The 5 GHz entry below is
    // added only when it has a name.
    normalSsidContainer.add(normalSsid1)

    // The transfer SSID has fixed WPA/WPA2 Personal with TKIP_AES and is listed only when its name
    // key is present.
    val wep2Ssid1 = WLanSsidInfoContainer(
        map["WIFITransferAOSSAES_11bg_manssid"],
        map["WIFITransferSsid1Enable"].parseBoolean(),
        WLanSsidInfoContainer.SSIDType.MoveAES,
        null,
        WLanSsidInfoContainer.AuthType.WPAWPA2Personal,
        WLanSsidInfoContainer.EncType.TKIP_AES,
        map["WIFITransferAOSSAES_11bg_wpapsk"],
        null,
        null
    )

    if (wep2Ssid1.Wlan_ssid_name != null) {
        normalSsidContainer.add(wep2Ssid1)
    }

    // Add guest port SSID if provided
    val rdSsid = parseGuestPortSsid(map, wanIsAossEnabled, wanIsSingleSsid)
    if (rdSsid != null) normalSsidContainer.add(rdSsid)

    // PHY index 0. WIFIHideSSID1 is a hide flag, so ?.not() turns a parsed true into false for
    // this field and keeps null as null.
    val phy24 = WLanPhyInfoContainer(
        WLanPhyInfoContainer.PhyType.BandWidth24GHz,
        0,
        WLanPhyInfoContainer.PhyCapability(WLanPhyInfoContainer.PhyCapability.Capability24GHz),
        enable24WlanModule,
        aossSsidExistMode?.not(),
        enableRaSilence,
        normalSsidContainer.size,
        normalSsidContainer.toTypedArray(),
        macFilterEnabled
    )

    // Normal SSIDs (5GHz)
    val normalSsidContainer5 = mutableListOf<WLanSsidInfoContainer>()
    val passthroughNormal2Enabled5 = parseSsidEnabled(wanIsAossEnabled, wanIsSingleSsid, map, "WIFISsid1EnableMulti_5g")
    val passthroughNormal2AuthMode5 = parseSsidAuthType(wanIsAossEnabled, wanIsSingleSsid, map, "WIFIAuthType1Multi_5g")
    val passthroughNormal2EncType5 = parseSsidEncType(wanIsAossEnabled, wanIsSingleSsid, map, "WIFIEncrypType1Multi_5g")

    val passthroughNormal2WpaKey5 =
        if (passthroughNormal2EncType5 != WLanSsidInfoContainer.EncType.NoEncryption) {
            parseWpaPsk(wanIsAossEnabled, wanIsSingleSsid, map, "WIFIWPAPSK1Multi_5g")
        } else {
            null
        }

    val passthroughNormal2WpaKeyRenewalInterval5 =
        if (passthroughNormal2EncType5 != WLanSsidInfoContainer.EncType.NoEncryption) {
            map["WIFIRekeyIntervalSingle_5g"]?.toIntOrNull()
        } else {
            null
        }

    // For the special-cased model the 5 GHz SSID1 name is forced to null, so the check below never
    // adds that entry.
    val normalSsid1aName5 = if (isWsr300hpSetting(map)) {
        null
    } else {
        if (wanIsAossEnabled == true && wanIsSingleSsid == false) {
            map["WIFIAOSSAES_11bg_manssid_5g"]
        } else {
            map["WIFISsid1Multi_5g"]
        }
    }

    val normalSsid1_5 = WLanSsidInfoContainer(
        normalSsid1aName5,
        passthroughNormal2Enabled5,
        WLanSsidInfoContainer.SSIDType.SSID1,
        map["WIFIGuestPort1Multi_5g"].parseBoolean(),
        passthroughNormal2AuthMode5,
        passthroughNormal2EncType5,
        passthroughNormal2WpaKey5,
        passthroughNormal2WpaKeyRenewalInterval5,
        null
    )

    if (normalSsid1_5.Wlan_ssid_name != null) {
        normalSsidContainer5.add(normalSsid1_5)
    }

    val wep2Ssid2 = WLanSsidInfoContainer(
        map["WIFITransferAOSSAES_11bg_manssid_5g"],
        map["WIFITransferSsid1Enable_5g"].parseBoolean(),
        WLanSsidInfoContainer.SSIDType.MoveAES,
        null,
        WLanSsidInfoContainer.AuthType.WPAWPA2Personal,
        WLanSsidInfoContainer.EncType.TKIP_AES,
        map["WIFITransferAOSSAES_11bg_wpapsk_5g"],
        null,
        null
    )

    if (wep2Ssid2.Wlan_ssid_name != null) {
        normalSsidContainer5.add(wep2Ssid2)
    }

    // Add guest port SSID if provided
    val rdSsid5 = parseGuestPortSsid(map, wanIsAossEnabled, wanIsSingleSsid)
    // The guest SSID is built again from the same band-neutral keys, so when it exists both bands
    // list an equal entry.
    if (rdSsid5 != null) normalSsidContainer5.add(rdSsid5)

    // PHY index 1. The capability value is the bitwise OR of the W52, W53 and W56 flags.
    val phy5 = WLanPhyInfoContainer(
        WLanPhyInfoContainer.PhyType.BandWidth5GHz,
        1,
        WLanPhyInfoContainer.PhyCapability(
            WLanPhyInfoContainer.PhyCapability.Capability5GHzW52
                    or WLanPhyInfoContainer.PhyCapability.Capability5GHzW53
                    or WLanPhyInfoContainer.PhyCapability.Capability5GHzW56
        ),
        enable5WlanModule,
        aossSsidExistMode5?.not(),
        enableRaSilence5,
        normalSsidContainer5.size,
        normalSsidContainer5.toTypedArray(),
        macFilterEnabled5
    )

    // Guest port settings
    val guestPortEnabled = map["WIFISsid3EnableMulti"].parseBoolean()

    // A missing or non-numeric MACNum becomes 0 and no table entries are collected. A negative
    // value gives an empty 1..n range, so the loop also does nothing.
    val macFilterCount = map["MACNum"]?.toIntOrNull() ?: 0
    val collector = mutableListOf<String>()

    if (macFilterCount != 0) {
        for (i in 1..macFilterCount) {
            // WIFI_FILTER_MACTAB is split on ';' on each pass, and entry i - 1 is taken. A present
            // table needs at least MACNum entries for these indexed reads.
            val filter = map["WIFI_FILTER_MACTAB"]?.split(";")?.get(i - 1)

            if (filter != null) {
                collector.add(filter)
            }
        }
    }

    // Only the count and the list of the parsed result are used, in the WLanContainer call below.
    val guestMacFilter = SettingsParser.parseMacFilter(collector)

    val guestPortIpAutoSet = linkFrom<AutoOrManualCode, AutoOrManual>(map["guest_ip_autoset"]) {
        when (it) {
            AutoOrManualCode.AUTO -> AutoOrManual.Auto
            AutoOrManualCode.MANUAL -> AutoOrManual.Manual
        }
    }

    // The address and mask are read only for AutoOrManual.Manual. Auto, or an unrecognised value,
    // leaves both null.
    val guestPortIpAddress = if (guestPortIpAutoSet == AutoOrManual.Manual)
        map["guest_ipaddr"].parseInetAddress() else null
    val guestPortSubnetMask = if (guestPortIpAutoSet == AutoOrManual.Manual)
        map["guest_netmask"].parseInetAddress() else null
    val guestPortDhcpEnabled = map["guest_DHCP"].parseBoolean()

    // Guest Port user
    val normalUsers = mutableListOf<WLanGuestPortUserContainer>()

    // Up to five guest users, keyed from 1. A user is added only when the name exists, and a
    // missing password becomes an empty string.
    for (i in 1..5) {
        val userName = getFromKeyedMap<String>("WIFIGuestUsername", i, map)
        if (userName != null) {
            normalUsers.add(
                WLanGuestPortUserContainer(
                    userName,
                    getFromKeyedMap<String>("WIFIGuestPassword", i, map) ?: ""
                )
            )
        }
    }

    // Guest port available time
    val guestPortAllowedTime = map["guest_time"]?.toIntOrNull()?.let {
        // 0 means no time limit and 1 to 24 mean that many hours, so "5" gives Limit5Hours. Any
        // other number gives null.
        when (it) {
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
    }

    val authenticationByPin = map["WPSEnable"].parseBoolean()
    val authenticationByPush = map["WIFIAOSSButtonEnable"].parseBoolean()
    // MACNum is read again here without the default of 0, so a missing key gives a null table
    // count while the collection loop above treats it as 0.
    val macFilterTableCount = map["MACNum"]?.toIntOrNull()

    // The PHY count matches the array passed next: one 2.4 GHz PHY for the special-cased model,
    // and two otherwise.
    return WLanContainer(
        if (isWsr300hpSetting(map)) 1 else 2,
        if (isWsr300hpSetting(map)) arrayOf(phy24) else arrayOf(phy24, phy5),
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        authenticationByPin,
        authenticationByPush,
        macFilterTableCount,
        if (guestMacFilter.count == 0) null else guestMacFilter.list,
        guestPortEnabled,
        map["guest_auth"].parseBoolean(),
        guestPortAllowedTime,
        guestPortIpAutoSet,
        guestPortIpAddress,
        guestPortSubnetMask,
        guestPortDhcpEnabled,
        normalUsers.size.nullOnZero(),
        normalUsers.toTypedArray().nullOnEmpty(),
        null
    )
}

/**
 * Reads an SSID key. For example, index "WIFIWPAPSK1Multi_5g" gives the alternate key
 * "WIFIAOSSAES_11bg_wpapsk_5g", which is read only when the AOSS flag is true and single SSID is
 * false.
 */
fun parseWpaPsk(
    isAossEnabled: Boolean?,
    isSingleSsid: Boolean?,
    map: LinkedHashMap<String, String>,
    index: String
): String? {
    // The lambda is invoked at once, so s5g is just the built key string.
    val s5g = { "WIFIAOSSAES_11bg_wpapsk${get5gSuffix(index)}" }.invoke()

    if (isAossEnabled == true && isSingleSsid == false) {
        return map[s5g]
    }

    return map[index]
}

/**
 * Resolves the encryption type. In alternate mode other models always report TKIP_AES, while the
 * special-cased model derives it from the auth type. Otherwise the index key is mapped through
 * EncTypeCode.
 */
fun parseSsidEncType(
    isAossEnabled: Boolean?,
    isSingleSsid: Boolean?,
    map: LinkedHashMap<String, String>,
    index: String
): WLanSsidInfoContainer.EncType? {
    if (isAossEnabled == true && isSingleSsid == false) {
        if (!isWsr300hpSetting(map)) {
            return WLanSsidInfoContainer.EncType.TKIP_AES
        } else {
            // WSR-300HP requires checking auth type
            return when (parseSsidAuthType(isAossEnabled, isSingleSsid, map, index)) {
                WLanSsidInfoContainer.AuthType.WPAPersonal -> WLanSsidInfoContainer.EncType.AES
                WLanSsidInfoContainer.AuthType.WPAWPA2Personal -> WLanSsidInfoContainer.EncType.TKIP_AES
                else -> null
            }
        }
    } else {
        val lit = map[index]

        return linkFrom<EncTypeCode, WLanSsidInfoContainer.EncType>(lit) {
            when (it) {
                EncTypeCode.AES -> WLanSsidInfoContainer.EncType.AES
                EncTypeCode.TKIP_AES -> WLanSsidInfoContainer.EncType.TKIP_AES
                EncTypeCode.Off -> WLanSsidInfoContainer.EncType.NoEncryption
            }
        }
    }
}

// Returns "_5g" when the key ends with it, otherwise an empty string
fun get5gSuffix(s: String): String {
    val size = s.length
    // minOf lets names shorter than three characters compare whole. "WIFISsid1EnableMulti_5g"
    // gives "_5g", while "ab" compares "ab" and gives "".
    val endOffset = minOf(size, 3)
    val last = s.substring(size - endOffset)

    if (last == "_5g") {
        return last
    }

    return ""
}

/**
 * Reads the SSID1 enable flag, switching to WIFISsid1EnableAOSS with the same band suffix in
 * alternate mode.
 */
fun parseSsidEnabled(
    isAossEnabled: Boolean?,
    isSingleSsid: Boolean?,
    map: LinkedHashMap<String, String>,
    index: String
): Boolean? {
    val s5g = { "WIFISsid1EnableAOSS${get5gSuffix(index)}" }.invoke()

    if (isAossEnabled == true && isSingleSsid == false) {
        return map[s5g].parseBoolean()
    }

    return map[index].parseBoolean()
}

fun parseSsidAuthType(
    isAossEnabled: Boolean?,
    isSingleSsid: Boolean?,
    map: LinkedHashMap<String, String>,
    index: String
): WLanSsidInfoContainer.AuthType? {
    val s5g = { "WIFIAOSSAES_11bg_AuthType${get5gSuffix(index)}" }.invoke()
    val key = if (isAossEnabled == true && isSingleSsid == false) s5g else index
    // The raw value is lower-cased before linkFrom, so "WPA2" and "wpa2" reach the lookup as the
    // same text.
    val _rawAuthType = map[key]?.lowercase()

    // Both MIXED and WPAWPA2 map to WPAWPA2Personal, so two spellings give one container value.
    return linkFrom<WlanAuthTypeCode, WLanSsidInfoContainer.AuthType>(_rawAuthType) {
        when (it) {
            WlanAuthTypeCode.NoSecurity -> WLanSsidInfoContainer.AuthType.NoAuth
            WlanAuthTypeCode.WPA -> WLanSsidInfoContainer.AuthType.WPAPersonal
            WlanAuthTypeCode.WPA2 -> WLanSsidInfoContainer.AuthType.WPA2Personal
            WlanAuthTypeCode.MIXED -> WLanSsidInfoContainer.AuthType.WPAWPA2Personal
            WlanAuthTypeCode.WPAWPA2 -> WLanSsidInfoContainer.AuthType.WPAWPA2Personal
        }
    }
}

/**
 * The codes mean different things per model. For the special-cased model auto_switch 0, 1 and 2
 * give AccessPoint, Auto and Router. Elsewhere auto_switch 1 is Auto, and 0 defers to
 * manual_switch, where 0, 1 and 2 give Router, AccessPoint and WirelessBridge. Anything else is
 * Unknown.
 */
fun parseHardwareSwitch(map: LinkedHashMap<String, String>): CommonContainer.HardwareSwitch {
    val autoSwitch = map["auto_switch"]
    val isWsr300hp = isWsr300hpMap(map)

    return if (isWsr300hp) {
        when (autoSwitch) {
            "0" -> CommonContainer.HardwareSwitch.AccessPoint
            "1" -> CommonContainer.HardwareSwitch.Auto
            "2" -> CommonContainer.HardwareSwitch.Router
            else -> CommonContainer.HardwareSwitch.Unknown
        }
    } else {
        when (autoSwitch) {
            "0" -> {
                when (map["manual_switch"]) {
                    "0" -> CommonContainer.HardwareSwitch.Router
                    "1" -> CommonContainer.HardwareSwitch.AccessPoint
                    "2" -> CommonContainer.HardwareSwitch.WirelessBridge
                    else -> CommonContainer.HardwareSwitch.Unknown
                }
            }

            "1" -> CommonContainer.HardwareSwitch.Auto
            else -> CommonContainer.HardwareSwitch.Unknown
        }
    }
}

/**
 * Used only when the switch is Auto: router_disable "0" is Router, "1" is AccessPoint, and a
 * missing or other value is Unknown.
 */
fun parseRunMode(map: LinkedHashMap<String, String>): CommonContainer.RunMode {
    return when (map["router_disable"]) {
        "0" -> CommonContainer.RunMode.Router
        "1" -> CommonContainer.RunMode.AccessPoint
        else -> CommonContainer.RunMode.Unknown
    }
}

// Builds the guest port SSID entry, or null when no guest SSID name is set
fun parseGuestPortSsid(
    map: LinkedHashMap<String, String>,
    isAossEnabled: Boolean?,
    isSingleSsid: Boolean?
): WLanSsidInfoContainer? {
    // Guest SSID values use the "3" keys with no band suffix. In alternate mode the auth and
    // encryption lookups switch to the same AOSS keys as SSID1.
    val guestPortSsidAuth = parseSsidAuthType(
        isAossEnabled,
        isSingleSsid,
        map,
        "WIFIAuthType3Multi",
    )

    // No authentication implies no encryption
    var guestPortSsidEnc = if (guestPortSsidAuth == WLanSsidInfoContainer.AuthType.NoAuth) {
        WLanSsidInfoContainer.EncType.NoEncryption
    } else {
        // In this branch the auth type is anything other than NoAuth, including null, so the
        // encryption type comes from parseSsidEncType.
        parseSsidEncType(
            isAossEnabled,
            isSingleSsid,
            map,
            "WIFIEncrypType3Multi"
        )
    }

    // If encryption is enabled, then extract security key
    val guestPortSsidWpa = if (guestPortSsidEnc != WLanSsidInfoContainer.EncType.NoEncryption) {
        // As with SSID1, a null encryption type still reads the key and the rekey interval.
        map["WIFIWPAPSK3Multi"]
    } else {
        null
    }

    // If encryption is enabled, then extract renewal interval
    val guestPortSsidRenewalInterval = if (guestPortSsidEnc != WLanSsidInfoContainer.EncType.NoEncryption) {
        map["WIFIGuestRekeyIntervalSingle"]?.toIntOrNull()
    } else {
        null
    }

    val guestPortSsid = WLanSsidInfoContainer(
        map["WIFISsid3Multi"],
        map["WIFISsid3EnableMulti"].parseBoolean(),
        WLanSsidInfoContainer.SSIDType.GuestPortSSID,
        null,
        guestPortSsidAuth,
        guestPortSsidEnc,
        guestPortSsidWpa,
        guestPortSsidRenewalInterval,
        null
    )

    if (guestPortSsid.Wlan_ssid_name != null) {
        return guestPortSsid
    } else {
        return null
    }
}
