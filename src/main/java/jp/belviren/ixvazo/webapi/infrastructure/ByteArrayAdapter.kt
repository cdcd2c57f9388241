/*
 * Moshi adapter treating the JSON string as text: bytes are its UTF-8 encoding, not base64, in
 * both directions.
 */
package jp.belviren.ixvazo.webapi.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ByteArrayAdapter
{
    @FromJson
    fun fromJson(data: String): ByteArray
    {
        return data.toByteArray(Charsets.UTF_8)
    }

    @ToJson
    fun toJson(data: ByteArray): String
    {
        return String(data, Charsets.UTF_8)
    }
}
