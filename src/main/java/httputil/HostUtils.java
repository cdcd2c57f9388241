/*
 * Holds a pattern that tells IP address literals from host names; the private constructor keeps
 * the class from being instantiated.
 */
package httputil;

import java.util.regex.Pattern;

/**
 * Host name helpers of the TLS host name check.
 */
public final class HostUtils {
    /**
     * Text that can only be an IP address literal: IPv6 (hex groups with ':') or dotted digits.
     * Such hosts are matched against the certificate's IP entries, never its DNS names.
     */
    public static final Pattern IP_ADDRESS = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private HostUtils() {
    }
}
