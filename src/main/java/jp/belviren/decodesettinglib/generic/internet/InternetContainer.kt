/*
 * Holds one block of WAN settings as 51 nullable, mutable fields, each tagged with a TLV id from 0
 * to 50 and a byte length, and also marked for kotlinx serialization. The file-level
 * UseSerializers makes every InetAddress and MacAddress property here go through
 * InetAddressSerializer and MacAddressSerializer without a per-property annotation. The nested
 * enums carry explicit numbers through NumberValue and NumberValueSerializer. equals and hashCode
 * are written out so the two array fields compare by content, and validate derives the PPPoE count
 * from its array. A no-argument constructor gives an all-null instance that can be filled field by
 * field.
 */
@file:UseSerializers(InetAddressSerializer::class, MacAddressSerializer::class)

package jp.belviren.decodesettinglib.generic.internet

import jp.belviren.decodesettinglib.generic.types.AutoOrManual
import jp.belviren.decodesettinglib.generic.types.MacAddress
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import app.tlv.TlvField
import app.tlv.TlvSerializable
import serializers.InetAddressSerializer
import serializers.MacAddressSerializer
import serializers.NumberValueSerializer
import values.NumberValue
import java.net.InetAddress

/**
 * インターネット設定のTLVの箱
 *
 * @property Wan_ipv4_method IPv4インターネット設定
 * @property Wan_ipv4_dslite_aftr DS-Lite AFTR アドレス(IPv6アドレス or FQDN)(example: expample.com)
 * @property Wan_ipv4_manual_ipaddr IPv4固定IPアドレス
 * @property Wan_ipv4_subnet_mask IPv4固定サブネットマスク
 * @property Wan_ipv4_als Anyone Link Secure（ALS）を有効にする
 * @property Wan_ipv4_ext_dgw IPv4固定デフォルトゲートウェイ
 * @property Wan_ipv4_ext_dns_pri プライマリーDNS
 * @property Wan_ipv4_ext_dns_sec セカンダリーDNS
 * @property Wan_ipv4_ext_macaddr MAC アドレス
 * @property Wan_ipv4_ext_mtu MTUサイズ
 * @property Wan_ipv4_pppoe_container_num コンテナ数
 * @property Wan_ipv4_pppoe_container PPPoE接続先のコンテナ
 * @property Wan_ipv4_pppoe_default_route デフォルトゲートウェイ
 * @property Wan_ipv6_method IPv6インターネット設定
 * @property Wan_ipv6_allow_ipv6bridge IPv6ブリッジを許可する
 * @property Wan_vpn_server_method VPNサーバー機能設定
 * @property Wan_vpn_server_l2tp_psk 事前共有キー
 * @property Wan_vpn_server_pptp_auth_type 認証方式
 * @property Wan_vpn_server_server_ip_method サーバーIPアドレス
 * @property Wan_vpn_server_server_ip_addr サーバーIPアドレス
 * @property Wan_vpn_server_client_ip_method クライアントIPアドレス
 * @property Wan_vpn_server_client_ip_addr クライアントIPアドレス
 * @property Wan_vpn_server_dns_ip_method DNSサーバー
 * @property Wan_vpn_server_dns_ip_addr DNSサーバー
 * @property Wan_vpn_server_wins_ip_method WINSサーバー
 * @property Wan_vpn_server_wins_ip_addr WINSサーバー
 * @property Wan_vpn_server_mtu_mru MTU/MRU
 * @property Wan_vpn_server_user_container_num コンテナ数
 * @property Wan_vpn_server_user_container VPNサーバーのユーザーのコンテナ
 * @property Wan_ddns_method Dynamic DNS設定
 * @property Wan_ddns_dyndns_username DynDNS.orgを使う時のユーザー名
 * @property Wan_ddns_dyndns_password DynDNS.orgを使う時のパスワード
 * @property Wan_ddns_dyndns_hostname ドメイン名
 * @property Wan_ddns_dyndns_update_cycle 更新間隔
 * @property Wan_ddns_tzo_email_addr メールアドレス
 * @property Wan_ddns_tzo_key 認証キー
 * @property Wan_ddns_tzo_domain ドメイン名(FQDN形式)
 * @property Wan_ddns_tzo_update_cycle 更新間隔
 * @property Wan_ddns_noip_email_addr ユーザー名
 * @property Wan_ddns_noip_password パスワード
 * @property Wan_ddns_noip_hostname ドメイン名
 * @property Wan_ddns_noip_update_cycle 更新間隔
 * @property Wan_ddns_noip_force_update 強制更新
 * @property Wan_ddns_buffaloddns_reg_userid BuffaloDDNSを使う時のユーザー名
 * @property Wan_ddns_buffaloddns_reg_password BuffaloDDNSを使う時のパスワード
 * @property Wan_ddns_buffaloddns_reg_hostname ドメイン名
 * @property Wan_ddns_buffaloddns_reg_domain 公開ドメイン名
 * @property Wan_ddns_buffaloddns_userid Dynamic DNSサービス利用時の [ユーザー名]
 * @property Wan_ddns_buffaloddns_password Dynamic DNSサービス利用時の [パスワード]
 * @property Wan_ddns_buffaloddns_ddns_addr ドメイン(BuffaloDDNS)
 * @property Wan_ddns_buffaloddns_update_cycle 更新間隔
 */
