/*
 * Maps two Room tables, DataDevice and DataStation, to entity objects and back, and also serves as
 * a plain holder for views, with the int kind choosing how the six fields are read. An instance
 * built from a DataBaseDevice_Impl keeps the database in holder and its statements and adapters in
 * the other four fields. Every DAO method casts holder back to the database, so calling one on a
 * view-backed instance throws ClassCastException. Queries bind their argument, copy each cursor
 * row into a new entity, then close the cursor and release the pooled query. Writes commit only if
 * the statement or adapter returns normally.
 */
package app.binding;

import app.database.dao.ApJsonConverters;
import app.database.dao.DataDevice;
import app.database.dao.DataStation;
import app.database.dao.DeviceDao;
import app.database.dao.DeviceStationDeleteAdapter;
import app.database.dao.DeviceStationUpdateAdapter;
import app.database.dao.StationDao;
import app.database.statement.DeleteAllStatement;
import app.database.statement.DeleteStatement;
import app.database.statement.EntityInserter;
import app.view.ViewProvider;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;

import javax.inject.Provider;

import jp.belviren.ralbezo.JNIInterface.DeviceList;
import jp.belviren.ralbezo.JNIInterface.StationList;
import jp.belviren.stationradar.database.DataBaseDevice_Impl;
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideSingleButtonLayout;
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideTwoButtonLayout;

/**
 * Shared holder class: depending on {@code kind} it acts as a view binding, as the device/station DAO
 * (its role as a provider of StationUseCase is in MacAddressAdapterResidue, out of the build).
 */
public final class MacAddressAdapter implements ViewProvider, DeviceDao, StationDao {

    /**
     * Selects the branch taken in getAll and getView: 1 makes getAll read DataDevice and any other
     * value makes it read DataStation, while 3 and 6 make getView cast holder to the setup-guide
     * layouts. It is fixed at construction.
     */
    public final int kind;
    /**
     * Either the DataBaseDevice_Impl used by every DAO method or the root view returned by
     * getView; which one it holds must match kind, since both sides cast it.
     */
    public final Object holder;
    /**
     * For database instances, the EntityInserter used by both insertDevices and insertStations;
     * for view instances, just a child view.
     */
    public final Object bulkInserter;
    /**
     * For database instances, the DeviceStationUpdateAdapter behind update and insertStation;
     * otherwise a child view.
     */
    public final Object singleInserter;
    /**
     * For database instances, the DeleteStatement run by delete; otherwise a child view.
     */
    public final Object deleter;
    /**
     * For database instances, the DeleteAllStatement run by deleteAll; otherwise a child view.
     */
    public final Object clearer;


    /**
     * Stores a root layout and four child views, and marker becomes kind, so it must agree with
     * the cast getView will apply to holder: 3 needs a SetupGuideTwoButtonLayout and 6 a
     * SetupGuideSingleButtonLayout. Because holder is a view here, the DAO methods cannot be used
     * on the result.
     */
    public MacAddressAdapter(androidx.constraintlayout.widget.ConstraintLayout constraintLayout,
                      androidx.appcompat.widget.AppCompatButton invenLog,
                      View bg_screen,
                      View startlist,
                      View cLayoutDialog,
                      int marker) {
        this.kind = marker;
        this.holder = constraintLayout;
        this.singleInserter = invenLog;
        this.bulkInserter = bg_screen;
        this.deleter = startlist;
        this.clearer = cLayoutDialog;
    }


    /**
     * Fixes kind at 3, the value getView maps to a SetupGuideTwoButtonLayout cast, so the layout
     * passed in is exactly what getView returns.
     */
    public MacAddressAdapter(jp.belviren.stationradar.setupguide.ui.common.SetupGuideTwoButtonLayout setupGuideTwoButtonLayout,
                      View divider,
                      androidx.appcompat.widget.AppCompatButton startButton,
                      androidx.recyclerview.widget.RecyclerView startListView,
                      TextView listCaption) {
        this.kind = 3;
        this.holder = setupGuideTwoButtonLayout;
        this.clearer = divider;
        this.singleInserter = startButton;
        this.bulkInserter = startListView;
        this.deleter = listCaption;
    }

