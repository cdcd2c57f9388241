/*
 * Records the database version as text and its last update time as a long, which stays 0 until
 * setUpdatetime runs.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * State of the security signature database on the device.
 */
public class SecurityDbStatus implements Serializable {
    private String version;
    /** Last update in epoch milliseconds. */
    private long updatetime;

    public String getVersion() { return version; }
    public long getUpdatetime() { return updatetime; }
    public void setVersion(String version) { this.version = version; }
    /**
     * Takes milliseconds; a value in seconds would be a thousand times too small.
     */
    public void setUpdatetime(long updatetime) { this.updatetime = updatetime; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
