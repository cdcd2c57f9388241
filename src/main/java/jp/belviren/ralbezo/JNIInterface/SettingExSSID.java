package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Wireless settings of one napicd wireless section.
 */
public class SettingExSSID implements Serializable {
    private String ssid;
    private String ssidKey;

    public String getSsid() { return ssid; }
    public String getSsidKey() { return ssidKey; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public void setSsidKey(String ssidKey) { this.ssidKey = ssidKey; }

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
}
