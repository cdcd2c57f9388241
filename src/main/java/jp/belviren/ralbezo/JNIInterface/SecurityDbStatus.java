package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * State of the security signature database on the device.
 */
public class SecurityDbStatus implements Serializable {
    private String version;
    /** Last update in epoch milliseconds. */
    private long updatetime;

    public String getVersion() { return version; }
    public long getUpdatetime() { return updatetime; }
    public void setVersion(String version) { this.version = version; }
    public void setUpdatetime(long updatetime) { this.updatetime = updatetime; }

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
