/*
 * Room database implementation backing two tables, DataDevice and DataStation, at schema version
 * 2. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and validates both
 * tables and records an identity hash in room_master_table, which RoomOpenHelper checks on later
 * opens. The two DAO getters build their adapter objects lazily with double-checked locking on
 * this instance. clearAllTables empties both tables in one transaction and then compacts the file,
 * and createInvalidationTracker registers the same two table names so observers are told when
 * their rows change.
 */
package jp.belviren.stationradar.database;

import app.database.dao.DeviceDao;
import app.database.dao.StationDao;

import app.binding.MacAddressAdapter;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DataBaseDevice_Impl extends DataBaseDevice {
    /**
     * Both DAO fields have the same MacAddressAdapter type and differ only by the constructor
     * argument. They are volatile so the unlocked first read in each getter sees a fully built
     * object.
     */
    public volatile MacAddressAdapter deviceDao;
    public volatile MacAddressAdapter stationDao;

    /**
     * Maps each DAO interface to an empty list, telling Room that neither DAO needs a type
     * converter supplied through the database builder.
     */
    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> class2ObjectMap = new HashMap<>();
        class2ObjectMap.put(DeviceDao.class, Collections.<Class<?>>emptyList());
        class2ObjectMap.put(StationDao.class, Collections.<Class<?>>emptyList());
        return class2ObjectMap;
    }

    /**
     * Returns a new empty set, so no auto-migration spec instances have to be provided when the
     * database is built.
     */
    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    /**
     * The specs argument is ignored and the result is empty; Arrays.asList over a zero-length
     * array gives a fixed-size list, so callers cannot add to it.
     */
    @Override
    public final List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        List<Migration> migrationList = Arrays.asList(new Migration[0]);
        return migrationList;
    }

    /**
     * The unlocked null check is the fast path once the adapter exists; on a miss the lock on this
     * plus the second check make sure two racing threads create only one adapter, built with this
     * database and the argument 1.
     */
    @Override
    public final DeviceDao getStationDao() {
        if(deviceDao != null) {
            return deviceDao;
        }
        synchronized (this) {
            if(deviceDao == null) {
                deviceDao = new MacAddressAdapter(this, 1);
            }
            return deviceDao;
        }
    }

    /**
     * Same double-checked pattern as the other getter, but the adapter is constructed with the
     * argument 2 and stored in its own field, so the two getters never share an instance.
     */
    @Override
    public final StationDao getStationInfoDao() {
        if(stationDao != null) {
            return stationDao;
        }
        synchronized (this) {
            if(stationDao == null) {
                stationDao = new MacAddressAdapter(this, 2);
            }
            return stationDao;
        }
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The 2 passed to the delegate is the schema version that Room compares with the version
        // stored in the database file to decide between create, migrate or open.
        RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // id is the autoincrementing primary key; existence and isNewChecked are NOT NULL
                // integers, while every other column accepts null, and onValidateSchema below must
                // describe exactly these flags.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DataDevice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT, `deviceList` TEXT, `existence` INTEGER NOT NULL, `firstdetectiondate` INTEGER, `lastdetectiondate` INTEGER, `userdefinedname` TEXT, `thumbnailfilepath` TEXT, `isNewChecked` INTEGER NOT NULL)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DataDevice_id_mac` ON `DataDevice` (`id`, `mac`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `DataStation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT, `mldMac` TEXT, `stationList` TEXT, `existence` INTEGER NOT NULL, `firstdetectiondate` INTEGER, `lastdetectiondate` INTEGER)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DataStation_id_mac` ON `DataStation` (`id`, `mac`)");
                // room_master_table holds a single row with id 42; INSERT OR REPLACE overwrites
                // that row on a repeated run, so the stored identity hash always matches the one
                // passed to RoomOpenHelper below.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2a46a0766e01c10b3cadcb261278e2b4')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the two data tables are dropped, not room_master_table; afterwards each
                // registered callback is told about the destructive migration, and the null check
                // covers a database built without callbacks.
                db.execSQL("DROP TABLE IF EXISTS `DataDevice`");
                db.execSQL("DROP TABLE IF EXISTS `DataStation`");
                if(mCallbacks != null) {
                    int size = mCallbacks.size();
                    for(int i = 0; i < size; ++i) {
                        mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs after createAllTables on a fresh database; each registered callback is
                // notified in list order.
                if(mCallbacks != null) {
                    int size = mCallbacks.size();
                    for(int i = 0; i < size; ++i) {
                        mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is stored before internalInitInvalidationTracker and the callbacks run, so both
                // see the opened handle.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                // Callbacks run last, after the invalidation tracker is ready, so a callback that
                // queries the database sees a fully initialised instance.
                if(mCallbacks != null) {
                    int size = mCallbacks.size();
                    for(int i = 0; i < size; ++i) {
                        mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before any migration step so that full-text-search sync triggers are
                // removed first; neither table created above is declared as FTS.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Builds the expected TableInfo for each table and compares it with TableInfo.read
            // from the real file; the first mismatch returns false with an Expected/Found dump,
            // and only when both tables match is the result valid. In each Column the arguments
            // after the type are notNull, primary-key position, default value and origin, so id is
            // (true, 1) and mac is (false, 0), meaning nullable and not part of the key.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsDataDevice = new HashMap<String, TableInfo.Column>(9);
                _columnsDataDevice.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDataDevice.put("mac", new TableInfo.Column("mac", "TEXT", false, 0, null, 1));
                _columnsDataDevice.put("deviceList", new TableInfo.Column("deviceList", "TEXT", false, 0, null, 1));
                _columnsDataDevice.put("existence", new TableInfo.Column("existence", "INTEGER", true, 0, null, 1));
                _columnsDataDevice.put("firstdetectiondate", new TableInfo.Column("firstdetectiondate", "INTEGER", false, 0, null, 1));
                _columnsDataDevice.put("lastdetectiondate", new TableInfo.Column("lastdetectiondate", "INTEGER", false, 0, null, 1));
                _columnsDataDevice.put("userdefinedname", new TableInfo.Column("userdefinedname", "TEXT", false, 0, null, 1));
                _columnsDataDevice.put("thumbnailfilepath", new TableInfo.Column("thumbnailfilepath", "TEXT", false, 0, null, 1));
                _columnsDataDevice.put("isNewChecked", new TableInfo.Column("isNewChecked", "INTEGER", true, 0, null, 1));
                // The expected foreign-key set is empty, so a table that somehow had a foreign key
                // would fail validation.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDataDevice = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDataDevice = new HashSet<TableInfo.Index>(1);
                // Must mirror the CREATE UNIQUE INDEX statement exactly (name, unique flag, column
                // order, ASC orders); editing one without the other makes validation fail on every
                // open.
                _indicesDataDevice.add(new TableInfo.Index("index_DataDevice_id_mac", true, Arrays.asList("id", "mac"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoDataDevice = new TableInfo("DataDevice", _columnsDataDevice, _foreignKeysDataDevice, _indicesDataDevice);
                final TableInfo _existingDataDevice = TableInfo.read(db, "DataDevice");
                if (!_infoDataDevice.equals(_existingDataDevice)) {
                    return new RoomOpenHelper.ValidationResult(false, "DataDevice(jp.belviren.stationradar.database.DataDevice).\n"
                            + " Expected:\n" + _infoDataDevice + "\n"
                            + " Found:\n" + _existingDataDevice);
                }
                final HashMap<String, TableInfo.Column> _columnsDataStation = new HashMap<String, TableInfo.Column>(7);
                _columnsDataStation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDataStation.put("mac", new TableInfo.Column("mac", "TEXT", false, 0, null, 1));
                _columnsDataStation.put("mldMac", new TableInfo.Column("mldMac", "TEXT", false, 0, null, 1));
                _columnsDataStation.put("stationList", new TableInfo.Column("stationList", "TEXT", false, 0, null, 1));
                _columnsDataStation.put("existence", new TableInfo.Column("existence", "INTEGER", true, 0, null, 1));
                _columnsDataStation.put("firstdetectiondate", new TableInfo.Column("firstdetectiondate", "INTEGER", false, 0, null, 1));
                _columnsDataStation.put("lastdetectiondate", new TableInfo.Column("lastdetectiondate", "INTEGER", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDataStation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDataStation = new HashSet<TableInfo.Index>(1);
                _indicesDataStation.add(new TableInfo.Index("index_DataStation_id_mac", true, Arrays.asList("id", "mac"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoDataStation = new TableInfo("DataStation", _columnsDataStation, _foreignKeysDataStation, _indicesDataStation);
                final TableInfo _existingDataStation = TableInfo.read(db, "DataStation");
                if (!_infoDataStation.equals(_existingDataStation)) {
                    return new RoomOpenHelper.ValidationResult(false, "DataStation(jp.belviren.stationradar.database.DataStation).\n"
                            + " Expected:\n" + _infoDataStation + "\n"
                            + " Found:\n" + _existingDataStation);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "2a46a0766e01c10b3cadcb261278e2b4", "b47e62244f9d04b336afe0f1022e4b70");
        // Hands the RoomOpenHelper to the framework as the open callback, with both boolean
        // options of the configuration turned off.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openHelper, false, false);
        // The factory carried in the DatabaseConfiguration decides which concrete SQLite helper is
        // returned.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * assertNotMainThread throws when called on the main thread. If either DELETE fails,
     * endTransaction in the finally block rolls back because setTransactionSuccessful was never
     * reached. The WAL checkpoint cursor is closed straight away because only the side effect
     * matters, and VACUUM runs only when no transaction is open, since SQLite refuses VACUUM
     * inside one.
     */
    @Override
    public final void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DataDevice`");
            _db.execSQL("DELETE FROM `DataStation`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views exist, so both maps are empty and the tracker watches only the
        // two named tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DataDevice","DataStation");
    }
}
