/*
 * Holds a whole settings record: the common header plus five optional section containers, each
 * under its own TLV tag declared with length 0. The no-argument constructor yields a default
 * header with every section null. The two lookup methods walk from wireless to its PHY list to
 * that PHY's SSID list, returning null as soon as any level is absent.
 */
package jp.belviren.decodesettinglib.generic

import jp.belviren.decodesettinglib.generic.internet.InternetContainer
import jp.belviren.decodesettinglib.generic.lan.LanContainer
import jp.belviren.decodesettinglib.generic.management.ManagementContainer
import jp.belviren.decodesettinglib.generic.security.SecurityContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanPhyInfoContainer
import jp.belviren.decodesettinglib.generic.wireless.WLanSsidInfoContainer
import kotlinx.serialization.Serializable
import app.tlv.TlvField
import app.tlv.TlvSerializable

@Serializable
@TlvSerializable
data class GenericSetting(
    @TlvField(id = 0, length = 0) @JvmField var common: CommonContainer = CommonContainer(),
    @TlvField(id = 1, length = 0) @JvmField var internet: InternetContainer?,
    @TlvField(id = 2, length = 0) @JvmField var lan: LanContainer?,
    @TlvField(id = 3, length = 0) @JvmField var wireless: WLanContainer?,
    @TlvField(id = 4, length = 0) @JvmField var security: SecurityContainer?,
    @TlvField(id = 5, length = 0) @JvmField var management: ManagementContainer?,
) {
    /**
     * Unlike the nullable sections, common always starts as a real CommonContainer.
     */
    constructor() : this(CommonContainer(), null, null, null, null, null)

    companion object {
        const val FORMAT_VERSION = "1.0"
    }

    /**
     * Only the first PHY whose type equals phyType is searched; if two PHY entries share a type,
     * SSIDs on the second are never examined. The name match is exact string equality.
     */
    fun findSSIDInfoByESSID(phyType: WLanPhyInfoContainer.PhyType, essid: String): WLanSsidInfoContainer? {
        val phyInfo = wireless?.Wlan_phy_info_container?.firstOrNull {
            it.Wlan_phy_type == phyType
        } ?: return null

        return phyInfo.Wlan_ssid_info_container?.firstOrNull {
            it.Wlan_ssid_name == essid
        }
    }

    /**
     * Same two-step search as findSSIDInfoByESSID, but matches on SSID type; returns the first
     * match or null.
     */
    fun findSSIDInfoByType(
        phyType: WLanPhyInfoContainer.PhyType,
        ssidType: WLanSsidInfoContainer.SSIDType
    ): WLanSsidInfoContainer? {
        val phyInfo = wireless?.Wlan_phy_info_container?.firstOrNull {
            it.Wlan_phy_type == phyType
        } ?: return null

        return phyInfo.Wlan_ssid_info_container?.firstOrNull {
            it.Wlan_ssid_type == ssidType
        }
    }
}
