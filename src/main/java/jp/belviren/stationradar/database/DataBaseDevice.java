package jp.belviren.stationradar.database;

import androidx.appcompat.app.AppCompatActivity;

import app.database.dao.DeviceDao;
import app.database.dao.StationDao;

import p5.h_2;

import r0.i;

public abstract class DataBaseDevice extends i {
    public abstract StationDao getStationInfoDao();

    public abstract DeviceDao getStationDao();

    public static final s0.a_2 migration1To2 = new s0.a_2(1, 2) {
        @Override
        public final void a(w0.b_2 db) {
            // Nullable column; rows that existed before the migration take the column default.
            db.n("ALTER TABLE DataStation ADD COLUMN mldMac TEXT DEFAULT '00:00:00:00:00:00'");
        }
    };


    /**
     * One database file per device, named after its MAC without colons. For example,
     * "AA:BB:CC:DD:EE:FF" gives "AABBCCDDEEFF.db". A null deviceMac throws NullPointerException.
     */
    public static DataBaseDevice createDeviceDatabase(AppCompatActivity activity, String deviceMac) {

        deviceMac = deviceMac.replace(":", "");

        i.a_2<DataBaseDevice> builder =
                h_2.e(activity, DataBaseDevice.class, deviceMac + ".db");
        builder.j = true;

        builder.a(migration1To2);

        return builder.b();
    }


}
