/*
 * Turns a network device's settings dump into a GenericSetting made of common, internet, LAN,
 * wireless, security and management containers. parseGenericSetting first splits the text into a
 * map from key to non-empty value. It then reads the common, WAN and LAN fields itself and passes
 * the same map, with the ModelName value, to parseWLan and parseSecurity, where the model decides
 * which sections are built. Most fields are looked up by a fixed key or by a prefix plus a 1-based
 * number through getFromKeyedMap and getFromKey, and unknown or unparsable values mostly become
 * null rather than errors. No member keeps mutable state, but a missing model name, firmware
 * version or release date makes the whole parse throw.
 */
package app.settings2

import java.util.regex.Pattern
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
import jp.belviren.decodesettinglib.generic.security.kidstimer.KidsTimerDeviceInfoContainer
import jp.belviren.decodesettinglib.generic.security.kidstimer.KidsTimerInfoContainer
import jp.belviren.decodesettinglib.generic.security.kidstimer.KidsTimerPresetInfoContainer
import jp.belviren.decodesettinglib.generic.security.kidstimer.KidsTimerSchedule
import jp.belviren.decodesettinglib.generic.types.AutoOrManual
import jp.belviren.decodesettinglib.generic.types.MacAddress
import jp.belviren.decodesettinglib.generic.wireless.WLanContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanGuestPortUserContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanPhyInfoContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanSsidInfoContainer
import valueparse.parseBoolean
import valueparse.parseHexBytes
import valueparse.parseInetAddress

/**
 * Holds only functions and constants, so each call reads nothing but its arguments and the values
 * declared at the bottom, and calls can be made in any order.
 */
object SettingParser2 {

    /**
     * Builds the SecurityContainer from the IPv4 and IPv6 filter lists, the kids timer presets and
     * devices for a single model, and the UPnP, PPPoE relay and PPTP flags. Container fields this
     * text has no key for are passed as null. The arguments are positional, so any change must
     * follow SecurityContainer's parameter order.
     */
    fun parseSecurity(model: String, settings: LinkedHashMap<String, String>): SecurityContainer {
        val ipv4Info: Array<IPFilterIPv4InfoContainer>?
        val ipv4InfoItems = mutableListOf<IPFilterIPv4InfoContainer>()
        // FilterNum gives how many IPFilter1..IPFilterN entries to read. A missing, non-numeric or
        // negative count leaves ipv4Info null. A count of 0 runs no iterations, so the list is
        // also null.
        val ipv4FilterNumString: String? = settings["FilterNum"]
        val ipv4FilterNum: Int? = if (ipv4FilterNumString != null) ipv4FilterNumString.toIntOrNull() else null

        if (ipv4FilterNum != null && ipv4FilterNum >= 0) {
            for (index in 0 until ipv4FilterNum) {
                // Stored indices are 0-based while setting keys are 1-based, so filter index 0
                // reads IPFilter1 and index 4 reads IPFilter5.
                val humanCounting = index + 1
                val ipv4FilterIndex: Int? = index

                // Each helper reads and splits the same IPFilter entry again on its own. A missing
                // entry gives all-null fields, but a container is still added for that index, so
                // whenever FilterNum is positive the array length equals FilterNum.
                val operation = parseIpFilterOperation(settings, humanCounting, false)
                val direction = parseIpFilterDirection(settings, humanCounting, false)
                val sourceIP = parseIpFilterFields(settings, humanCounting, false)?.get(IPFILTER_SRC_IP_KEY)
                val destIP = parseIpFilterFields(settings, humanCounting, false)?.get(IPFILTER_DST_IP_KEY)
                val targetProtocol = parseIpFilterProtocol(settings, humanCounting, false)
                val protocolNumber = parseIpFilterProtocolNumber(settings, humanCounting, false)
                val ports = parseIpFilterFields(settings, humanCounting, false)?.get(IPFILTER_PORT_KEY)

                val container = IPFilterIPv4InfoContainer(
                    ipv4FilterIndex,
                    operation,
                    direction,
                    sourceIP,
                    destIP,
                    targetProtocol,
                    protocolNumber,
                    ports
                )
                ipv4InfoItems.add(container)
            }
            ipv4Info = if (ipv4InfoItems.isNotEmpty()) ipv4InfoItems.toTypedArray() else null
        } else {
            ipv4Info = null
        }

        val ipv6Info: Array<IPFilterIPv6InfoContainer>?
        val ipv6InfoItems = mutableListOf<IPFilterIPv6InfoContainer>()
        // The IPv6 list repeats the IPv4 flow with the FilterNum_v6 count. Passing true to each
        // helper makes it read IPFilter{n}_v6 instead of IPFilter{n}.
        val ipv6FilterNumString: String? = settings["FilterNum_v6"]
        val ipv6FilterNum: Int? = if (ipv6FilterNumString != null) ipv6FilterNumString.toIntOrNull() else null

        if (ipv6FilterNum != null && ipv6FilterNum >= 0) {
            for (index in 0 until ipv6FilterNum) {
                val humanCounting = index + 1
                val ipv6FilterIndex: Int? = index

                val operation = parseIpFilterOperation(settings, humanCounting, true)
                val direction = parseIpFilterDirection(settings, humanCounting, true)
                val sourceIP = parseIpFilterFields(settings, humanCounting, true)?.get(IPFILTER_SRC_IP_KEY)
                val destIP = parseIpFilterFields(settings, humanCounting, true)?.get(IPFILTER_DST_IP_KEY)
                val targetProtocol = parseIpFilterProtocol(settings, humanCounting, true)
                val protocolNumber = parseIpFilterProtocolNumber(settings, humanCounting, true)
                val ports = parseIpFilterFields(settings, humanCounting, true)?.get(IPFILTER_PORT_KEY)

                val container = IPFilterIPv6InfoContainer(
                    ipv6FilterIndex,
                    operation,
                    direction,
                    sourceIP,
                    destIP,
                    targetProtocol,
                    protocolNumber,
                    ports
                )
                ipv6InfoItems.add(container)
            }
            ipv6Info = if (ipv6InfoItems.isNotEmpty()) ipv6InfoItems.toTypedArray() else null
        } else {
            ipv6Info = null
        }

        // Kids timer data is built only when the model string equals SUPPORTED_KIDS_MODEL exactly.
        // Any other model gets null for both this info and the enable flag further down.
        val kidsTimerInfo =
            if (model == SUPPORTED_KIDS_MODEL) {
                val presetK = mutableListOf<KidsTimerPresetInfoContainer>()
                val deviceK = mutableListOf<KidsTimerDeviceInfoContainer>()

                // Three fixed presets with unique IDs 0, 1 and 2 are placed first, each holding a
                // constant 21-byte schedule and no MAC address. They sit ahead of any manual
                // presets parsed below.
                val kidsTimerKidsTimerPresetData0 =
                    KidsTimerSchedule(
                        byteArrayOf(
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                            0xff.toByte(),
                        ),
                    )

                val vacationPreset = KidsTimerPresetInfoContainer(0, null, kidsTimerKidsTimerPresetData0)

                val kidsTimerKidsTimerPresetData1 =
                    KidsTimerSchedule(
                        byteArrayOf(
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                            0x0.toByte(),
                        ),
                    )

                val restrictedPreset = KidsTimerPresetInfoContainer(1, null, kidsTimerKidsTimerPresetData1)

                val kidsTimerKidsTimerPresetData2 =
                    KidsTimerSchedule(
                        byteArrayOf(
                            0x7f.toByte(),
                            0xff.toByte(),
                            0x80.toByte(),
                            0x7f.toByte(),
                            0xff.toByte(),
                            0x80.toByte(),
                            0x7f.toByte(),
                            0xff.toByte(),
                            0x80.toByte(),
                            0x7f.toByte(),
                            0xff.toByte(),
                            0x80.toByte(),
                            0x7f.toByte(),
                            0xff.toByte(),
                            0x80.toByte(),
                            0x7f.toByte(),
                            0xff.toByte(),
                            0x80.toByte(),
                            0x7f.toByte(),
                            0xff.toByte(),
                            0x80.toByte(),
                        ),
                    )

                val unrestrictedPreset = KidsTimerPresetInfoContainer(2, null, kidsTimerKidsTimerPresetData2)

                for (item in arrayOf(vacationPreset, restrictedPreset, unrestrictedPreset)) {
                    presetK.add(item)
                }

                // Manual presets found below take their unique IDs from here upward, so the first
                // manual one gets 3.
                var kidsTimerPresetInfoNumber = presetK.size
                val range = 1..MAX_KIDS_TIMER_PRESET_COUNT
                var counter = 0
                // Counts consecutive KidsTimer_PRESET_1, _2, ... keys, stopping at the first gap
                // or at 64. With keys 1, 2 and 4 present the count is 2, and entry 4 is never
                // read.
                for (index in range) {
                    if (settings.keys.contains(KIDS_TIMER_PRESET_ID_KEY_PREFIX + index)) {
                        counter++
                    } else {
                        break
                    }
                }

                // With no KidsTimer_PRESET_1 key the whole info is null, the three fixed presets
                // included.
                if (counter < 1) {
                    null
                } else {
                    for (index in 1..counter) {
                        // Each numbered entry describes one device. Its preset value is either the
                        // manual marker, which creates a new preset from that entry's MAC and
                        // schedule, or a number naming an existing preset ID.
                        val presetId = getFromKeyedMap(KIDS_TIMER_PRESET_ID_KEY_PREFIX, index, settings)
                        val presetIntUniqueId =
                            when (presetId) {
                                KIDS_TIMER_MANUAL_PRESET_UNIQUE_ID -> {
                                    // The preset's MAC is read from DeviceControl_MAC_{n}, the
                                    // same key the device reads further down. If it is missing or
                                    // not accepted by MacAddress.toByteArray, the whole entry is
                                    // skipped, both the preset and the device.
                                    val macAddrIpv4String =
                                        getFromKeyedMap(KIDS_TIMER_PRESET_MAC_ADDR_KEY_PREFIX, index, settings) ?: continue
                                    val macAddrBytes = MacAddress.toByteArray(macAddrIpv4String) ?: continue

                                    // The ID is taken before the counter is raised at the add
                                    // below, so two manual entries receive 3 and 4.
                                    val presetIntUniqueId = kidsTimerPresetInfoNumber

                                    val kidsTimerPresetData =
                                        KidsTimerPresetInfoContainer(
                                            presetIntUniqueId,
                                            MacAddress(macAddrBytes),
                                            run {
                                                // The schedule text must be seven comma-separated
                                                // parts of six hex digits each. Each part becomes 3
                                                // bytes copied at offset part*3, so part 2 fills
                                                // bytes 6 to 8, and all seven parts fill the 21
                                                // bytes. A missing key, a wrong part count, a wrong
                                                // length or a part parseHexBytes rejects makes the
                                                // schedule null, yet the preset is still added.
                                                val tempStorage = ByteArray(21)
                                                val data = getFromKeyedMap(KIDS_TIMER_PRESET_MAN_DATA_KEY_PREFIX, index, settings) ?: return@run null
                                                val dayData = data.split(DAY_DELIMITER_COMMA).takeIf { it.size == 7 } ?: return@run null
                                                for ((index, hexData) in dayData.withIndex()) {
                                                    if (hexData.length != 6) return@run null
                                                    val rawDayData = hexData.parseHexBytes() ?: return@run null
                                                    System.arraycopy(rawDayData, 0, tempStorage, index * 3, 3)
                                                }

                                                return@run KidsTimerSchedule(tempStorage)
                                            },
                                        )

                                    // The counter only rises once a manual preset has been fully
                                    // built; the continues above return before this point, so
                                    // skipped entries use up no ID.
                                    kidsTimerPresetInfoNumber++
                                    presetK.add(kidsTimerPresetData)

                                    presetIntUniqueId
                                }

                                else -> {
                                    // A non-manual preset value is used as an integer ID.
                                    // Non-numeric or missing text yields null, and the continue
                                    // below then skips the device entry.
                                    presetId?.toIntOrNull()
                                }
                            } ?: continue

                        // A device needs a MAC that MacAddress.toByteArray accepts. The UDN from
                        // DeviceControl_NAME_{n} may be null and is passed on as it is.
                        val macAddrIpv4String = getFromKeyedMap(KIDS_TIMER_DEVICE_MAC_ADDR_KEY_PREFIX, index, settings) ?: continue
                        val macAddrBytes = MacAddress.toByteArray(macAddrIpv4String) ?: continue

                        val udn = getFromKeyedMap(KIDS_TIMER_DEVICE_UDN_KEY_PREFIX, index, settings)
                        // The device refers to its preset by unique ID. For a manual entry that is
                        // the ID just created, so each manual device gets a preset of its own.
                        deviceK.add(KidsTimerDeviceInfoContainer(udn, MacAddress(macAddrBytes), presetIntUniqueId))
                    }

                    // Counts and arrays are null when their list is empty. presetK always holds at
                    // least the three fixed presets here, so only the device part can be null.
                    KidsTimerInfoContainer(
                        if (presetK.isEmpty()) null else presetK.size,
                        if (presetK.isEmpty()) null else presetK.toTypedArray(),
                        if (deviceK.isEmpty()) null else deviceK.size,
                        if (deviceK.isEmpty()) null else deviceK.toTypedArray(),
                    )
                }
            } else {
                null
            }

        val upnpAllowInternetPortMapping = settings[UPNP_ALLOW_INTERNET_PORT_MAPPING_KEY].parseBoolean()?.invert()
        val upnpAllowLocalPortMapping = settings[UPNP_ALLOW_LOCAL_PORT_MAPPING_KEY].parseBoolean()?.invert()
        val upnpNotifyFirewall = settings[UPNP_NOTIFY_FIREWALL_KEY].parseBoolean()?.invert()
        val upnpIpv6AllowInternetPortMapping = settings[UPNPV6_ALLOW_INTERNET_PORT_MAPPING_KEY].parseBoolean()?.invert()
        val upnpIpv6AllowLocalPortMapping = settings[UPNPV6_ALLOW_LOCAL_PORT_MAPPING_KEY].parseBoolean()?.invert()
        val upnpIpv6NotifyFirewall = settings[UPNPV6_NOTIFY_FIREWALL_KEY].parseBoolean()?.invert()
        val upnpIpv6AllowPinholes = settings[UPNPV6_ALLOW_PINHOLES_KEY].parseBoolean()?.invert()

        val ipv4FilterListTotalNumber = ipv4Info?.size
        val ipv6FilterListTotalNumber = ipv6Info?.size

        val pppoeRelay = settings[PPPOE_RELAY_KEY].parseBoolean()
        val pptpPassthru = settings[PPTP_PASSTRU_KEY].parseBoolean()
        val upnpIGD = settings[UPNP_ENABLED_KEY].parseBoolean()

        // The enable flag depends only on the model. It does not depend on whether any preset keys
        // were found, so it can be set while kidsTimerInfo is null.
        val kidsTimer = if (model == SUPPORTED_KIDS_MODEL)
            settings[KIDS_TIMER_ENABLED_KEY].parseBoolean()
        else
            null

        // SecurityContainer takes its arguments by position, so moving a value here changes which
        // field it fills.
        return SecurityContainer(
            upnpAllowInternetPortMapping,
            upnpAllowLocalPortMapping,
            upnpNotifyFirewall,
            upnpIpv6AllowInternetPortMapping,
            upnpIpv6AllowLocalPortMapping,
            upnpIpv6NotifyFirewall,
            upnpIpv6AllowPinholes,
            ipv4FilterListTotalNumber,
            ipv4Info,
            ipv6FilterListTotalNumber,
            ipv6Info,
            pppoeRelay,
            pptpPassthru,
            upnpIGD,
            null,
            null,
            kidsTimer,
            kidsTimerInfo,
            null,
        )
    }

