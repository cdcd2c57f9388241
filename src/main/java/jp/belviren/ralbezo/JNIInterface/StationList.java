/*
 * Stores one connected station's readings: MAC and MLD MAC strings, the BSSID it is attached to,
 * and int type, band capability, RSSI, link rate and preferred band values. The accessors copy
 * values straight in and out with no range checks, so ints hold 0 and strings hold null until set.
 * toString walks the declared fields reflectively and prints one name = value line for each.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

public class StationList implements Serializable{
    private String sta_macaddress;
    private String sta_mld_macaddress;
    /**
     * Type, band capability and preferred band are kept as raw ints; this class attaches no
     * meaning to any particular value.
     */
    private int sta_type;
    private int sta_band_capability;
    private int sta_rssi;
    private int sta_linkrate;
    private String connectBSSID;
    private int sta_preferredband;

    public StationList() {}

    public String getConnectBSSID() {
        return connectBSSID;
    }
    public int getSta_band_capability() {
        return sta_band_capability;
    }
    public int getSta_linkrate() {
        return sta_linkrate;
    }
    public String getSta_macaddress() {
        return sta_macaddress;
    }
    public String getSta_mld_macaddress() {
        return this.sta_mld_macaddress;
    }
    public int getSta_preferredband() {
        return sta_preferredband;
    }

    public int getSta_rssi() {
        return sta_rssi;
    }

    public int getSta_type() {
        return sta_type;
    }

    public void setConnectBSSID(String connectBSSID) {
        this.connectBSSID = connectBSSID;
    }

    public void setSta_band_capability(int sta_band_capability) {
        this.sta_band_capability = sta_band_capability;
    }

    public void setSta_linkrate(int sta_linkrate) {
        this.sta_linkrate = sta_linkrate;
    }

    public void setSta_macaddress(String sta_macaddress) {
        this.sta_macaddress = sta_macaddress;
    }

    public void setSta_mld_macaddress(String sta_mld_macaddress) {
        this.sta_mld_macaddress = sta_mld_macaddress;
    }

    public void setSta_preferredband(int sta_preferredband) {
        this.sta_preferredband = sta_preferredband;
    }

    public void setSta_rssi(int sta_rssi) {
        this.sta_rssi = sta_rssi;
    }

    public void setSta_type(int sta_type) {
        this.sta_type = sta_type;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Class: "+this.getClass().getCanonicalName()+"\n");
        // Each line takes the form name = value, and unset strings print as "null". If a field
        // cannot be read, its line says "access denied" instead of aborting the whole string.
        for ( Field f : this.getClass().getDeclaredFields() ) {
            try {
                f.setAccessible(true);
                Object obj = f.get(this);
                sb.append(f.getName()+" = "+obj+"\n");
            } catch (IllegalAccessException e) {
                sb.append(f.getName()+" = access denied\n");
            }
        }

        return sb.toString();
    }
}
