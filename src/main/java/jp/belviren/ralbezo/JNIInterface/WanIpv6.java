/*
 * Holds the WAN IPv6 settings of a device: the connection method and whether IPv6 bridging is
 * allowed, both as enums mapped from the device's integer codes, and a bitmask of the methods the
 * device offers. The int setters go through each enum's valueOf, so an unknown code stores null
 * and the getter then returns null.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * WAN side IPv6 settings. Serializable because the settings screen keeps it in its arguments
 * and saved state.
 */
public class WanIpv6 implements Serializable {
    public enum WanIpv6Method {
        /**
         * Codes run 0 to 6 in declaration order; each is also the bit position tested in
         * methodSupported.
         */
        DISABLE(0),
        IPV6NATIVE(1),
        IPV6BRIDGE(2),
        IPV6TERMINAL(3),
        NDPROXY(4),
        NTTFLETSHIKARINEXT(5),
        INTERNETATSTART(6);

        private int value;
        private WanIpv6Method(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * Matches by code. An unknown code gives null.
         */
        public static WanIpv6Method valueOf(Integer integer) {
            // A null Integer or a code outside 0..6 matches nothing and returns null.
            for (WanIpv6Method e : WanIpv6Method.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    public enum WanIpv6AllowIpv6bridge {
        /**
         * 0 is off and 1 is on; any other code stores null through setAllowIpv6bridge.
         */
        DISABLE(0),
        ENABLE(1);

        private int value;
        private WanIpv6AllowIpv6bridge(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * Matches by code. An unknown code gives null.
         */
        public static WanIpv6AllowIpv6bridge valueOf(Integer integer) {
            for (WanIpv6AllowIpv6bridge e : WanIpv6AllowIpv6bridge.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * Null until setMethod runs, or when the code it got is unknown.
     */
    private WanIpv6Method method;
    private WanIpv6AllowIpv6bridge allowIpv6bridge;
    /**
     * Bit (1 << method code) is set for each method the device offers.
     */
    private int methodSupported;

    public WanIpv6() {}

    public WanIpv6Method getMethod() { return method; }
    public WanIpv6AllowIpv6bridge getAllowIpv6bridge() { return allowIpv6bridge; }
    public int getMethodSupported() { return methodSupported; }

    /**
     * Tests bit (1 << code). DISABLE is code 0, so bit 0 says whether turning IPv6 off is offered;
     * with methodSupported 3 (binary 11), DISABLE and IPV6NATIVE read as supported and the rest do
     * not.
     */
    private boolean isMethodSupported(WanIpv6Method m) { return (methodSupported & (1 << m.toInteger())) != 0; }
    public boolean isMethodDisableSupported() { return isMethodSupported(WanIpv6Method.DISABLE); }
    public boolean isMethodIpv6nativeSupported() { return isMethodSupported(WanIpv6Method.IPV6NATIVE); }
    public boolean isMethodIpv6bridgeSupported() { return isMethodSupported(WanIpv6Method.IPV6BRIDGE); }
    public boolean isMethodIpv6terminalSupported() { return isMethodSupported(WanIpv6Method.IPV6TERMINAL); }
    public boolean isMethodNdproxySupported() { return isMethodSupported(WanIpv6Method.NDPROXY); }
    public boolean isMethodNttfletshikarinextSupported() { return isMethodSupported(WanIpv6Method.NTTFLETSHIKARINEXT); }
    public boolean isMethodInternetatstartSupported() { return isMethodSupported(WanIpv6Method.INTERNETATSTART); }

    /**
     * Callers pass the raw code: 4 gives NDPROXY, 9 gives null.
     */
    public void setMethod(int value) { this.method = WanIpv6Method.valueOf(value); }
    public void setAllowIpv6bridge(int value) { this.allowIpv6bridge = WanIpv6AllowIpv6bridge.valueOf(value); }
    public void setMethodSupported(int methodSupported) { this.methodSupported = methodSupported; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
