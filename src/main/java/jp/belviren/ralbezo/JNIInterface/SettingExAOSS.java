/*
 * Holds one boolean, whether AOSS is turned on, for reading or writing that section.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * AOSS settings of the napicd AOSS section.
 */
public class SettingExAOSS implements Serializable {
    private boolean enable;

    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
