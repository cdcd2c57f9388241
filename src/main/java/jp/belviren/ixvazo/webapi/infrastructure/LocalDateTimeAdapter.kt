/*
 * Moshi adapter for LocalDateTime using the ISO local date-time format, a date and time with no
 * offset or zone.
 */
package jp.belviren.ixvazo.webapi.infrastructure

import org.threeten.bp.LocalDateTime

import org.threeten.bp.format.DateTimeFormatter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class LocalDateTimeAdapter
{
    @FromJson
    fun fromJson(value: String): LocalDateTime
    {
        // Text with an offset or in any other form makes parse throw DateTimeParseException.
        return DateTimeFormatter.ISO_LOCAL_DATE_TIME.parse(value, LocalDateTime.FROM)
    }

    @ToJson
    fun toJson(value: LocalDateTime): String
    {
        return DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(value)
    }
}
