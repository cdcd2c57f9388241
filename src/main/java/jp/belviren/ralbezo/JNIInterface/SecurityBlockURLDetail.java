/*
 * Describes one URL block entry: an id, a URL/FQDN string, an IPv4 string, a target MAC string,
 * int action and expire codes, and a Boolean check flag. A MAC that is null or equal to the all-FF
 * string marks an entry that applies to every device, which isTargetAllDevice reports.
 * getipv4_getAddress converts the stored IPv4 text to raw address bytes. toString prints every
 * declared field reflectively.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.InetAddress;

public class SecurityBlockURLDetail implements Serializable{
    // ターゲットのMACアドレス 全デバイス対象
    public final static String TARGET_ALL_DEVICE = "FF:FF:FF:FF:FF:FF";
    private int id;
    private String urlfqdn;
    private String ipv4;
    private String mac;
    private int action = 0;
    private int expire = 0;

    /**
     * This is a boxed Boolean that starts at false; setIsChecked accepts null, and a caller
     * unboxing a null value would get a NullPointerException.
     */
    private Boolean isChecked = false;
    public SecurityBlockURLDetail() {
        super();
    }

    /**
     * Leaves expire at 0 and isChecked at false.
     */
    public SecurityBlockURLDetail(int id, String urlfqdn, String ipv4, String mac, int action) {
        super();
        this.id = id;
        this.urlfqdn = urlfqdn;
        this.ipv4 = ipv4;
        this.mac = mac;
        this.action = action;
    }
    public int getAction() {
        return action;
    }
    public int getExpire() {
        return expire;
    }
    public int getId() {
        return id;
    }
    public String getIpv4() {
        return ipv4;
    }
    public Boolean getIsChecked() {
        return isChecked;
    }
    public String getMac() {
        return mac;

    }
    public String getUrlfqdn() {
        return urlfqdn;
    }

    public void setAction(int action) {
        this.action = action;
    }
    public void setExpire(int expire) {
        this.expire = expire;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }
    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }
    public void setMac(String mac) {
        this.mac = mac;
    }
    public void setUrlfqdn(String urlfqdn) {
        this.urlfqdn = urlfqdn;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Class: "+this.getClass().getCanonicalName()+"\n");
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
    
    // ipv4 を byte[] 形式のアドレスに変換する。失敗時は null。
    public byte[] getipv4_getAddress() {
        // A dotted IPv4 literal yields 4 bytes and an IPv6 literal yields 16; a hostname is looked
        // up first.
        try {
            return InetAddress.getByName(this.ipv4).getAddress();
        } catch (Exception e) {
            return null;
        }        
    }
    
    /**
     * The match is exact and case-sensitive, so lowercase "ff:ff:ff:ff:ff:ff" returns false; a
     * null mac counts as all devices.
     */
    public boolean isTargetAllDevice() {
        if ( this.mac == null ) {
            return true;
        }
        return this.mac.equals(TARGET_ALL_DEVICE);
    }
}
