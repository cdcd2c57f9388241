package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * kind 0 deletes from DataDevice, and any other value deletes from DataStation. bind() casts by the
 * same rule, so the entity type must follow kind.
 */
public final class DeviceStationDeleteAdapter extends EntityDeletionOrUpdateAdapter {

    public final int kind;

    public DeviceStationDeleteAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 0:

    return "DELETE FROM `DataDevice` WHERE `id` = ?";
            default:

            return "DELETE FROM `DataStation` WHERE `id` = ?";
        }
    }

    @Override
    public void bind(SupportSQLiteStatement sqliteStatementExecutor, Object object) {
        switch (kind) {
            case 0:
                DataDevice dataDevice = (DataDevice) object;
                sqliteStatementExecutor.bindLong(1, (long) dataDevice.id);
                return;
            default:
                DataStation dataStation = (DataStation) object;
                sqliteStatementExecutor.bindLong(1, (long) dataStation.id);
                return;
        }
    }
}
