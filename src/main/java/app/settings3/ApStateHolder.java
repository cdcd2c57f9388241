/*
 * Serializable holder for an enabled flag and an SSID string.
 */
package app.settings3;

import java.io.Serializable;

public final class ApStateHolder implements Serializable {
    public boolean enabled;
    public String ssid;
}