    /**
     * Returns at most one DataDevice whose mac equals the argument, or null when no row matches. A
     * null argument is bound as SQL NULL, and because mac = NULL is never true in SQL, the result
     * is then null as well.
     */
    @Override
    public app.database.dao.DataDevice findByMac(String paramString) {
        boolean bool = true;
        // The 1 is the number of bind arguments, matching the single ? in the SQL; the query
        // object comes from Room's pool and is given back in the finally block.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * from DataDevice where mac = ? LIMIT 1", 1);
        if (paramString == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, paramString);
        }
        // Casting holder ties this method to instances built with the database constructor.
        DataBaseDevice_Impl db = (DataBaseDevice_Impl)this.holder;
        db.assertNotSuspendingTransaction();
        // false tells Room not to copy the cursor, and null passes no cancellation signal.
        Cursor cursor = DBUtil.query((RoomDatabase)db, roomQuery, false, null);
        try {
            // Column positions are looked up by name once, before the row is read, so the physical
            // column order of the table does not matter.
            int i = CursorUtil.getColumnIndex(cursor, "id");
            int j = CursorUtil.getColumnIndex(cursor, "mac");
            int k = CursorUtil.getColumnIndex(cursor, "deviceList");
            int m = CursorUtil.getColumnIndex(cursor, "existence");
            int n = CursorUtil.getColumnIndex(cursor, "firstdetectiondate");
            int i1 = CursorUtil.getColumnIndex(cursor, "lastdetectiondate");
            int i2 = CursorUtil.getColumnIndex(cursor, "userdefinedname");
            int i3 = CursorUtil.getColumnIndex(cursor, "thumbnailfilepath");
            int i4 = CursorUtil.getColumnIndex(cursor, "isNewChecked");
            app.database.dao.DataDevice dataDevice = null;
            if (cursor.moveToFirst()) {
                String str;
                dataDevice = new app.database.dao.DataDevice();
                dataDevice.id = cursor.getInt(i);
                if (cursor.isNull(j)) {
                    dataDevice.mac = null;
                } else {
                    dataDevice.mac = cursor.getString(j);
                }
                // The deviceList column holds JSON text, turned into a DeviceList by the shared
                // converter on the next line; a NULL cell is passed on as a null string.
                if (cursor.isNull(k)) {
                    str = null;
                } else {
                    str = cursor.getString(k);
                }
                dataDevice.deviceList = (DeviceList) app.database.dao.ApJsonConverters.gson.fromJson(str, DeviceList.class);
                dataDevice.existence = cursor.getInt(m);
                // Dates are kept in nullable fields, so a NULL column stays null instead of
                // becoming 0.
                if (cursor.isNull(n)) {
                    dataDevice.firstDetectionDate = null;
                } else {
                    dataDevice.firstDetectionDate = cursor.getLong(n);
                }
                if (cursor.isNull(i1)) {
                    dataDevice.lastDetectionDate = null;
                } else {
                    dataDevice.lastDetectionDate = cursor.getLong(i1);
                }
                if (cursor.isNull(i2)) {
                    dataDevice.userDefinedName = null;
                } else {
                    dataDevice.userDefinedName = cursor.getString(i2);
                }
                if (cursor.isNull(i3)) {
                    dataDevice.thumbnailFilePath = null;
                } else {
                    dataDevice.thumbnailFilePath = cursor.getString(i3);
                }
                // isNewChecked is stored as an integer: 0 gives false and any other value gives
                // true, so both 1 and 2 read as true. i is reused because the id column index was
                // already consumed.
                i = cursor.getInt(i4);
                if (i == 0)
                    bool = false;
                dataDevice.isNewChecked = bool;
            }
            return dataDevice;
        } finally {
            // Runs even when reading throws, so neither the cursor nor the pooled query is left
            // open; the cursor is closed before the query is released.
            cursor.close();
            roomQuery.release();
        }
    }

    /**
     * Same steps as findByMac but against DataStation, matching on mac (not mldMac) and reading
     * seven columns; no matching row, or a null argument, yields null.
     */
    @Override
    public app.database.dao.DataStation findStationByMac(String paramString) {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * from DataStation where mac = ? LIMIT 1", 1);
        if (paramString == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, paramString);
        }
        DataBaseDevice_Impl db = (DataBaseDevice_Impl)this.holder;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query((RoomDatabase)db, roomQuery, false, null);
        try {
            int i = CursorUtil.getColumnIndex(cursor, "id");
            int j = CursorUtil.getColumnIndex(cursor, "mac");
            int k = CursorUtil.getColumnIndex(cursor, "mldMac");
            int m = CursorUtil.getColumnIndex(cursor, "stationList");
            int n = CursorUtil.getColumnIndex(cursor, "existence");
            int i1 = CursorUtil.getColumnIndex(cursor, "firstdetectiondate");
            int i2 = CursorUtil.getColumnIndex(cursor, "lastdetectiondate");
            app.database.dao.DataStation dataStation = null;
            if (cursor.moveToFirst()) {
                String str;
                dataStation = new app.database.dao.DataStation();
                dataStation.id = cursor.getInt(i);
                if (cursor.isNull(j)) {
                    dataStation.mac = null;
                } else {
                    dataStation.mac = cursor.getString(j);
                }
                if (cursor.isNull(k)) {
                    dataStation.mldMac = null;
                } else {
                    dataStation.mldMac = cursor.getString(k);
                }
                if (cursor.isNull(m)) {
                    str = null;
                } else {
                    str = cursor.getString(m);
                }
                // stationList is stored as JSON text and parsed into a StationList with the shared
                // converter.
                dataStation.stationList = (StationList) app.database.dao.ApJsonConverters.gson.fromJson(str, StationList.class);
                dataStation.existence = cursor.getInt(n);
                if (cursor.isNull(i1)) {
                    dataStation.firstDetectionDate = null;
                } else {
                    dataStation.firstDetectionDate = cursor.getLong(i1);
                }
                if (cursor.isNull(i2)) {
                    dataStation.lastDetectionDate = null;
                } else {
                    dataStation.lastDetectionDate = cursor.getLong(i2);
                }
            }
            return dataStation;
        } finally {
            cursor.close();
            roomQuery.release();
        }
    }

    /**
     * Returns every row of one table as a new list, never null; an empty table gives an empty
     * list. With kind 1 control leaves the switch and reads DataDevice, while any other kind,
     * including 2 from the station constructor, takes the default branch and reads DataStation.
     */
    @Override
    public java.util.ArrayList getAll() {
        switch (this.kind) {
            default: {
                RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * from DataStation", 0);
                DataBaseDevice_Impl db = (DataBaseDevice_Impl)this.holder;
                db.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query((RoomDatabase)db, roomQuery, false, null);
                try {
                    int m = CursorUtil.getColumnIndex(cursor, "id");
                    int i1 = CursorUtil.getColumnIndex(cursor, "mac");
                    int i2 = CursorUtil.getColumnIndex(cursor, "mldMac");
                    int i3 = CursorUtil.getColumnIndex(cursor, "stationList");
                    int i4 = CursorUtil.getColumnIndex(cursor, "existence");
                    int i5 = CursorUtil.getColumnIndex(cursor, "firstdetectiondate");
                    int n = CursorUtil.getColumnIndex(cursor, "lastdetectiondate");
                    // Sizing the list from getCount avoids regrowth while rows are appended in
                    // cursor order.
                    ArrayList<app.database.dao.DataStation> arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String str;
                        app.database.dao.DataStation dataStation = new app.database.dao.DataStation();
                        dataStation.id = cursor.getInt(m);
                        if (cursor.isNull(i1)) {
                            dataStation.mac = null;
                        } else {
                            dataStation.mac = cursor.getString(i1);
                        }
                        if (cursor.isNull(i2)) {
                            dataStation.mldMac = null;
                        } else {
                            dataStation.mldMac = cursor.getString(i2);
                        }
                        if (cursor.isNull(i3)) {
                            str = null;
                        } else {
                            str = cursor.getString(i3);
                        }
                        dataStation.stationList = (StationList) app.database.dao.ApJsonConverters.gson.fromJson(str, StationList.class);
                        dataStation.existence = cursor.getInt(i4);
                        if (cursor.isNull(i5)) {
                            dataStation.firstDetectionDate = null;
                        } else {
                            dataStation.firstDetectionDate = cursor.getLong(i5);
                        }
                        if (cursor.isNull(n)) {
                            dataStation.lastDetectionDate = null;
                        } else {
                            dataStation.lastDetectionDate = cursor.getLong(n);
                        }
                        arrayList.add(dataStation);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    roomQuery.release();
                }
            }
            case 1:
                break;
        }
        // Reached only when kind is 1.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * from DataDevice", 0);
        DataBaseDevice_Impl db = (DataBaseDevice_Impl)this.holder;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query((RoomDatabase)db, roomQuery, false, null);
        try {
            int m = CursorUtil.getColumnIndex(cursor, "id");
            int n = CursorUtil.getColumnIndex(cursor, "mac");
            int i1 = CursorUtil.getColumnIndex(cursor, "deviceList");
            int i2 = CursorUtil.getColumnIndex(cursor, "existence");
            int i3 = CursorUtil.getColumnIndex(cursor, "firstdetectiondate");
            int i4 = CursorUtil.getColumnIndex(cursor, "lastdetectiondate");
            int i5 = CursorUtil.getColumnIndex(cursor, "userdefinedname");
            int i6 = CursorUtil.getColumnIndex(cursor, "thumbnailfilepath");
            int i7 = CursorUtil.getColumnIndex(cursor, "isNewChecked");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String str;
                DataDevice dataDevice = new DataDevice();
                dataDevice.id = cursor.getInt(m);
                if (cursor.isNull(n)) {
                    dataDevice.mac = null;
                } else {
                    dataDevice.mac = cursor.getString(n);
                }
                if (cursor.isNull(i1)) {
                    str = null;
                } else {
                    str = cursor.getString(i1);
                }
                dataDevice.deviceList = (DeviceList) app.database.dao.ApJsonConverters.gson.fromJson(str, DeviceList.class);
                dataDevice.existence = cursor.getInt(i2);
                if (cursor.isNull(i3)) {
                    dataDevice.firstDetectionDate = null;
                } else {
                    dataDevice.firstDetectionDate = cursor.getLong(i3);
                }
                if (cursor.isNull(i4)) {
                    dataDevice.lastDetectionDate = null;
                } else {
                    dataDevice.lastDetectionDate = cursor.getLong(i4);
                }
                if (cursor.isNull(i5)) {
                    dataDevice.userDefinedName = null;
                } else {
                    dataDevice.userDefinedName = cursor.getString(i5);
                }
                if (cursor.isNull(i6)) {
                    dataDevice.thumbnailFilePath = null;
                } else {
                    dataDevice.thumbnailFilePath = cursor.getString(i6);
                }
                // Same integer-to-boolean rule as in findByMac: 0 is false, anything else true.
                int i8 = cursor.getInt(i7);
                boolean bool = true;
                if (i8 == 0)
                    bool = false;
                dataDevice.isNewChecked = bool;
                arrayList.add(dataDevice);
            }
            return (java.util.ArrayList)arrayList;
        } finally {
            cursor.close();
            roomQuery.release();
        }
    }

    /**
     * Runs the statement held in clearer once inside a transaction. Both switch branches perform
     * the same steps, so what gets deleted depends only on the statement the constructor stored.
     */
    @Override
    public void deleteAll() {
        switch (this.kind) {
            default: {
                DataBaseDevice_Impl db = (DataBaseDevice_Impl)this.holder;
                db.assertNotSuspendingTransaction();
                DeleteAllStatement deleteAllStatement = (DeleteAllStatement)this.clearer;
                // The compiled statement is borrowed from the shared DeleteAllStatement and handed
                // back in finally, after the transaction has ended.
                SupportSQLiteStatement acquire = deleteAllStatement.acquire();
                db.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    // Success is marked only after executeUpdateDelete returns, so an exception
                    // skips this line and endTransaction rolls the delete back.
                    db.setTransactionSuccessful();
                    return;
                } finally {
                    db.endTransaction();
                    deleteAllStatement.release(acquire);
                }
            }
            case 1:
                break;
        }
        DataBaseDevice_Impl db = (DataBaseDevice_Impl)this.holder;
        db.assertNotSuspendingTransaction();
        DeleteAllStatement deleteAllStatement = (DeleteAllStatement)this.clearer;
        SupportSQLiteStatement acquire = deleteAllStatement.acquire();
        db.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            db.setTransactionSuccessful();
            return;
        } finally {
            db.endTransaction();
            deleteAllStatement.release(acquire);
        }
    }

    /**
     * Lists DataStation rows whose mldMac equals the argument and whose existence is 1, since the
     * second ? is always bound to 1. Two rows sharing an mldMac, one with existence 1 and one with
     * 0, give a one-element list. A null argument matches nothing and gives an empty list.
     */
    @Override
    public java.util.ArrayList getStationsByMac(String paramString) {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * from DataStation where mldMac = ? and existence = ?", 2);
        if (paramString == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, paramString);
        }
        roomQuery.bindLong(2, 1L);
        DataBaseDevice_Impl db = (DataBaseDevice_Impl)this.holder;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query((RoomDatabase)db, roomQuery, false, null);
        try {
            int i = CursorUtil.getColumnIndex(cursor, "id");
            int j = CursorUtil.getColumnIndex(cursor, "mac");
            int k = CursorUtil.getColumnIndex(cursor, "mldMac");
            int m = CursorUtil.getColumnIndex(cursor, "stationList");
            int n = CursorUtil.getColumnIndex(cursor, "existence");
            int i1 = CursorUtil.getColumnIndex(cursor, "firstdetectiondate");
            int i2 = CursorUtil.getColumnIndex(cursor, "lastdetectiondate");
            java.util.ArrayList<app.database.dao.DataStation> arrayList = new java.util.ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String str;
                app.database.dao.DataStation dataStation = new app.database.dao.DataStation();
                dataStation.id = cursor.getInt(i);
                if (cursor.isNull(j)) {
                    dataStation.mac = null;
                } else {
                    dataStation.mac = cursor.getString(j);
                }
                if (cursor.isNull(k)) {
                    dataStation.mldMac = null;
                } else {
                    dataStation.mldMac = cursor.getString(k);
                }
                if (cursor.isNull(m)) {
                    str = null;
                } else {
                    str = cursor.getString(m);
                }
                dataStation.stationList = (StationList) app.database.dao.ApJsonConverters.gson.fromJson(str, StationList.class);
                dataStation.existence = cursor.getInt(n);
                if (cursor.isNull(i1)) {
                    dataStation.firstDetectionDate = null;
                } else {
                    dataStation.firstDetectionDate = cursor.getLong(i1);
                }
                if (cursor.isNull(i2)) {
                    dataStation.lastDetectionDate = null;
                } else {
                    dataStation.lastDetectionDate = cursor.getLong(i2);
                }
                arrayList.add(dataStation);
            }
            return (java.util.ArrayList)arrayList;
        } finally {
            cursor.close();
            roomQuery.release();
        }
    }

    /**
     * Runs the DeleteStatement in deleter once in its own transaction, with the same commit and
     * rollback rules as deleteAll. Both switch branches are the same, and this method binds no
     * arguments.
     */
    @Override
    public void delete() {
        switch (this.kind) {
            default: {
                RoomDatabase roomDatabase = (DataBaseDevice_Impl)this.holder;
                roomDatabase.assertNotSuspendingTransaction();
                DeleteStatement deleteStatement = (DeleteStatement)this.deleter;
                SupportSQLiteStatement acquire = deleteStatement.acquire();
                roomDatabase.beginTransaction();
                try {
                    acquire.executeUpdateDelete();
                    roomDatabase.setTransactionSuccessful();
                    return;
                } finally {
                    roomDatabase.endTransaction();
                    deleteStatement.release(acquire);
                }
            }
            case 1:
                break;
        }
        RoomDatabase roomDatabase = (DataBaseDevice_Impl)this.holder;
        roomDatabase.assertNotSuspendingTransaction();
        DeleteStatement deleteStatement = (DeleteStatement)this.deleter;
        SupportSQLiteStatement acquire = deleteStatement.acquire();
        roomDatabase.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
            return;
        } finally {
            roomDatabase.endTransaction();
            deleteStatement.release(acquire);
        }
    }

    /**
     * Passes the whole varargs array to the EntityInserter in bulkInserter inside one transaction,
     * so either every entity is written or, if insert throws, the batch is rolled back.
     */
    @Override
    public void insertDevices(app.database.dao.DataDevice... paramVarArgs) {
        RoomDatabase roomDatabase = (DataBaseDevice_Impl)this.holder;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            ((EntityInserter)this.bulkInserter).insert((Object[])paramVarArgs);
            roomDatabase.setTransactionSuccessful();
            return;
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Same steps as insertDevices and the same bulkInserter field, so the table that receives the
     * rows is decided by the inserter the constructor built for this instance's marker, not by
     * this method's name.
     */
    @Override
    public void insertStations(app.database.dao.DataStation... paramVarArgs) {
        RoomDatabase roomDatabase = (DataBaseDevice_Impl)this.holder;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            ((EntityInserter)this.bulkInserter).insert((Object[])paramVarArgs);
            roomDatabase.setTransactionSuccessful();
            return;
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Returns holder as a view, cast by kind: 6 to SetupGuideSingleButtonLayout, 3 to
     * SetupGuideTwoButtonLayout, and every other value to ConstraintLayout. On a database-backed
     * instance the cast fails with ClassCastException.
     */
    @Override
    public View getView() {
        switch (this.kind) {
            default:
                return (ConstraintLayout)this.holder;
            case 6:
                return (SetupGuideSingleButtonLayout)this.holder;
            case 5:
                return (ConstraintLayout)this.holder;
            case 4:
                return (ConstraintLayout)this.holder;
            case 3:
                return (SetupGuideTwoButtonLayout)this.holder;
            case 0:
                break;
        }
        return (ConstraintLayout)this.holder;
    }


    /**
     * Stores any six objects untouched; the caller must supply objects whose runtime types match
     * the casts that the chosen kind will trigger in getView or the DAO methods.
     */
    public MacAddressAdapter(Object object,
                             Object databaseDao,
                             Object obj3,
                             Object obj4,
                             Object obj5,
                             int marker) {
        this.kind = marker;
        this.holder = object;
        this.bulkInserter = databaseDao;
        this.singleInserter = obj3;
        this.deleter = obj4;
        this.clearer = obj5;
    }

    /**
     * Hands one station to the DeviceStationUpdateAdapter in singleInserter inside a transaction,
     * the same path update uses; an exception from handle rolls the write back.
     */
    @Override
    public void insertStation(app.database.dao.DataStation paramDataStation) {
        RoomDatabase roomDatabase = (DataBaseDevice_Impl)this.holder;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            ((DeviceStationUpdateAdapter)this.singleInserter).handle((Object)paramDataStation);
            roomDatabase.setTransactionSuccessful();
            return;
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Fixes kind at 4, which getView maps to a ConstraintLayout cast; the child views go into the
     * DAO-named fields, for example closeLoginButton into bulkInserter.
     */
    public MacAddressAdapter(ConstraintLayout constraintLayout,
                             androidx.appcompat.widget.AppCompatButton invenLog,
                             androidx.appcompat.widget.AppCompatImageButton closeLoginButton,
                             TextView startPlayButton,
                             androidx.recyclerview.widget.RecyclerView startListLog,
                             ConstraintLayout cLayoutDialogStart) {
        this.kind = 4;
        this.holder = constraintLayout;
        this.singleInserter = invenLog;
        this.bulkInserter = closeLoginButton;
        this.deleter = startPlayButton;
        this.clearer = startListLog;
    }

    /**
     * Same transactional path as insertStation, passing a DataDevice to the adapter in
     * singleInserter; which table is touched depends on the adapter the constructor built.
     */
    @Override
    public void update(app.database.dao.DataDevice paramDataDevice) {
        RoomDatabase roomDatabase = (DataBaseDevice_Impl)this.holder;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            ((DeviceStationUpdateAdapter)this.singleInserter).handle((Object)paramDataDevice);
            roomDatabase.setTransactionSuccessful();
            return;
        } finally {
            roomDatabase.endTransaction();
        }
    }

    // marker 2 builds the station table DAO, any other value the device table DAO
    public MacAddressAdapter(DataBaseDevice_Impl dataBaseDevice_Impl, int marker) {
        // kind keeps the marker for getAll, which reads DataDevice only when it is 1.
        this.kind = marker;
        switch (marker) {
            default:
                this.holder = dataBaseDevice_Impl;
                bulkInserter = new EntityInserter(dataBaseDevice_Impl, 4);
                new DeviceStationDeleteAdapter(dataBaseDevice_Impl, 0);
                singleInserter = new DeviceStationUpdateAdapter(dataBaseDevice_Impl, 1);
                deleter = new DeleteStatement(dataBaseDevice_Impl, 13);
                clearer = new DeleteAllStatement(dataBaseDevice_Impl, 12);
                // The return is required: without it the code below would assign the final fields
                // a second time, which Java rejects.
                return;
            case 2:
                break;
        }
        // Reached only for marker 2; it stores the same kinds of helpers as the default branch,
        // built with different int arguments.
        this.holder = dataBaseDevice_Impl;
        bulkInserter = new EntityInserter(dataBaseDevice_Impl, 5);
        new DeviceStationDeleteAdapter(dataBaseDevice_Impl, 1);
        singleInserter = new DeviceStationUpdateAdapter(dataBaseDevice_Impl, 2);
        deleter = new DeleteStatement(dataBaseDevice_Impl, 14);
        clearer = new DeleteAllStatement(dataBaseDevice_Impl, 13);
    }
}
