/*
 * Holds the firmware auto-update settings as two nullable fields, tagged by TlvField as ids 0 and
 * 1 with a one-byte length, and also marked for kotlinx.serialization. Each field's type is an
 * enum implementing NumberValue<Byte>, and NumberValueSerializer is applied to that byte value. In
 * the schedule enum, the byte is the starting hour of a one-hour window, so 0x0D means 13:00 to
 * 13:59. The fields are mutable @JvmField properties, so callers can also set them after
 * construction.
 */
package jp.belviren.decodesettinglib.generic.management

import kotlinx.serialization.Serializable
import values.NumberValue
import serializers.NumberValueSerializer
import app.tlv.TlvField
import app.tlv.TlvSerializable

/**
 * ファームウェア更新設定を格納するコンテナ。
 */
@TlvSerializable
@Serializable
data class ManagementContainer (
    /**
     * 自動更新方式（`Mng_fwup_autoup_method`）。
     *
     * 自動更新時に適用するファームウェアの種類を指定します。
     */
    @JvmField @TlvField(id = 0, length = 1)
    var Mng_fwup_autoup_method: AutoUpdateMethod?,
    /**
     * 自動更新スケジュール（`Mng_fwup_autoup_schedule`）。
     *
     * ファームウェアの自動更新を実行する時刻帯を 1 時間単位で指定します。
     */
    @JvmField @TlvField(id = 1, length = 1)
    var Mng_fwup_autoup_schedule: AutoUpdateSchedule?,
) {
    /**
     * Builds an instance with both settings null. This gives code that needs a no-argument
     * constructor a way to create the object and then assign the public fields one by one.
     */
    constructor() : this(null, null)

    /**
     * 自動更新方式。
     *
     * @param value Data部の値。
     */
    @Serializable(with = NumberValueSerializer::class)
    enum class AutoUpdateMethod(
        override val value: Byte,
    ) : NumberValue<Byte> {
        /** 重要なもののみ */
        ApplyImportant(0x00),

        /** 最新のもの */
        ApplyLatest(0x01),

        /** 通知のみ */
        NotifyOnly(0x02),

        /** 更新しない */
        None(0x03),
    }

    /**
     * 自動更新スケジュール。0 - 23 時単位で更新実行時間帯を指定します。
     *
     * @param value Data部の値。
     */
    @Serializable(with = NumberValueSerializer::class)
    enum class AutoUpdateSchedule(
        override val value: Byte,
    ) : NumberValue<Byte> {
        /** 0:00 - 0:59 */
        Hour0to1(0x00),

        /** 1:00 - 1:59 */
        Hour1to2(0x01),

        /** 2:00 - 2:59 */
        Hour2to3(0x02),

        /** 3:00 - 3:59 */
        Hour3to4(0x03),

        /** 4:00 - 4:59 */
        Hour4to5(0x04),

        /** 5:00 - 5:59 */
        Hour5to6(0x05),

        /** 6:00 - 6:59 */
        Hour6to7(0x06),

        /** 7:00 - 7:59 */
        Hour7to8(0x07),

        /** 8:00 - 8:59 */
        Hour8to9(0x08),

        /** 9:00 - 9:59 */
        Hour9to10(0x09),

        /** 10:00 - 10:59 */
        Hour10to11(0x0A),

        /** 11:00 - 11:59 */
        Hour11to12(0x0B),

        /** 12:00 - 12:59 */
        Hour12to13(0x0C),

        /** 13:00 - 13:59 */
        Hour13to14(0x0D),

        /** 14:00 - 14:59 */
        Hour14to15(0x0E),

        /** 15:00 - 15:59 */
        Hour15to16(0x0F),

        /** 16:00 - 16:59 */
        Hour16to17(0x10),

        /** 17:00 - 17:59 */
        Hour17to18(0x11),

        /** 18:00 - 18:59 */
        Hour18to19(0x12),

        /** 19:00 - 19:59 */
        Hour19to20(0x13),

        /** 20:00 - 20:59 */
        Hour20to21(0x14),

        /** 21:00 - 21:59 */
        Hour21to22(0x15),

        /** 22:00 - 22:59*/
        Hour22to23(0x16),

        /** 23:00 - 23:59 */
        Hour23to24(0x17),
    }
}
