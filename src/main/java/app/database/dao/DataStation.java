/*
 * Serializable holder for one DataStation row's fields, with preset defaults for mldMac, existence
 * and both detection dates.
 */
package app.database.dao;

import java.io.Serializable;

import jp.belviren.ralbezo.JNIInterface.StationList;

public final class DataStation implements Serializable {
    public int id;
    public String mac;
    public String mldMac= "00:00:00:00:00:00";
    public int existence = 2;
    public StationList stationList;
    public Long firstDetectionDate = 0L;
    public Long lastDetectionDate = 0L;
}
