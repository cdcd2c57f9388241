/*
 * Holds the I Filter settings as six nullable fields tagged 768 to 773. The manual category field
 * is a 16-byte array, and the exclude list has length 0 with maxLength 72 in its annotation. A
 * data class would compare ByteArray by reference, so equals and hashCode are overridden here.
 * Both methods compare or hash the category bytes by content and walk the fields in the same
 * order.
 */
package jp.belviren.decodesettinglib.generic.security.ifilter

import jp.belviren.decodesettinglib.generic.types.MacAddressList
import kotlinx.serialization.Serializable
import values.NumberValue
import serializers.NumberValueSerializer
import app.tlv.TlvField
import app.tlv.TlvSerializable

/**
 * I Filter 設定を表すコンテナ。
 */
@TlvSerializable
@Serializable
data class IFilterInfoContainer(
    /** I Filter が有効かどうか */
    @JvmField @TlvField(id = 768, length = 1)
    var Ifilter_enabled: Boolean?,

    /** ブロックプリセット */
    @JvmField @TlvField(id = 769, length = 1)
    var Ifilter_block_preset: BlockPreset?,

    /** 手動 ON/OFF の有効化状態 */
    @JvmField @TlvField(id = 770, length = 1)
    var Ifilter_block_manual_enabled: Boolean?,

    /** カテゴリ単位の手動 ON/OFF */
    @JvmField @TlvField(id = 771, length = 16)
    var Ifilter_block_manual_category: ByteArray?,

    /** 除外リストに登録された MAC アドレス数 */
    @JvmField @TlvField(id = 772, length = 1)
    var Ifilter_exclude_macaddr_num: Int?,

    /** 除外リストの内容 */
    @JvmField @TlvField(id = 773, length = 0, maxLength = 72)
    var Ifilter_exclude_macaddr_list: MacAddressList?,
) {
    /**
     * Creates an instance with all six fields null, so the fields can be assigned afterwards.
     */
    constructor() : this(null, null, null, null, null, null)

    // ByteArray は内容で比較する
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // When other is null, other?.javaClass is null, so this check also returns false for null
        // input.
        if (javaClass != other?.javaClass) return false

        other as IFilterInfoContainer

        if (Ifilter_enabled != other.Ifilter_enabled) return false
        if (Ifilter_block_preset != other.Ifilter_block_preset) return false
        if (Ifilter_block_manual_enabled != other.Ifilter_block_manual_enabled) return false
        // The property is a var, so it is copied into a local val to let Kotlin smart-cast it to
        // non-null for contentEquals.
        val category = Ifilter_block_manual_category
        if (category != null) {
            // If this side has bytes and the other side is null, the objects are unequal. If both
            // are null, control falls to the else branch, which passes.
            val otherCategory = other.Ifilter_block_manual_category ?: return false
            if (!category.contentEquals(otherCategory)) return false
        } else if (other.Ifilter_block_manual_category != null) return false
        if (Ifilter_exclude_macaddr_num != other.Ifilter_exclude_macaddr_num) return false
        if (Ifilter_exclude_macaddr_list != other.Ifilter_exclude_macaddr_list) return false

        return true
    }

    override fun hashCode(): Int {
        var result = Ifilter_enabled?.hashCode() ?: 0
        result = 31 * result + (Ifilter_block_preset?.hashCode() ?: 0)
        result = 31 * result + (Ifilter_block_manual_enabled?.hashCode() ?: 0)
        // contentHashCode matches the contentEquals check in equals. Two separate arrays holding
        // the same 16 bytes give the same hash.
        result = 31 * result + (Ifilter_block_manual_category?.contentHashCode() ?: 0)
        // The Int is used as its own hash. Null becomes 0, so a null count and a count of 0 hash
        // alike, even though equals treats them as different.
        result = 31 * result + (Ifilter_exclude_macaddr_num ?: 0)
        result = 31 * result + (Ifilter_exclude_macaddr_list?.hashCode() ?: 0)
        return result
    }

    /**
     * ブロックプリセット種別。
     * @param value Data部の値。
     */
    @Serializable(with = NumberValueSerializer::class)
    enum class BlockPreset(
        override val value: Byte,
    ) : NumberValue<Byte> {
        /**
         * The Data part byte for each preset runs from 0x00 to 0x03 in declaration order.
         */
        ForLiving(0x00),
        ForElementarySchoolStudents(0x01),
        ForMiddleSchoolStudents(0x02),
        ForHighSchoolStudents(0x03),
    }
}
