/*
 * Gives the device check a closed set of results: one success value, then three distinct kinds of
 * failure.
 */
package app.common;

/**
 * Outcome of DeviceTask's check that a device's web UI answers: it answered, the device was not
 * found by the LAN scan, the connection timed out, or it failed otherwise.
 */
public enum ConnectionResult {
    HTTP_CONNECTION_SUCCESS,
    HTTP_CONNECTION_DEVICE_NOT_FOUND,
    HTTP_CONNECTION_TIMEOUT,
    HTTP_CONNECTION_FAILURE
}
