/*
 * Supplies Room's insertion adapter with one INSERT text and the binding that fills it, both
 * picked by the kind given at construction. createQuery and bind must agree, because the column
 * list in the text fixes the 1-based index each value is bound to. Adding a column therefore means
 * changing both places in the same order. Null text and dates are written as SQL NULL through the
 * two helpers.
 */
package app.database.statement;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.database.dao.ApJsonConverters;
import app.database.dao.DataDevice;
import app.database.dao.DataStation;

/**
 * Inserts device database rows: kind 4 writes DataDevice, any other kind DataStation, so the
 * entity given to bind() must follow kind. The lists are stored as JSON text through the shared
 * ApJsonConverters instance, and an id of 0 goes in as NULL so the row gets a new id.
 */
public final class EntityInserter extends EntityInsertionAdapter {
    public final int kind;

    public EntityInserter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 4:
                // OR ABORT makes a clash on a unique column, such as an id already in use, fail
                // the insert with an exception instead of replacing the row.
                return "INSERT OR ABORT INTO `DataDevice` (`id`,`mac`,`deviceList`,`existence`,`firstdetectiondate`,`lastdetectiondate`,`userdefinedname`,`thumbnailfilepath`,`isNewChecked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR ABORT INTO `DataStation` (`id`,`mac`,`mldMac`,`stationList`,`existence`,`firstdetectiondate`,`lastdetectiondate`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
        }
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 4: {
                DataDevice dataDevice = (DataDevice) entity;
                // The id is always bound. nullif turns 0 into NULL so SQLite picks a new id, while
                // any other value, say 7, is written as given.
                statement.bindLong(1, dataDevice.id);
                bindText(statement, 2, dataDevice.mac);
                // Gson writes a null list as the text null, not as SQL NULL, so this column never
                // receives NULL from here.
                bindText(statement, 3, ApJsonConverters.gson.toJson(dataDevice.deviceList));
                statement.bindLong(4, dataDevice.existence);
                bindNumber(statement, 5, dataDevice.firstDetectionDate);
                bindNumber(statement, 6, dataDevice.lastDetectionDate);
                bindText(statement, 7, dataDevice.userDefinedName);
                bindText(statement, 8, dataDevice.thumbnailFilePath);
                statement.bindLong(9, dataDevice.isNewChecked ? 1L : 0L);
                break;
            }
            default: {
                DataStation dataStation = (DataStation) entity;
                statement.bindLong(1, dataStation.id);
                bindText(statement, 2, dataStation.mac);
                bindText(statement, 3, dataStation.mldMac);
                bindText(statement, 4, ApJsonConverters.gson.toJson(dataStation.stationList));
                statement.bindLong(5, dataStation.existence);
                bindNumber(statement, 6, dataStation.firstDetectionDate);
                bindNumber(statement, 7, dataStation.lastDetectionDate);
                break;
            }
        }
    }

    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Takes a boxed Long so a missing date becomes NULL rather than failing on unboxing.
     */
    private static void bindNumber(SupportSQLiteStatement statement, int index, Long value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value);
        }
    }
}
