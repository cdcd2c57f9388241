/*
 * Holds one device's identity as MAC, IPv4 and IPv6 strings, its session and traffic counts as
 * longs, and a list of per-category records.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One device of a SecurityStatisticsDay.
 */
public class SecurityStatisticsDevice implements Serializable {
    private String macaddress;
    private String ipv4;
    private String ipv6;
    private long session_count;
    /**
     * Device-level total, stored apart from the categories' traffic_count values; nothing here
     * checks that they add up.
     */
    private long traffic_count;
    /**
     * Starts as an empty ArrayList, and getCategories hands out this same list, so entries added
     * through it belong to this device.
     */
    private List<SecurityStatisticsCategory> categories = new ArrayList<>();

    public String getMacaddress() { return macaddress; }
    public String getIpv4() { return ipv4; }
    public String getIpv6() { return ipv6; }
    public long getSession_count() { return session_count; }
    public long getTraffic_count() { return traffic_count; }
    public List<SecurityStatisticsCategory> getCategories() { return categories; }

    public void setMacaddress(String macaddress) { this.macaddress = macaddress; }
    public void setIpv4(String ipv4) { this.ipv4 = ipv4; }
    public void setIpv6(String ipv6) { this.ipv6 = ipv6; }
    public void setSession_count(long session_count) { this.session_count = session_count; }
    public void setTraffic_count(long traffic_count) { this.traffic_count = traffic_count; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
