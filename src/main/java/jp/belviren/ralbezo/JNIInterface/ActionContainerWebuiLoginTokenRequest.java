/*
 * Holds one string, the login path, which is null until the setter runs. The path is stored and
 * returned unchanged, and toString prints it in full, token included.
 */
package jp.belviren.ralbezo.JNIInterface;


/**
 * Detail of a web UI login token reply.
 */
public class ActionContainerWebuiLoginTokenRequest extends ActionContainer {
    /** Path, with its one-time token, that opens the web UI already logged in. */
    private String webuiSeamlessLoginPath;

    public String getWebuiSeamlessLoginPath() { return webuiSeamlessLoginPath; }
    public void setWebuiSeamlessLoginPath(String webuiSeamlessLoginPath) { this.webuiSeamlessLoginPath = webuiSeamlessLoginPath; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
