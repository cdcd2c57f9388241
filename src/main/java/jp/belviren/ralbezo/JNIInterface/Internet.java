/*
 * Groups the IPv4 and IPv6 WAN settings as two references, both null on a new object, so a caller
 * fills in only the part it wants to change.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Internet (WAN) settings. In a SettingsUpdate a null part is left unchanged.
 */
public class Internet implements Serializable {
    private WanIpv4 wanIpv4;
    private WanIpv6 wanIpv6;

    public WanIpv4 getWanIpv4() { return wanIpv4; }
    public WanIpv6 getWanIpv6() { return wanIpv6; }

    public void setWanIpv4(WanIpv4 wanIpv4) { this.wanIpv4 = wanIpv4; }
    public void setWanIpv6(WanIpv6 wanIpv6) { this.wanIpv6 = wanIpv6; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
