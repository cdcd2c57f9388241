/*
 * Contract for DataStation storage: list all or by MAC, single lookup, single and varargs inserts,
 * and two deletes.
 */
package app.database.dao;

import java.util.ArrayList;

public interface StationDao {

    ArrayList<DataStation> getAll();

    ArrayList<DataStation> getStationsByMac(String apMac);

    DataStation findStationByMac(String apMac);

    void insertStation(DataStation station);

    void insertStations(DataStation... station);

    void delete();

    void deleteAll();
}
