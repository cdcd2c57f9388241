/*
 * Models the guest port settings as six nullable fields: an on/off switch, an open duration, the
 * SSID and its key, and the authentication and encryption types. Four of them are enums, each with
 * a private int code, a toInteger accessor and a static valueOf(Integer) that maps a code back by
 * linear search. The int setters go through valueOf, while the SSID and key are stored as given.
 * deepCopy builds a new object with the same values, so a caller can edit the copy without
 * touching the original.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Guest port (guest Wi-Fi) settings.
 */
public class GuestportInfo implements Serializable {
    public enum GuestportInfoEnable {
        DISABLE(0),
        ENABLE(1);

        private int value;
        private GuestportInfoEnable(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * Matches by code. An unknown code gives null.
         */
        public static GuestportInfoEnable valueOf(Integer integer) {
            // The int code is boxed for the comparison; e.g. valueOf(1) gives ENABLE, while
            // valueOf(2) or valueOf(null) gives null.
            for (GuestportInfoEnable e : GuestportInfoEnable.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * How long the guest port stays open once enabled; LIMIT_nHOUR has code n.
     */
    public enum GuestportInfoAvailableTime {
        /**
         * Code 0 means no time limit. Only 0 to 24 are known, so valueOf(25) or a negative code
         * gives null.
         */
        INFINITE(0),
        LIMIT_1HOUR(1),
        LIMIT_2HOUR(2),
        LIMIT_3HOUR(3),
        LIMIT_4HOUR(4),
        LIMIT_5HOUR(5),
        LIMIT_6HOUR(6),
        LIMIT_7HOUR(7),
        LIMIT_8HOUR(8),
        LIMIT_9HOUR(9),
        LIMIT_10HOUR(10),
        LIMIT_11HOUR(11),
        LIMIT_12HOUR(12),
        LIMIT_13HOUR(13),
        LIMIT_14HOUR(14),
        LIMIT_15HOUR(15),
        LIMIT_16HOUR(16),
        LIMIT_17HOUR(17),
        LIMIT_18HOUR(18),
        LIMIT_19HOUR(19),
        LIMIT_20HOUR(20),
        LIMIT_21HOUR(21),
        LIMIT_22HOUR(22),
        LIMIT_23HOUR(23),
        LIMIT_24HOUR(24);

        private int value;
        private GuestportInfoAvailableTime(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * Matches by code. An unknown code gives null.
         */
        public static GuestportInfoAvailableTime valueOf(Integer integer) {
            // Scans all 25 constants in declaration order before giving up, so an unknown code
            // costs one full pass.
            for (GuestportInfoAvailableTime e : GuestportInfoAvailableTime.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    public enum GuestportInfoSsidAuthType {
        /**
         * Codes run from 0 to 5 with no gaps; any other code gives null through valueOf.
         */
        NoAuth(0),
        WPAPersonal(1),
        WPAWPA2Personal(2),
        WPA2Personal(3),
        WPA2WPA3Personal(4),
        WPA3Personal(5);

        private int value;
        private GuestportInfoSsidAuthType(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * Matches by code. An unknown code gives null.
         */
        public static GuestportInfoSsidAuthType valueOf(Integer integer) {
            for (GuestportInfoSsidAuthType e : GuestportInfoSsidAuthType.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    public enum GuestportInfoSsidEncType {
        /**
         * Codes run from 0 to 4 with no gaps, and this type is set independently of the
         * authentication type.
         */
        NoEncryption(0),
        WEP(1),
        TKIP(2),
        TKIP_AES(3),
        AES(4);

        private int value;
        private GuestportInfoSsidEncType(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * Matches by code. An unknown code gives null.
         */
        public static GuestportInfoSsidEncType valueOf(Integer integer) {
            for (GuestportInfoSsidEncType e : GuestportInfoSsidEncType.values()) {
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    /**
     * Every field stays null until set, so a fresh object sent in an update carries only what the
     * caller set on it.
     */
    private GuestportInfoEnable enable;
    private GuestportInfoAvailableTime availableTime;
    private String ssid;
    /**
     * Stored and returned as given, and toString prints it in plain text like every other field.
     */
    private String ssidKey;
    private GuestportInfoSsidAuthType ssidAuthType;
    private GuestportInfoSsidEncType ssidEncType;

    /**
     * Leaves every field null; the object gets values only through the setters or deepCopy.
     */
    public GuestportInfo() {}

    public GuestportInfoEnable getEnable() { return enable; }
    public GuestportInfoAvailableTime getAvailableTime() { return availableTime; }
    public String getSsid() { return ssid; }
    public String getSsidKey() { return ssidKey; }
    public GuestportInfoSsidAuthType getSsidAuthType() { return ssidAuthType; }
    public GuestportInfoSsidEncType getSsidEncType() { return ssidEncType; }

    /**
     * The int setters store null for an unknown code.
     */
    public void setEnable(int value) { this.enable = GuestportInfoEnable.valueOf(value); }
    public void setAvailableTime(int value) { this.availableTime = GuestportInfoAvailableTime.valueOf(value); }
    /**
     * Passing null clears the SSID; no length or character check is made.
     */
    public void setSsid(String ssid) { this.ssid = ssid; }
    public void setSsidKey(String ssidKey) { this.ssidKey = ssidKey; }
    public void setSsidAuthType(int value) { this.ssidAuthType = GuestportInfoSsidAuthType.valueOf(value); }
    public void setSsidEncType(int value) { this.ssidEncType = GuestportInfoSsidEncType.valueOf(value); }

    /**
     * Copies each field by reference, which is enough for an independent copy because enum
     * constants and strings cannot be changed; null fields stay null in the copy.
     */
    public GuestportInfo deepCopy() {
        GuestportInfo copy = new GuestportInfo();
        copy.enable = enable;
        copy.availableTime = availableTime;
        copy.ssid = ssid;
        copy.ssidKey = ssidKey;
        copy.ssidAuthType = ssidAuthType;
        copy.ssidEncType = ssidEncType;
        return copy;
    }

    /**
     * Prints the six instance fields through FieldDump, enums by their constant names.
     */
    public String toString() {
        return FieldDump.describe(this);
    }
}
