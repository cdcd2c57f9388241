package jp.belviren.stationradar.database;

import app.database.dao.AccessPointDao_Impl;
import app.database.dao.ApDao;

import r0.h_2;
import r0.j_2;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database for the DataAP table. It builds the open callback for schema version 6 and
 * hands out one lazily created ApDao.
 */
public final class DataBaseAP_Impl extends DataBaseAP {
    public volatile AccessPointDao_Impl apDao;

    @Override
    public final h_2 d() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new h_2(this, _shadowTablesMap, _viewTables, "DataAP");
    }

    @Override
    public final v0.d_2 e(r0.b_2 configuration) {
        // Version 6 must equal the target of the last migration in DataBaseAP.
        final j_2 _openCallback = new j_2(configuration, new j_2.a_2(6) {
            @Override
            public final void a(w0.b_2 _db) {
                // This column list must stay in step with the migrations in DataBaseAP and the
                // expected columns in f below. A change to any one needs the others and both
                // hashes updated.
                _db.n("CREATE TABLE IF NOT EXISTS `DataAP` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT, `apinfo` TEXT, `existence` INTEGER NOT NULL, `firstdetectiondate` INTEGER, `lastdetectiondate` INTEGER, `userdefinedname` TEXT, `isUnneededToShowUsernameAlert` INTEGER NOT NULL, `isUnneededToShowEasyMeshAlert` INTEGER NOT NULL, `thumbnailfilepath` TEXT, `loation` TEXT, `usereditlocationstring` TEXT, `requestresult` INTEGER NOT NULL, `service_version` INTEGER NOT NULL, `is_save_password` INTEGER NOT NULL, `is_first_show_detail` INTEGER NOT NULL, `notified_firmware_version` TEXT NOT NULL, `user_id` TEXT, `password` TEXT, `securityExpireDate` INTEGER NOT NULL, `securityNotifyExpireDate` INTEGER NOT NULL, `isLoggedInOnce` INTEGER NOT NULL, `isShowSecurityLicenseCampaign` INTEGER NOT NULL, `isFrequentlyUsed` INTEGER NOT NULL, `securityNotifyLatestData` INTEGER NOT NULL, `isGotAllData` INTEGER NOT NULL, `securityHostID` TEXT, `securityDeviceID` TEXT, `pairedRouterIP` TEXT, `pairedRouterMAC` TEXT, `isSecurityPaired` INTEGER NOT NULL, `isOtherDevicePaired` INTEGER NOT NULL, `iconDownloadStatus` TEXT, `iconDownloadTimestamp` INTEGER, `manualSchedules` TEXT)");
                _db.n("CREATE UNIQUE INDEX IF NOT EXISTS `index_DataAP_id_mac` ON `DataAP` (`id`, `mac`)");
                _db.n("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must stay identical to the first hash string passed to j_2 below.
                _db.n("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ad81c1c119e1dcdd0e5999fba7392a2')");
            }

            @Override
            public final void b(w0.b_2 _db) {
                // b removes all DataAP data by dropping the table.
                _db.n("DROP TABLE IF EXISTS `DataAP`");
                if (DataBaseAP_Impl.this.f != null) {
                    for (int _i = 0, _size = DataBaseAP_Impl.this.f.size(); _i < _size; _i++) {
                        DataBaseAP_Impl.this.f.get(_i).getClass();
                    }
                }
            }

            @Override
            public final void c(w0.b_2 _db) {
                if (DataBaseAP_Impl.this.f != null) {
                    for (int _i = 0, _size = DataBaseAP_Impl.this.f.size(); _i < _size; _i++) {
                        DataBaseAP_Impl.this.f.get(_i).getClass();
                    }
                }
            }

            @Override
            public final void d(w0.b_2 _db) {
                // Field a is assigned before k(_db) and the f callbacks run, so they all work on
                // the same handle.
                DataBaseAP_Impl.this.a = _db;
                DataBaseAP_Impl.this.k(_db);
                if (DataBaseAP_Impl.this.f != null) {
                    for (int _i = 0, _size = DataBaseAP_Impl.this.f.size(); _i < _size; _i++) {
                        DataBaseAP_Impl.this.f.get(_i).a(_db);
                    }
                }
            }

            @Override
            public final void e(w0.b_2 _db) throws IOException {
                Z5.D_2.o(_db);
            }

            @Override
            public final j_2.b_2 f(w0.b_2 _db) throws IOException {
                // Expected shape of DataAP. Capacity 35 equals the column count. Each entry gives
                // the name, the type and whether the column is NOT NULL, which must agree with the
                // CREATE statement and the migrations. Only id carries primary-key position 1.
                final HashMap<String, t0.a_2.a_3> _columnsDataAp = new HashMap<String, t0.a_2.a_3>(35);
                _columnsDataAp.put("id", new t0.a_2.a_3("id", "INTEGER", true, 1, null, 1));
                _columnsDataAp.put("mac", new t0.a_2.a_3("mac", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("apinfo", new t0.a_2.a_3("apinfo", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("existence", new t0.a_2.a_3("existence", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("firstdetectiondate", new t0.a_2.a_3("firstdetectiondate", "INTEGER", false, 0, null, 1));
                _columnsDataAp.put("lastdetectiondate", new t0.a_2.a_3("lastdetectiondate", "INTEGER", false, 0, null, 1));
                _columnsDataAp.put("userdefinedname", new t0.a_2.a_3("userdefinedname", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("isUnneededToShowUsernameAlert", new t0.a_2.a_3("isUnneededToShowUsernameAlert", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("isUnneededToShowEasyMeshAlert", new t0.a_2.a_3("isUnneededToShowEasyMeshAlert", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("thumbnailfilepath", new t0.a_2.a_3("thumbnailfilepath", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("loation", new t0.a_2.a_3("loation", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("usereditlocationstring", new t0.a_2.a_3("usereditlocationstring", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("requestresult", new t0.a_2.a_3("requestresult", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("service_version", new t0.a_2.a_3("service_version", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("is_save_password", new t0.a_2.a_3("is_save_password", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("is_first_show_detail", new t0.a_2.a_3("is_first_show_detail", "INTEGER", true, 0, null, 1));
                // notNull true matches the NOT NULL added by migration4To5.
                _columnsDataAp.put("notified_firmware_version", new t0.a_2.a_3("notified_firmware_version", "TEXT", true, 0, null, 1));
                _columnsDataAp.put("user_id", new t0.a_2.a_3("user_id", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("password", new t0.a_2.a_3("password", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("securityExpireDate", new t0.a_2.a_3("securityExpireDate", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("securityNotifyExpireDate", new t0.a_2.a_3("securityNotifyExpireDate", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("isLoggedInOnce", new t0.a_2.a_3("isLoggedInOnce", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("isShowSecurityLicenseCampaign", new t0.a_2.a_3("isShowSecurityLicenseCampaign", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("isFrequentlyUsed", new t0.a_2.a_3("isFrequentlyUsed", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("securityNotifyLatestData", new t0.a_2.a_3("securityNotifyLatestData", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("isGotAllData", new t0.a_2.a_3("isGotAllData", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("securityHostID", new t0.a_2.a_3("securityHostID", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("securityDeviceID", new t0.a_2.a_3("securityDeviceID", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("pairedRouterIP", new t0.a_2.a_3("pairedRouterIP", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("pairedRouterMAC", new t0.a_2.a_3("pairedRouterMAC", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("isSecurityPaired", new t0.a_2.a_3("isSecurityPaired", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("isOtherDevicePaired", new t0.a_2.a_3("isOtherDevicePaired", "INTEGER", true, 0, null, 1));
                _columnsDataAp.put("iconDownloadStatus", new t0.a_2.a_3("iconDownloadStatus", "TEXT", false, 0, null, 1));
                _columnsDataAp.put("iconDownloadTimestamp", new t0.a_2.a_3("iconDownloadTimestamp", "INTEGER", false, 0, null, 1));
                _columnsDataAp.put("manualSchedules", new t0.a_2.a_3("manualSchedules", "TEXT", false, 0, null, 1));
                final HashSet _foreignKeysDataAp = new HashSet<>(0);
                final HashSet<t0.a_2.d_2> _indicesDataAp = new HashSet<t0.a_2.d_2>(1);
                // Must mirror index_DataAP_id_mac from the CREATE INDEX statement: unique, on id
                // and mac, both ascending.
                _indicesDataAp.add(new t0.a_2.d_2("index_DataAP_id_mac", true, Arrays.asList("id", "mac"), Arrays.asList("ASC", "ASC")));
                final t0.a_2 _infoDataAp = new t0.a_2("DataAP", _columnsDataAp, _foreignKeysDataAp, _indicesDataAp);
                final t0.a_2 _existingDataAp = t0.a_2.a(_db, "DataAP");
                // On a mismatch it reports both the expected and the found table descriptions with
                // false. A match returns null and true.
                if (!_infoDataAp.equals(_existingDataAp)) {
                    return new j_2.b_2("DataAP(jp.belviren.stationradar.database.DataAP).\n"
                            + " Expected:\n" + _infoDataAp + "\n"
                            + " Found:\n" + _existingDataAp, false);
                }
                return new j_2.b_2(null, true);
            }
        }, "1ad81c1c119e1dcdd0e5999fba7392a2", "12aad422cb2ae599828b5ec03656c78f");
        final v0.d_2.b_2 _sqliteConfig = new v0.d_2.b_2(configuration.a,
                configuration.b, _openCallback, false, false);
        return configuration.c.d(_sqliteConfig);
    }

    @Override
    public final List f(final LinkedHashMap autoMigrationSpecs) {
        // No automatic migrations exist; every schema step comes from the migrations in
        // DataBaseAP.
        return Arrays.asList(new s0.a_2[] {});
    }

    @Override
    public final Set<Class<Object>> h() {
        final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> i() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // ApDao is registered with an empty type-converter list.
        _typeConvertersMap.put(ApDao.class, Collections.EMPTY_LIST);
        return _typeConvertersMap;
    }

    /**
     * Double-checked locking. The volatile field means callers that skip the lock still see a
     * fully built DAO, and every caller shares the one instance.
     */
    @Override
    public final ApDao getApDao() {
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
