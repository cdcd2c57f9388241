/*
 * Wraps that version as a single int, which reads 0 until setGenerationId runs.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Version of the device settings. The device changes it on every accepted SettingsUpdate.
 */
public class GenerationId implements Serializable {
    private int generationId;

    public int getGenerationId() { return generationId; }
    public void setGenerationId(int generationId) { this.generationId = generationId; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
