/*
 * Models the common header of a settings record: a 32-byte hash, three text fields, two one-byte
 * enum codes and a 6-byte hardware address. Each field is tied both to a TLV tag with a fixed
 * length and to kotlinx serialization. The no-argument constructor fills every field with an empty
 * string, Unknown or a fresh MacAddress, so an instance exists before its mutable fields are set.
 * equals and hashCode are written out so the byte array counts by its contents.
 */
package jp.belviren.decodesettinglib.generic

import jp.belviren.decodesettinglib.generic.types.MacAddress
import kotlinx.serialization.Serializable
import app.tlv.TlvField
import app.tlv.TlvSerializable
import values.NumberValue
import serializers.BytesSerializer
import serializers.NumberValueSerializer

@Serializable
@TlvSerializable
data class CommonContainer(
    /* Tag 0 */
    @Serializable(with = BytesSerializer::class)
    @TlvField(id = 0, length = 32) @JvmField var Sha256_hash: ByteArray = ByteArray(32),
    /* Tag 1 */
    @TlvField(id = 1, length = 32) @JvmField var Format_version: String,
    /* Tag 2 */
    @TlvField(id = 2, length = 32) @JvmField var Product_name: String,
    /* Tag 3 */
    @TlvField(id = 3, length = 32) @JvmField var FW_version: String,
    /* Tag 5 */
    @TlvField(id = 5, length = 1) @JvmField var Hardware_sw: HardwareSwitch,
    /* Tag 6 */
    @TlvField(id = 6, length = 1) @JvmField var Mode: RunMode,
    /* Tag 7 */
    @TlvField(id = 7, length = 6) @JvmField var Hardware_macaddr: MacAddress,
) {
    /**
     * The hash is not passed here, so it keeps its default of a new 32-byte array, matching the
     * length of tag 0.
     */
    constructor() : this(
        Format_version = "",
        Product_name = "",
        FW_version = "",
        Hardware_sw = HardwareSwitch.Unknown,
        Mode = RunMode.Unknown,
        Hardware_macaddr = MacAddress(),
    )

    // Compares the hash by content rather than by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass also rejects null, since null?.javaClass is null, so the cast below
        // cannot fail.
        if (javaClass != other?.javaClass) return false

        other as CommonContainer

        if (!Sha256_hash.contentEquals(other.Sha256_hash)) return false
        if (Format_version != other.Format_version) return false
        if (Product_name != other.Product_name) return false
        if (FW_version != other.FW_version) return false
        if (Hardware_sw != other.Hardware_sw) return false
        if (Mode != other.Mode) return false
        if (Hardware_macaddr != other.Hardware_macaddr) return false

        return true
    }

    /**
     * Must agree with equals: it folds the same seven fields in the same order with the factor 31,
     * and uses contentHashCode so two containers with equal hash bytes get equal codes.
     */
    override fun hashCode(): Int {
        var result = Sha256_hash.contentHashCode()
        result = 31 * result + Format_version.hashCode()
        result = 31 * result + Product_name.hashCode()
        result = 31 * result + FW_version.hashCode()
        result = 31 * result + Hardware_sw.hashCode()
        result = 31 * result + Mode.hashCode()
        result = 31 * result + Hardware_macaddr.hashCode()
        return result
    }

    /**
     * Both enums are serialized through NumberValueSerializer and expose their byte code as value,
     * which fits the one-byte length of tags 5 and 6.
     */
    @Serializable(with = NumberValueSerializer::class)
    enum class HardwareSwitch(override val value: Byte) : NumberValue<Byte> {
        Unknown(0x00),
        Router(0x01),
        AccessPoint(0x02),
        WirelessBridge(0x03),
        Auto(0x04),
    }
    /**
     * Uses the same codes 0x00 to 0x03 as HardwareSwitch but has no Auto (0x04) constant.
     */
    @Serializable(with = NumberValueSerializer::class)
    enum class RunMode(override val value: Byte) : NumberValue<Byte> {
        Unknown(0x00),
        Router(0x01),
        AccessPoint(0x02),
        WirelessBridge(0x03),
    }
}
