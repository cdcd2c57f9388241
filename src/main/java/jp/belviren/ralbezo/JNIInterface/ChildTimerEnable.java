/*
 * Wraps a single boolean switch that stays false until setEnable is called.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Whether the kids timer is switched on.
 */
public class ChildTimerEnable implements Serializable {
    private boolean enable;

    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
