package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Which app the security service of the device is paired with.
 */
public class SecurityStatusPairing implements Serializable {
    /** The paired app id, NUL padded. */
    private byte[] appid = new byte[0];

    public byte[] getAppid() { return appid; }
    public void setAppid(byte[] appid) { this.appid = appid; }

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
