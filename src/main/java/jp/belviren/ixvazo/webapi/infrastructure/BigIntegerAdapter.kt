/*
 * Moshi adapter between JSON strings and BigInteger in base 10; non-integer text makes the
 * constructor throw NumberFormatException.
 */
package jp.belviren.ixvazo.webapi.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.math.BigInteger

class BigIntegerAdapter
{
    @FromJson
    fun fromJson(value: String): BigInteger
    {
        return BigInteger(value)
    }

    @ToJson
    fun toJson(value: BigInteger): String
    {
        return value.toString()
    }
}
