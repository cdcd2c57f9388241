/*
 * Holds the refusal text of a settings update; it starts as the empty string, so getErrorMessage
 * returns null only if a caller passed null to the setter.
 */
package jp.belviren.ralbezo.JNIInterface;


/**
 * Detail of a SettingsUpdate reply.
 */
public class ActionContainerSettingsUpdate extends ActionContainer {
    /** Why the device refused the update, empty when it did not. */
    private String errorMessage = "";

    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
