/*
 * Groups one set of wireless link readings: SSID, BSSID, MAC and MLD MAC strings, plus int
 * channel, RSSI, link rate and status values. Each field is set and read through its own accessor
 * with no checks, so strings stay null and ints stay 0 until set. toString reflects over the
 * declared fields and prints one name = value line for each.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

public class Exinfo implements Serializable{
    private String ssid;
    private String bssid;
    private String macaddr;
    private int channel;
    private int rssi;
    private int linkrate;
    private int status;
    private String mldMacaddr;

    public Exinfo() {}

    public String getBssid() {
        return bssid;
    }

    public int getChannel() {
        return channel;
    }

    public int getLinkrate() {
        return linkrate;
    }

    public String getMacaddr() {
        return macaddr;
    }

    public String getMldMacaddr() {
        return this.mldMacaddr;
    }

    public int getRssi() {
        return rssi;
    }

    public String getSsid() {
        return ssid;
    }
    
    public int getStatus() {
        return this.status;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setLinkrate(int linkrate) {
        this.linkrate = linkrate;
    }

    public void setMacaddr(String macaddr) {
        this.macaddr = macaddr;
    }

    public void setMldMacaddr(String mldmac) {
        this.mldMacaddr = mldmac;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Class: "+this.getClass().getCanonicalName()+"\n");
        // setAccessible(true) lets the private fields be read. If access is still refused, the
        // line reads "access denied" and the loop moves on instead of throwing. Field order
        // follows getDeclaredFields, which does not fix an order.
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
