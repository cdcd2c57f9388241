/*
 * Moshi adapter for LocalDate using the ISO local-date format, year-month-day with no time or
 * offset.
 */
package jp.belviren.ixvazo.webapi.infrastructure

import org.threeten.bp.LocalDate

import org.threeten.bp.format.DateTimeFormatter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class LocalDateAdapter
{
    @FromJson
    fun fromJson(value: String): LocalDate
    {
        // Text in any other format makes parse throw DateTimeParseException.
        return DateTimeFormatter.ISO_LOCAL_DATE.parse(value, LocalDate.FROM)
    }

    @ToJson
    fun toJson(value: LocalDate): String
    {
        return DateTimeFormatter.ISO_LOCAL_DATE.format(value)
    }
}
