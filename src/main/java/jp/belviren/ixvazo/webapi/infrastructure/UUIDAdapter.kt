/*
 * Moshi adapter between JSON strings and UUID in the standard hyphenated form; malformed text
 * makes fromString throw IllegalArgumentException.
 */
package jp.belviren.ixvazo.webapi.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.util.UUID

class UUIDAdapter
{
    @FromJson
    fun fromJson(s: String): UUID
    {
        return UUID.fromString(s)
    }

    @ToJson
    fun toJson(uuid: UUID): String
    {
        return uuid.toString()
    }
}
