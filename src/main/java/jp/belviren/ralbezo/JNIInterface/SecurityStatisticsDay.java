/*
 * Collects the per-device statistics of one day in a list that starts empty and only grows.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Security statistics of one day, per device.
 */
public class SecurityStatisticsDay implements Serializable {
    private List<SecurityStatisticsDevice> devices = new ArrayList<>();

    /**
     * Returns the live list, which callers can change. setDevice keeps call order and adds a
     * device again if it is passed twice.
     */
    public List<SecurityStatisticsDevice> getDevices() { return devices; }
    /**
     * Adds one device to the day.
     */
    public void setDevice(SecurityStatisticsDevice device) { this.devices.add(device); }

    public String toString() {
        return FieldDump.describe(this);
    }
}
