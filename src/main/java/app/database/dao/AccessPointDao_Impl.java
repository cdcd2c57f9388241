/*
 * Maps AccessPoint objects to and from rows of the DataAP table, using one shared database handle.
 * Whole-object writes hand the AccessPoint to one of three adapters. Single-field updates bind
 * values into one of five reusable statements. Both kinds of write run between beginTransaction
 * and endTransaction, and are marked successful only after a normal return. Reads build a
 * RoomSQLiteQuery, open a cursor, look up 35 column indexes by name and copy each row into a fresh
 * AccessPoint, then close the cursor and release the query in finally. Single-row lookups return
 * null when nothing matches, and list queries return an empty list.
 */
package app.database.dao;

import android.database.Cursor;

import java.util.ArrayList;

import jp.belviren.stationradar.database.DataBaseAP_Impl;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.database.statement.UpdateStatement;
import app.database.statement.UpdateStatementAlt;

/**
 * Room-style DAO over the DataAP table. Four read queries repeat the same 35-column mapping, so
 * adding, renaming or retyping a column means editing getAllAps, findApById, findApByMac,
 * findById, getVisibleAps and getFrequentlyUsedAps together.
 */
public final class AccessPointDao_Impl implements ApDao {
    /**
     * Every method here uses this field, and the constructor passes it to each adapter and
     * statement. So all reads, writes and the transactions around them run against this one
     * database object.
     */
    public final DataBaseAP_Impl database;

    /**
     * Only insertAps uses this adapter. It receives the caller's whole varargs array in one
     * insert() call, inside a single transaction.
     */
    public final ApInsertAdapter insertAdapter;

    /**
     * Only delete() calls this adapter, passing its AccessPoint argument to handle() unchanged.
     * Unlike the other two adapters, it is built with a second argument, 0.
     */
    public final DeviceStationUpdateAdapter upsertAdapter;

    /**
     * Only update() calls this adapter, passing the whole AccessPoint to its handle().
     */
    public final ApUpdateAdapter deleteAdapter;

    /**
     * The five statement fields are final and built once. Each call of the owning method takes its
     * statement through acquire() and hands it back through release() on the same field.
     */
    public final UpdateStatement updateStatement1;

    /**
     * This is an UpdateStatementAlt, like updateStatement4. It shares the constructor number 10
     * with updateStatement1, so the type and the number together tell the two fields apart.
     */
    public final UpdateStatementAlt updateStatement2;

    /**
     * Built with 11. Its statement takes five bound values, as updateApInfo shows.
     */
    public final UpdateStatement updateStatement3;

    /**
     * Built with 11 like updateStatement3, but of the other type. Its statement takes a 0/1 value
     * at index 1 and a mac string at index 2.
     */
    public final UpdateStatementAlt updateStatement4;

    /**
     * Built with 12, the only statement with that number. setShowAlert binds a 0/1 value at index
     * 1 and the mac at index 2.
     */
    public final UpdateStatement updateStatement5;

    /**
     * Every adapter and statement is built here, eagerly, from the one database argument. No
     * method creates one of its own, and no field is reassigned later.
     */
    public AccessPointDao_Impl(DataBaseAP_Impl database) {
        this.database = database;
        // update writes through deleteAdapter, and delete writes through upsertAdapter. The
        // field names do not match the methods that use them.
        this.insertAdapter = new ApInsertAdapter(database);
        this.upsertAdapter = new DeviceStationUpdateAdapter(database, 0);
        this.deleteAdapter = new ApUpdateAdapter(database);
        // Each statement field serves exactly one method: 1 serves setSavePassword, 2 serves
        // setSecurityState, 3 serves updateApInfo, 4 serves setNeedsEasyMeshAlert and 5 serves
        // setShowAlert. Each is handed back through release() on the same field it was taken from.
        this.updateStatement1 = new UpdateStatement(database, 10);
        this.updateStatement2 = new UpdateStatementAlt(database, 10);
        this.updateStatement3 = new UpdateStatement(database, 11);
        this.updateStatement4 = new UpdateStatementAlt(database, 11);
        this.updateStatement5 = new UpdateStatement(database, 12);
    }

