/*
 * Works out where the web API calls go: each getter reads System.getProperty on every access and
 * falls back to its built-in default when the property is unset. Nothing is cached, so a property
 * set or cleared between two calls takes effect on the second one.
 */
package app.webapi

/**
 * Where the cloud web API is. Each value is read from a system property when set, so a local
 * server (for example http://127.0.0.1:8080/) can stand in for the production one:
 * - `ixvazo.webapi.baseUrl`: base URL of the API, ending with '/';
 * - `ixvazo.webapi.apiKey`: the app's API key, sent as the x-api-key header;
 * - `ixvazo.webapi.reachabilityHost`: the name resolved to decide that the Internet is reachable.
 * The properties are read on every access, so a change applies to the next call.
 */
object WebApiSettings {
    const val PROPERTY_BASE_URL = "ixvazo.webapi.baseUrl"
    const val PROPERTY_API_KEY = "ixvazo.webapi.apiKey"
    const val PROPERTY_REACHABILITY_HOST = "ixvazo.webapi.reachabilityHost"

    private const val DEFAULT_BASE_URL = "https://cloud-api.example/v1/"
    private const val DEFAULT_API_KEY = "ixvazo-app"
    private const val DEFAULT_REACHABILITY_HOST = "reachability-check.example"

    /**
     * Only an absent property (null) falls back to the default; a property set to an empty string
     * is returned as is, empty.
     */
    val baseUrl: String
        get() = System.getProperty(PROPERTY_BASE_URL) ?: DEFAULT_BASE_URL

    val apiKey: String
        get() = System.getProperty(PROPERTY_API_KEY) ?: DEFAULT_API_KEY

    val reachabilityHost: String
        get() = System.getProperty(PROPERTY_REACHABILITY_HOST) ?: DEFAULT_REACHABILITY_HOST
}
