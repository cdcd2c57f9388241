package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Security statistics of one day, per device.
 */
public class SecurityStatisticsDay implements Serializable {
    private List<SecurityStatisticsDevice> devices = new ArrayList<>();

    public List<SecurityStatisticsDevice> getDevices() { return devices; }
    /**
     * Adds one device to the day.
     */
    public void setDevice(SecurityStatisticsDevice device) { this.devices.add(device); }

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