    /**
     * One transaction covers the entire array, so five access points commit together. If insert()
     * throws partway through, endTransaction() runs without the success mark, and the rows written
     * so far in this call are rolled back with the rest. An empty array still opens and ends a
     * transaction around an insert() call with no elements.
     */
    @Override
    public void insertAps(final AccessPoint... aps) {
        // setTransactionSuccessful() is reached only when the adapter call returns normally.
        // endTransaction() runs on every path, including when insert() throws.
        database.assertNotSuspendingTransaction();
        // beginTransaction() sits before the try. If it throws, endTransaction() is not called for
        // a transaction that never started.
        database.beginTransaction();
        try {
            // The adapter receives the array itself, not one element at a time, so how each
            // element is written is up to insert().
            insertAdapter.insert(aps);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Same transaction shape as insertAps, but for a single object. The value of handle() is not
     * read, so the caller learns nothing about how many rows were affected.
     */
    @Override
    public void delete(final AccessPoint accessPoint) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            upsertAdapter.handle(accessPoint);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Binds four nullable strings and then apMac into updateStatement3. apMac is the first
     * parameter but is bound last, at index 5, so parameter order and bind order differ. For
     * updateApInfo("m1", "j", null, "x", null) the binds are 1="j", 2=NULL, 3="x", 4=NULL, 5="m1".
     */
    @Override
    public void updateApInfo(final String apMac, final String apInfo, final String location, final String userEditLocationString, final String thumbnailFilePath) {
        database.assertNotSuspendingTransaction();
        // acquire() runs after the transaction check and before any binding. This same _stmt
        // object is later handed back to updateStatement3.release().
        SupportSQLiteStatement _stmt = updateStatement3.acquire();
        // Bind positions start at 1, as SQLite parameter indexes do. Index 0 is not a valid
        // position.
        int _argIndex = 1;
        // A null argument never goes to bindString(). It takes the bindNull() call at the same index instead, and
        // every nullable string parameter here follows this pattern.
        if (apInfo == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, apInfo);
        }
        // Each index is set as a literal rather than incremented. Inserting a new bound value in
        // the middle means renumbering every later assignment along with the statement's
        // placeholders.
        _argIndex = 2;
        if (location == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, location);
        }
        _argIndex = 3;
        if (userEditLocationString == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userEditLocationString);
        }
        _argIndex = 4;
        if (thumbnailFilePath == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, thumbnailFilePath);
        }
        // apMac takes the last slot. A null apMac is bound as SQL NULL, like the other strings,
        // rather than rejected.
        _argIndex = 5;
        if (apMac == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, apMac);
        }
        // All binding happens before beginTransaction(). Only the execution step sits inside the try,
        // so setTransactionSuccessful() follows only a normal return from executeUpdateDelete().
        database.beginTransaction();
        try {
            // executeUpdateDelete() returns the number of rows changed, and that count is
            // discarded. A call that changes no row returns normally and still commits its
            // transaction.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // release() runs after endTransaction() in the finally block, so the statement is returned whether it
            // succeeded or threw.
            updateStatement3.release(_stmt);
        }
    }

    /**
     * Two binds: the flag as 1 or 0 at index 1 and apMac at index 2. setShowAlert("m1", true)
     * binds 1 then "m1". With false it binds 0 then "m1".
     */
    @Override
    public void setShowAlert(final String apMac, final boolean showAlert) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = updateStatement5.acquire();
        int _argIndex = 1;
        // SQLite has no boolean type, so the flag is stored as an integer: true becomes 1 and
        // false becomes 0. bindLong() then widens it to long.
        int _tmp = showAlert ? 1 : 0;
        _stmt.bindLong(_argIndex, (long) _tmp);
        _argIndex = 2;
        if (apMac == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, apMac);
        }
        // As in updateApInfo, the transaction starts only after both values are bound. The try
        // block holds only the execution and the success mark.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateStatement5.release(_stmt);
        }
    }

    /**
     * Same two-slot layout as setShowAlert, but through updateStatement4, an UpdateStatementAlt.
     * setNeedsEasyMeshAlert("m1", false) binds 0 at index 1 and "m1" at index 2.
     */
    @Override
    public void setNeedsEasyMeshAlert(final String apMac, final boolean needsShowAlert) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = updateStatement4.acquire();
        int _argIndex = 1;
        // A Java boolean has only two values, so this method can only ever write 0 or 1 at this
        // index.
        int _tmp = needsShowAlert ? 1 : 0;
        _stmt.bindLong(_argIndex, (long) _tmp);
        _argIndex = 2;
        if (apMac == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, apMac);
        }
        database.beginTransaction();
        try {
            // As in the other flag setters, the changed-row count is dropped, and the method
            // returns void whether or not anything changed.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateStatement4.release(_stmt);
        }
    }

    /**
     * Binds value as 1 or 0 at index 1 and apMac at index 2, through updateStatement1.
     * setSavePassword("m1", true) binds 1 and "m1". getFrequentlyUsedAps selects rows whose
     * is_save_password column is 1.
     */
    @Override
    public void setSavePassword(final String apMac, final boolean value) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = updateStatement1.acquire();
        int _argIndex = 1;
        int _tmp = value ? 1 : 0;
        _stmt.bindLong(_argIndex, (long) _tmp);
        _argIndex = 2;
        if (apMac == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, apMac);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateStatement1.release(_stmt);
        }
    }

    /**
     * The only setter with three slots: isSecurityPaired at 1, isOtherDevicePaired at 2 and apMac
     * at 3. setSecurityState("m1", true, false) binds 1, 0, "m1". getVisibleAps reads back rows
     * whose isSecurityPaired column is 1.
     */
    @Override
    public void setSecurityState(final String apMac, final boolean isSecurityPaired, final boolean isOtherDevicePaired) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = updateStatement2.acquire();
        int _argIndex = 1;
        int _tmp = isSecurityPaired ? 1 : 0;
        _stmt.bindLong(_argIndex, (long) _tmp);
        _argIndex = 2;
        // The second flag gets its own 1/0 conversion. Swapping the two binds would put
        // isSecurityPaired's value in the slot for isOtherDevicePaired without any error, since
        // both are plain integers.
        int _tmp_1 = isOtherDevicePaired ? 1 : 0;
        _stmt.bindLong(_argIndex, (long) _tmp_1);
        // apMac is at index 3 here, one later than in the two-slot setters, because two flags come
        // before it.
        _argIndex = 3;
        if (apMac == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, apMac);
        }
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateStatement2.release(_stmt);
        }
    }

    @Override
    public void update(final AccessPoint ap) {
        // The whole AccessPoint goes through deleteAdapter inside the same setTransactionSuccessful()/endTransaction() pattern as the
        // inserts.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The value of handle() is ignored, so update() gives the caller no count of rows
            // changed.
            deleteAdapter.handle(ap);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Maps every DataAP row into a new AccessPoint. The SQL has no ORDER BY, so list order is
     * whatever order SQLite returns. An empty table gives an empty list, not null.
     */
    @Override
    public ArrayList<AccessPoint> getAllAps() {
        // The second argument to acquire() equals the number of ? placeholders in the SQL, as in every
        // query here. It is 0 for this query and 1 for the queries with a single ?.
        RoomSQLiteQuery _statement0 = RoomSQLiteQuery.acquire("SELECT * from DataAP", 0);
        // The check runs after the query object is built but before the cursor opens, so nothing
        // has been read from the database if it throws.
        database.assertNotSuspendingTransaction();
        // The false and null arguments ask for no copied cursor and supply no cancellation signal.
        Cursor _cursor0 = DBUtil.query(database, _statement0, false, null);
        try {
            // All 35 indexes are looked up by name once, before the loop, and reused for every
            // row. getColumnIndexOrThrow() throws when a name is missing from the result, so a
            // renamed column fails here before any AccessPoint is built.
            int _cursorIndexOfId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "id");
            int _cursorIndexOfMac0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "mac");
            int _cursorIndexOfApInfo0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "apinfo");
            int _cursorIndexOfExistence0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "existence");
            int _cursorIndexOfFirstDetectionDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "firstdetectiondate");
            int _cursorIndexOfLastDetectionDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "lastdetectiondate");
            int _cursorIndexOfUserDefinedName0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "userdefinedname");
            int _cursorIndexOfIsUnneededToShowUsernameAlert0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isUnneededToShowUsernameAlert");
            int _cursorIndexOfIsUnneededToShowEasyMeshAlert0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isUnneededToShowEasyMeshAlert");
            int _cursorIndexOfThumbnailFilePath0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "thumbnailfilepath");
            // The lookup string is "loation", while the field it fills is location. The string
            // must match the DataAP column name exactly, so a column renamed in the table without
            // a change here makes this lookup throw.
            int _cursorIndexOfLocation0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "loation");
            int _cursorIndexOfUserEditLocationString0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "usereditlocationstring");
            int _cursorIndexOfRequestResult0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "requestresult");
            int _cursorIndexOfServiceVersion0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "service_version");
            // is_save_password and is_first_show_detail are snake_case, while most neighbours are
            // camelCase or all lowercase. Each string must be copied exactly as the table spells
            // it.
            int _cursorIndexOfIsSavePassword0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "is_save_password");
            int _cursorIndexOfIsFirstShowDetail0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "is_first_show_detail");
            int _cursorIndexOfNotifiedFirmwareVersion0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "notified_firmware_version");
            int _cursorIndexOfUserId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "user_id");
            int _cursorIndexOfPassword0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "password");
            int _cursorIndexOfSecurityExpireDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityExpireDate");
            int _cursorIndexOfSecurityNotifyExpireDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityNotifyExpireDate");
            int _cursorIndexOfIsLoggedInOnce0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isLoggedInOnce");
            int _cursorIndexOfIsShowSecurityLicenseCampaign0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isShowSecurityLicenseCampaign");
            int _cursorIndexOfIsFrequentlyUsed0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isFrequentlyUsed");
            int _cursorIndexOfSecurityNotifyLatestData0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityNotifyLatestData");
            int _cursorIndexOfIsGotAllData0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isGotAllData");
            int _cursorIndexOfSecurityHostId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityHostID");
            int _cursorIndexOfSecurityDeviceId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityDeviceID");
            int _cursorIndexOfPairedRouterIp0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "pairedRouterIP");
            int _cursorIndexOfPairedRouterMac0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "pairedRouterMAC");
            int _cursorIndexOfIsSecurityPaired0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isSecurityPaired");
            int _cursorIndexOfIsOtherDevicePaired0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isOtherDevicePaired");
            int _cursorIndexOfIconDownloadStatus0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "iconDownloadStatus");
            int _cursorIndexOfIconDownloadTimestamp0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "iconDownloadTimestamp");
            int _cursorIndexOfManualSchedules0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "manualSchedules");
            // getCount() presizes the list to the number of rows, so adding each row never grows
            // the backing array. With 0 rows the list starts empty and the loop body never runs.
            ArrayList<AccessPoint> _result = new ArrayList<AccessPoint>(_cursor0.getCount());
            // A fresh cursor starts before the first row. The first moveToNext() lands on row one,
            // and the loop ends when moveToNext() returns false after the last row.
            while (_cursor0.moveToNext()) {
                AccessPoint _item;
                _item = new AccessPoint();
                // id is read with getInt() and has no null branch, unlike mac below.
                _item.id = _cursor0.getInt(_cursorIndexOfId0);
                // The isNull() branch turns a SQL NULL into a Java null instead of leaving that
                // case to getString(). The same pattern guards each nullable text column that maps
                // straight onto a field.
                if (_cursor0.isNull(_cursorIndexOfMac0)) {
                    _item.mac = null;
                } else {
                    _item.mac = _cursor0.getString(_cursorIndexOfMac0);
                }
                // The apinfo text, or null, goes to ApJsonConverters.fromApInfoJson(), and the
                // field takes its return value. That converter decides what a null or malformed
                // string becomes.
                String string = _cursor0.isNull(_cursorIndexOfApInfo0) ? null : _cursor0.getString(_cursorIndexOfApInfo0);
                _item.apInfo = ApJsonConverters.fromApInfoJson(string);
                // existence comes straight from the cursor with no isNull() check, like the other
                // int and long columns read without a branch.
                _item.existence = _cursor0.getInt(_cursorIndexOfExistence0);
                // Assigning null here shows these date fields are reference-typed, so a NULL date
                // stays null instead of collapsing into 0. A stored 0 gives 0L, and a stored NULL
                // gives null.
                if (_cursor0.isNull(_cursorIndexOfFirstDetectionDate0)) {
                    _item.firstDetectionDate = null;
                } else {
                    _item.firstDetectionDate = _cursor0.getLong(_cursorIndexOfFirstDetectionDate0);
                }
                if (_cursor0.isNull(_cursorIndexOfLastDetectionDate0)) {
                    _item.lastDetectionDate = null;
                } else {
                    _item.lastDetectionDate = _cursor0.getLong(_cursorIndexOfLastDetectionDate0);
                }
                // userdefinedname keeps NULL as null, so callers can tell an unset name from an
                // empty string stored in the column.
                if (_cursor0.isNull(_cursorIndexOfUserDefinedName0)) {
                    _item.userDefinedName = null;
                } else {
                    _item.userDefinedName = _cursor0.getString(_cursorIndexOfUserDefinedName0);
                }
                // Flags are stored as integers and decoded with != 0, so any non-zero value reads
                // as true: 1 gives true, 2 also gives true, and 0 gives false. The setters in this
                // class only bind 1 or 0.
                _item.isUnneededToShowUsernameAlert = _cursor0.getInt(_cursorIndexOfIsUnneededToShowUsernameAlert0) != 0;
                _item.isUnneededToShowEasyMeshAlert = _cursor0.getInt(_cursorIndexOfIsUnneededToShowEasyMeshAlert0) != 0;
                // thumbnailfilepath is the column that updateApInfo binds at index 4. Here it is
                // read back as plain text, or null.
                if (_cursor0.isNull(_cursorIndexOfThumbnailFilePath0)) {
                    _item.thumbnailFilePath = null;
                } else {
                    _item.thumbnailFilePath = _cursor0.getString(_cursorIndexOfThumbnailFilePath0);
                }
                String string_1 = _cursor0.isNull(_cursorIndexOfLocation0) ? null : _cursor0.getString(_cursorIndexOfLocation0);
                // The loation text, null included, is passed straight to LocationType.valueOf().
                // No branch stores null on the field directly, so what happens for a NULL or an
                // unknown name is decided entirely by valueOf().
                _item.location = AccessPoint.LocationType.valueOf(string_1);
                if (_cursor0.isNull(_cursorIndexOfUserEditLocationString0)) {
                    _item.userEditLocationString = null;
                } else {
                    _item.userEditLocationString = _cursor0.getString(_cursorIndexOfUserEditLocationString0);
                }
                // requestresult and service_version are plain ints read without a null check.
                _item.requestResult = _cursor0.getInt(_cursorIndexOfRequestResult0);
                _item.serviceVersion = _cursor0.getInt(_cursorIndexOfServiceVersion0);
                _item.isSavePassword = _cursor0.getInt(_cursorIndexOfIsSavePassword0) != 0;
                _item.isFirstShowDetail = _cursor0.getInt(_cursorIndexOfIsFirstShowDetail0) != 0;
                if (_cursor0.isNull(_cursorIndexOfNotifiedFirmwareVersion0)) {
                    _item.notifiedFirmwareVersion = null;
                } else {
                    _item.notifiedFirmwareVersion = _cursor0.getString(_cursorIndexOfNotifiedFirmwareVersion0);
                }
                // user_id, password and notified_firmware_version all follow the isNull() pattern.
                // Each field receives the stored text unchanged, with no decoding here.
                if (_cursor0.isNull(_cursorIndexOfUserId0)) {
                    _item.userId = null;
                } else {
                    _item.userId = _cursor0.getString(_cursorIndexOfUserId0);
                }
                if (_cursor0.isNull(_cursorIndexOfPassword0)) {
                    _item.password = null;
                } else {
                    _item.password = _cursor0.getString(_cursorIndexOfPassword0);
                }
                // securityExpireDate and securityNotifyExpireDate go through getLong() straight
                // into the field, with no isNull() branch, unlike firstdetectiondate. These fields
                // take a long value for every row.
                _item.securityExpireDate = _cursor0.getLong(_cursorIndexOfSecurityExpireDate0);
                _item.securityNotifyExpireDate = _cursor0.getLong(_cursorIndexOfSecurityNotifyExpireDate0);
                _item.isLoggedInOnce = _cursor0.getInt(_cursorIndexOfIsLoggedInOnce0) != 0;
                _item.isShowSecurityLicenseCampaign = _cursor0.getInt(_cursorIndexOfIsShowSecurityLicenseCampaign0) != 0;
                _item.isFrequentlyUsed = _cursor0.getInt(_cursorIndexOfIsFrequentlyUsed0) != 0;
                // securityNotifyLatestData is also a long read without a null check.
                _item.securityNotifyLatestData = _cursor0.getLong(_cursorIndexOfSecurityNotifyLatestData0);
                _item.isGotAllData = _cursor0.getInt(_cursorIndexOfIsGotAllData0) != 0;
                // securityHostID, securityDeviceID, pairedRouterIP and pairedRouterMAC are
                // nullable text columns. Their capitalised ID, IP and MAC suffixes must match the
                // table exactly, even though the fields end in Id, Ip and Mac.
                if (_cursor0.isNull(_cursorIndexOfSecurityHostId0)) {
                    _item.securityHostId = null;
                } else {
                    _item.securityHostId = _cursor0.getString(_cursorIndexOfSecurityHostId0);
                }
                if (_cursor0.isNull(_cursorIndexOfSecurityDeviceId0)) {
                    _item.securityDeviceId = null;
                } else {
                    _item.securityDeviceId = _cursor0.getString(_cursorIndexOfSecurityDeviceId0);
                }
                if (_cursor0.isNull(_cursorIndexOfPairedRouterIp0)) {
                    _item.pairedRouterIp = null;
                } else {
                    _item.pairedRouterIp = _cursor0.getString(_cursorIndexOfPairedRouterIp0);
                }
                if (_cursor0.isNull(_cursorIndexOfPairedRouterMac0)) {
                    _item.pairedRouterMac = null;
                } else {
                    _item.pairedRouterMac = _cursor0.getString(_cursorIndexOfPairedRouterMac0);
                }
                // Both pairing flags use the same != 0 decoding as the other flags. getVisibleAps
                // filters on the first of them.
                _item.isSecurityPaired = _cursor0.getInt(_cursorIndexOfIsSecurityPaired0) != 0;
                _item.isOtherDevicePaired = _cursor0.getInt(_cursorIndexOfIsOtherDevicePaired0) != 0;
                // iconDownloadStatus follows the same text-to-valueOf() path as loation.
                // IconDownloadStatus.valueOf() receives null when the column is NULL.
                String string_2 = _cursor0.isNull(_cursorIndexOfIconDownloadStatus0) ? null : _cursor0.getString(_cursorIndexOfIconDownloadStatus0);
                _item.iconDownloadStatus = AccessPoint.IconDownloadStatus.valueOf(string_2);
                // Unlike the security dates, iconDownloadTimestamp keeps NULL as null through an
                // isNull() branch.
                if (_cursor0.isNull(_cursorIndexOfIconDownloadTimestamp0)) {
                    _item.iconDownloadTimestamp = null;
                } else {
                    _item.iconDownloadTimestamp = _cursor0.getLong(_cursorIndexOfIconDownloadTimestamp0);
                }
                // The local named _tmpApInfoJson holds the manualSchedules column, not apinfo. It
                // goes to fromScheduleMapJson(), a different converter from the one used for
                // apinfo.
                final String _tmpApInfoJson = _cursor0.isNull(_cursorIndexOfManualSchedules0) ? null : _cursor0.getString(_cursorIndexOfManualSchedules0);
                _item.manualSchedules = ApJsonConverters.fromScheduleMapJson(_tmpApInfoJson);
                // Each row yields a fresh AccessPoint, and no AccessPoint object is reused between
                // iterations.
                _result.add(_item);
            }
            // Returning from inside try still runs the finally block, so the cursor is closed and
            // the query released before the caller gets the list.
            return _result;
        } finally {
            // The cursor is closed before the query object is released. Both happen on success and
            // on any exception thrown while mapping, such as a failed column lookup.
            _cursor0.close();
            _statement0.release();
        }
    }

    // Returns the row at the given offset in the table.
    @Override
    public AccessPoint findApById(final int id) {
        // The int is used as an OFFSET, not compared with the id column. There is no ORDER BY, so
        // the row at a given offset depends on SQLite's scan order. With 4 rows, 0 gives the
        // first, 3 gives the fourth, and 4 gives no row.
        RoomSQLiteQuery _statement0 = RoomSQLiteQuery.acquire("SELECT * from DataAP limit 1 offset ?", 1);
        int _argIndex = 1;
        // bindLong() widens the int. The value is bound as given, with no range check here.
        _statement0.bindLong(_argIndex, (long) id);
        // Binding happens before the check here, while the write methods check first. In both
        // cases the check comes before the cursor is opened.
        database.assertNotSuspendingTransaction();
        Cursor _cursor0 = DBUtil.query(database, _statement0, false, null);
        try {
            // These are the same 35 name lookups as in getAllAps. A column added to the table must
            // also be added here and in the mapping below, or this method leaves that field unset.
            int _cursorIndexOfId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "id");
            int _cursorIndexOfMac0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "mac");
            int _cursorIndexOfApInfo0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "apinfo");
            int _cursorIndexOfExistence0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "existence");
            int _cursorIndexOfFirstDetectionDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "firstdetectiondate");
            int _cursorIndexOfLastDetectionDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "lastdetectiondate");
            int _cursorIndexOfUserDefinedName0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "userdefinedname");
            int _cursorIndexOfIsUnneededToShowUsernameAlert0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isUnneededToShowUsernameAlert");
            int _cursorIndexOfIsUnneededToShowEasyMeshAlert0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isUnneededToShowEasyMeshAlert");
            int _cursorIndexOfThumbnailFilePath0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "thumbnailfilepath");
            int _cursorIndexOfLocation0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "loation");
            int _cursorIndexOfUserEditLocationString0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "usereditlocationstring");
            int _cursorIndexOfRequestResult0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "requestresult");
            int _cursorIndexOfServiceVersion0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "service_version");
            int _cursorIndexOfIsSavePassword0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "is_save_password");
            int _cursorIndexOfIsFirstShowDetail0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "is_first_show_detail");
            int _cursorIndexOfNotifiedFirmwareVersion0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "notified_firmware_version");
            int _cursorIndexOfUserId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "user_id");
            int _cursorIndexOfPassword0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "password");
            int _cursorIndexOfSecurityExpireDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityExpireDate");
            int _cursorIndexOfSecurityNotifyExpireDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityNotifyExpireDate");
            int _cursorIndexOfIsLoggedInOnce0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isLoggedInOnce");
            int _cursorIndexOfIsShowSecurityLicenseCampaign0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isShowSecurityLicenseCampaign");
            int _cursorIndexOfIsFrequentlyUsed0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isFrequentlyUsed");
            int _cursorIndexOfSecurityNotifyLatestData0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityNotifyLatestData");
            int _cursorIndexOfIsGotAllData0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isGotAllData");
            int _cursorIndexOfSecurityHostId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityHostID");
            int _cursorIndexOfSecurityDeviceId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityDeviceID");
            int _cursorIndexOfPairedRouterIp0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "pairedRouterIP");
            int _cursorIndexOfPairedRouterMac0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "pairedRouterMAC");
            int _cursorIndexOfIsSecurityPaired0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isSecurityPaired");
            int _cursorIndexOfIsOtherDevicePaired0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isOtherDevicePaired");
            int _cursorIndexOfIconDownloadStatus0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "iconDownloadStatus");
            int _cursorIndexOfIconDownloadTimestamp0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "iconDownloadTimestamp");
            int _cursorIndexOfManualSchedules0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "manualSchedules");
            AccessPoint _result;
            // moveToFirst() is false when the offset is at or past the row count. The method then
            // returns null rather than throwing.
            if (_cursor0.moveToFirst()) {
                _result = new AccessPoint();
                // The result's id comes from the row at that offset, not from the argument.
                // findApById(1) can return an AccessPoint whose id is, for example, 11.
                _result.id = _cursor0.getInt(_cursorIndexOfId0);
                if (_cursor0.isNull(_cursorIndexOfMac0)) {
                    _result.mac = null;
                } else {
                    _result.mac = _cursor0.getString(_cursorIndexOfMac0);
                }
                String string = _cursor0.isNull(_cursorIndexOfApInfo0) ? null : _cursor0.getString(_cursorIndexOfApInfo0);
                // apinfo goes through the same converter as in the list queries. An AccessPoint
                // built here matches one built by getAllAps for the same row.
                _result.apInfo = ApJsonConverters.fromApInfoJson(string);
                _result.existence = _cursor0.getInt(_cursorIndexOfExistence0);
                if (_cursor0.isNull(_cursorIndexOfFirstDetectionDate0)) {
                    _result.firstDetectionDate = null;
                } else {
                    _result.firstDetectionDate = _cursor0.getLong(_cursorIndexOfFirstDetectionDate0);
                }
                if (_cursor0.isNull(_cursorIndexOfLastDetectionDate0)) {
                    _result.lastDetectionDate = null;
                } else {
                    _result.lastDetectionDate = _cursor0.getLong(_cursorIndexOfLastDetectionDate0);
                }
                if (_cursor0.isNull(_cursorIndexOfUserDefinedName0)) {
                    _result.userDefinedName = null;
                } else {
                    _result.userDefinedName = _cursor0.getString(_cursorIndexOfUserDefinedName0);
                }
                // Both alert flags are read without isNull(), so they come out as true or false,
                // never null.
                _result.isUnneededToShowUsernameAlert = _cursor0.getInt(_cursorIndexOfIsUnneededToShowUsernameAlert0) != 0;
                _result.isUnneededToShowEasyMeshAlert = _cursor0.getInt(_cursorIndexOfIsUnneededToShowEasyMeshAlert0) != 0;
                if (_cursor0.isNull(_cursorIndexOfThumbnailFilePath0)) {
                    _result.thumbnailFilePath = null;
                } else {
                    _result.thumbnailFilePath = _cursor0.getString(_cursorIndexOfThumbnailFilePath0);
                }
                String string_1 = _cursor0.isNull(_cursorIndexOfLocation0) ? null : _cursor0.getString(_cursorIndexOfLocation0);
                // A NULL or unrecognised loation value reaches valueOf() here exactly as it does
                // in the list queries.
                _result.location = AccessPoint.LocationType.valueOf(string_1);
                if (_cursor0.isNull(_cursorIndexOfUserEditLocationString0)) {
                    _result.userEditLocationString = null;
                } else {
                    _result.userEditLocationString = _cursor0.getString(_cursorIndexOfUserEditLocationString0);
                }
                _result.requestResult = _cursor0.getInt(_cursorIndexOfRequestResult0);
                _result.serviceVersion = _cursor0.getInt(_cursorIndexOfServiceVersion0);
                _result.isSavePassword = _cursor0.getInt(_cursorIndexOfIsSavePassword0) != 0;
                _result.isFirstShowDetail = _cursor0.getInt(_cursorIndexOfIsFirstShowDetail0) != 0;
                if (_cursor0.isNull(_cursorIndexOfNotifiedFirmwareVersion0)) {
                    _result.notifiedFirmwareVersion = null;
                } else {
                    _result.notifiedFirmwareVersion = _cursor0.getString(_cursorIndexOfNotifiedFirmwareVersion0);
                }
                if (_cursor0.isNull(_cursorIndexOfUserId0)) {
                    _result.userId = null;
                } else {
                    _result.userId = _cursor0.getString(_cursorIndexOfUserId0);
                }
                if (_cursor0.isNull(_cursorIndexOfPassword0)) {
                    _result.password = null;
                } else {
                    _result.password = _cursor0.getString(_cursorIndexOfPassword0);
                }
                _result.securityExpireDate = _cursor0.getLong(_cursorIndexOfSecurityExpireDate0);
                _result.securityNotifyExpireDate = _cursor0.getLong(_cursorIndexOfSecurityNotifyExpireDate0);
                _result.isLoggedInOnce = _cursor0.getInt(_cursorIndexOfIsLoggedInOnce0) != 0;
                _result.isShowSecurityLicenseCampaign = _cursor0.getInt(_cursorIndexOfIsShowSecurityLicenseCampaign0) != 0;
                _result.isFrequentlyUsed = _cursor0.getInt(_cursorIndexOfIsFrequentlyUsed0) != 0;
                _result.securityNotifyLatestData = _cursor0.getLong(_cursorIndexOfSecurityNotifyLatestData0);
                // isGotAllData is decoded like the other integer flags: non-zero means true.
                _result.isGotAllData = _cursor0.getInt(_cursorIndexOfIsGotAllData0) != 0;
                if (_cursor0.isNull(_cursorIndexOfSecurityHostId0)) {
                    _result.securityHostId = null;
                } else {
                    _result.securityHostId = _cursor0.getString(_cursorIndexOfSecurityHostId0);
                }
                if (_cursor0.isNull(_cursorIndexOfSecurityDeviceId0)) {
                    _result.securityDeviceId = null;
                } else {
                    _result.securityDeviceId = _cursor0.getString(_cursorIndexOfSecurityDeviceId0);
                }
                if (_cursor0.isNull(_cursorIndexOfPairedRouterIp0)) {
                    _result.pairedRouterIp = null;
                } else {
                    _result.pairedRouterIp = _cursor0.getString(_cursorIndexOfPairedRouterIp0);
                }
                if (_cursor0.isNull(_cursorIndexOfPairedRouterMac0)) {
                    _result.pairedRouterMac = null;
                } else {
                    _result.pairedRouterMac = _cursor0.getString(_cursorIndexOfPairedRouterMac0);
                }
                _result.isSecurityPaired = _cursor0.getInt(_cursorIndexOfIsSecurityPaired0) != 0;
                _result.isOtherDevicePaired = _cursor0.getInt(_cursorIndexOfIsOtherDevicePaired0) != 0;
                String string_2 = _cursor0.isNull(_cursorIndexOfIconDownloadStatus0) ? null : _cursor0.getString(_cursorIndexOfIconDownloadStatus0);
                // iconDownloadStatus is converted through valueOf() for the single row, the same
                // way as for each row of a list.
                _result.iconDownloadStatus = AccessPoint.IconDownloadStatus.valueOf(string_2);
                if (_cursor0.isNull(_cursorIndexOfIconDownloadTimestamp0)) {
                    _result.iconDownloadTimestamp = null;
                } else {
                    _result.iconDownloadTimestamp = _cursor0.getLong(_cursorIndexOfIconDownloadTimestamp0);
                }
                final String _tmpApInfoJson = _cursor0.isNull(_cursorIndexOfManualSchedules0) ? null : _cursor0.getString(_cursorIndexOfManualSchedules0);
                _result.manualSchedules = ApJsonConverters.fromScheduleMapJson(_tmpApInfoJson);
            } else {
                // Null is the only signal for "no row at that offset". Callers must check for it
                // before using the object.
                _result = null;
            }
            return _result;
        } finally {
            _cursor0.close();
            _statement0.release();
        }
    }

    @Override
    public AccessPoint findApByMac(final String apMac) {
        // LIMIT 1 means duplicate mac values yield only the first row the query produces. A null
        // apMac is bound through bindNull() rather than bindString().
        RoomSQLiteQuery _statement0 = RoomSQLiteQuery.acquire("SELECT * from DataAP where mac = ? LIMIT 1", 1);
        int _argIndex = 1;
        // Under SQL comparison rules mac = NULL is never true. A null apMac binds without error
        // but matches no row, so the method returns null, even when some rows have a NULL mac.
        if (apMac == null) {
            _statement0.bindNull(_argIndex);
        } else {
            _statement0.bindString(_argIndex, apMac);
        }
        database.assertNotSuspendingTransaction();
        Cursor _cursor0 = DBUtil.query(database, _statement0, false, null);
        try {
            // Each lookup is by name, so the order of columns that SELECT * returns does not
            // affect the mapping. Only the spellings must match.
            int _cursorIndexOfId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "id");
            int _cursorIndexOfMac0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "mac");
            int _cursorIndexOfApInfo0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "apinfo");
            int _cursorIndexOfExistence0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "existence");
            int _cursorIndexOfFirstDetectionDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "firstdetectiondate");
            int _cursorIndexOfLastDetectionDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "lastdetectiondate");
            int _cursorIndexOfUserDefinedName0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "userdefinedname");
            int _cursorIndexOfIsUnneededToShowUsernameAlert0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isUnneededToShowUsernameAlert");
            int _cursorIndexOfIsUnneededToShowEasyMeshAlert0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isUnneededToShowEasyMeshAlert");
            int _cursorIndexOfThumbnailFilePath0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "thumbnailfilepath");
            int _cursorIndexOfLocation0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "loation");
            int _cursorIndexOfUserEditLocationString0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "usereditlocationstring");
            int _cursorIndexOfRequestResult0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "requestresult");
            int _cursorIndexOfServiceVersion0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "service_version");
            int _cursorIndexOfIsSavePassword0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "is_save_password");
            int _cursorIndexOfIsFirstShowDetail0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "is_first_show_detail");
            int _cursorIndexOfNotifiedFirmwareVersion0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "notified_firmware_version");
            int _cursorIndexOfUserId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "user_id");
            int _cursorIndexOfPassword0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "password");
            int _cursorIndexOfSecurityExpireDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityExpireDate");
            int _cursorIndexOfSecurityNotifyExpireDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityNotifyExpireDate");
            int _cursorIndexOfIsLoggedInOnce0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isLoggedInOnce");
            int _cursorIndexOfIsShowSecurityLicenseCampaign0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isShowSecurityLicenseCampaign");
            int _cursorIndexOfIsFrequentlyUsed0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isFrequentlyUsed");
            int _cursorIndexOfSecurityNotifyLatestData0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityNotifyLatestData");
            int _cursorIndexOfIsGotAllData0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isGotAllData");
            int _cursorIndexOfSecurityHostId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityHostID");
            int _cursorIndexOfSecurityDeviceId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityDeviceID");
            int _cursorIndexOfPairedRouterIp0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "pairedRouterIP");
            int _cursorIndexOfPairedRouterMac0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "pairedRouterMAC");
            int _cursorIndexOfIsSecurityPaired0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isSecurityPaired");
            int _cursorIndexOfIsOtherDevicePaired0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isOtherDevicePaired");
            int _cursorIndexOfIconDownloadStatus0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "iconDownloadStatus");
            int _cursorIndexOfIconDownloadTimestamp0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "iconDownloadTimestamp");
            int _cursorIndexOfManualSchedules0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "manualSchedules");
            AccessPoint _result;
            // LIMIT 1 leaves at most one row in the cursor. moveToFirst() either lands on it or
            // returns false when nothing matched.
            if (_cursor0.moveToFirst()) {
                _result = new AccessPoint();
                _result.id = _cursor0.getInt(_cursorIndexOfId0);
                if (_cursor0.isNull(_cursorIndexOfMac0)) {
                    _result.mac = null;
                } else {
                    _result.mac = _cursor0.getString(_cursorIndexOfMac0);
                }
                // apinfo is decoded for the matched row just as in the list queries, so a lookup
                // by mac and a full scan give the same apInfo for that row.
                String string = _cursor0.isNull(_cursorIndexOfApInfo0) ? null : _cursor0.getString(_cursorIndexOfApInfo0);
                _result.apInfo = ApJsonConverters.fromApInfoJson(string);
                _result.existence = _cursor0.getInt(_cursorIndexOfExistence0);
                if (_cursor0.isNull(_cursorIndexOfFirstDetectionDate0)) {
                    _result.firstDetectionDate = null;
                } else {
                    _result.firstDetectionDate = _cursor0.getLong(_cursorIndexOfFirstDetectionDate0);
                }
                if (_cursor0.isNull(_cursorIndexOfLastDetectionDate0)) {
                    _result.lastDetectionDate = null;
                } else {
                    _result.lastDetectionDate = _cursor0.getLong(_cursorIndexOfLastDetectionDate0);
                }
                if (_cursor0.isNull(_cursorIndexOfUserDefinedName0)) {
                    _result.userDefinedName = null;
                } else {
                    _result.userDefinedName = _cursor0.getString(_cursorIndexOfUserDefinedName0);
                }
                // The two isUnneeded flags decode a stored 1 as true. A row whose column holds 0
                // yields false.
                _result.isUnneededToShowUsernameAlert = _cursor0.getInt(_cursorIndexOfIsUnneededToShowUsernameAlert0) != 0;
                _result.isUnneededToShowEasyMeshAlert = _cursor0.getInt(_cursorIndexOfIsUnneededToShowEasyMeshAlert0) != 0;
                if (_cursor0.isNull(_cursorIndexOfThumbnailFilePath0)) {
                    _result.thumbnailFilePath = null;
                } else {
                    _result.thumbnailFilePath = _cursor0.getString(_cursorIndexOfThumbnailFilePath0);
                }
                String string_1 = _cursor0.isNull(_cursorIndexOfLocation0) ? null : _cursor0.getString(_cursorIndexOfLocation0);
                _result.location = AccessPoint.LocationType.valueOf(string_1);
                if (_cursor0.isNull(_cursorIndexOfUserEditLocationString0)) {
                    _result.userEditLocationString = null;
                } else {
                    _result.userEditLocationString = _cursor0.getString(_cursorIndexOfUserEditLocationString0);
                }
                _result.requestResult = _cursor0.getInt(_cursorIndexOfRequestResult0);
                _result.serviceVersion = _cursor0.getInt(_cursorIndexOfServiceVersion0);
                _result.isSavePassword = _cursor0.getInt(_cursorIndexOfIsSavePassword0) != 0;
                _result.isFirstShowDetail = _cursor0.getInt(_cursorIndexOfIsFirstShowDetail0) != 0;
                if (_cursor0.isNull(_cursorIndexOfNotifiedFirmwareVersion0)) {
                    _result.notifiedFirmwareVersion = null;
                } else {
                    _result.notifiedFirmwareVersion = _cursor0.getString(_cursorIndexOfNotifiedFirmwareVersion0);
                }
                if (_cursor0.isNull(_cursorIndexOfUserId0)) {
                    _result.userId = null;
                } else {
                    _result.userId = _cursor0.getString(_cursorIndexOfUserId0);
                }
                if (_cursor0.isNull(_cursorIndexOfPassword0)) {
                    _result.password = null;
                } else {
                    _result.password = _cursor0.getString(_cursorIndexOfPassword0);
                }
                // The security dates are read into long fields with no null branch, as in the
                // other mappings.
                _result.securityExpireDate = _cursor0.getLong(_cursorIndexOfSecurityExpireDate0);
                _result.securityNotifyExpireDate = _cursor0.getLong(_cursorIndexOfSecurityNotifyExpireDate0);
                _result.isLoggedInOnce = _cursor0.getInt(_cursorIndexOfIsLoggedInOnce0) != 0;
                _result.isShowSecurityLicenseCampaign = _cursor0.getInt(_cursorIndexOfIsShowSecurityLicenseCampaign0) != 0;
                _result.isFrequentlyUsed = _cursor0.getInt(_cursorIndexOfIsFrequentlyUsed0) != 0;
                _result.securityNotifyLatestData = _cursor0.getLong(_cursorIndexOfSecurityNotifyLatestData0);
                _result.isGotAllData = _cursor0.getInt(_cursorIndexOfIsGotAllData0) != 0;
                if (_cursor0.isNull(_cursorIndexOfSecurityHostId0)) {
                    _result.securityHostId = null;
                } else {
                    _result.securityHostId = _cursor0.getString(_cursorIndexOfSecurityHostId0);
                }
                if (_cursor0.isNull(_cursorIndexOfSecurityDeviceId0)) {
                    _result.securityDeviceId = null;
                } else {
                    _result.securityDeviceId = _cursor0.getString(_cursorIndexOfSecurityDeviceId0);
                }
                if (_cursor0.isNull(_cursorIndexOfPairedRouterIp0)) {
                    _result.pairedRouterIp = null;
                } else {
                    _result.pairedRouterIp = _cursor0.getString(_cursorIndexOfPairedRouterIp0);
                }
                if (_cursor0.isNull(_cursorIndexOfPairedRouterMac0)) {
                    _result.pairedRouterMac = null;
                } else {
                    _result.pairedRouterMac = _cursor0.getString(_cursorIndexOfPairedRouterMac0);
                }
                _result.isSecurityPaired = _cursor0.getInt(_cursorIndexOfIsSecurityPaired0) != 0;
                _result.isOtherDevicePaired = _cursor0.getInt(_cursorIndexOfIsOtherDevicePaired0) != 0;
                // IconDownloadStatus.valueOf() gets the column text or null here as well.
                String string_2 = _cursor0.isNull(_cursorIndexOfIconDownloadStatus0) ? null : _cursor0.getString(_cursorIndexOfIconDownloadStatus0);
                _result.iconDownloadStatus = AccessPoint.IconDownloadStatus.valueOf(string_2);
                if (_cursor0.isNull(_cursorIndexOfIconDownloadTimestamp0)) {
                    _result.iconDownloadTimestamp = null;
                } else {
                    _result.iconDownloadTimestamp = _cursor0.getLong(_cursorIndexOfIconDownloadTimestamp0);
                }
                final String _tmpApInfoJson = _cursor0.isNull(_cursorIndexOfManualSchedules0) ? null : _cursor0.getString(_cursorIndexOfManualSchedules0);
                _result.manualSchedules = ApJsonConverters.fromScheduleMapJson(_tmpApInfoJson);
            } else {
                // No row with that mac gives null, the same empty result as the other single-row
                // lookups.
                _result = null;
            }
            return _result;
        } finally {
            _cursor0.close();
            _statement0.release();
        }
    }

    @Override
    public AccessPoint findById(final String deviceId) {
        // The match is on securityDeviceID, not on any name column. With LIMIT 1, only the first
        // matching row is mapped. Unlike the other bound strings, deviceId is passed to bindString()
        // without a null branch.
        RoomSQLiteQuery _statement0 = RoomSQLiteQuery.acquire("SELECT * from DataAP where securityDeviceID = ? LIMIT 1", 1);
        int _argIndex = 1;
        _statement0.bindString(_argIndex, deviceId);
        database.assertNotSuspendingTransaction();
        Cursor _cursor0 = DBUtil.query(database, _statement0, false, null);
        try {
            // Although the lookup is by securityDeviceID, the whole row is still mapped, including
            // mac, apinfo and manualSchedules.
            int _cursorIndexOfId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "id");
            int _cursorIndexOfMac0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "mac");
            int _cursorIndexOfApInfo0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "apinfo");
            int _cursorIndexOfExistence0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "existence");
            int _cursorIndexOfFirstDetectionDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "firstdetectiondate");
            int _cursorIndexOfLastDetectionDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "lastdetectiondate");
            int _cursorIndexOfUserDefinedName0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "userdefinedname");
            int _cursorIndexOfIsUnneededToShowUsernameAlert0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isUnneededToShowUsernameAlert");
            int _cursorIndexOfIsUnneededToShowEasyMeshAlert0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isUnneededToShowEasyMeshAlert");
            int _cursorIndexOfThumbnailFilePath0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "thumbnailfilepath");
            int _cursorIndexOfLocation0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "loation");
            int _cursorIndexOfUserEditLocationString0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "usereditlocationstring");
            int _cursorIndexOfRequestResult0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "requestresult");
            int _cursorIndexOfServiceVersion0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "service_version");
            int _cursorIndexOfIsSavePassword0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "is_save_password");
            int _cursorIndexOfIsFirstShowDetail0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "is_first_show_detail");
            int _cursorIndexOfNotifiedFirmwareVersion0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "notified_firmware_version");
            int _cursorIndexOfUserId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "user_id");
            int _cursorIndexOfPassword0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "password");
            int _cursorIndexOfSecurityExpireDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityExpireDate");
            int _cursorIndexOfSecurityNotifyExpireDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityNotifyExpireDate");
            int _cursorIndexOfIsLoggedInOnce0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isLoggedInOnce");
            int _cursorIndexOfIsShowSecurityLicenseCampaign0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isShowSecurityLicenseCampaign");
            int _cursorIndexOfIsFrequentlyUsed0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isFrequentlyUsed");
            int _cursorIndexOfSecurityNotifyLatestData0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityNotifyLatestData");
            int _cursorIndexOfIsGotAllData0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isGotAllData");
            int _cursorIndexOfSecurityHostId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityHostID");
            int _cursorIndexOfSecurityDeviceId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityDeviceID");
            int _cursorIndexOfPairedRouterIp0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "pairedRouterIP");
            int _cursorIndexOfPairedRouterMac0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "pairedRouterMAC");
            int _cursorIndexOfIsSecurityPaired0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isSecurityPaired");
            int _cursorIndexOfIsOtherDevicePaired0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isOtherDevicePaired");
            int _cursorIndexOfIconDownloadStatus0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "iconDownloadStatus");
            int _cursorIndexOfIconDownloadTimestamp0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "iconDownloadTimestamp");
            int _cursorIndexOfManualSchedules0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "manualSchedules");
            AccessPoint _result;
            // LIMIT 1 leaves at most one row. moveToFirst() is false when no row's
            // securityDeviceID equals deviceId, and null is returned.
            if (_cursor0.moveToFirst()) {
                _result = new AccessPoint();
                _result.id = _cursor0.getInt(_cursorIndexOfId0);
                if (_cursor0.isNull(_cursorIndexOfMac0)) {
                    _result.mac = null;
                } else {
                    _result.mac = _cursor0.getString(_cursorIndexOfMac0);
                }
                String string = _cursor0.isNull(_cursorIndexOfApInfo0) ? null : _cursor0.getString(_cursorIndexOfApInfo0);
                // apInfo is decoded for the one matched row only, so a miss does no JSON work at
                // all.
                _result.apInfo = ApJsonConverters.fromApInfoJson(string);
                _result.existence = _cursor0.getInt(_cursorIndexOfExistence0);
                if (_cursor0.isNull(_cursorIndexOfFirstDetectionDate0)) {
                    _result.firstDetectionDate = null;
                } else {
                    _result.firstDetectionDate = _cursor0.getLong(_cursorIndexOfFirstDetectionDate0);
                }
                if (_cursor0.isNull(_cursorIndexOfLastDetectionDate0)) {
                    _result.lastDetectionDate = null;
                } else {
                    _result.lastDetectionDate = _cursor0.getLong(_cursorIndexOfLastDetectionDate0);
                }
                if (_cursor0.isNull(_cursorIndexOfUserDefinedName0)) {
                    _result.userDefinedName = null;
                } else {
                    _result.userDefinedName = _cursor0.getString(_cursorIndexOfUserDefinedName0);
                }
                _result.isUnneededToShowUsernameAlert = _cursor0.getInt(_cursorIndexOfIsUnneededToShowUsernameAlert0) != 0;
                _result.isUnneededToShowEasyMeshAlert = _cursor0.getInt(_cursorIndexOfIsUnneededToShowEasyMeshAlert0) != 0;
                if (_cursor0.isNull(_cursorIndexOfThumbnailFilePath0)) {
                    _result.thumbnailFilePath = null;
                } else {
                    _result.thumbnailFilePath = _cursor0.getString(_cursorIndexOfThumbnailFilePath0);
                }
                String string_1 = _cursor0.isNull(_cursorIndexOfLocation0) ? null : _cursor0.getString(_cursorIndexOfLocation0);
                // LocationType.valueOf() receives the loation text or null, as in every other
                // mapping here.
                _result.location = AccessPoint.LocationType.valueOf(string_1);
                if (_cursor0.isNull(_cursorIndexOfUserEditLocationString0)) {
                    _result.userEditLocationString = null;
                } else {
                    _result.userEditLocationString = _cursor0.getString(_cursorIndexOfUserEditLocationString0);
                }
                _result.requestResult = _cursor0.getInt(_cursorIndexOfRequestResult0);
                _result.serviceVersion = _cursor0.getInt(_cursorIndexOfServiceVersion0);
                _result.isSavePassword = _cursor0.getInt(_cursorIndexOfIsSavePassword0) != 0;
                _result.isFirstShowDetail = _cursor0.getInt(_cursorIndexOfIsFirstShowDetail0) != 0;
                if (_cursor0.isNull(_cursorIndexOfNotifiedFirmwareVersion0)) {
                    _result.notifiedFirmwareVersion = null;
                } else {
                    _result.notifiedFirmwareVersion = _cursor0.getString(_cursorIndexOfNotifiedFirmwareVersion0);
                }
                if (_cursor0.isNull(_cursorIndexOfUserId0)) {
                    _result.userId = null;
                } else {
                    _result.userId = _cursor0.getString(_cursorIndexOfUserId0);
                }
                if (_cursor0.isNull(_cursorIndexOfPassword0)) {
                    _result.password = null;
                } else {
                    _result.password = _cursor0.getString(_cursorIndexOfPassword0);
                }
                // securityExpireDate and securityNotifyExpireDate come back as longs, with no null
                // branch.
                _result.securityExpireDate = _cursor0.getLong(_cursorIndexOfSecurityExpireDate0);
                _result.securityNotifyExpireDate = _cursor0.getLong(_cursorIndexOfSecurityNotifyExpireDate0);
                _result.isLoggedInOnce = _cursor0.getInt(_cursorIndexOfIsLoggedInOnce0) != 0;
                _result.isShowSecurityLicenseCampaign = _cursor0.getInt(_cursorIndexOfIsShowSecurityLicenseCampaign0) != 0;
                _result.isFrequentlyUsed = _cursor0.getInt(_cursorIndexOfIsFrequentlyUsed0) != 0;
                _result.securityNotifyLatestData = _cursor0.getLong(_cursorIndexOfSecurityNotifyLatestData0);
                _result.isGotAllData = _cursor0.getInt(_cursorIndexOfIsGotAllData0) != 0;
                if (_cursor0.isNull(_cursorIndexOfSecurityHostId0)) {
                    _result.securityHostId = null;
                } else {
                    _result.securityHostId = _cursor0.getString(_cursorIndexOfSecurityHostId0);
                }
                if (_cursor0.isNull(_cursorIndexOfSecurityDeviceId0)) {
                    _result.securityDeviceId = null;
                } else {
                    // On a match, this field receives the securityDeviceID text that the WHERE
                    // clause just compared with deviceId.
                    _result.securityDeviceId = _cursor0.getString(_cursorIndexOfSecurityDeviceId0);
                }
                if (_cursor0.isNull(_cursorIndexOfPairedRouterIp0)) {
                    _result.pairedRouterIp = null;
                } else {
                    _result.pairedRouterIp = _cursor0.getString(_cursorIndexOfPairedRouterIp0);
                }
                if (_cursor0.isNull(_cursorIndexOfPairedRouterMac0)) {
                    _result.pairedRouterMac = null;
                } else {
                    _result.pairedRouterMac = _cursor0.getString(_cursorIndexOfPairedRouterMac0);
                }
                _result.isSecurityPaired = _cursor0.getInt(_cursorIndexOfIsSecurityPaired0) != 0;
                _result.isOtherDevicePaired = _cursor0.getInt(_cursorIndexOfIsOtherDevicePaired0) != 0;
                String string_2 = _cursor0.isNull(_cursorIndexOfIconDownloadStatus0) ? null : _cursor0.getString(_cursorIndexOfIconDownloadStatus0);
                // IconDownloadStatus.valueOf() receives the column text or null for the matched
                // row.
                _result.iconDownloadStatus = AccessPoint.IconDownloadStatus.valueOf(string_2);
                if (_cursor0.isNull(_cursorIndexOfIconDownloadTimestamp0)) {
                    _result.iconDownloadTimestamp = null;
                } else {
                    _result.iconDownloadTimestamp = _cursor0.getLong(_cursorIndexOfIconDownloadTimestamp0);
                }
                final String _tmpApInfoJson = _cursor0.isNull(_cursorIndexOfManualSchedules0) ? null : _cursor0.getString(_cursorIndexOfManualSchedules0);
                // manualSchedules goes through fromScheduleMapJson(), read into the local named
                // _tmpApInfoJson.
                _result.manualSchedules = ApJsonConverters.fromScheduleMapJson(_tmpApInfoJson);
            } else {
                // Null marks that no row has that securityDeviceID.
                _result = null;
            }
            return _result;
        } finally {
            _cursor0.close();
            _statement0.release();
        }
    }

    /**
     * Lists rows whose isSecurityPaired column equals 1. The result is an empty list, not null,
     * when none do.
     */
    @Override
    public ArrayList<AccessPoint> getVisibleAps() {
        RoomSQLiteQuery _statement0 = RoomSQLiteQuery.acquire("SELECT * from DataAP where isSecurityPaired = ?", 1);
        int _argIndex = 1;
        // The value 1 is a constant bound at run time through a ? placeholder.
        // getFrequentlyUsedAps instead writes its filter value into the SQL text.
        _statement0.bindLong(_argIndex, 1);
        database.assertNotSuspendingTransaction();
        Cursor _cursor0 = DBUtil.query(database, _statement0, false, null);
        try {
            int _cursorIndexOfId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "id");
            int _cursorIndexOfMac0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "mac");
            int _cursorIndexOfApInfo0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "apinfo");
            int _cursorIndexOfExistence0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "existence");
            int _cursorIndexOfFirstDetectionDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "firstdetectiondate");
            int _cursorIndexOfLastDetectionDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "lastdetectiondate");
            int _cursorIndexOfUserDefinedName0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "userdefinedname");
            int _cursorIndexOfIsUnneededToShowUsernameAlert0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isUnneededToShowUsernameAlert");
            int _cursorIndexOfIsUnneededToShowEasyMeshAlert0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isUnneededToShowEasyMeshAlert");
            int _cursorIndexOfThumbnailFilePath0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "thumbnailfilepath");
            int _cursorIndexOfLocation0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "loation");
            int _cursorIndexOfUserEditLocationString0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "usereditlocationstring");
            int _cursorIndexOfRequestResult0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "requestresult");
            int _cursorIndexOfServiceVersion0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "service_version");
            int _cursorIndexOfIsSavePassword0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "is_save_password");
            int _cursorIndexOfIsFirstShowDetail0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "is_first_show_detail");
            int _cursorIndexOfNotifiedFirmwareVersion0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "notified_firmware_version");
            int _cursorIndexOfUserId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "user_id");
            int _cursorIndexOfPassword0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "password");
            int _cursorIndexOfSecurityExpireDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityExpireDate");
            int _cursorIndexOfSecurityNotifyExpireDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityNotifyExpireDate");
            int _cursorIndexOfIsLoggedInOnce0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isLoggedInOnce");
            int _cursorIndexOfIsShowSecurityLicenseCampaign0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isShowSecurityLicenseCampaign");
            int _cursorIndexOfIsFrequentlyUsed0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isFrequentlyUsed");
            int _cursorIndexOfSecurityNotifyLatestData0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityNotifyLatestData");
            int _cursorIndexOfIsGotAllData0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isGotAllData");
            int _cursorIndexOfSecurityHostId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityHostID");
            int _cursorIndexOfSecurityDeviceId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityDeviceID");
            int _cursorIndexOfPairedRouterIp0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "pairedRouterIP");
            int _cursorIndexOfPairedRouterMac0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "pairedRouterMAC");
            int _cursorIndexOfIsSecurityPaired0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isSecurityPaired");
            int _cursorIndexOfIsOtherDevicePaired0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isOtherDevicePaired");
            int _cursorIndexOfIconDownloadStatus0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "iconDownloadStatus");
            int _cursorIndexOfIconDownloadTimestamp0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "iconDownloadTimestamp");
            int _cursorIndexOfManualSchedules0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "manualSchedules");
            // getCount() is taken on the filtered cursor, so the capacity equals the number of
            // matching rows.
            ArrayList<AccessPoint> _result = new ArrayList<AccessPoint>(_cursor0.getCount());
            while (_cursor0.moveToNext()) {
                AccessPoint _item;
                _item = new AccessPoint();
                _item.id = _cursor0.getInt(_cursorIndexOfId0);
                if (_cursor0.isNull(_cursorIndexOfMac0)) {
                    _item.mac = null;
                } else {
                    _item.mac = _cursor0.getString(_cursorIndexOfMac0);
                }
                // apInfo is decoded for each matching row inside the loop, so the converter runs
                // once per returned item.
                String string = _cursor0.isNull(_cursorIndexOfApInfo0) ? null : _cursor0.getString(_cursorIndexOfApInfo0);
                _item.apInfo = ApJsonConverters.fromApInfoJson(string);
                _item.existence = _cursor0.getInt(_cursorIndexOfExistence0);
                if (_cursor0.isNull(_cursorIndexOfFirstDetectionDate0)) {
                    _item.firstDetectionDate = null;
                } else {
                    _item.firstDetectionDate = _cursor0.getLong(_cursorIndexOfFirstDetectionDate0);
                }
                if (_cursor0.isNull(_cursorIndexOfLastDetectionDate0)) {
                    _item.lastDetectionDate = null;
                } else {
                    _item.lastDetectionDate = _cursor0.getLong(_cursorIndexOfLastDetectionDate0);
                }
                if (_cursor0.isNull(_cursorIndexOfUserDefinedName0)) {
                    _item.userDefinedName = null;
                } else {
                    _item.userDefinedName = _cursor0.getString(_cursorIndexOfUserDefinedName0);
                }
                _item.isUnneededToShowUsernameAlert = _cursor0.getInt(_cursorIndexOfIsUnneededToShowUsernameAlert0) != 0;
                _item.isUnneededToShowEasyMeshAlert = _cursor0.getInt(_cursorIndexOfIsUnneededToShowEasyMeshAlert0) != 0;
                if (_cursor0.isNull(_cursorIndexOfThumbnailFilePath0)) {
                    _item.thumbnailFilePath = null;
                } else {
                    _item.thumbnailFilePath = _cursor0.getString(_cursorIndexOfThumbnailFilePath0);
                }
                String string_1 = _cursor0.isNull(_cursorIndexOfLocation0) ? null : _cursor0.getString(_cursorIndexOfLocation0);
                // LocationType.valueOf() runs once per matching row, on the loation text or null.
                _item.location = AccessPoint.LocationType.valueOf(string_1);
                if (_cursor0.isNull(_cursorIndexOfUserEditLocationString0)) {
                    _item.userEditLocationString = null;
                } else {
                    _item.userEditLocationString = _cursor0.getString(_cursorIndexOfUserEditLocationString0);
                }
                _item.requestResult = _cursor0.getInt(_cursorIndexOfRequestResult0);
                _item.serviceVersion = _cursor0.getInt(_cursorIndexOfServiceVersion0);
                _item.isSavePassword = _cursor0.getInt(_cursorIndexOfIsSavePassword0) != 0;
                _item.isFirstShowDetail = _cursor0.getInt(_cursorIndexOfIsFirstShowDetail0) != 0;
                if (_cursor0.isNull(_cursorIndexOfNotifiedFirmwareVersion0)) {
                    _item.notifiedFirmwareVersion = null;
                } else {
                    _item.notifiedFirmwareVersion = _cursor0.getString(_cursorIndexOfNotifiedFirmwareVersion0);
                }
                if (_cursor0.isNull(_cursorIndexOfUserId0)) {
                    _item.userId = null;
                } else {
                    _item.userId = _cursor0.getString(_cursorIndexOfUserId0);
                }
                if (_cursor0.isNull(_cursorIndexOfPassword0)) {
                    _item.password = null;
                } else {
                    _item.password = _cursor0.getString(_cursorIndexOfPassword0);
                }
                // The two security date longs are read without null checks, as in the other list
                // queries.
                _item.securityExpireDate = _cursor0.getLong(_cursorIndexOfSecurityExpireDate0);
                _item.securityNotifyExpireDate = _cursor0.getLong(_cursorIndexOfSecurityNotifyExpireDate0);
                _item.isLoggedInOnce = _cursor0.getInt(_cursorIndexOfIsLoggedInOnce0) != 0;
                _item.isShowSecurityLicenseCampaign = _cursor0.getInt(_cursorIndexOfIsShowSecurityLicenseCampaign0) != 0;
                _item.isFrequentlyUsed = _cursor0.getInt(_cursorIndexOfIsFrequentlyUsed0) != 0;
                _item.securityNotifyLatestData = _cursor0.getLong(_cursorIndexOfSecurityNotifyLatestData0);
                _item.isGotAllData = _cursor0.getInt(_cursorIndexOfIsGotAllData0) != 0;
                if (_cursor0.isNull(_cursorIndexOfSecurityHostId0)) {
                    _item.securityHostId = null;
                } else {
                    _item.securityHostId = _cursor0.getString(_cursorIndexOfSecurityHostId0);
                }
                if (_cursor0.isNull(_cursorIndexOfSecurityDeviceId0)) {
                    _item.securityDeviceId = null;
                } else {
                    _item.securityDeviceId = _cursor0.getString(_cursorIndexOfSecurityDeviceId0);
                }
                if (_cursor0.isNull(_cursorIndexOfPairedRouterIp0)) {
                    _item.pairedRouterIp = null;
                } else {
                    _item.pairedRouterIp = _cursor0.getString(_cursorIndexOfPairedRouterIp0);
                }
                if (_cursor0.isNull(_cursorIndexOfPairedRouterMac0)) {
                    _item.pairedRouterMac = null;
                } else {
                    _item.pairedRouterMac = _cursor0.getString(_cursorIndexOfPairedRouterMac0);
                }
                // The WHERE clause kept only rows with isSecurityPaired = 1, and 1 != 0 is true,
                // so this field is true on every item in the returned list.
                _item.isSecurityPaired = _cursor0.getInt(_cursorIndexOfIsSecurityPaired0) != 0;
                // isOtherDevicePaired is not part of the filter, so items can carry either value.
                _item.isOtherDevicePaired = _cursor0.getInt(_cursorIndexOfIsOtherDevicePaired0) != 0;
                String string_2 = _cursor0.isNull(_cursorIndexOfIconDownloadStatus0) ? null : _cursor0.getString(_cursorIndexOfIconDownloadStatus0);
                _item.iconDownloadStatus = AccessPoint.IconDownloadStatus.valueOf(string_2);
                if (_cursor0.isNull(_cursorIndexOfIconDownloadTimestamp0)) {
                    _item.iconDownloadTimestamp = null;
                } else {
                    _item.iconDownloadTimestamp = _cursor0.getLong(_cursorIndexOfIconDownloadTimestamp0);
                }
                // manualSchedules is converted per row here too, through fromScheduleMapJson().
                final String _tmpApInfoJson = _cursor0.isNull(_cursorIndexOfManualSchedules0) ? null : _cursor0.getString(_cursorIndexOfManualSchedules0);
                _item.manualSchedules = ApJsonConverters.fromScheduleMapJson(_tmpApInfoJson);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor0.close();
            _statement0.release();
        }
    }

    /**
     * Selects rows by is_save_password, not by isFrequentlyUsed. The isFrequentlyUsed column is
     * read into each item but plays no part in choosing rows.
     */
    @Override
    public ArrayList<AccessPoint> getFrequentlyUsedAps() {
        // The 1 is part of the SQL text, so there is no placeholder. The argument count is 0 and
        // no bind call follows.
        RoomSQLiteQuery _statement0 = RoomSQLiteQuery.acquire("SELECT * from DataAP where is_save_password = 1", 0);
        database.assertNotSuspendingTransaction();
        Cursor _cursor0 = DBUtil.query(database, _statement0, false, null);
        try {
            int _cursorIndexOfId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "id");
            int _cursorIndexOfMac0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "mac");
            int _cursorIndexOfApInfo0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "apinfo");
            int _cursorIndexOfExistence0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "existence");
            int _cursorIndexOfFirstDetectionDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "firstdetectiondate");
            int _cursorIndexOfLastDetectionDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "lastdetectiondate");
            int _cursorIndexOfUserDefinedName0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "userdefinedname");
            int _cursorIndexOfIsUnneededToShowUsernameAlert0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isUnneededToShowUsernameAlert");
            int _cursorIndexOfIsUnneededToShowEasyMeshAlert0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isUnneededToShowEasyMeshAlert");
            int _cursorIndexOfThumbnailFilePath0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "thumbnailfilepath");
            int _cursorIndexOfLocation0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "loation");
            int _cursorIndexOfUserEditLocationString0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "usereditlocationstring");
            int _cursorIndexOfRequestResult0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "requestresult");
            int _cursorIndexOfServiceVersion0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "service_version");
            int _cursorIndexOfIsSavePassword0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "is_save_password");
            int _cursorIndexOfIsFirstShowDetail0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "is_first_show_detail");
            int _cursorIndexOfNotifiedFirmwareVersion0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "notified_firmware_version");
            int _cursorIndexOfUserId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "user_id");
            int _cursorIndexOfPassword0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "password");
            int _cursorIndexOfSecurityExpireDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityExpireDate");
            int _cursorIndexOfSecurityNotifyExpireDate0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityNotifyExpireDate");
            int _cursorIndexOfIsLoggedInOnce0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isLoggedInOnce");
            int _cursorIndexOfIsShowSecurityLicenseCampaign0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isShowSecurityLicenseCampaign");
            int _cursorIndexOfIsFrequentlyUsed0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isFrequentlyUsed");
            int _cursorIndexOfSecurityNotifyLatestData0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityNotifyLatestData");
            int _cursorIndexOfIsGotAllData0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isGotAllData");
            int _cursorIndexOfSecurityHostId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityHostID");
            int _cursorIndexOfSecurityDeviceId0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "securityDeviceID");
            int _cursorIndexOfPairedRouterIp0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "pairedRouterIP");
            int _cursorIndexOfPairedRouterMac0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "pairedRouterMAC");
            int _cursorIndexOfIsSecurityPaired0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isSecurityPaired");
            int _cursorIndexOfIsOtherDevicePaired0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "isOtherDevicePaired");
            int _cursorIndexOfIconDownloadStatus0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "iconDownloadStatus");
            int _cursorIndexOfIconDownloadTimestamp0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "iconDownloadTimestamp");
            int _cursorIndexOfManualSchedules0 = CursorUtil.getColumnIndexOrThrow(_cursor0, "manualSchedules");
            // An empty list comes back when no row has is_save_password = 1.
            ArrayList<AccessPoint> _result = new ArrayList<AccessPoint>(_cursor0.getCount());
            while (_cursor0.moveToNext()) {
                AccessPoint _item;
                _item = new AccessPoint();
                _item.id = _cursor0.getInt(_cursorIndexOfId0);
                if (_cursor0.isNull(_cursorIndexOfMac0)) {
                    _item.mac = null;
                } else {
                    _item.mac = _cursor0.getString(_cursorIndexOfMac0);
                }
                String string = _cursor0.isNull(_cursorIndexOfApInfo0) ? null : _cursor0.getString(_cursorIndexOfApInfo0);
                // apinfo is decoded per row through fromApInfoJson(), as in the other list
                // queries.
                _item.apInfo = ApJsonConverters.fromApInfoJson(string);
                _item.existence = _cursor0.getInt(_cursorIndexOfExistence0);
                if (_cursor0.isNull(_cursorIndexOfFirstDetectionDate0)) {
                    _item.firstDetectionDate = null;
                } else {
                    _item.firstDetectionDate = _cursor0.getLong(_cursorIndexOfFirstDetectionDate0);
                }
                if (_cursor0.isNull(_cursorIndexOfLastDetectionDate0)) {
                    _item.lastDetectionDate = null;
                } else {
                    _item.lastDetectionDate = _cursor0.getLong(_cursorIndexOfLastDetectionDate0);
                }
                if (_cursor0.isNull(_cursorIndexOfUserDefinedName0)) {
                    _item.userDefinedName = null;
                } else {
                    _item.userDefinedName = _cursor0.getString(_cursorIndexOfUserDefinedName0);
                }
                _item.isUnneededToShowUsernameAlert = _cursor0.getInt(_cursorIndexOfIsUnneededToShowUsernameAlert0) != 0;
                _item.isUnneededToShowEasyMeshAlert = _cursor0.getInt(_cursorIndexOfIsUnneededToShowEasyMeshAlert0) != 0;
                if (_cursor0.isNull(_cursorIndexOfThumbnailFilePath0)) {
                    _item.thumbnailFilePath = null;
                } else {
                    _item.thumbnailFilePath = _cursor0.getString(_cursorIndexOfThumbnailFilePath0);
                }
                String string_1 = _cursor0.isNull(_cursorIndexOfLocation0) ? null : _cursor0.getString(_cursorIndexOfLocation0);
                // The loation text, or null, goes to LocationType.valueOf() for each selected row.
                _item.location = AccessPoint.LocationType.valueOf(string_1);
                if (_cursor0.isNull(_cursorIndexOfUserEditLocationString0)) {
                    _item.userEditLocationString = null;
                } else {
                    _item.userEditLocationString = _cursor0.getString(_cursorIndexOfUserEditLocationString0);
                }
                _item.requestResult = _cursor0.getInt(_cursorIndexOfRequestResult0);
                _item.serviceVersion = _cursor0.getInt(_cursorIndexOfServiceVersion0);
                // Every item here has isSavePassword true, because only rows with is_save_password
                // = 1 pass the WHERE clause, and 1 != 0.
                _item.isSavePassword = _cursor0.getInt(_cursorIndexOfIsSavePassword0) != 0;
                _item.isFirstShowDetail = _cursor0.getInt(_cursorIndexOfIsFirstShowDetail0) != 0;
                if (_cursor0.isNull(_cursorIndexOfNotifiedFirmwareVersion0)) {
                    _item.notifiedFirmwareVersion = null;
                } else {
                    _item.notifiedFirmwareVersion = _cursor0.getString(_cursorIndexOfNotifiedFirmwareVersion0);
                }
                if (_cursor0.isNull(_cursorIndexOfUserId0)) {
                    _item.userId = null;
                } else {
                    _item.userId = _cursor0.getString(_cursorIndexOfUserId0);
                }
                if (_cursor0.isNull(_cursorIndexOfPassword0)) {
                    _item.password = null;
                } else {
                    _item.password = _cursor0.getString(_cursorIndexOfPassword0);
                }
                // securityExpireDate and securityNotifyExpireDate are read as plain longs for
                // every selected row.
                _item.securityExpireDate = _cursor0.getLong(_cursorIndexOfSecurityExpireDate0);
                _item.securityNotifyExpireDate = _cursor0.getLong(_cursorIndexOfSecurityNotifyExpireDate0);
                _item.isLoggedInOnce = _cursor0.getInt(_cursorIndexOfIsLoggedInOnce0) != 0;
                _item.isShowSecurityLicenseCampaign = _cursor0.getInt(_cursorIndexOfIsShowSecurityLicenseCampaign0) != 0;
                // isFrequentlyUsed is decoded with != 0 like the other flags, and it can be false
                // on items this method returns.
                _item.isFrequentlyUsed = _cursor0.getInt(_cursorIndexOfIsFrequentlyUsed0) != 0;
                _item.securityNotifyLatestData = _cursor0.getLong(_cursorIndexOfSecurityNotifyLatestData0);
                _item.isGotAllData = _cursor0.getInt(_cursorIndexOfIsGotAllData0) != 0;
                if (_cursor0.isNull(_cursorIndexOfSecurityHostId0)) {
                    _item.securityHostId = null;
                } else {
                    _item.securityHostId = _cursor0.getString(_cursorIndexOfSecurityHostId0);
                }
                if (_cursor0.isNull(_cursorIndexOfSecurityDeviceId0)) {
                    _item.securityDeviceId = null;
                } else {
                    _item.securityDeviceId = _cursor0.getString(_cursorIndexOfSecurityDeviceId0);
                }
                if (_cursor0.isNull(_cursorIndexOfPairedRouterIp0)) {
                    _item.pairedRouterIp = null;
                } else {
                    _item.pairedRouterIp = _cursor0.getString(_cursorIndexOfPairedRouterIp0);
                }
                if (_cursor0.isNull(_cursorIndexOfPairedRouterMac0)) {
                    _item.pairedRouterMac = null;
                } else {
                    _item.pairedRouterMac = _cursor0.getString(_cursorIndexOfPairedRouterMac0);
                }
                _item.isSecurityPaired = _cursor0.getInt(_cursorIndexOfIsSecurityPaired0) != 0;
                _item.isOtherDevicePaired = _cursor0.getInt(_cursorIndexOfIsOtherDevicePaired0) != 0;
                String string_2 = _cursor0.isNull(_cursorIndexOfIconDownloadStatus0) ? null : _cursor0.getString(_cursorIndexOfIconDownloadStatus0);
                // iconDownloadStatus goes through valueOf() for each selected row, null included.
                _item.iconDownloadStatus = AccessPoint.IconDownloadStatus.valueOf(string_2);
                if (_cursor0.isNull(_cursorIndexOfIconDownloadTimestamp0)) {
                    _item.iconDownloadTimestamp = null;
                } else {
                    _item.iconDownloadTimestamp = _cursor0.getLong(_cursorIndexOfIconDownloadTimestamp0);
                }
                final String _tmpApInfoJson = _cursor0.isNull(_cursorIndexOfManualSchedules0) ? null : _cursor0.getString(_cursorIndexOfManualSchedules0);
                // The local _tmpApInfoJson carries the manualSchedules column text into
                // fromScheduleMapJson().
                _item.manualSchedules = ApJsonConverters.fromScheduleMapJson(_tmpApInfoJson);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor0.close();
            _statement0.release();
        }
    }

    /**
     * Returns the DataAP row count without mapping any rows. A table of 3 rows gives 3. An empty
     * table gives 0 from COUNT(*) itself, through the first branch.
     */
    @Override
    public long countAps() {
        RoomSQLiteQuery _statement0 = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM DataAP", 0);
        database.assertNotSuspendingTransaction();
        Cursor _cursor0 = DBUtil.query(database, _statement0, false, null);
        try {
            long _result;
            // COUNT(*) with no GROUP BY yields exactly one row, so moveToFirst() succeeds here.
            // The else branch returns 0 only for a cursor with no rows.
            if (_cursor0.moveToFirst()) {
                // Column 0 is the only column of the result, the count. getLong() keeps counts
                // beyond the int range intact.
                _result = _cursor0.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Closing and releasing here mirror the row-mapping queries, so the pooled query
            // object is returned even if getLong() throws.
            _cursor0.close();
            _statement0.release();
        }
    }
}
