package app.database.dao;

import java.util.ArrayList;

public interface DeviceDao {

    ArrayList getAllDevices();

    DataDevice findDeviceByMac(String mac);

    void insertDevice(DataDevice device);

    /**
     * insertDevices takes any number of devices, including none.
     */
    void insertDevices(DataDevice... device);

    void delete();

    void deleteAllDevices();
}
