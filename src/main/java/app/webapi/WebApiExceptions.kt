package app.webapi

import okhttp3.Response

/**
 * The web API answered with a 4xx status. [code] is the HTTP status.
 */
class ClientErrorException(
    message: String,
    val code: Int,
    val response: Response?,
) : RuntimeException(message)

/**
 * The web API answered with a 5xx status. [code] is the HTTP status.
 */
class ServerErrorException(
    message: String,
    val code: Int,
    val response: Response?,
) : RuntimeException(message)
