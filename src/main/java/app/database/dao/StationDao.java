package app.database.dao;

import java.util.ArrayList;

public interface StationDao {

    ArrayList getAllDevices();

    ArrayList getStationsByMac(String apMac);

    DataStation findStationByMac(String apMac);

    void insertStation(DataStation station);

    /**
     * insertStations takes any number of stations, including none.
     */
    void insertStations(DataStation... station);

    void delete();

    void deleteAllDevices();
}
