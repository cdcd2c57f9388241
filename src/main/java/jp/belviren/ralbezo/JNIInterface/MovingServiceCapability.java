/*
 * Keeps two independent flags, basic and premium, both false until set; the has methods read them
 * directly.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Which services the device can carry over when settings are moved to it.
 */
public class MovingServiceCapability implements Serializable {
    private boolean webThreatBlockerBasic;
    private boolean webThreatBlockerPremium;

    /**
     * True if either flag is set; e.g. basic false and premium true still gives true, so the
     * result alone cannot tell which tier is present.
     */
    public boolean hasWebThreatBlockerAny() { return webThreatBlockerBasic || webThreatBlockerPremium; }
    public boolean hasWebThreatBlockerBasic() { return webThreatBlockerBasic; }
    public boolean hasWebThreatBlockerPremium() { return webThreatBlockerPremium; }
    public void setWebThreatBlockerBasic(boolean webThreatBlockerBasic) { this.webThreatBlockerBasic = webThreatBlockerBasic; }
    public void setWebThreatBlockerPremium(boolean webThreatBlockerPremium) { this.webThreatBlockerPremium = webThreatBlockerPremium; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
