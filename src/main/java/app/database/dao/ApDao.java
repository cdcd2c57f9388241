/*
 * Declares the data-access contract for AccessPoint records: list queries (all, visible,
 * frequently used), a count, lookups by security device id, MAC or numeric id, varargs insert,
 * whole-entity delete and update, and MAC-keyed setters that change a few fields without passing a
 * whole entity.
 */
package app.database.dao;

import java.util.ArrayList;

public interface ApDao {
    ArrayList<AccessPoint> getAllAps();

    ArrayList<AccessPoint> getVisibleAps();

    ArrayList<AccessPoint> getFrequentlyUsedAps();

    long countAps();

    AccessPoint findById(String securityDeviceId);

    AccessPoint findApByMac(String mac);

    AccessPoint findApById(int id);

    void insertAps(AccessPoint... accessPoints);

    void delete(AccessPoint accessPoint);

    void update(AccessPoint accessPoint);

    void updateApInfo(String mac,
                      String apinfo,
                      String location,
                      String userEditLocationString,
                      String thumbnailFilePath);

    void setSavePassword(String mac, boolean password);

    void setShowAlert(String mac, boolean isUnneededToShowUsernameAlert);

    void setNeedsEasyMeshAlert(String mac, boolean isUnneededToShowEasyMeshAlert);

    void setSecurityState(String mac, boolean isSecurityPaired, boolean isOtherDevicePaired);
}
