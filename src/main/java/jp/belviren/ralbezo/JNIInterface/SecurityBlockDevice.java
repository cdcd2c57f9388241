package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * One entry of the device block list.
 */
public class SecurityBlockDevice implements Serializable {
    private String macAddress;
    /** 0 = allowed, 1 = blocked. */
    private int action;

    public String getMacAddress() { return macAddress; }
    public int getAction() { return action; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public void setAction(int action) { this.action = action; }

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
