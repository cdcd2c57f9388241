/*
 * Room's concrete DataBaseAP, supplying the open helper, change tracking and one shared ApDao.
 * RoomOpenHelper drives the delegate. A new file gets createAllTables and then the onCreate
 * callbacks. An older file gets onPreMigrate, the registered migrations and then onValidateSchema.
 * Every open ends in onOpen. The table is described three times: by the CREATE statement, by the
 * expected columns in onValidateSchema and by the end result of the migrations in DataBaseAP, and
 * all three must agree.
 */
package jp.belviren.stationradar.database;

import app.database.dao.AccessPointDao_Impl;
import app.database.dao.ApDao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DataBaseAP_Impl extends DataBaseAP {
    /**
     * volatile makes a DAO assigned inside getApDao's lock visible, fully built, to threads that
     * read it without the lock.
     */
    public volatile AccessPointDao_Impl apDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, and only DataAP is registered, so observers can
        // only hear of changes to that table.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DataAP");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 6 is the version the migrations lead to, with migration5To6 as the last step, so a new
        // step means raising this number too.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase _db) {
                // This column list must stay in step with the migrations in DataBaseAP and the
                // expected columns in onValidateSchema below. A change to any one needs the others and both
                // hashes updated.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DataAP` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT, `apinfo` TEXT, `existence` INTEGER NOT NULL, `firstdetectiondate` INTEGER, `lastdetectiondate` INTEGER, `userdefinedname` TEXT, `isUnneededToShowUsernameAlert` INTEGER NOT NULL, `isUnneededToShowEasyMeshAlert` INTEGER NOT NULL, `thumbnailfilepath` TEXT, `loation` TEXT, `usereditlocationstring` TEXT, `requestresult` INTEGER NOT NULL, `service_version` INTEGER NOT NULL, `is_save_password` INTEGER NOT NULL, `is_first_show_detail` INTEGER NOT NULL, `notified_firmware_version` TEXT NOT NULL, `user_id` TEXT, `password` TEXT, `securityExpireDate` INTEGER NOT NULL, `securityNotifyExpireDate` INTEGER NOT NULL, `isLoggedInOnce` INTEGER NOT NULL, `isShowSecurityLicenseCampaign` INTEGER NOT NULL, `isFrequentlyUsed` INTEGER NOT NULL, `securityNotifyLatestData` INTEGER NOT NULL, `isGotAllData` INTEGER NOT NULL, `securityHostID` TEXT, `securityDeviceID` TEXT, `pairedRouterIP` TEXT, `pairedRouterMAC` TEXT, `isSecurityPaired` INTEGER NOT NULL, `isOtherDevicePaired` INTEGER NOT NULL, `iconDownloadStatus` TEXT, `iconDownloadTimestamp` INTEGER, `manualSchedules` TEXT)");
                // The index name, its unique flag and its columns must match the Index expected in
                // onValidateSchema.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DataAP_id_mac` ON `DataAP` (`id`, `mac`)");
                // room_master_table keeps the identity hash, which RoomOpenHelper checks against
                // the strings passed to it on later opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must stay identical to the first hash string passed to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ad81c1c119e1dcdd0e5999fba7392a2')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase _db) {
                // dropAllTables removes all DataAP data by dropping the table.
                _db.execSQL("DROP TABLE IF EXISTS `DataAP`");
                // mCallbacks is null when no callback was added to the builder. Any callbacks hear
                // of the data loss only after the table is gone.
                if (DataBaseAP_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DataBaseAP_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        DataBaseAP_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase _db) {
                // Runs only for a new file, after createAllTables, so the callbacks see an empty
                // table.
                if (DataBaseAP_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DataBaseAP_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        DataBaseAP_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned before internalInitInvalidationTracker(_db) and the
                // callbacks run, so they all work on the same handle.
                DataBaseAP_Impl.this.mDatabase = _db;
                // Setting up the invalidation tracker before the callbacks means it is ready by
                // the time any of them touches the database.
                DataBaseAP_Impl.this.internalInitInvalidationTracker(_db);
                if (DataBaseAP_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = DataBaseAP_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        DataBaseAP_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase _db) {
                // Called before the Migration steps run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // 35 is the number of columns put below. Each entry gives the name, type, NOT NULL
                // flag, primary-key position, default and source.
                final HashMap<String, TableInfo.Column> _columnsDataAp = new HashMap<String, TableInfo.Column>(35);
                // id is the only column with a primary-key position, 1; every other column has 0.
                _columnsDataAp.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDataAp.put("mac", new TableInfo.Column("mac", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("apinfo", new TableInfo.Column("apinfo", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("existence", new TableInfo.Column("existence", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("firstdetectiondate", new TableInfo.Column("firstdetectiondate", "INTEGER", false, 0, null, 1));
                _columnsDataAp.put("lastdetectiondate", new TableInfo.Column("lastdetectiondate", "INTEGER", false, 0, null, 1));
                _columnsDataAp.put("userdefinedname", new TableInfo.Column("userdefinedname", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("isUnneededToShowUsernameAlert", new TableInfo.Column("isUnneededToShowUsernameAlert", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("isUnneededToShowEasyMeshAlert", new TableInfo.Column("isUnneededToShowEasyMeshAlert", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("thumbnailfilepath", new TableInfo.Column("thumbnailfilepath", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("loation", new TableInfo.Column("loation", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("usereditlocationstring", new TableInfo.Column("usereditlocationstring", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("requestresult", new TableInfo.Column("requestresult", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("service_version", new TableInfo.Column("service_version", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("is_save_password", new TableInfo.Column("is_save_password", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("is_first_show_detail", new TableInfo.Column("is_first_show_detail", "INTEGER", true, 0, null, 1));
                // NOT NULL flags must match what each migration created. notified_firmware_version
                // was added NOT NULL by migration4To5 and is true here. manualSchedules was added
                // nullable by migration5To6 and is false.
                _columnsDataAp.put("notified_firmware_version", new TableInfo.Column("notified_firmware_version", "TEXT", true, 0, null, 1));
                _columnsDataAp.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("securityExpireDate", new TableInfo.Column("securityExpireDate", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("securityNotifyExpireDate", new TableInfo.Column("securityNotifyExpireDate", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("isLoggedInOnce", new TableInfo.Column("isLoggedInOnce", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("isShowSecurityLicenseCampaign", new TableInfo.Column("isShowSecurityLicenseCampaign", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("isFrequentlyUsed", new TableInfo.Column("isFrequentlyUsed", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("securityNotifyLatestData", new TableInfo.Column("securityNotifyLatestData", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("isGotAllData", new TableInfo.Column("isGotAllData", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("securityHostID", new TableInfo.Column("securityHostID", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("securityDeviceID", new TableInfo.Column("securityDeviceID", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("pairedRouterIP", new TableInfo.Column("pairedRouterIP", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("pairedRouterMAC", new TableInfo.Column("pairedRouterMAC", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("isSecurityPaired", new TableInfo.Column("isSecurityPaired", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("isOtherDevicePaired", new TableInfo.Column("isOtherDevicePaired", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("iconDownloadStatus", new TableInfo.Column("iconDownloadStatus", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("iconDownloadTimestamp", new TableInfo.Column("iconDownloadTimestamp", "INTEGER", false, 0, null, 1));
                _columnsDataAp.put("manualSchedules", new TableInfo.Column("manualSchedules", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDataAp = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDataAp = new HashSet<TableInfo.Index>(1);
                _indicesDataAp.add(new TableInfo.Index("index_DataAP_id_mac", true, Arrays.asList("id", "mac"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoDataAp = new TableInfo("DataAP", _columnsDataAp, _foreignKeysDataAp, _indicesDataAp);
                // Reads the columns, foreign keys and indices of the table as it stands in the
                // file, after any migrations.
                final TableInfo _existingDataAp = TableInfo.read(_db, "DataAP");
                // Any difference, such as a NOT NULL flag or a missing index, returns a failed
                // result with both descriptions, and RoomOpenHelper then refuses to open the
                // database.
                if (!_infoDataAp.equals(_existingDataAp)) {
                    return new RoomOpenHelper.ValidationResult(false, "DataAP(jp.belviren.stationradar.database.DataAP).\n"
                            + " Expected:\n" + _infoDataAp + "\n"
                            + " Found:\n" + _existingDataAp);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1ad81c1c119e1dcdd0e5999fba7392a2", "12aad422cb2ae599828b5ec03656c78f");
        // The name comes from the builder, so createApDatabase ends up with database_ap.db.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(configuration.context,
                configuration.name, _openCallback, false, false);
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public final void clearAllTables() {
        // assertNotMainThread returns early when main-thread queries are allowed, as
        // createApDatabase sets, so there this passes on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If the DELETE throws, setTransactionSuccessful is never reached and endTransaction
            // rolls the delete back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DataAP`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint copies the write-ahead log into the main file before VACUUM reclaims
            // free pages. SQLite refuses VACUUM inside a transaction, hence the check.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // There are no auto-migrations: every upgrade comes from the Migration objects in
        // DataBaseAP.
        return Arrays.asList(new Migration[] {});
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // ApDao is listed with no type converters.
        _typeConvertersMap.put(ApDao.class, Collections.EMPTY_LIST);
        return _typeConvertersMap;
    }

    @Override
    public final ApDao getApDao() {
        // Once the DAO exists this path skips the lock; the second null check inside the lock
        // stops two threads from each building one.
        if (apDao != null) {
            return apDao;
        } else {
            synchronized(this) {
                if(apDao == null) {
                    apDao = new AccessPointDao_Impl(this);
                }
                return apDao;
            }
        }
    }
}
