package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * UPnP block setting of the device.
 */
public class SecurityUPnPBlockSetting implements Serializable {
    /** 0 = allow, 1 = deny, anything else = automatic. */
    private byte action;

    public byte getAction() { return action; }
    public void setAction(byte action) { this.action = action; }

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
