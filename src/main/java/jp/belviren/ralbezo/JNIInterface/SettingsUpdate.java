/*
 * Bundles one write: the generation id plus the Wlan and Internet parts to change.
 * MainActivity.sendSettings passes it to RalbeZoClient.sendSettingsUpdateRequest; any other object
 * there gives BUFPKT2_ERROR_PARAMETER without sending.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * One settings write. generationId must be the one last read from the device, or the device
 * refuses the update with ActionErrGenerationUnmatch. Parts left null are not changed.
 */
public class SettingsUpdate implements Serializable {
    /**
     * Take it from the last read; MainActivity keeps that in the AP state as generationId.
     */
    private GenerationId generationId;
    private Wlan wlan;
    private Internet internet;

    public GenerationId getGenerationId() { return generationId; }
    public Wlan getWlan() { return wlan; }
    public Internet getInternet() { return internet; }

    public void setGenerationId(GenerationId generationId) { this.generationId = generationId; }
    public void setWlan(Wlan wlan) { this.wlan = wlan; }
    public void setInternet(Internet internet) { this.internet = internet; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
