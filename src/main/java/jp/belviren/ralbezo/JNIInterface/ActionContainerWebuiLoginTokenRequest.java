package jp.belviren.ralbezo.JNIInterface;

import java.lang.reflect.Field;

/**
 * Detail of a web UI login token reply.
 */
public class ActionContainerWebuiLoginTokenRequest extends ActionContainer {
    /** Path, with its one-time token, that opens the web UI already logged in. */
    private String webuiSeamlessLoginPath;

    public String getWebuiSeamlessLoginPath() { return webuiSeamlessLoginPath; }
    public void setWebuiSeamlessLoginPath(String webuiSeamlessLoginPath) { this.webuiSeamlessLoginPath = webuiSeamlessLoginPath; }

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