    /**
     * Reads IPFilter{index}, or IPFilter{index}_v6 when ipv6 is true, and splits it into a map
     * from field name to value. Each ';'-separated piece must split on '=' into exactly two parts
     * with a non-empty value. For example "_src_ip=A;_port=;x" gives only {_src_ip=A}, and a value
     * that itself contains '=' is dropped. The method returns null only when the key is absent,
     * and a later duplicate name overwrites an earlier one.
     */
    fun parseIpFilterFields(settings: LinkedHashMap<String, String>, index: Int, ipv6: Boolean): LinkedHashMap<String, String>? {
        val ipv4FieldsKey = "IPFilter${index}"
        val ipv4Fields: LinkedHashMap<String, String> = LinkedHashMap()
        val ipv6FieldsKey = "IPFilter${index}_v6"
        val ipv6Fields: LinkedHashMap<String, String> = LinkedHashMap()
        val ipFilter = if (ipv6) settings[ipv6FieldsKey] else settings[ipv4FieldsKey]
        if (ipFilter == null) return null

        val ipPairs = ipFilter.split(IPFILTER_FIELD_DELIMITER)
        for (pair in ipPairs) {
            val kvPair = pair.split(IPFILTER_KEY_VALUE_DELIMITER)
            if (kvPair.size != 2) continue

            if (!ipv6) {
                val key = kvPair[0]
                if (kvPair[1].isEmpty()) continue
                ipv4Fields[key] = kvPair[1]
            } else {
                val key = kvPair[0]
                if (kvPair[1].isEmpty()) continue
                ipv6Fields[key] = kvPair[1]
            }
        }

        return if (!ipv6) {
            ipv4Fields
        } else {
            ipv6Fields
        }
    }

    /**
     * A missing filter entry yields null. A missing _dir field is compared as empty text, and any
     * text matching neither DirectionKey value gives null.
     */
    fun parseIpFilterDirection(settings: LinkedHashMap<String, String>, index: Int, ipv6: Boolean): IPFilterDirection? {
        val fields = parseIpFilterFields(settings, index, ipv6) ?: return null
        return when (fields[IPFILTER_DIRECTION_KEY].orEmpty()) {
            DirectionKey.InternetToLan.value -> IPFilterDirection.InternetToLan
            DirectionKey.LanToInternet.value -> IPFilterDirection.LanToInternet
            else -> null
        }
    }

    /**
     * The Drop key maps to IPFilterOperation.Ignore. A missing or unmatched _op gives null.
     */
    fun parseIpFilterOperation(settings: LinkedHashMap<String, String>, index: Int, ipv6: Boolean): IPFilterOperation? {
        val fields = parseIpFilterFields(settings, index, ipv6) ?: return null
        return when (fields[IPFILTER_OPERATION_KEY].orEmpty()) {
            OperationKey.Deny.value -> IPFilterOperation.Deny
            OperationKey.Allow.value -> IPFilterOperation.Allow
            OperationKey.Drop.value -> IPFilterOperation.Ignore
            else -> null
        }
    }

    /**
     * Any value other than the Any key maps to DesiredProtocolNumber, and the number itself comes
     * from parseIpFilterProtocolNumber. A missing _proto is compared as empty text.
     */
    fun parseIpFilterProtocol(settings: LinkedHashMap<String, String>, index: Int, ipv6: Boolean): IPFilterTargetProtocol? {
        val fields = parseIpFilterFields(settings, index, ipv6) ?: return null
        return when (fields[IPFILTER_PROTOCOL_KEY].orEmpty()) {
            ProtocolKey.Any.value -> IPFilterTargetProtocol.All
            else -> IPFilterTargetProtocol.DesiredProtocolNumber
        }
    }

    /**
     * A numeric _proto such as "47" is returned as it is. Otherwise the names map to the IANA
     * protocol numbers 1 (ICMP), 6 (TCP), 17 (UDP) and 58 (ICMPv6), while Any and unknown text
     * give null.
     */
    fun parseIpFilterProtocolNumber(settings: LinkedHashMap<String, String>, index: Int, ipv6: Boolean): Int? {
        val fields = parseIpFilterFields(settings, index, ipv6) ?: return null
        val protocolString = fields[IPFILTER_PROTOCOL_KEY]
        return protocolString?.toIntOrNull() ?: when (protocolString.orEmpty()) {
            ProtocolKey.Any.value -> null
            ProtocolKey.Icmp4.value -> 1
            ProtocolKey.Tcp.value -> 6
            ProtocolKey.Udp.value -> 17
            ProtocolKey.Icmp6.value -> 58
            else -> null
        }
    }

    /**
     * Negates a parsed flag for settings whose stored sense is the opposite of the container
     * field. Null passes through, so a missing key stays unknown instead of becoming true.
     */
    fun Boolean?.invert(): Boolean? {
        if (this == null) return null
        return !this
    }

