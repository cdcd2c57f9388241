/*
 * Each licence state carries the lowercase text sent as the event parameter; that value, not the
 * constant name, is what gets logged.
 */
package app.common

/**
 * State of the security licence as sent with the buy-licence events ("license_status"); the
 * entries follow the states the router reports (SecurityStatusLicense.State).
 */
enum class LicenseStatus(val value: String) {
    DISABLED("disabled"),
    ENABLED("enabled"),
    FAILED_TO_GET("failed_to_get"),
    EXPIRED("expired"),
    DELETED("deleted"),
}
