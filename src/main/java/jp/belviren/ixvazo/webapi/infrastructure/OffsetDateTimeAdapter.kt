/*
 * Moshi adapter for OffsetDateTime using the ISO offset date-time format, which needs a UTC offset
 * in the text.
 */
package jp.belviren.ixvazo.webapi.infrastructure

import org.threeten.bp.OffsetDateTime

import org.threeten.bp.format.DateTimeFormatter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class OffsetDateTimeAdapter
{
    @FromJson
    fun fromJson(value: String): OffsetDateTime
    {
        // Text without an offset makes parse throw DateTimeParseException.
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(value, OffsetDateTime.FROM)
    }

    @ToJson
    fun toJson(value: OffsetDateTime): String
    {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value)
    }
}
