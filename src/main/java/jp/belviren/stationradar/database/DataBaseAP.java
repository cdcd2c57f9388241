/*
 * Declares the Room database of saved access points and builds it in database_ap.db. Each
 * Migration adds one column to DataAP. createApDatabase registers all five so that Room can run
 * the chain in order: a file at version 3 gets migration3To4, then 4To5, then 5To6.
 */
package jp.belviren.stationradar.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.database.dao.ApDao;

public abstract class DataBaseAP extends RoomDatabase {
    public abstract ApDao getApDao();


    /**
     * SQLite only lets a NOT NULL column be added with a default, and that default also fills the
     * existing rows.
     */
    public static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE DataAP ADD COLUMN isUnneededToShowEasyMeshAlert INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE DataAP ADD COLUMN isShowSecurityLicenseCampaign INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE DataAP ADD COLUMN is_first_show_detail INTEGER NOT NULL DEFAULT 1");
        }
    };

    public static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE DataAP ADD COLUMN notified_firmware_version TEXT NOT NULL DEFAULT 0.0");
        }
    };

    public static final Migration migration5To6 = new Migration(5, 6) {
        @Override
        public final void migrate(SupportSQLiteDatabase database) {
            // Unlike the earlier steps, this column stays nullable; the default fills the rows
            // that already exist.
            database.execSQL("ALTER TABLE DataAP ADD COLUMN manualSchedules TEXT DEFAULT '{}'");
        }
    };

    public static DataBaseAP createApDatabase(Context context) {
        RoomDatabase.Builder<DataBaseAP> builder =
                Room.databaseBuilder(context, DataBaseAP.class, "database_ap.db");
        // Without this, Room throws when a query runs on the main thread; with it, DAO calls may
        // run there.
        builder.allowMainThreadQueries();
        // A new schema version needs its Migration added here, or Room cannot upgrade a file from
        // the older version.
        builder.addMigrations(migration1To2, migration2To3, migration3To4, migration4To5, migration5To6);
        return builder.build();
    }

}
