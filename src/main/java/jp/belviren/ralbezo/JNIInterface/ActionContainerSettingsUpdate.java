package jp.belviren.ralbezo.JNIInterface;

import java.lang.reflect.Field;

/**
 * Detail of a SettingsUpdate reply.
 */
public class ActionContainerSettingsUpdate extends ActionContainer {
    /** Why the device refused the update, empty when it did not. */
    private String errorMessage = "";

    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }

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
