package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Ids under which the security service knows the device.
 */
public class SecurityStatusRouterID implements Serializable {
    private byte[] hostid = new byte[0];
    private byte[] deviceid = new byte[0];

    public byte[] getHostid() { return hostid; }
    public byte[] getDeviceid() { return deviceid; }
    public void setHostid(byte[] hostid) { this.hostid = hostid; }
    public void setDeviceid(byte[] deviceid) { this.deviceid = deviceid; }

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
