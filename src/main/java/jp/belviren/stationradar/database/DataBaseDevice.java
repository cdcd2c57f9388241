/*
 * Room database for one device's stations, stored in a file named after the device MAC with its
 * colons removed. For example, "AA:BB:CC:DD:EE:FF" opens AABBCCDDEEFF.db, so each device gets its
 * own file. Main-thread queries are allowed, and the one migration adds the mldMac column.
 */
package jp.belviren.stationradar.database;

import androidx.appcompat.app.AppCompatActivity;

import app.database.dao.DeviceDao;
import app.database.dao.StationDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class DataBaseDevice extends RoomDatabase {
    public abstract StationDao getStationInfoDao();

    public abstract DeviceDao getStationDao();

    public static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public final void migrate(SupportSQLiteDatabase db) {
            // A nullable column, so its default fills the rows that already exist.
            db.execSQL("ALTER TABLE DataStation ADD COLUMN mldMac TEXT DEFAULT '00:00:00:00:00:00'");
        }
    };


    public static DataBaseDevice createDeviceDatabase(AppCompatActivity activity, String deviceMac) {

        // deviceMac must not be null, or replace throws.
        deviceMac = deviceMac.replace(":", "");

        RoomDatabase.Builder<DataBaseDevice> builder =
                Room.databaseBuilder(activity, DataBaseDevice.class, deviceMac + ".db");
        builder.allowMainThreadQueries();

        builder.addMigrations(migration1To2);

        return builder.build();
    }


}
