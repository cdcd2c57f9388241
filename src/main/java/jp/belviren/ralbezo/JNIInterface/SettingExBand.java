/*
 * Holds one band's channel width as a Bandwidth value, which maps to and from the integer code the
 * device uses; a code outside the table leaves the width null.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Band settings of one napicd band section (channel width).
 */
public class SettingExBand implements Serializable {
    public enum Bandwidth {
        BAND_BW20MHZ(0),
        BAND_BW40MHZ(1),
        BAND_BW80MHZ(2),
        BAND_BW160MHZ(3);

        /**
         * The code sent to and read from the device, set explicitly per entry, so it does not
         * depend on declaration order.
         */
        private int value;
        private Bandwidth(int value) {
            this.value = value;
        }
        public Integer toInteger() {
            return value;
        }
        /**
         * Matches by code. An unknown code gives null.
         */
        public static Bandwidth valueOf(Integer integer) {
            for (Bandwidth e : Bandwidth.values()) {
                // equals compares values, so a null argument matches nothing and falls through to
                // null.
                if (e.toInteger().equals(integer)) {
                    return e;
                }
            }
            return null;
        }
    }

    private Bandwidth bandwidth;

    public Bandwidth getBandwidth() { return bandwidth; }
    public void setBandwidth(Bandwidth bandwidth) { this.bandwidth = bandwidth; }
    /**
     * The int path: 2 gives BAND_BW80MHZ, while 4 matches nothing and stores null.
     */
    public void setBandwidth(int value) { this.bandwidth = Bandwidth.valueOf(value); }

    public String toString() {
        return FieldDump.describe(this);
    }
}
