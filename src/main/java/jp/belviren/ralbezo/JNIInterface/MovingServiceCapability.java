package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Which services the device can carry over when settings are moved to it.
 */
public class MovingServiceCapability implements Serializable {
    private boolean webThreatBlockerBasic;
    private boolean webThreatBlockerPremium;

    public boolean hasWebThreatBlockerAny() { return webThreatBlockerBasic || webThreatBlockerPremium; }
    public boolean hasWebThreatBlockerBasic() { return webThreatBlockerBasic; }
    public boolean hasWebThreatBlockerPremium() { return webThreatBlockerPremium; }
    public void setWebThreatBlockerBasic(boolean webThreatBlockerBasic) { this.webThreatBlockerBasic = webThreatBlockerBasic; }
    public void setWebThreatBlockerPremium(boolean webThreatBlockerPremium) { this.webThreatBlockerPremium = webThreatBlockerPremium; }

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
