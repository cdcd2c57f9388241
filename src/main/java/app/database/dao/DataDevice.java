/*
 * Serializable holder for one DataDevice row's fields, including a display-name rule.
 */
package app.database.dao;

import java.io.Serializable;

import jp.belviren.ralbezo.JNIInterface.DeviceList;

public final class DataDevice implements Serializable {
    public int id;
    public String mac;
    public int existence = 2;
    public DeviceList deviceList;
    public Long firstDetectionDate = 0L;
    public Long lastDetectionDate = 0L;
    public String userDefinedName = "";
    public String thumbnailFilePath = "";
    public boolean isNewChecked = false;

    /**
     * Returns userDefinedName if non-empty, else the device hostname if non-empty, else "Unknown";
     * for example, a name of "" with hostname "tv" gives "tv". deviceList must be non-null, since
     * its hostname is read before either check is used.
     */
    public final String getDisplayName() {
        boolean isNoUserDefinedName = userDefinedName == null || userDefinedName.equals("");
        boolean isNoDevicehostname = deviceList.getDevicehostname() == null ||
                deviceList.getDevicehostname().equals("");

        if (!isNoUserDefinedName) {
            return userDefinedName;
        } else if (!isNoDevicehostname) {
            return deviceList.getDevicehostname();
        } else {
            return "Unknown";
        }
    }
}
