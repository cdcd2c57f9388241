/*
 * Carries the running flag of the device's security engine as the raw int the device sends.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;

/**
 * Whether the security engine of the device is running.
 */
public class SecurityStatusRunning implements Serializable {
    /** 1 = the security engine is running. */
    private int running;

    public int getRunning() { return running; }
    public void setRunning(int running) { this.running = running; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
