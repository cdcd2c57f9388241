package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Short entry of the AP list a device keeps of its mesh.
 */
public class APSimpleInfo implements Serializable {
    private String macAddress;
    private String ipAddress;
    private String productName;

    public String getMacAddress() { return macAddress; }
    public String getIpAddress() { return ipAddress; }
    public String getProductName() { return productName; }
    public void setMacAddress(String macAddress) { this.macAddress = macAddress; }
    public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
    public void setProductName(String productName) { this.productName = productName; }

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