    /**
     * Builds two PHY entries: 2.4 GHz at index 0 from unsuffixed keys and 5 GHz at index 1 from
     * keys ending in _5g. It then reads the MAC filter list and the guest port settings shared by
     * both bands. Each band's SSID list holds the primary SSID, the transfer SSID and the guest
     * SSID, each only when present, and for the primary and guest SSIDs only when they are not
     * WEP.
     */
    fun parseWLan(model: String, settings: LinkedHashMap<String, String>): WLanContainer {
        // Together, AOSS mode and the transfer flag choose which key family the primary SSID, auth
        // type, encryption and PSK are read from, on both bands.
        val wifiAossMode = settings[WIFI_AOSS_ENABLED_KEY].parseBoolean()
        val wifiTransferSSID3Enabled = settings[WIFI_TRANSFERSSID3_ENABLED_KEY].parseBoolean()

        val wifiHideSsid = settings[WIFI_HIDE_SSID1_KEY].parseBoolean()
        // Visibility is the negation of the hide flag, and it is null when the flag is missing.
        val isVisible24 = wifiHideSsid.invert()

        val ssidInfo24Items = mutableListOf<WLanSsidInfoContainer>()
        val ssid1 =
            parseSsid(
                wifiAossMode,
                wifiTransferSSID3Enabled,
                settings,
                "",
            )
        // The guest port flag of the primary SSID comes from WIFIGuestPort1, which is separate
        // from the GuestPortEnabled key used for the guest SSID.
        val guestPort1Enabled = settings[WIFI_GUEST_PORT1_ENABLED_KEY].parseBoolean()
        val wifiAuthType1 =
            parseAuthTypeForMode(
                wifiAossMode,
                wifiTransferSSID3Enabled,
                settings,
                "",
            )
        val wifiEncrypType1 =
            parseEncTypeForMode(
                wifiAossMode,
                wifiTransferSSID3Enabled,
                settings,
                "",
            )
        // The PSK and rekey interval are skipped only for NoAuth. A disabled or unknown auth type
        // arrives as null, which differs from NoAuth, so both are still read in that case.
        val wifiWpaPsk1 =
            if (wifiAuthType1 != WLanSsidInfoContainer.AuthType.NoAuth) {
                parseWpaPsk(
                    wifiAossMode,
                    wifiTransferSSID3Enabled,
                    settings,
                    "",
                )
            } else {
                null
            }
        // The rekey interval of the primary SSID comes from a fixed key, not from the AOSS key
        // family. Non-numeric text gives null.
        val wifiRekeyInterval1 =
            if (wifiAuthType1 != WLanSsidInfoContainer.AuthType.NoAuth) {
                val wifiRekeyInterval = settings[WIFI_REKEY_INTERVAL1_KEY]
                wifiRekeyInterval?.toIntOrNull()
            } else {
                null
            }
        // The no-forwarding flag is stored on the PHY entry, not on a single SSID.
        val noForwardingSettings1 = parseNoForwarding("", settings)

        val ssid1Container =
            WLanSsidInfoContainer(
                ssid1,
                settings[WIFI_SSID1_ENABLED_KEY].parseBoolean(),
                WLanSsidInfoContainer.SSIDType.SSID1,
                guestPort1Enabled,
                wifiAuthType1,
                wifiEncrypType1,
                wifiWpaPsk1,
                wifiRekeyInterval1,
                null,
            )
        // A WEP primary SSID is left out of the list, although its settings are still parsed.
        if (wifiEncrypType1 != WLanSsidInfoContainer.EncType.WEP) {
            ssidInfo24Items.add(ssid1Container)
        }

        // The transfer SSID enters the list whenever it has a name, whatever its encryption, and
        // its port separator and rekey minutes are forced to null first.
        val transferSsid3Container = parseTransferSsid("", settings)
        if (transferSsid3Container != null) {
            transferSsid3Container.Wlan_ssid_port_separator = null
            transferSsid3Container.Wlan_ssid_enc_key_rekey_min = null
            ssidInfo24Items.add(transferSsid3Container)
        }

        val guestSsid4Container = parseGuestSsid(model, "", settings)
        // The guest SSID is added only when it exists and is not WEP. A WEP guest SSID on either
        // band also blanks all guest port fields below through isWep.
        if (guestSsid4Container != null && guestSsid4Container.Wlan_ssid_enc_type != WLanSsidInfoContainer.EncType.WEP) {
            guestSsid4Container.Wlan_ssid_port_separator = null
            ssidInfo24Items.add(guestSsid4Container)
        }

        // The 2.4 GHz PHY carries a single capability flag, while the 5 GHz PHY below ORs three
        // band flags into one value.
        val phyCapability24 =
            WLanPhyInfoContainer.PhyCapability(
                WLanPhyInfoContainer.PhyCapability.Capability24GHz,
            )
        val phyInfo24 =
            WLanPhyInfoContainer(
                WLanPhyInfoContainer.PhyType.BandWidth24GHz,
                0,
                phyCapability24,
                settings[WIFI_MODULE_ENABLED_KEY].parseBoolean(),
                isVisible24,
                noForwardingSettings1,
                ssidInfo24Items.size,
                ssidInfo24Items.toTypedArray(),
                settings[WIFI_MAC_FILTER_ENABLED_KEY].parseBoolean(),
            )
        // The 5 GHz half repeats the 2.4 GHz steps with _5g suffixes and its own enable, hide,
        // guest port, rekey and MAC filter keys.
        val wifiHideSsid5 = settings[WIFI_HIDE_SSID5_KEY].parseBoolean()
        val isVisible5 = wifiHideSsid5.invert()

        val ssidInfo5Items = mutableListOf<WLanSsidInfoContainer>()
        val ssid5 =
            parseSsid(
                wifiAossMode,
                wifiTransferSSID3Enabled,
                settings,
                "_5g",
            )
        val guestPort1_5gEnabled = settings[WIFI_GUEST_PORT1_5G_ENABLED_KEY].parseBoolean()
        val wifiAuthType5 =
            parseAuthTypeForMode(
                wifiAossMode,
                wifiTransferSSID3Enabled,
                settings,
                "_5g",
            )
        val wifiEncrypType5 =
            parseEncTypeForMode(
                wifiAossMode,
                wifiTransferSSID3Enabled,
                settings,
                "_5g",
            )
        val wifiWpaPsk5 =
            if (wifiAuthType5 != WLanSsidInfoContainer.AuthType.NoAuth) {
                parseWpaPsk(
                    wifiAossMode,
                    wifiTransferSSID3Enabled,
                    settings,
                    "_5g",
                )
            } else {
                null
            }
        val wifiRekeyInterval5g =
            if (wifiAuthType5 != WLanSsidInfoContainer.AuthType.NoAuth) {
                val wifiRekeyInterval = settings[WIFI_REKEY_INTERVAL1_5G_KEY]
                wifiRekeyInterval?.toIntOrNull()
            } else {
                null
            }
        val noForwardingSettings5g = parseNoForwarding("_5g", settings)

        val ssid1_5gContainer =
            WLanSsidInfoContainer(
                ssid5,
                settings[WIFI_SSID1_5G_ENABLED_KEY].parseBoolean(),
                WLanSsidInfoContainer.SSIDType.SSID1,
                guestPort1_5gEnabled,
                wifiAuthType5,
                wifiEncrypType5,
                wifiWpaPsk5,
                wifiRekeyInterval5g,
                null,
            )
        if (wifiEncrypType5 != WLanSsidInfoContainer.EncType.WEP) {
            ssidInfo5Items.add(ssid1_5gContainer)
        }

        val transferSsid3_5gContainer = parseTransferSsid("_5g", settings)
        if (transferSsid3_5gContainer != null) {
            transferSsid3_5gContainer.Wlan_ssid_port_separator = null
            transferSsid3_5gContainer.Wlan_ssid_enc_key_rekey_min = null
            ssidInfo5Items.add(transferSsid3_5gContainer)
        }

        val guestSsid4_5gContainer = parseGuestSsid(model, "_5g", settings)
        if (guestSsid4_5gContainer != null && guestSsid4_5gContainer.Wlan_ssid_enc_type != WLanSsidInfoContainer.EncType.WEP) {
            guestSsid4_5gContainer.Wlan_ssid_port_separator = null
            ssidInfo5Items.add(guestSsid4_5gContainer)
        }

        val phyCapability5 =
            WLanPhyInfoContainer.PhyCapability(
                WLanPhyInfoContainer.PhyCapability.Capability5GHzW52 or
                    WLanPhyInfoContainer.PhyCapability.Capability5GHzW53 or
                    WLanPhyInfoContainer.PhyCapability.Capability5GHzW56,
            )
        val wlanPhyInfo5 =
            WLanPhyInfoContainer(
                WLanPhyInfoContainer.PhyType.BandWidth5GHz,
                1,
                phyCapability5,
                settings[WIFI_MODULE_5G_ENABLED_KEY].parseBoolean(),
                isVisible5,
                noForwardingSettings5g,
                ssidInfo5Items.size,
                ssidInfo5Items.toTypedArray(),
                settings[WIFI_MAC_FILTER_5G_ENABLED_KEY].parseBoolean(),
            )

        val tempMacFilterItems = mutableListOf<String>()
        val rawMacFilterItems = mutableListOf<String>()
        var aclListTotal = 0

        // Counts consecutive WIFIAccessControlList_temp1..6 keys, stopping at the first missing
        // one, so temp1 and temp3 alone give a count of 1.
        val range = 1..MAX_AAP_ACL_NUMBER
        for (index in range) {
            if (settings.keys.contains(WIFI_ACCESS_CONTROL_LIST_MAC_ADDR_TEMP_KEY_PREFIX + index)) {
                aclListTotal++
            } else {
                break
            }
        }

        for (index in 0 until aclListTotal) {
            val humanCounting = index + 1
            val aclUnit = settings[WIFI_ACCESS_CONTROL_LIST_MAC_ADDR_TEMP_KEY_PREFIX + humanCounting].orEmpty()
            tempMacFilterItems.add(aclUnit)
        }

        // Each temp entry holds several MAC strings separated by ';'. For example "A;B;" splits
        // into A, B and an empty tail, and the loop below keeps A and B.
        if (tempMacFilterItems.isNotEmpty()) {
            for (index in tempMacFilterItems.indices) {
                val rawAclList = tempMacFilterItems[index]
                val sourceAclList = rawAclList.split(DELIMITER_SEMICOLON)

                // The last element after the trailing delimiter is skipped.
                for (index in 0 until (sourceAclList.size - 1)) {
                    sourceAclList[index]?.let { rawMacFilterItems.add(it) }
                }
            }
        }

        // The strings from all entries are handed as one list to SettingsParser.parseMacFilter.
        // Its count becomes the ACL mode and its list the ACL entries, and a count of 0 turns both
        // into null in the container.
        val rawMacFilter = SettingsParser.parseMacFilter(rawMacFilterItems)

        // isWep is true when either band's guest SSID uses WEP. It then blanks every guest port
        // field, including the DHCP flag and the users.
        val isWep =
            guestSsid4Container?.Wlan_ssid_enc_type == WLanSsidInfoContainer.EncType.WEP ||
                guestSsid4_5gContainer?.Wlan_ssid_enc_type == WLanSsidInfoContainer.EncType.WEP
        // The enable, authentication, lease time and acquisition fields are read only for models
        // in SUPPORTED_GUESTPORT_MODELS.
        val guestPortEnabled = if (isGuestPortSupportedModel(model) && !isWep) settings[GUEST_PORT_ENABLED_KEY].parseBoolean() else null
        val guestPortAuthenticationSettings =
            if (isGuestPortSupportedModel(model) &&
                !isWep
            ) {
                settings[GUEST_PORT_AUTH_ENABLED_KEY].parseBoolean()
            } else {
                null
            }
        val guestPortGuestPortAvailableTime =
            if (isGuestPortSupportedModel(model) &&
                !isWep
            ) {
                // The stored value is divided by 3600 with integer truncation: 7200 gives 2 and
                // Limit2Hours, 5400 gives 1, and 0 gives Infinite. Results above 24, negative
                // results and non-numeric text give null.
                val guestPortAvailableTime =
                    settings[GUEST_PORT_AVAILABLE_TIME_KEY]
                        ?.toIntOrNull()
                        ?.div(3600)
                when (guestPortAvailableTime) {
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
            } else {
                null
            }
        val guestPortAuto =
            if (isGuestPortSupportedModel(model) &&
                !isWep
            ) {
                // Address acquisition is compared as raw text against the GuestAutoKey values. Any
                // other text gives null, which also suppresses the IP address and mask below.
                when (settings[GUEST_PORT_ADDR_ACQUISITION_KEY]) {
                    GuestAutoKey.Auto.value -> AutoOrManual.Auto
                    GuestAutoKey.Manual.value -> AutoOrManual.Manual
                    else -> null
                }
            } else {
                null
            }
        // The IP address and mask are read only when acquisition is manual.
        val guestPortIpAddress =
            if (guestPortAuto == AutoOrManual.Manual &&
                !isWep
            ) {
                settings[GUEST_PORT_IP_ADDR_KEY].parseInetAddress()
            } else {
                null
            }
        val guestPortSubnetMask =
            if (guestPortAuto == AutoOrManual.Manual &&
                !isWep
            ) {
                settings[GUEST_PORT_SUBNET_MASK_KEY].parseInetAddress()
            } else {
                null
            }
        val guestPortDhcpServerEnabled =
            when (model) {
                // This branch lists the first five entries of SUPPORTED_GUESTPORT_DHCP_MODELS by
                // position, so a model added to that array is matched here only if this branch is
                // extended as well.
                SUPPORTED_GUESTPORT_DHCP_MODELS[0], SUPPORTED_GUESTPORT_DHCP_MODELS[1], SUPPORTED_GUESTPORT_DHCP_MODELS[2],
                SUPPORTED_GUESTPORT_DHCP_MODELS[3], SUPPORTED_GUESTPORT_DHCP_MODELS[4] -> {
                    if (!isWep) {
                        settings[GUEST_PORT_DHCP_SV_ENABLED_KEY].parseBoolean()
                    } else {
                        null
                    }
                }

                else -> {
                    null
                }
            }
        val guestPortUsers =
            if (!isWep) {
                val users = mutableListOf<WLanGuestPortUserContainer>()
                // Every index 1..5 is checked without stopping at gaps, so GuestPortUN1 and
                // GuestPortUN3 alone still produce two users. A user needs a name, and a missing
                // password becomes empty text.
                val range = 1..MAX_NUMBER_OF_GUESTUSERS
                for (index in range) {
                    val gpUserName = getFromKeyedMap(WLAN_GUEST_USER_NAME_KEY, index, settings)
                    var gpPassword = getFromKeyedMap(WLAN_GUEST_PASSWORD_KEY, index, settings)
                    if (gpPassword == null) {
                        gpPassword = ""
                    }
                    if (gpUserName != null) {
                        users.add(WLanGuestPortUserContainer(gpUserName, gpPassword))
                    }
                }
                if (users.isNotEmpty()) users.toTypedArray() else null
            } else {
                null
            }

        val wlanAclMode = rawMacFilter.count
        // Exactly two PHY entries are passed, 2.4 GHz then 5 GHz. The user count is null when
        // there are no users.
        return WLanContainer(
            2,
            arrayOf(phyInfo24, wlanPhyInfo5),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            settings[WIFI_WPS_ENABLED_KEY].parseBoolean(),
            settings[WIFI_AOSS_BUTTON_ENABLED_KEY].parseBoolean(),
            if (wlanAclMode != 0) wlanAclMode else null,
            if (wlanAclMode != 0) rawMacFilter.list else null,
            guestPortEnabled,
            guestPortAuthenticationSettings,
            guestPortGuestPortAvailableTime,
            guestPortAuto,
            guestPortIpAddress,
            guestPortSubnetMask,
            guestPortDhcpServerEnabled,
            guestPortUsers?.size,
            guestPortUsers,
            null,
        )
    }

    /**
     * Reads WIFINoForwarding plus the band suffix and parses only the text before the first ';'. A
     * value without ';' is parsed whole, and a missing key gives null.
     */
    fun parseNoForwarding(
        openBracket: String,
        settings: LinkedHashMap<String, String>,
    ): Boolean? {
        val wifiNoForwarding = settings["$WIFI_NO_FORWARDING_KEY$openBracket"]
        if (wifiNoForwarding == null) {
            return null
        }
        return wifiNoForwarding.split(DELIMITER_SEMICOLON)[0].parseBoolean()
    }

    /**
     * Builds the guest SSID from the *4 keys plus the band suffix, but only for models in
     * SUPPORTED_TRANSFERSSID_GUESTPORT_MODELS; other models get null. The enabled state comes from
     * the shared GuestPortEnabled key and the rekey interval from a single guest key, so both
     * bands receive the same values.
     */
    fun parseGuestSsid(
        model: String,
        openBracket: String,
        settings: LinkedHashMap<String, String>,
    ): WLanSsidInfoContainer? {
        if (model in SUPPORTED_TRANSFERSSID_GUESTPORT_MODELS) {
            val authType = parseAuthType("$WIFI_AUTHTYPE4_KEY_PREFIX$openBracket", settings)
            val encType = parseEncType("$WIFI_ENCRYPT4_KEY_PREFIX$openBracket", settings)

            val wpaPsk =
                if (authType != WLanSsidInfoContainer.AuthType.NoAuth) {
                    val aossSSID = settings["$WIFI_WPAPSK4_KEY_PREFIX$openBracket"]
                    // A PSK equal to the literal text NULL is turned into null.
                    val aossSSIDUnrecognizeErrFlagged = if (aossSSID == WIFI_AOSS_UNRECOGNIZED_ERR) null else aossSSID
                    aossSSIDUnrecognizeErrFlagged
                } else {
                    null
                }
            val rekeyInterval =
                if (authType != WLanSsidInfoContainer.AuthType.NoAuth) {
                    val wifiRekeyInterval = settings[WIFI_REKEY_INTERVAL_GUEST_KEY]
                    wifiRekeyInterval?.toIntOrNull()
                } else {
                    null
                }

            val guestSsid =
                WLanSsidInfoContainer(
                    settings["$WIFI_SSID4_KEY_PREFIX$openBracket"],
                    settings[GUEST_PORT_ENABLED_KEY].parseBoolean(),
                    WLanSsidInfoContainer.SSIDType.GuestPortSSID,
                    null,
                    authType,
                    encType,
                    wpaPsk,
                    rekeyInterval,
                    null,
                )

            // The container is built before this check, so a missing SSID name throws away
            // whatever auth type and key were read.
            if (guestSsid.Wlan_ssid_name != null) {
                return guestSsid
            }
        }

        return null
    }

    /**
     * Builds the transfer SSID from the *3 keys plus the band suffix. TKIP encryption makes it
     * MoveTKIP, and anything else, null included, makes it MoveAES. Its key is read whatever the
     * auth type, unlike the primary and guest SSIDs, and a missing name gives null.
     */
    fun parseTransferSsid(
        openBracket: String,
        settings: LinkedHashMap<String, String>,
    ): WLanSsidInfoContainer? {
        val authType = parseAuthType("$WIFI_TRANAUTH3_KEY_PREFIX$openBracket", settings)
        val encType = parseEncType("$WIFI_TRANENCRYPT3_KEY_PREFIX$openBracket", settings)
        val ssidType =
            if (encType != null &&
                encType == WLanSsidInfoContainer.EncType.TKIP
            ) {
                WLanSsidInfoContainer.SSIDType.MoveTKIP
            } else {
                WLanSsidInfoContainer.SSIDType.MoveAES
            }

        val transferSsid =
            WLanSsidInfoContainer(
                settings["$WIFI_TRANSSID3_KEY_PREFIX$openBracket"],
                settings["${WIFI_TRANSSID3_ENABLED_KEY_PREFIX + openBracket}"].parseBoolean(),
                ssidType,
                null,
                authType,
                encType,
                settings["$WIFI_TRANKEY3_KEY_PREFIX$openBracket"],
                null,
                null,
            )

        if (transferSsid.Wlan_ssid_name != null) {
            return transferSsid
        }
        return null
    }

    /**
     * Maps the raw auth text under key to an AuthType. Disable and any unknown or missing value
     * both give null, so callers cannot tell them apart.
     */
    fun parseAuthType(
        key: String,
        settings: LinkedHashMap<String, String>,
    ): WLanSsidInfoContainer.AuthType? =
        when (settings[key]) {
            AuthTypeKey.WPAMixedPSK.value -> WLanSsidInfoContainer.AuthType.WPAWPA2Personal
            AuthTypeKey.WPA2PSK.value -> WLanSsidInfoContainer.AuthType.WPA2Personal
            AuthTypeKey.WPAPSK.value -> WLanSsidInfoContainer.AuthType.WPAPersonal
            AuthTypeKey.Open.value -> WLanSsidInfoContainer.AuthType.NoAuth
            AuthTypeKey.Disable.value -> null
            else -> null
        }

    /**
     * AOSS keys are used only when AOSS mode is true and the transfer flag is exactly false; a
     * missing transfer flag falls back to the normal keys. For example, with AOSS on and transfer
     * off, the 5 GHz lookup reads WIFIAOSSAuthType1_5g.
     */
    fun parseAuthTypeForMode(
        wifiAossMode: Boolean?,
        wifiTransferSSID3Enabled: Boolean?,
        settings: LinkedHashMap<String, String>,
        openBracket: String,
    ): WLanSsidInfoContainer.AuthType? {
        val authTypeKey =
            if (wifiAossMode == true && wifiTransferSSID3Enabled == false) {
                WIFI_AOSSAUTHTYPE1_KEY_PREFIX + openBracket
            } else {
                WIFI_AUTHTYPE1_KEY_PREFIX + openBracket
            }

        return parseAuthType(authTypeKey, settings)
    }

    /**
     * The Disable text maps to EncType.WEP, which makes parseWLan leave out the primary and guest
     * SSIDs. Unknown or missing text gives null.
     */
    fun parseEncType(
        key: String,
        settings: LinkedHashMap<String, String>,
    ): WLanSsidInfoContainer.EncType? =
        when (settings[key]) {
            EncTypeKey.Aes.value -> WLanSsidInfoContainer.EncType.AES
            EncTypeKey.Tkip.value -> WLanSsidInfoContainer.EncType.TKIP
            EncTypeKey.TkipAes.value -> WLanSsidInfoContainer.EncType.TKIP_AES
            EncTypeKey.Disable.value -> WLanSsidInfoContainer.EncType.WEP
            EncTypeKey.None.value -> WLanSsidInfoContainer.EncType.NoEncryption
            else -> null
        }

    /**
     * Applies the same key choice as parseAuthTypeForMode to the encryption keys.
     */
    fun parseEncTypeForMode(
        wifiAossMode: Boolean?,
        wifiTransferSSID3Enabled: Boolean?,
        settings: LinkedHashMap<String, String>,
        openBracket: String,
    ): WLanSsidInfoContainer.EncType? {
        val encryKey =
            if (wifiAossMode == true && wifiTransferSSID3Enabled == false) {
                WIFI_AOSSENCRYP1_KEY_PREFIX + openBracket
            } else {
                WIFI_ENCRYP1_KEY_PREFIX + openBracket
            }

        return parseEncType(encryKey, settings)
    }

    /**
     * The same AOSS rule selects WIFIAOSSSSID1 or WIFISsid1 plus the suffix, and the raw value is
     * returned unchanged.
     */
    fun parseSsid(
        wifiAossMode: Boolean?,
        wifiTransferSSID3Enabled: Boolean?,
        settings: LinkedHashMap<String, String>,
        openBracket: String,
    ): String? {
        val ssidKey =
            if (wifiAossMode == true && wifiTransferSSID3Enabled == false) {
                WIFI_AOSSSSID1_KEY_PREFIX + openBracket
            } else {
                WIFI_SSID1_KEY_PREFIX + openBracket
            }
        return settings[ssidKey]
    }

    /**
     * The same rule applies to the PSK keys. Unlike parseGuestSsid, a literal NULL value is
     * returned as it is.
     */
    fun parseWpaPsk(
        wifiAossMode: Boolean?,
        wifiTransferSSID3Enabled: Boolean?,
        settings: LinkedHashMap<String, String>,
        openBracket: String,
    ): String? {
        val wpaPskKey =
            if (wifiAossMode == true && wifiTransferSSID3Enabled == false) {
                WIFI_AOSSWPAPSK1_KEY_PREFIX + openBracket
            } else {
                WIFI_WPAPSK1_KEY_PREFIX + openBracket
            }

        return settings[wpaPskKey]
    }

    /**
     * Parses the whole settings text and assembles all six containers. Keys are read only after
     * the full map is built, so line order matters only when a key repeats.
     */
    fun parseGenericSetting(text: String): GenericSetting {
        val settings = LinkedHashMap<String, String>()
        // Lines are split on a literal newline. A line without '=' is ignored; the key is the text
        // before the first '=' and the value the text after it, so "A=b=c" stores A as "b=c".
        // Empty values are skipped, so a later "A=" does not erase an earlier "A=x", while a later
        // non-empty value replaces it.
        val textComponents = text.split(REGEX_LINE_BREAK)
        for (component in textComponents) {
            if (!component.contains(DELIMITER_EQUALS_SYMBOL)) {
                continue
            }
            val key = component.substringBefore(DELIMITER_EQUALS_SYMBOL)
            val value =
                component.substringAfter(
                    DELIMITER_EQUALS_SYMBOL,
                    component,
                )
            if (value.isEmpty()) {
                continue
            }
            settings[key] = value
        }

        // ModelName is required, and a missing one throws here, before the explicit check below.
        // modelNumber reads the same key.
        val modelName = settings[MODELNAME_KEY]!!
        val modelNumber = settings[MODELNAME_KEY]
        var firmwareVersion = settings[FW_VERSION_KEY]
        val firmwareBuildDate = settings[FW_BUILD_DATE_KEY]
        val xRouterMode = settings[ROUTER_MODE_KEY].parseBoolean()
        val xBridgeMode = settings[BRIDGE_MODE_KEY].parseBoolean()

        // RouterMode true takes priority over WirelessBridgeMode. When neither is true, including
        // when both are missing, the mode is AccessPoint.
        val runMode =
            if (xRouterMode == true) {
                CommonContainer.RunMode.Router
            } else if (xBridgeMode == true) {
                CommonContainer.RunMode.WirelessBridge
            } else {
                CommonContainer.RunMode.AccessPoint
            }

        // A missing firmware version or release date aborts the whole parse.
        if (modelNumber == null || firmwareVersion == null || firmwareBuildDate == null || runMode == null) {
            throw Exception("Could not parse mandatory common container value(s).")
        }

        // The "(v...)" part of the release date is appended to the firmware version.
        val matcher = REGEX_FW_20_SPECIFIC.matcher(firmwareBuildDate)
        if (matcher.find(0)) {
            val betweenV = matcher.group()
            val matchedVersions = betweenV.split(DELIMITER_PERIOD).toMutableList()
            if (matchedVersions.size == 4) {
                if ((matchedVersions[0]) == "0") {
                    matchedVersions[0] = ""
                }

                val buildVersion =
                    "${matchedVersions[0]}${matchedVersions[1]}$DELIMITER_PERIOD${matchedVersions[2]}${matchedVersions[3]}"
                firmwareVersion = "${firmwareVersion}_$buildVersion"
            }
        }

        // Only the model, firmware version and run mode come from the settings. The other
        // arguments are fixed values.
        val commonContainer =
            CommonContainer(
                ByteArray(32),
                "1.0",
                modelNumber,
                firmwareVersion,
                CommonContainer.HardwareSwitch.Unknown,
                runMode,
                MacAddress(MacAddress.toByteArray("00:00:00:00:00:00")!!),
            )

        // InternetMacAddr becomes null when it is missing or when MacAddress.toByteArray rejects
        // it.
        val internetMacAddress = settings["InternetMacAddr"]?.let { MacAddress.toByteArray(it)?.let { MacAddress(it) } }

        val pppoeArray = ArrayList<WanIPv4PPPoEContainer>()
        // Reads up to five PPPoE units from keys such as PPPoE3Name or PPPoE3MTU. The container
        // index is the 0-based i, so the PPPoE3 keys get index 2.
        for (i in 0 until MAX_NUMBER_OF_PPPOE_UNIT) {
            val index = i + 1
            var idleTimeoutNumber: Int? = null

            val pppoeIdleTimeout =
                getFromKey(PPPOE_KEY_ROOT_WORD, index, "Idletime", settings)
            // Idle time is divided by 60 with integer truncation, so 90 gives 1. Missing or
            // non-numeric text gives null.
            if (pppoeIdleTimeout == null) {
                idleTimeoutNumber = null
            } else {
                val pppoeIdleTimeoutNumber = pppoeIdleTimeout.toIntOrNull()

                if (pppoeIdleTimeoutNumber == null) {
                    idleTimeoutNumber = null
                } else {
                    idleTimeoutNumber = pppoeIdleTimeoutNumber / 60
                }
            }

            val pppoeEntryIndex: Int? = i

            val pppoeName = getFromKey(PPPOE_KEY_ROOT_WORD, index, "Name", settings)

            val pppoeUsername =
                getFromKey(PPPOE_KEY_ROOT_WORD, index, "Username", settings)

            val pppoePassword =
                getFromKey(PPPOE_KEY_ROOT_WORD, index, "Password", settings)

            val pppoeServiceName =
                getFromKey(PPPOE_KEY_ROOT_WORD, index, "Service", settings)

            val pppoeModeKeys = getFromKey(PPPOE_KEY_ROOT_WORD, index, "Mode", settings)
            val pppoeMode =
                if (pppoeModeKeys == null) {
                    null
                } else {
                    // The mode text is matched against the PppoeModeKey values, and unknown text
                    // gives null.
                    val pppoeModeValue = PppoeModeKey.values().find { key -> key.value == pppoeModeKeys }
                    if (pppoeModeValue == null) {
                        null
                    } else {
                        when (pppoeModeValue) {
                            PppoeModeKey.Always -> WanIPv4PPPoEContainer.PPPoEType.Always
                            PppoeModeKey.OnDemand -> WanIPv4PPPoEContainer.PPPoEType.OnDemand
                            PppoeModeKey.Manual -> WanIPv4PPPoEContainer.PPPoEType.Manual
                        }
                    }
                }

            val pppoeOnDemandModeValue =
                getFromKey(PPPOE_KEY_ROOT_WORD, index, "OnDemandMode", settings)
            // OnDemandMode is first parsed as an integer and then matched against the
            // PppoeOnDemandKey values, so non-numeric text gives null.
            val pppoeDisconnectNumber = pppoeOnDemandModeValue?.toIntOrNull()
            val pppoeDisconnectEnum =
                PppoeOnDemandKey.values().find {
                    it.value == pppoeDisconnectNumber
                }
            val pppoeOnDemandMode =
                if (pppoeDisconnectEnum == null) {
                    null
                } else {
                    when (pppoeDisconnectEnum) {
                        PppoeOnDemandKey.Tx_Rx -> WanIPv4PPPoEContainer.PPPoEDisconnect.NoTXRX
                        PppoeOnDemandKey.Tx -> WanIPv4PPPoEContainer.PPPoEDisconnect.NoTX
                        PppoeOnDemandKey.Rx -> WanIPv4PPPoEContainer.PPPoEDisconnect.NoRX
                    }
                }

            val pppoeMtu = getFromKey(PPPOE_KEY_ROOT_WORD, index, "MTU", settings)
            val pppoeMtuNumber = pppoeMtu?.toIntOrNull()

            val pppoeMru = getFromKey(PPPOE_KEY_ROOT_WORD, index, "MRU", settings)
            val pppoeMruNumber = pppoeMru?.toIntOrNull()

            val pppoeKeepAlive =
                getFromKey(PPPOE_KEY_ROOT_WORD, index, "KeepAlive", settings)
                    .parseBoolean()

            val pppoeAuthenticationType =
                getFromKey(PPPOE_KEY_ROOT_WORD, index, "AuthType", settings)
            val pppoeAuthenticationTypeContainer =
                PppoeAuthKey.values().find {
                    it.value ==
                        pppoeAuthenticationType
                }
            val pppoeAuthenticationTypeReturn =
                if (pppoeAuthenticationTypeContainer == null) {
                    null
                } else {
                    when (pppoeAuthenticationTypeContainer) {
                        PppoeAuthKey.Auto -> WanIPv4PPPoEContainer.AuthType.Auto
                        PppoeAuthKey.CHAP -> WanIPv4PPPoEContainer.AuthType.CHAP
                        PppoeAuthKey.PAP -> WanIPv4PPPoEContainer.AuthType.PAP
                    }
                }

            // NetBIOS and ping blocking use keys with the number at the end, such as
            // WanNBTEnablePPP3, and store the negation of the parsed value.
            val pppoeNetBiosEnabledBlocking =
                getFromKeyedMap("WanNBTEnablePPP", index, settings)
                    .parseBoolean()
                    .invert()

            val pppoePingEnabledBlocking =
                getFromKeyedMap("WanPingEnablePPP", index, settings)
                    .parseBoolean()
                    .invert()

            val pppoeContainer =
                WanIPv4PPPoEContainer(
                    pppoeEntryIndex,
                    pppoeName,
                    pppoeUsername,
                    pppoePassword,
                    pppoeServiceName,
                    pppoeMode,
                    pppoeOnDemandMode,
                    idleTimeoutNumber,
                    pppoeMtuNumber,
                    pppoeMruNumber,
                    pppoeKeepAlive,
                    pppoeAuthenticationTypeReturn,
                    pppoeNetBiosEnabledBlocking,
                    pppoePingEnabledBlocking,
                )

            // Units without a name are discarded while the others keep their unit position as
            // index, so units 1 and 3 give entries with indices 0 and 2.
            if (pppoeContainer.Wan_ipv4_pppoe_name != null) pppoeArray.add(pppoeContainer)
        }
        // An empty array becomes null, which also makes the PPP count and the default index null.
        val finalPppoeArray = if (pppoeArray.isEmpty()) null else pppoeArray.toTypedArray()

        // PPPoEDefault is 1-based, so "2" is looked up as index 1. The lookup is by unit number,
        // not by position in the filtered array.
        val pppoeDefaultEntry = settings["PPPoEDefault"]
        val pppoeDefaultEntryNumber = pppoeDefaultEntry?.toIntOrNull()
        val pppoeDefaultEntryNumberIndex = pppoeDefaultEntryNumber?.minus(1)

        // The default entry is only kept when a parsed PPPoE entry has that index.
        val pppoeDefaultEntryIndex =
            if (pppoeDefaultEntryNumberIndex != null &&
                finalPppoeArray?.any { it.Wan_ipv4_pppoe_index == pppoeDefaultEntryNumberIndex } == true
            ) {
                pppoeDefaultEntryNumberIndex
            } else {
                null
            }

        val ipv6Method = settings["IPv6Method"]
        // IPv6Method is matched as text. Unknown text leaves both the method and the passthrough
        // flag null.
        val wanIpv6Method =
            IPv6MethodKey.values().find {
                it.value ==
                    ipv6Method
            }
        val wanIPv6MethodEnum =
            if (wanIpv6Method == null) {
                null
            } else {
                when (wanIpv6Method) {
                    IPv6MethodKey.Disable -> InternetContainer.WanIPv6Method.Disable
                    IPv6MethodKey.InternetAtStart -> InternetContainer.WanIPv6Method.InternetAtStart
                    IPv6MethodKey.NTTFletsHikariNext -> InternetContainer.WanIPv6Method.NttFletsHikariNext
                    IPv6MethodKey.IPv6Native -> InternetContainer.WanIPv6Method.IPv6Native
                    IPv6MethodKey.ND_Proxy -> InternetContainer.WanIPv6Method.NDProxy
                    IPv6MethodKey.IPv6Bridge -> InternetContainer.WanIPv6Method.IPv6Bridge
                }
            }

        // With a known method, passthrough is true only when ipv6_passthrough parses to true. A
        // missing or false value gives false.
        val wanIpv6Passthrough =
            if (wanIPv6MethodEnum == null) {
                null
            } else {
                val wanIPv6Passthrough = settings["ipv6_passthrough"].parseBoolean()
                wanIPv6Passthrough == true
            }

        val wanMethodKey = settings["WanMethod"]
        val wanIpv4MethodContainer =
            WanMethodKey.values().find {
                it.value ==
                    wanMethodKey
            }
        val wanIpv4MethodEnum =
            if (wanIpv4MethodContainer == null) {
                null
            } else {
                // PPPoE becomes IPUnnumbered when UnIPEnable parses to true, and LAN maps to
                // IPUnnumbered in every case. DS_Lite and ds_lite are separate keys that map to
                // DSLite and V6Connect respectively.
                when (wanIpv4MethodContainer) {
                    WanMethodKey.DHCP -> InternetContainer.WanIPv4Method.DHCP
                    WanMethodKey.PPPoE -> {
                        val unIPEnable = settings["UnIPEnable"].parseBoolean()
                        if (unIPEnable == true) {
                            InternetContainer.WanIPv4Method.IPUnnumbered
                        } else {
                            InternetContainer.WanIPv4Method.PPPoE
                        }
                    }
                    WanMethodKey.Manual -> InternetContainer.WanIPv4Method.Manual
                    WanMethodKey.InternetAtStart -> InternetContainer.WanIPv4Method.InternetAtStart
                    WanMethodKey.LAN -> InternetContainer.WanIPv4Method.IPUnnumbered
                    WanMethodKey.Transix -> InternetContainer.WanIPv4Method.Transix
                    WanMethodKey.V6Plus -> InternetContainer.WanIPv4Method.V6Plus
                    WanMethodKey.IPv6Option -> InternetContainer.WanIPv4Method.IPv6Option
                    WanMethodKey.OCNVirtualConnect -> InternetContainer.WanIPv4Method.OCNVirtualConnect
                    WanMethodKey.XPass -> InternetContainer.WanIPv4Method.XPass
                    WanMethodKey.DS_Lite -> InternetContainer.WanIPv4Method.DSLite
                    WanMethodKey.ds_lite -> InternetContainer.WanIPv4Method.V6Connect
                }
            }

        val gatewayAddress4over6 = settings["gwaddr_4over6"]

        // The static address, gateway and DNS fields are read whatever WAN method is active, and
        // each is null when missing or not parsed.
        val xStaticWanIPv4Address = settings["WANStaticIP"].parseInetAddress()
        val xStaticWanIPv4SubnetMask = settings["WANStaticMASK"].parseInetAddress()
        val xStaticWanIPv4MalformedAllow = settings["ALS_Enable"].parseBoolean()
        val xStaticWanIPv4DefaultGateway = settings["InternetDefaultGateway"].parseInetAddress()
        val xStaticWanIPv4Dns1 = settings["InternetDNS1"].parseInetAddress()
        val xStaticWanIPv4Dns2 = settings["InternetDNS2"].parseInetAddress()

        // InternetMtu becomes null when it is missing or not an integer.
        val xStaticSoftwareWanIPv4Mtu = settings["InternetMtu"]?.toIntOrNull()

        val wanPppRefCount = finalPppoeArray?.size
        val pppoeEntries = finalPppoeArray
        val wanPppDefaultEntryIndex = pppoeDefaultEntryIndex
        val wanIpv6ActiveMethod = wanIPv6MethodEnum
        val wanIpv6Passthru = wanIpv6Passthrough
        val wanIpv4Method = wanIpv4MethodEnum
        val wanIpv4GatewayAddress4over6 = gatewayAddress4over6
        val wanStaticIpv4XAddress = xStaticWanIPv4Address
        val wanStaticIpv4XSubnetMask = xStaticWanIPv4SubnetMask
        val wanStaticIpv4MalformedPackets = xStaticWanIPv4MalformedAllow
        val wanStaticIpv4DefaultGateway = xStaticWanIPv4DefaultGateway
        val wanStaticIpv4Dns1 = xStaticWanIPv4Dns1
        val wanStaticIpv4Dns2 = xStaticWanIPv4Dns2
        val wanIpv4Mtu = xStaticSoftwareWanIPv4Mtu

        // The fields after IPv6 passthrough have no key in this text and are passed as null. The
        // order must follow InternetContainer's parameters.
        val internetContainer =
            InternetContainer(
                wanIpv4Method,
                wanIpv4GatewayAddress4over6,
                wanStaticIpv4XAddress,
                wanStaticIpv4XSubnetMask,
                wanStaticIpv4MalformedPackets,
                wanStaticIpv4DefaultGateway,
                wanStaticIpv4Dns1,
                wanStaticIpv4Dns2,
                internetMacAddress,
                wanIpv4Mtu,
                wanPppRefCount,
                pppoeEntries,
                wanPppDefaultEntryIndex,
                wanIpv6ActiveMethod,
                wanIpv6Passthru,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
            )

        // DHCPLeaseNum N drives a scan of DHCPSStaticLease1..N, and an N of 0 or less gives an
        // empty range and null. Each entry must split on ';' into exactly four parts: part 1
        // without "_mac=" is the MAC, part 2 without "_ip=" is the address, and the index is i-1.
        // Missing keys and wrong part counts are skipped, but a MAC or address that fails to parse
        // stops the scan, keeping only the entries before it.
        val dhcpLeaseInfoFullQuantityTotal =
            settings["DHCPLeaseNum"]?.toIntOrNull()?.let {
                val dhcpLeaseInfoFullArray = ArrayList<LanDhcpLeaseInfoContainer>()
                val range = 1..it
                for (i in range) {
                    val dhcpLeaseInfoFullData = getFromKeyedMap("DHCPSStaticLease", i, settings)
                    if (dhcpLeaseInfoFullData != null) {
                        val dhcpLeaseInfoFullDataSplit = dhcpLeaseInfoFullData.split(DELIMITER_SEMICOLON)
                        if (dhcpLeaseInfoFullDataSplit.size == 4) {
                            val dhcpLeaseInfoDeviceMacAddrString =
                                dhcpLeaseInfoFullDataSplit[1].replace("_mac=", "")
                            val dhcpLeaseInfoDeviceMacAddr =
                                MacAddress.toByteArray(dhcpLeaseInfoDeviceMacAddrString)?.let {
                                    MacAddress(it)
                                }

                            val dhcpLeaseInfoDeviceIpAddrString =
                                dhcpLeaseInfoFullDataSplit[2]
                                    .replace("_ip=", "")
                            val dhcpLeaseInfoIndex = i - 1
                            val dhcpLeaseInfoDeviceIpAddr = dhcpLeaseInfoDeviceIpAddrString.parseInetAddress()

                            val dhcpLeaseInfoFullContainer =
                                LanDhcpLeaseInfoContainer(dhcpLeaseInfoIndex, dhcpLeaseInfoDeviceMacAddr, dhcpLeaseInfoDeviceIpAddr)
                            if (dhcpLeaseInfoFullContainer.Lan_dhcp_lease_info_macaddr == null ||
                                dhcpLeaseInfoFullContainer.Lan_dhcp_lease_info_ipaddr == null
                            ) {
                                break
                            } else {
                                dhcpLeaseInfoFullArray.add(dhcpLeaseInfoFullContainer)
                            }
                        } else {
                            continue
                        }
                    }
                }
                if (dhcpLeaseInfoFullArray.isNotEmpty()) dhcpLeaseInfoFullArray.toTypedArray() else null
            }

        // RouteNum works the same way over StaticRoute1..N, reading parts 0 to 3 as address,
        // netmask, gateway and metric after stripping their prefixes. An entry is dropped only
        // when both the address and the mask fail to parse. A bad gateway or metric just leaves
        // that field null, and nothing stops the scan.
        val staticRouteInfoTotalNumber = settings["RouteNum"]?.toIntOrNull()?.let {
            val staticRouteInfoArray = ArrayList<LanRouteInfoContainer>()
            val range = 1..it
            for (i in range) {
                val staticRouteInfoData = getFromKeyedMap("StaticRoute", i, settings)
                if (staticRouteInfoData != null) {
                    val staticRouteInfoDataSplit = staticRouteInfoData.split(DELIMITER_SEMICOLON)

                    val staticRouteInfoIpAddrString =
                        staticRouteInfoDataSplit[0].replace("_ip=", "")
                    val staticRouteInfoSubnetIpAddrString =
                        staticRouteInfoDataSplit[1].replace("_netmask=", "")
                    val staticRouteInfoDestinationGatewayIpAddrString =
                        staticRouteInfoDataSplit[2].replace("_gw=", "")
                    val staticRouteInfoMetricString =
                        staticRouteInfoDataSplit[3].replace("_metric=", "")

                    val staticRouteInfoIndex = i - 1
                    val staticRouteInfoIpAddr = staticRouteInfoIpAddrString.parseInetAddress()
                    val staticRouteInfoSubnetIpAddr = staticRouteInfoSubnetIpAddrString.parseInetAddress()
                    val staticRouteInfoDestinationGatewayIpAddr = staticRouteInfoDestinationGatewayIpAddrString.parseInetAddress()
                    val staticRouteInfoMetric = staticRouteInfoMetricString.toIntOrNull()

                    val staticRouteInfoHForm =
                        LanRouteInfoContainer(
                            staticRouteInfoIndex,
                            staticRouteInfoIpAddr,
                            staticRouteInfoSubnetIpAddr,
                            staticRouteInfoDestinationGatewayIpAddr,
                            staticRouteInfoMetric,
                        )
                    if (staticRouteInfoHForm.Lan_route_info_ipaddr == null && staticRouteInfoHForm.Lan_route_info_subnet_mask == null) {
                        continue
                    } else {
                        staticRouteInfoArray.add(staticRouteInfoHForm)
                    }
                }
            }
            if (staticRouteInfoArray.isNotEmpty()) staticRouteInfoArray.toTypedArray() else null
        }

        // Each count mirrors its array's size and is null whenever that list is null.
        val dhcpLeaseInfoFullQuantity = dhcpLeaseInfoFullQuantityTotal?.size

        val staticRouteInfoQuantity = staticRouteInfoTotalNumber?.size

        // Lease time is divided by 3600 with truncation, so 86400 gives 24 and 5400 gives 1.
        val dhcpLeaseTime = settings["DHCPSLeaseTime"]?.toIntOrNull()?.div(3600)

        val lanIPv4Address = settings["LanIPAddr"].parseInetAddress()
        val lanIPv4NetworkMask = settings["LanNetmask"].parseInetAddress()

        val dhcpLeaseSvOperating = settings["DHCPSEnable"].parseBoolean()
        val dhcpStartIpAddrRange = settings["DHCPSIPStart"].parseInetAddress()
        val dhcpLeaseMaxUserQuantity = settings["DHCPSMaxUser"]?.toIntOrNull()
        // DHCPSExcludedIPAll is passed on as raw text, without parsing.
        val dhcpStartIpAddrRangeBlockedFlag = settings["DHCPSExcludedIPAll"]
        val router4Flag = settings["DHCPSDefaultGWStatus"]
        // The gateway notice is matched as text, while the WINS and domain statuses below are
        // parsed to integers before matching. dnsSvStatus holds the NotifyDefaultGateway result
        // and dnsSvStatusValue the DNS one, and each is passed in that position.
        val router4FlagContainer = DhcpGatewayKey.values().find { it.value == router4Flag }
        val dnsSvStatus =
            when (router4FlagContainer) {
                DhcpGatewayKey.LAN -> LanContainer.NotifyDefaultGateway.AirStationLan
                DhcpGatewayKey.Custom -> LanContainer.NotifyDefaultGateway.SpecifiedIPAddress
                DhcpGatewayKey.Off -> LanContainer.NotifyDefaultGateway.None
                null -> null
            }
        val dhcpDefaultGatewayAddr = settings["DHCPSDefaultGW"].parseInetAddress()
        val dnsSvStatusContainer = settings["DHCPSDNSServerStatus"]
        val dnsSvStatusValue =
            when (DnsStatusKey.values().find { it.value == dnsSvStatusContainer }) {
                DnsStatusKey.LAN -> LanContainer.NotifyDNSType.AirStationLan
                DnsStatusKey.Custom -> LanContainer.NotifyDNSType.SpecifiedIPAddress
                DnsStatusKey.Off -> LanContainer.NotifyDNSType.None
                null -> null
            }
        val dhcpSvAddr1 = settings["DHCPSDNSServer1"].parseInetAddress()
        val dhcpSvAddr2 = settings["DHCPSDNSServer2"].parseInetAddress()
        val wins =
            WinsStatusKey.values().find {
                it.value ==
                    settings["DHCPSWINSServerStatus"]?.toIntOrNull()
            }
        val winsStatus =
            when (wins) {
                WinsStatusKey.LAN -> LanContainer.NotifyWINSType.AirStationLan
                WinsStatusKey.Custom -> LanContainer.NotifyWINSType.SpecifiedIPAddress
                WinsStatusKey.Off -> LanContainer.NotifyWINSType.None
                null -> null
            }
        val winsAddr = settings["DHCPSWINSServer"].parseInetAddress()
        val domainNameStatusContainer = DomainStatusKey.values().find { it.value == settings["DHCPSDomainNameStatus"]?.toIntOrNull() }
        val domainNameStatus =
            when (domainNameStatusContainer) {
                DomainStatusKey.LAN -> LanContainer.NotifyDomainType.AirStationLan
                DomainStatusKey.Custom -> LanContainer.NotifyDomainType.SpecifiedDomainName
                DomainStatusKey.Off -> LanContainer.NotifyDomainType.None
                null -> null
            }
        val domainName = settings["DHCPSDomainName"]

        // The bridge method and its address fields are read regardless of run mode.
        val brIpv4Method = settings["BrMethod"]
        val brIpv4MethodCont = BridgeMethodKey.values().find { it.value == brIpv4Method }
        val brIpv4MethodValue =
            when (brIpv4MethodCont) {
                BridgeMethodKey.DHCP -> LanContainer.BridgeIPv4Method.DHCP
                BridgeMethodKey.Manual -> LanContainer.BridgeIPv4Method.Manual
                null -> null
            }

        val brXIPv4Addr = settings["BrLanIPAddr"].parseInetAddress()
        val brXIPv4Mask = settings["BrLanNetmask"].parseInetAddress()
        val brXIPv4Gw = settings["BrDefaultGateway"].parseInetAddress()
        val brXIPv4Dns1 = settings["BrDNS1"].parseInetAddress()
        val brXIPv4Dns2 = settings["BrDNS2"].parseInetAddress()

        val lanDhcpLeaseInfoRefCount = dhcpLeaseInfoFullQuantity
        val lanDhcpLeaseInfo = dhcpLeaseInfoFullQuantityTotal
        val lanRouteInfoRefCount = staticRouteInfoQuantity
        val lanRouteInfo = staticRouteInfoTotalNumber
        val brIPv4Method = brIpv4MethodValue
        val brVolatileIPv4Address = brXIPv4Addr
        val brVolatileIPv4NetworkMask = brXIPv4Mask
        val brVolatileIPv4DefaultGateway = brXIPv4Gw
        val brVolatileIPv4Dns1 = brXIPv4Dns1
        val brVolatileIPv4Dns2 = brXIPv4Dns2

        val lanContainer =
            LanContainer(
                lanIPv4Address,
                lanIPv4NetworkMask,
                dhcpLeaseSvOperating,
                dhcpStartIpAddrRange,
                dhcpLeaseMaxUserQuantity,
                dhcpStartIpAddrRangeBlockedFlag,
                dhcpLeaseTime,
                dnsSvStatus,
                dhcpDefaultGatewayAddr,
                dnsSvStatusValue,
                dhcpSvAddr1,
                dhcpSvAddr2,
                winsStatus,
                winsAddr,
                domainNameStatus,
                domainName,
                brIPv4Method,
                brVolatileIPv4Address,
                brVolatileIPv4NetworkMask,
                brVolatileIPv4DefaultGateway,
                brVolatileIPv4Dns1,
                brVolatileIPv4Dns2,
                lanDhcpLeaseInfoRefCount,
                lanDhcpLeaseInfo,
                lanRouteInfoRefCount,
                lanRouteInfo,
            )

        // Wireless and security parsing reuse the same map and the ModelName value, which decides
        // whether the guest port, guest SSID and kids timer sections are built.
        val wlanContainer = parseWLan(modelName, settings)

        val securityContainer = parseSecurity(modelName, settings)

        // AutoFwUpdateMode is parsed to an integer and then matched against the AutoUpdateKey
        // values.
        val autoUpdateRaw = settings["AutoFwUpdateMode"]?.toIntOrNull()
        val autoUpdateMethodString =
            AutoUpdateKey.values().find {
                it.value == autoUpdateRaw
            }
        val autoUpdateMethod =
            when (autoUpdateMethodString) {
                AutoUpdateKey.Off -> ManagementContainer.AutoUpdateMethod.None
                AutoUpdateKey.Notify -> ManagementContainer.AutoUpdateMethod.NotifyOnly
                AutoUpdateKey.Latest -> ManagementContainer.AutoUpdateMethod.ApplyLatest
                AutoUpdateKey.Security -> ManagementContainer.AutoUpdateMethod.ApplyImportant
                null -> null
            }
        val autoUpdateCheck = settings["onlinefw_notify_interval"]?.toIntOrNull()
        // Values 1..24 map to the hour slot that ends at that value, so 3 gives Hour2to3 and 24
        // gives Hour23to24. A value of 0, values above 24 and non-numeric text give null.
        val autoUpdateSchedule =
            if (autoUpdateCheck == null) {
                null
            } else {
                when (autoUpdateCheck) {
                    1 -> ManagementContainer.AutoUpdateSchedule.Hour0to1
                    2 -> ManagementContainer.AutoUpdateSchedule.Hour1to2
                    3 -> ManagementContainer.AutoUpdateSchedule.Hour2to3
                    4 -> ManagementContainer.AutoUpdateSchedule.Hour3to4
                    5 -> ManagementContainer.AutoUpdateSchedule.Hour4to5
                    6 -> ManagementContainer.AutoUpdateSchedule.Hour5to6
                    7 -> ManagementContainer.AutoUpdateSchedule.Hour6to7
                    8 -> ManagementContainer.AutoUpdateSchedule.Hour7to8
                    9 -> ManagementContainer.AutoUpdateSchedule.Hour8to9
                    10 -> ManagementContainer.AutoUpdateSchedule.Hour9to10
                    11 -> ManagementContainer.AutoUpdateSchedule.Hour10to11
                    12 -> ManagementContainer.AutoUpdateSchedule.Hour11to12
                    13 -> ManagementContainer.AutoUpdateSchedule.Hour12to13
                    14 -> ManagementContainer.AutoUpdateSchedule.Hour13to14
                    15 -> ManagementContainer.AutoUpdateSchedule.Hour14to15
                    16 -> ManagementContainer.AutoUpdateSchedule.Hour15to16
                    17 -> ManagementContainer.AutoUpdateSchedule.Hour16to17
                    18 -> ManagementContainer.AutoUpdateSchedule.Hour17to18
                    19 -> ManagementContainer.AutoUpdateSchedule.Hour18to19
                    20 -> ManagementContainer.AutoUpdateSchedule.Hour19to20
                    21 -> ManagementContainer.AutoUpdateSchedule.Hour20to21
                    22 -> ManagementContainer.AutoUpdateSchedule.Hour21to22
                    23 -> ManagementContainer.AutoUpdateSchedule.Hour22to23
                    24 -> ManagementContainer.AutoUpdateSchedule.Hour23to24
                    else -> null
                }
            }

        // The management container holds only the update method and the schedule.
        val managementContainer =
            ManagementContainer(
                autoUpdateMethod,
                autoUpdateSchedule,
            )

        return GenericSetting(
            commonContainer,
            internetContainer,
            lanContainer,
            wlanContainer,
            securityContainer,
            managementContainer,
        )
    }

    /**
     * Checks for an exact, case-sensitive match against the five-entry list.
     */
    fun isGuestPortSupportedModel(model: String): Boolean = model in SUPPORTED_GUESTPORT_MODELS

    /**
     * Concatenates the prefix and the number, so ("StaticRoute", 2) reads StaticRoute2. An absent
     * key returns null.
     */
    fun <T> getFromKeyedMap(prefix: String, index: Int, settings: Map<String, T>): T? =
        settings["$prefix$index"]

    /**
     * Joins the root, the number and the suffix into one key, so ("PPPoE", 3, "MTU") reads
     * PPPoE3MTU.
     */
    fun <T> getFromKey(root: String, index: Int, suffix: String, settings: Map<String, T>): T? =
        settings["$root$index$suffix"]

    /**
     * Uses a lookbehind for "(v" and a lookahead for ")" with a lazy body, so the match excludes
     * both and stops at the first ')'. For example "x (v1.2) (y)" matches "1.2".
     */
    private val REGEX_FW_20_SPECIFIC = Pattern.compile("(?<=\\(v).*?(?=\\))")

    /**
     * Used with Kotlin's String split, which treats it literally rather than as a regex wildcard.
     */
    private const val DELIMITER_PERIOD = "."

    private const val MODELNAME_KEY = "ModelName"

    private const val FW_VERSION_KEY = "CurrentFwVersion"
    private const val FW_BUILD_DATE_KEY = "FWReleaseDate"

    private const val ROUTER_MODE_KEY = "RouterMode"
    private const val BRIDGE_MODE_KEY = "WirelessBridgeMode"

    /**
     * Upper bound of the ACL temp key scan in parseWLan.
     */
    private const val MAX_AAP_ACL_NUMBER = 6

    private const val WIFI_ACCESS_CONTROL_LIST_MAC_ADDR_TEMP_KEY_PREFIX = "WIFIAccessControlList_temp"

    /**
     * Upper bound on the KidsTimer_PRESET_ scan, so keys past 64 are never read.
     */
    private const val MAX_KIDS_TIMER_PRESET_COUNT = 64
    private const val KIDS_TIMER_PRESET_ID_KEY_PREFIX = "KidsTimer_PRESET_"
    /**
     * The preset and device MAC prefixes hold the same text, so a manual preset and its device
     * share one MAC entry.
     */
    private const val KIDS_TIMER_PRESET_MAC_ADDR_KEY_PREFIX = "DeviceControl_MAC_"
    private const val KIDS_TIMER_DEVICE_MAC_ADDR_KEY_PREFIX = "DeviceControl_MAC_"
    private const val KIDS_TIMER_DEVICE_UDN_KEY_PREFIX = "DeviceControl_NAME_"
    private const val KIDS_TIMER_PRESET_MAN_DATA_KEY_PREFIX = "KidsTimer_SCHEDULE_"

    private const val PPPOE_RELAY_KEY = "PPPoERelayEnable" // bolean (bool)
    private const val PPTP_PASSTRU_KEY = "PPTPPassthrough" // bolean (bool)
    private const val UPNP_ENABLED_KEY = "UPnPIGDEnable" // bolean (bool) NORMAL

    private const val UPNP_ALLOW_INTERNET_PORT_MAPPING_KEY = "WanNBTEnable" // reversed
    private const val UPNP_ALLOW_LOCAL_PORT_MAPPING_KEY = "WanIdentEnable" // reversed
    private const val UPNP_NOTIFY_FIREWALL_KEY = "WanPingEnable" // reversed
    private const val UPNPV6_ALLOW_INTERNET_PORT_MAPPING_KEY = "WanNBTEnable_v6" // reversed
    private const val UPNPV6_ALLOW_LOCAL_PORT_MAPPING_KEY = "WanIdentEnable_v6" // reversed
    private const val UPNPV6_NOTIFY_FIREWALL_KEY = "WanPingEnable_v6" // reversed
    private const val UPNPV6_ALLOW_PINHOLES_KEY = "WanForwardEnable_v6" // reversed

    private const val KIDS_TIMER_ENABLED_KEY = "KidsTimerEnable" // KidsTimer Enabled. (bool)

    private const val WIFI_GUEST_PORT1_ENABLED_KEY = "WIFIGuestPort1"
    private const val WIFI_GUEST_PORT1_5G_ENABLED_KEY = "WIFIGuestPort1_5g"
    private const val WIFI_SSID1_ENABLED_KEY = "WIFISsid1Enable"
    private const val WIFI_TRANSFERSSID3_ENABLED_KEY = "TransferEnable"
    private const val WIFI_SSID1_5G_ENABLED_KEY = "WIFISsid1Enable_5g"
    private const val WIFI_MODULE_ENABLED_KEY = "WIFIModuleEnable"
    private const val WIFI_MODULE_5G_ENABLED_KEY = "WIFIModuleEnable_5g"
    private const val WIFI_AOSS_ENABLED_KEY = "WIFIAOSSMode" // bolean
    private const val WIFI_AOSS_BUTTON_ENABLED_KEY = "WIFIAOSSButtonEnable" // bolean
    private const val WIFI_HIDE_SSID1_KEY = "WIFIHideSSID1" // bolean
    private const val WIFI_HIDE_SSID5_KEY = "WIFIHideSSID1_5g" // bolean
    /**
     * Literal text that parseGuestSsid treats as having no PSK.
     */
    private const val WIFI_AOSS_UNRECOGNIZED_ERR = "NULL"
    private const val WIFI_MAC_FILTER_ENABLED_KEY = "WIFIMACFilterEnable"
    private const val WIFI_MAC_FILTER_5G_ENABLED_KEY = "WIFIMACFilterEnable_5g"
    /**
     * Shared separator for ACL entries, the no-forwarding value, DHCP leases and static routes.
     */
    private const val DELIMITER_SEMICOLON = ";"
    private const val WIFI_WPS_ENABLED_KEY = "WPSEnable"

    private const val WIFI_AUTHTYPE1_KEY_PREFIX = "WIFIAuthType1"
    private const val WIFI_AUTHTYPE4_KEY_PREFIX = "WIFIAuthType4"
    private const val WIFI_AOSSAUTHTYPE1_KEY_PREFIX = "WIFIAOSSAuthType1"

    private const val WIFI_WPAPSK1_KEY_PREFIX = "WIFIWPAPSK1"
    private const val WIFI_WPAPSK4_KEY_PREFIX = "WIFIWPAPSK4"
    private const val WIFI_TRANKEY3_KEY_PREFIX = "WIFITranKey3"
    private const val WIFI_AOSSWPAPSK1_KEY_PREFIX = "WIFIAOSSWPAPSK1"

    private const val WIFI_ENCRYP1_KEY_PREFIX = "WIFIEncrypType1"
    private const val WIFI_ENCRYPT4_KEY_PREFIX = "WIFIEncrypType4"
    private const val WIFI_TRANENCRYPT3_KEY_PREFIX = "WIFITranEncrypt3"
    private const val WIFI_AOSSENCRYP1_KEY_PREFIX = "WIFIAOSSEncrypType1"

    private const val WIFI_REKEY_INTERVAL1_KEY = "WIFIRekeyInterval"
    private const val WIFI_REKEY_INTERVAL1_5G_KEY = "WIFIRekeyInterval_5g"

    private const val WIFI_SSID1_KEY_PREFIX = "WIFISsid1"
    private const val WIFI_SSID4_KEY_PREFIX = "WIFISsid4"
    private const val WIFI_TRANSSID3_ENABLED_KEY_PREFIX = "WIFITranSsid3Enable"
    private const val WIFI_TRANSSID3_KEY_PREFIX = "WIFITranSsid3"
    private const val WIFI_AOSSSSID1_KEY_PREFIX = "WIFIAOSSSSID1"

    private const val WIFI_NO_FORWARDING_KEY = "WIFINoForwarding"

    /**
     * A plain string, so split uses it literally.
     */
    private const val REGEX_LINE_BREAK = "\n"
    private const val DELIMITER_EQUALS_SYMBOL = "="

    /**
     * Units PPPoE1 to PPPoE5 are scanned, with no stop at gaps.
     */
    private const val MAX_NUMBER_OF_PPPOE_UNIT = 5
    private const val PPPOE_KEY_ROOT_WORD = "PPPoE"
    /**
     * GuestPortUN1..5 and GuestPortPW1..5 are each checked.
     */
    private const val MAX_NUMBER_OF_GUESTUSERS = 5
    private const val WLAN_GUEST_USER_NAME_KEY = "GuestPortUN"
    private const val WLAN_GUEST_PASSWORD_KEY = "GuestPortPW"

    /**
     * Decides whether parseWLan reads the guest port enable, authentication, lease time and
     * acquisition fields.
     */
    private val SUPPORTED_GUESTPORT_MODELS =
        arrayOf("WSR-1166DHP3", "WSR-1166DHP4", "WHR-1166DHP2", "WHR-1166DHP3", "WHR-1166DHP4")

    /**
     * parseWLan reads this array by position 0..4 inside its when, not by membership.
     */
    private val SUPPORTED_GUESTPORT_DHCP_MODELS =
        arrayOf(
            "WSR-1166DHP3",
            "WSR-1166DHP4",
            "WHR-1166DHP2",
            "WHR-1166DHP3",
            "WHR-1166DHP4",
        )

    private const val GUEST_PORT_ENABLED_KEY = "GuestPortEnabled"
    private const val GUEST_PORT_AUTH_ENABLED_KEY = "GuestPortAuthEnabled"
    private const val GUEST_PORT_AVAILABLE_TIME_KEY = "GuestPortLeaseTime"
    private const val GUEST_PORT_ADDR_ACQUISITION_KEY = "GuestPortAuto"
    private const val GUEST_PORT_IP_ADDR_KEY = "GuestPortIP"
    private const val GUEST_PORT_SUBNET_MASK_KEY = "GuestPortMask"
    private const val GUEST_PORT_DHCP_SV_ENABLED_KEY = "GuestPortDHCPEnabled"

    private const val WIFI_REKEY_INTERVAL_GUEST_KEY = "WIFIRekeyInterval_guest"
    /**
     * Decides whether parseGuestSsid runs at all; models outside this list never get a guest SSID
     * entry.
     */
    private val SUPPORTED_TRANSFERSSID_GUESTPORT_MODELS =
        arrayOf("WSR-1166DHP3", "WSR-1166DHP4", "WHR-1166DHP2", "WHR-1166DHP3", "WHR-1166DHP4")
    private const val WIFI_TRANAUTH3_KEY_PREFIX = "WIFITranAuth3"

    private const val DAY_DELIMITER_COMMA: String = ","

    /**
     * Preset value that creates a new manual preset instead of naming an existing ID.
     */
    private const val KIDS_TIMER_MANUAL_PRESET_UNIQUE_ID: String = "man"

    /**
     * Only this exact model string gets the kids timer info and its enable flag.
     */
    private const val SUPPORTED_KIDS_MODEL: String = "WSR-1166DHP4"

    /**
     * Field names inside an IPFilter entry, matched after parseIpFilterFields splits on ';' and
     * '='.
     */
    private const val IPFILTER_SRC_IP_KEY: String = "_src_ip"
    private const val IPFILTER_DST_IP_KEY: String = "_dst_ip"
    private const val IPFILTER_PORT_KEY: String = "_port"
    private const val IPFILTER_DIRECTION_KEY: String = "_dir"
    private const val IPFILTER_OPERATION_KEY: String = "_op"
    private const val IPFILTER_PROTOCOL_KEY: String = "_proto"
    private const val IPFILTER_FIELD_DELIMITER: String = ";"
    private const val IPFILTER_KEY_VALUE_DELIMITER: String = "="
}
