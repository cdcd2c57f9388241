/*
 * Turns what the router and the scan report into database rows. create(DataBaseAP, RouterInfo)
 * builds a new AccessPoint whose MAC and both dates are set once, then hands it to copyFrom, which
 * also refreshes a stored AccessPoint on later scans. Station rows are looked up by MAC before a
 * blank one is made. The two insert methods convert raw lists into arrays stamped with one shared
 * time and write each array in a single DAO call.
 */
package app.database.dao;

import java.util.ArrayList;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.DeviceList;
import jp.belviren.ralbezo.JNIInterface.StationList;
import jp.belviren.stationradar.database.DataBaseAP;
import jp.belviren.stationradar.database.DataBaseDevice;
import net.fendarel.RouterInfo;

/**
 * Builds the database rows from what the router reports: DataAP rows from a found router,
 * DataStation and DataDevice rows from the station and device lists of one access point.
 */
public final class DeviceInfoFactory {

    /**
     * A new, not yet stored access point for a router found on the LAN. It counts as found now
     * (existence 1); the caller stores it.
     */
    public static AccessPoint create(DataBaseAP database, RouterInfo router) {
        AccessPoint accessPoint = new AccessPoint();
        accessPoint.apInfo = new APInfo();
        // The MAC goes into apInfo as bytes and into mac as text, both from the same
        // router.macAddress, so the two agree on a new row.
        accessPoint.apInfo.setLAN_macAddress(router.macAddress.getBytes());
        accessPoint.mac = router.macAddress.getMacString();
        accessPoint.existence = 1;
        // Both dates come from one reading of the clock, so a new row starts with first and last
        // detection equal.
        long now = System.currentTimeMillis();
        accessPoint.firstDetectionDate = now;
        accessPoint.lastDetectionDate = now;
        // copyFrom runs after apInfo exists, so its apInfo branch always fills name, product and
        // firmware here.
        copyFrom(accessPoint, router);
        return accessPoint;
    }

    /**
     * Takes over what the router reported, the reverse of DeviceUtil.buildDeviceStatus.
     */
    public static void copyFrom(AccessPoint accessPoint, RouterInfo router) {
        accessPoint.updated = router.updated;
        accessPoint.isUnneededToShowUsernameAlert = router.usernameAlertDisabled;
        accessPoint.lanIpAddress = router.ipAddress;
        // A stored AccessPoint without apInfo only gets the three top-level fields, and the name,
        // product and firmware are not kept anywhere.
        if (accessPoint.apInfo != null) {
            accessPoint.apInfo.setApName(router.name);
            accessPoint.apInfo.setProductName(router.productName);
            accessPoint.apInfo.setFwVersion(router.version);
        }
    }

    /**
     * The stored station with this MAC address, or null.
     */
    public static DataStation findStation(DataBaseDevice database, String mac) {
        return database.getStationInfoDao().findStationByMac(mac);
    }

    /**
     * The stored station with this MAC address, or a new one (not stored) for it.
     */
    public static DataStation create(DataBaseDevice database, String mac) {
        // A found row comes back unchanged, so the caller still has to write any new values into
        // it.
        DataStation station = findStation(database, mac);
        if (station == null) {
            station = new DataStation();
            station.mac = mac;
        }
        return station;
    }

    /**
     * Stores one DataStation row per reported station (StationList items), each found now.
     */
    public static void insertStationInfos(DataBaseDevice database, ArrayList stationLists) {
        long now = System.currentTimeMillis();
        // Every element is cast and converted before the single insert. An element that is not a
        // StationList throws ClassCastException and nothing is stored, and an empty list passes an
        // empty array.
        DataStation[] stations = new DataStation[stationLists.size()];
        for (int i = 0; i < stations.length; i++) {
            StationList stationList = (StationList) stationLists.get(i);
            DataStation station = new DataStation();
            station.mac = stationList.getSta_macaddress();
            // Without an MLD address, mldMac keeps the value a new DataStation starts with.
            if (stationList.getSta_mld_macaddress() != null) {
                station.mldMac = stationList.getSta_mld_macaddress();
            }
            station.stationList = stationList;
            station.existence = 1;
            station.firstDetectionDate = now;
            station.lastDetectionDate = now;
            stations[i] = station;
        }
        database.getStationInfoDao().insertStations(stations);
    }

    /**
     * Stores one DataDevice row per reported device (DeviceList items), each found now.
     */
    public static void insertDeviceInfos(DataBaseDevice database, ArrayList deviceLists) {
        long now = System.currentTimeMillis();
        DataDevice[] devices = new DataDevice[deviceLists.size()];
        for (int i = 0; i < devices.length; i++) {
            DeviceList deviceList = (DeviceList) deviceLists.get(i);
            DataDevice device = new DataDevice();
            device.mac = deviceList.getDevicemacaddress();
            device.deviceList = deviceList;
            device.existence = 1;
            device.firstDetectionDate = now;
            device.lastDetectionDate = now;
            devices[i] = device;
        }
        // Device rows go through getStationDao, while the station rows above use
        // getStationInfoDao.
        database.getStationDao().insertDevices(devices);
    }
}
