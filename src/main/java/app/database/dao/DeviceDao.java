/*
 * Contract for DataDevice storage: list all, find by MAC, update, varargs insert and two deletes.
 */
package app.database.dao;

import java.util.ArrayList;

public interface DeviceDao {

    ArrayList<DataDevice> getAll();

    DataDevice findByMac(String mac);

    void update(DataDevice device);

    void insertDevices(DataDevice... device);

    void delete();

    void deleteAll();
}
