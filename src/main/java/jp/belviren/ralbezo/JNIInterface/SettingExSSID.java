/*
 * Holds the SSID and its key text for one wireless section, both null until set.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Wireless settings of one napicd wireless section.
 */
public class SettingExSSID implements Serializable {
    private String ssid;
    /**
     * Key as plain text, not bytes.
     */
    private String ssidKey;

    public String getSsid() { return ssid; }
    public String getSsidKey() { return ssidKey; }
    public void setSsid(String ssid) { this.ssid = ssid; }
    public void setSsidKey(String ssidKey) { this.ssidKey = ssidKey; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
