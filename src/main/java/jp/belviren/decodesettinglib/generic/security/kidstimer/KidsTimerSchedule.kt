/*
 * Wraps a 21-byte weekly timer with three bytes per day, which allows reads; setByteArray swaps in
 * the caller's array, toByteArray returns a copy, and equality follows the array contents.
 */
package jp.belviren.decodesettinglib.generic.security.kidstimer

import app.tlv.ByteSerializable
import kotlinx.serialization.Serializable
import serializers.KidsTimerScheduleSerializer

@Serializable(with = KidsTimerScheduleSerializer::class)
data class KidsTimerSchedule(private var _data: ByteArray = ByteArray(21)) :
	ByteSerializable {
	fun allows(day: Int, hour: Int): Boolean {
		// 3 bytes per day, one bit per hour
		val dayData = _data.slice(day * 3 until day * 3 + 3).map { it.toInt() }
		// The masks undo the sign extension from toInt, and the first byte is the highest, so for
		// day 1, hour 0 is the low bit of byte 5 and hour 23 is the top bit of byte 3.
		val scheduleData = (dayData[0] shl 16 and 0xFF_0000) or
				(dayData[1] shl 8 and 0xFF00) or
				(dayData[2] and 0xFF)
		val hourBit = (scheduleData shr hour) and 1
		return hourBit == 1
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other?.javaClass != javaClass) return false
		other as KidsTimerSchedule
		if (!_data.contentEquals(other._data)) return false
		return true
	}

	override fun hashCode(): Int {
		return _data.contentHashCode()
	}

	override fun setByteArray(data: ByteArray?) {
		data ?: throw IllegalArgumentException("data is null")
		_data = data
	}

	override fun toByteArray() = _data.clone()
}
