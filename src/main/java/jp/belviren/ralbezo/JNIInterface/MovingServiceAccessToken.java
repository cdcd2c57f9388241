package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Access token of the moving service, if the device holds one.
 */
public class MovingServiceAccessToken implements Serializable {
    private byte[] token;

    public byte[] getToken() { return token; }
    public boolean hasToken() { return token != null && token.length > 0; }
    public void setToken(byte[] token) { this.token = token; }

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