@Serializable
@TlvSerializable
data class InternetContainer(
    @JvmField @TlvField(id = 0, length = 2)
    var Wan_ipv4_method: WanIPv4Method?,

    @JvmField @TlvField(id = 1, length = 0, maxLength = 128)
    var Wan_ipv4_dslite_aftr: String?,

    @JvmField @TlvField(id = 2, length = 4)
    var Wan_ipv4_manual_ipaddr: InetAddress?,

    @JvmField @TlvField(id = 3, length = 4)
    var Wan_ipv4_subnet_mask: InetAddress?,

    @JvmField @TlvField(id = 4, length = 1)
    var Wan_ipv4_als: Boolean?,

    @JvmField @TlvField(id = 5, length = 4)
    var Wan_ipv4_ext_dgw: InetAddress?,

    @JvmField @TlvField(id = 6, length = 4)
    var Wan_ipv4_ext_dns_pri: InetAddress?,

    @JvmField @TlvField(id = 7, length = 4)
    var Wan_ipv4_ext_dns_sec: InetAddress?,

    @JvmField @TlvField(id = 8, length = 6)
    var Wan_ipv4_ext_macaddr: MacAddress?,

    @JvmField @TlvField(id = 9, length = 2)
    var Wan_ipv4_ext_mtu: Int?,

    @JvmField @TlvField(id = 10, length = 1)
    var Wan_ipv4_pppoe_container_num: Int?,

    @JvmField @TlvField(id = 11, length = 0, maxLength = 5)
    var Wan_ipv4_pppoe_container: Array<WanIPv4PPPoEContainer>?,

    @JvmField @TlvField(id = 12, length = 1)
    var Wan_ipv4_pppoe_default_route: Int?,

    @JvmField @TlvField(id = 13, length = 2)
    var Wan_ipv6_method: WanIPv6Method?,

    @JvmField @TlvField(id = 14, length = 1)
    var Wan_ipv6_allow_ipv6bridge: Boolean?,

    @JvmField @TlvField(id = 15, length = 1)
    var Wan_vpn_server_method: VPNServerMethod?,

    @JvmField @TlvField(id = 16, length = 0, maxLength = 255)
    var Wan_vpn_server_l2tp_psk: String?,

    @JvmField @TlvField(id = 17, length = 1)
    var Wan_vpn_server_pptp_auth_type: PPTPAuthType?,

    @JvmField @TlvField(id = 18, length = 1)
    var Wan_vpn_server_server_ip_method: AutoOrManual?,

    @JvmField @TlvField(id = 19, length = 4)
    var Wan_vpn_server_server_ip_addr: InetAddress?,

    @JvmField @TlvField(id = 20, length = 1)
    var Wan_vpn_server_client_ip_method: AutoOrManual?,

    @JvmField @TlvField(id = 21, length = 4)
    var Wan_vpn_server_client_ip_addr: InetAddress?,

    @JvmField @TlvField(id = 22, length = 1)
    var Wan_vpn_server_dns_ip_method: VpnServerDnsIPMethod?,

    @JvmField @TlvField(id = 23, length = 4)
    var Wan_vpn_server_dns_ip_addr: InetAddress?,

    @JvmField @TlvField(id = 24, length = 1)
    var Wan_vpn_server_wins_ip_method: Boolean?,

    @JvmField @TlvField(id = 25, length = 4)
    var Wan_vpn_server_wins_ip_addr: InetAddress?,

    @JvmField @TlvField(id = 26, length = 2)
    var Wan_vpn_server_mtu_mru: Int?,

    @JvmField @TlvField(id = 27, length = 1)
    var Wan_vpn_server_user_container_num: Int?,

    @JvmField @TlvField(id = 28, length = 0, maxLength = 8)
    var Wan_vpn_server_user_container: Array<WanVpnServerUserContainer>?,

    @JvmField @TlvField(id = 29, length = 1)
    var Wan_ddns_method: DynamicDNSMethod?,

    @JvmField @TlvField(id = 30, length = 0, maxLength = 64)
    var Wan_ddns_dyndns_username: String?,

    @JvmField @TlvField(id = 31, length = 0, maxLength = 64)
    var Wan_ddns_dyndns_password: String?,

    @JvmField @TlvField(id = 32, length = 0, maxLength = 255)
    var Wan_ddns_dyndns_hostname: String?,

    @JvmField @TlvField(id = 33, length = 1)
    var Wan_ddns_dyndns_update_cycle: Int?,

    @JvmField @TlvField(id = 34, length = 0, maxLength = 64)
    var Wan_ddns_tzo_email_addr: String?,

    @JvmField @TlvField(id = 35, length = 0, maxLength = 64)
    var Wan_ddns_tzo_key: String?,

    @JvmField @TlvField(id = 36, length = 0, maxLength = 255)
    var Wan_ddns_tzo_domain: String?,

    @JvmField @TlvField(id = 37, length = 1)
    var Wan_ddns_tzo_update_cycle: Int?,

    @JvmField @TlvField(id = 38, length = 0, maxLength = 50)
    var Wan_ddns_noip_email_addr: String?,

    @JvmField @TlvField(id = 39, length = 0, maxLength = 64)
    var Wan_ddns_noip_password: String?,

    @JvmField @TlvField(id = 40, length = 0, maxLength = 255)
    var Wan_ddns_noip_hostname: String?,

    @JvmField @TlvField(id = 41, length = 1)
    var Wan_ddns_noip_update_cycle: Int?,

    @JvmField @TlvField(id = 42, length = 1)
    var Wan_ddns_noip_force_update: Boolean?,

    @JvmField @TlvField(id = 43, length = 0, maxLength = 64)
    var Wan_ddns_buffaloddns_reg_userid: String?,

    @JvmField @TlvField(id = 44, length = 0, maxLength = 64)
    var Wan_ddns_buffaloddns_reg_password: String?,

    @JvmField @TlvField(id = 45, length = 0, maxLength = 128)
    var Wan_ddns_buffaloddns_reg_hostname: String?,

    @JvmField @TlvField(id = 46, length = 0, maxLength = 256)
    var Wan_ddns_buffaloddns_reg_domain: String?,

    @JvmField @TlvField(id = 47, length = 0, maxLength = 64)
    var Wan_ddns_buffaloddns_userid: String?,

    @JvmField @TlvField(id = 48, length = 0, maxLength = 64)
    var Wan_ddns_buffaloddns_password: String?,

    @JvmField @TlvField(id = 49, length = 0, maxLength = 256)
    var Wan_ddns_buffaloddns_ddns_addr: String?,

    @JvmField @TlvField(id = 50, length = 1)
    var Wan_ddns_buffaloddns_update_cycle: Int?
) {
    // Passes exactly one null per primary-constructor parameter, 51 in all, laid out ten per row
    // plus one. Adding or removing a field means changing this count, or the call stops compiling.
    // An instance built here has every field null, so its hashCode is 0 and it equals any other
    // all-null instance.
    constructor() : this(
        null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null,
        null
    )

    // Written by hand because the data-class default would compare the two Array fields by
    // reference, which would make two copies holding identical containers unequal. Fields are
    // checked in declaration order and the first difference returns false. Any field added to the
    // constructor must be added here and in hashCode too, so that the two keep covering the same
    // fields.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes also rejects null, since other?.javaClass is then null and
        // never matches.
        if (javaClass != other?.javaClass) return false

        // Cannot fail after the class check; it smart-casts other so its fields can be read
        // directly.
        other as InternetContainer

        // Scalar and enum fields use ==, which is null-safe: two nulls are equal, and null against
        // a value is not.
        if (Wan_ipv4_method != other.Wan_ipv4_method) return false
        if (Wan_ipv4_dslite_aftr != other.Wan_ipv4_dslite_aftr) return false
        if (Wan_ipv4_manual_ipaddr != other.Wan_ipv4_manual_ipaddr) return false
        if (Wan_ipv4_subnet_mask != other.Wan_ipv4_subnet_mask) return false
        if (Wan_ipv4_als != other.Wan_ipv4_als) return false
        if (Wan_ipv4_ext_dgw != other.Wan_ipv4_ext_dgw) return false
        if (Wan_ipv4_ext_dns_pri != other.Wan_ipv4_ext_dns_pri) return false
        if (Wan_ipv4_ext_dns_sec != other.Wan_ipv4_ext_dns_sec) return false
        if (Wan_ipv4_ext_macaddr != other.Wan_ipv4_ext_macaddr) return false
        if (Wan_ipv4_ext_mtu != other.Wan_ipv4_ext_mtu) return false
        if (Wan_ipv4_pppoe_container_num != other.Wan_ipv4_pppoe_container_num) return false
        // Arrays are compared element by element with contentEquals, in order, using each
        // element's own equals. A null array matches only another null array, and an empty array
        // does not match null.
        if (Wan_ipv4_pppoe_container != null) {
            if (other.Wan_ipv4_pppoe_container == null) return false
            if (!Wan_ipv4_pppoe_container.contentEquals(other.Wan_ipv4_pppoe_container)) return false
        } else if (other.Wan_ipv4_pppoe_container != null) return false
        if (Wan_ipv4_pppoe_default_route != other.Wan_ipv4_pppoe_default_route) return false
        if (Wan_ipv6_method != other.Wan_ipv6_method) return false
        if (Wan_ipv6_allow_ipv6bridge != other.Wan_ipv6_allow_ipv6bridge) return false
        if (Wan_vpn_server_method != other.Wan_vpn_server_method) return false
        if (Wan_vpn_server_l2tp_psk != other.Wan_vpn_server_l2tp_psk) return false
        if (Wan_vpn_server_pptp_auth_type != other.Wan_vpn_server_pptp_auth_type) return false
        if (Wan_vpn_server_server_ip_method != other.Wan_vpn_server_server_ip_method) return false
        if (Wan_vpn_server_server_ip_addr != other.Wan_vpn_server_server_ip_addr) return false
        if (Wan_vpn_server_client_ip_method != other.Wan_vpn_server_client_ip_method) return false
        if (Wan_vpn_server_client_ip_addr != other.Wan_vpn_server_client_ip_addr) return false
        if (Wan_vpn_server_dns_ip_method != other.Wan_vpn_server_dns_ip_method) return false
        if (Wan_vpn_server_dns_ip_addr != other.Wan_vpn_server_dns_ip_addr) return false
        if (Wan_vpn_server_wins_ip_method != other.Wan_vpn_server_wins_ip_method) return false
        if (Wan_vpn_server_wins_ip_addr != other.Wan_vpn_server_wins_ip_addr) return false
        if (Wan_vpn_server_mtu_mru != other.Wan_vpn_server_mtu_mru) return false
        if (Wan_vpn_server_user_container_num != other.Wan_vpn_server_user_container_num) return false
        // Same null and content rules as the PPPoE array, applied to the VPN user containers.
        if (Wan_vpn_server_user_container != null) {
            if (other.Wan_vpn_server_user_container == null) return false
            if (!Wan_vpn_server_user_container.contentEquals(other.Wan_vpn_server_user_container)) return false
        } else if (other.Wan_vpn_server_user_container != null) return false
        if (Wan_ddns_method != other.Wan_ddns_method) return false
        if (Wan_ddns_dyndns_username != other.Wan_ddns_dyndns_username) return false
        if (Wan_ddns_dyndns_password != other.Wan_ddns_dyndns_password) return false
        if (Wan_ddns_dyndns_hostname != other.Wan_ddns_dyndns_hostname) return false
        if (Wan_ddns_dyndns_update_cycle != other.Wan_ddns_dyndns_update_cycle) return false
        if (Wan_ddns_tzo_email_addr != other.Wan_ddns_tzo_email_addr) return false
        if (Wan_ddns_tzo_key != other.Wan_ddns_tzo_key) return false
        if (Wan_ddns_tzo_domain != other.Wan_ddns_tzo_domain) return false
        if (Wan_ddns_tzo_update_cycle != other.Wan_ddns_tzo_update_cycle) return false
        if (Wan_ddns_noip_email_addr != other.Wan_ddns_noip_email_addr) return false
        if (Wan_ddns_noip_password != other.Wan_ddns_noip_password) return false
        if (Wan_ddns_noip_hostname != other.Wan_ddns_noip_hostname) return false
        if (Wan_ddns_noip_update_cycle != other.Wan_ddns_noip_update_cycle) return false
        if (Wan_ddns_noip_force_update != other.Wan_ddns_noip_force_update) return false
        if (Wan_ddns_buffaloddns_reg_userid != other.Wan_ddns_buffaloddns_reg_userid) return false
        if (Wan_ddns_buffaloddns_reg_password != other.Wan_ddns_buffaloddns_reg_password) return false
        if (Wan_ddns_buffaloddns_reg_hostname != other.Wan_ddns_buffaloddns_reg_hostname) return false
        if (Wan_ddns_buffaloddns_reg_domain != other.Wan_ddns_buffaloddns_reg_domain) return false
        if (Wan_ddns_buffaloddns_userid != other.Wan_ddns_buffaloddns_userid) return false
        if (Wan_ddns_buffaloddns_password != other.Wan_ddns_buffaloddns_password) return false
        if (Wan_ddns_buffaloddns_ddns_addr != other.Wan_ddns_buffaloddns_ddns_addr) return false
        if (Wan_ddns_buffaloddns_update_cycle != other.Wan_ddns_buffaloddns_update_cycle) return false

        // Reached only when all 51 fields matched.
        return true
    }

    // Mirrors equals field for field, folding each field into result with the multiply-by-31 step
    // and using 0 for null, so objects that equals accepts get the same number. Every field is a
    // mutable var, so changing one after the object is put in a HashSet or used as a HashMap key
    // leaves it under a stale hash.
    override fun hashCode(): Int {
        // Example: with every field null, each step is 31 * 0 + 0, so the result stays 0 to the
        // end.
        var result = Wan_ipv4_method?.hashCode() ?: 0
        result = 31 * result + (Wan_ipv4_dslite_aftr?.hashCode() ?: 0)
        result = 31 * result + (Wan_ipv4_manual_ipaddr?.hashCode() ?: 0)
        result = 31 * result + (Wan_ipv4_subnet_mask?.hashCode() ?: 0)
        // Boolean hashes follow java.lang.Boolean: true gives 1231 and false gives 1237, so false
        // and null (0) still differ.
        result = 31 * result + (Wan_ipv4_als?.hashCode() ?: 0)
        result = 31 * result + (Wan_ipv4_ext_dgw?.hashCode() ?: 0)
        result = 31 * result + (Wan_ipv4_ext_dns_pri?.hashCode() ?: 0)
        result = 31 * result + (Wan_ipv4_ext_dns_sec?.hashCode() ?: 0)
        result = 31 * result + (Wan_ipv4_ext_macaddr?.hashCode() ?: 0)
        // Int fields add their own value, so an MTU of 1500 adds 1500 at this step. Overflow wraps
        // silently in Int arithmetic, which does no harm to a hash.
        result = 31 * result + (Wan_ipv4_ext_mtu ?: 0)
        result = 31 * result + (Wan_ipv4_pppoe_container_num ?: 0)
        // contentHashCode agrees with contentEquals: a null array adds 0, an empty array adds 1,
        // and a filled one depends on each element's hashCode in order.
        result = 31 * result + (Wan_ipv4_pppoe_container?.contentHashCode() ?: 0)
        result = 31 * result + (Wan_ipv4_pppoe_default_route ?: 0)
        result = 31 * result + (Wan_ipv6_method?.hashCode() ?: 0)
        result = 31 * result + (Wan_ipv6_allow_ipv6bridge?.hashCode() ?: 0)
        result = 31 * result + (Wan_vpn_server_method?.hashCode() ?: 0)
        result = 31 * result + (Wan_vpn_server_l2tp_psk?.hashCode() ?: 0)
        result = 31 * result + (Wan_vpn_server_pptp_auth_type?.hashCode() ?: 0)
        result = 31 * result + (Wan_vpn_server_server_ip_method?.hashCode() ?: 0)
        result = 31 * result + (Wan_vpn_server_server_ip_addr?.hashCode() ?: 0)
        result = 31 * result + (Wan_vpn_server_client_ip_method?.hashCode() ?: 0)
        result = 31 * result + (Wan_vpn_server_client_ip_addr?.hashCode() ?: 0)
        result = 31 * result + (Wan_vpn_server_dns_ip_method?.hashCode() ?: 0)
        result = 31 * result + (Wan_vpn_server_dns_ip_addr?.hashCode() ?: 0)
        result = 31 * result + (Wan_vpn_server_wins_ip_method?.hashCode() ?: 0)
        result = 31 * result + (Wan_vpn_server_wins_ip_addr?.hashCode() ?: 0)
        result = 31 * result + (Wan_vpn_server_mtu_mru ?: 0)
        result = 31 * result + (Wan_vpn_server_user_container_num ?: 0)
        result = 31 * result + (Wan_vpn_server_user_container?.contentHashCode() ?: 0)
        result = 31 * result + (Wan_ddns_method?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_dyndns_username?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_dyndns_password?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_dyndns_hostname?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_dyndns_update_cycle ?: 0)
        result = 31 * result + (Wan_ddns_tzo_email_addr?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_tzo_key?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_tzo_domain?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_tzo_update_cycle ?: 0)
        result = 31 * result + (Wan_ddns_noip_email_addr?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_noip_password?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_noip_hostname?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_noip_update_cycle ?: 0)
        result = 31 * result + (Wan_ddns_noip_force_update?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_buffaloddns_reg_userid?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_buffaloddns_reg_password?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_buffaloddns_reg_hostname?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_buffaloddns_reg_domain?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_buffaloddns_userid?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_buffaloddns_password?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_buffaloddns_ddns_addr?.hashCode() ?: 0)
        result = 31 * result + (Wan_ddns_buffaloddns_update_cycle ?: 0)
        return result
    }

    // Overwrites the PPPoE count with the current PPPoE array size: three containers give 3, an
    // empty array gives 0 and a null array gives null. Only this count is derived here. It stays
    // in step with the array until either one is changed again.
    fun validate() {
        // pppoe container count
        Wan_ipv4_pppoe_container_num = Wan_ipv4_pppoe_container?.size
    }

    // Codes for the IPv4 connection type, held as Short to match the 2-byte length of
    // Wan_ipv4_method. Each entry's number is its constructor argument, not its ordinal.
    // Reordering entries therefore leaves the numbers alone, while editing a number changes the
    // value NumberValue exposes.
    @Serializable(with = NumberValueSerializer::class)
    enum class WanIPv4Method(override val value: Short) : NumberValue<Short> {
        /**
         * Codes run from 0 to 11 with no gaps, in declaration order.
         */
        InternetAtStart(0),
        DHCP(1),
        PPPoE(2),
        IPUnnumbered(3),
        Transix(4),
        V6Plus(5),
        IPv6Option(6),
        OCNVirtualConnect(7),
        XPass(8),
        V6Connect(9),
        DSLite(10),
        Manual(11);
    }

    // IPv6 connection types numbered 0 to 6. Like the IPv4 codes they are Short, matching the
    // 2-byte length of Wan_ipv6_method.
    @Serializable(with = NumberValueSerializer::class)
    enum class WanIPv6Method(override val value: Short) : NumberValue<Short> {
        /**
         * Disable is 0 here, while 0 in the IPv4 list is InternetAtStart and InternetAtStart is 1
         * in this list. The same name therefore maps to different numbers across the two enums.
         */
        Disable(0),
        InternetAtStart(1),
        NttFletsHikariNext(2),
        IPv6Native(3),
        NDProxy(4),
        IPv6Terminal(5),
        IPv6Bridge(6);
    }

    // Byte-sized codes for where the VPN server's DNS address comes from, matching the 1-byte
    // length of Wan_vpn_server_dns_ip_method. The address itself is held in
    // Wan_vpn_server_dns_ip_addr.
    @Serializable(with = NumberValueSerializer::class)
    enum class VpnServerDnsIPMethod(override val value: Byte) : NumberValue<Byte> {
        AirStationLanIPAddress(0),

        /**
         * 任意のIPアドレス
         */
        Manual(1),

        /**
         * None takes code 2, the last. A new entry needs its own number, since nothing here stops
         * two entries from sharing one.
         */
        None(2);
    }

    // VPN server mode, one byte wide to fit the 1-byte length of Wan_vpn_server_method, with
    // Disable as 0.
    @Serializable(with = NumberValueSerializer::class)
    enum class VPNServerMethod(override val value: Byte) : NumberValue<Byte> {
        Disable(0), L2TpIpSec(1), PPTP(2);
    }

    // PPTP authentication codes 0 to 4, stored in the 1-byte Wan_vpn_server_pptp_auth_type.
    @Serializable(with = NumberValueSerializer::class)
    enum class PPTPAuthType(override val value: Byte) : NumberValue<Byte> {
        CHAP(0), PAP(1), MSCHAP(2), MSCHAPv2_40Bits(3), MSCHAPv2_40_128Bits(4);
    }

    // Codes 0 to 4 for the Dynamic DNS provider, one byte wide to match Wan_ddns_method, with
    // Disable as 0. Each provider name here has its own group of Wan_ddns_* fields in the
    // container above.
    @Serializable(with = NumberValueSerializer::class)
    enum class DynamicDNSMethod(override val value: Byte) : NumberValue<Byte> {
        Disable(0), BuffaloDynamicDNS(1), DynDNS(2), TZO(3), NoIP(4);
    }
}
