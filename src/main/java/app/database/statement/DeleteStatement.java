/*
 * Works like DeleteAllStatement but is keyed one higher: only kind 13 selects the DataDevice
 * delete, and every other value, 14 included, reaches the default DataStation delete.
 */
package app.database.statement;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The delete() statement of the device database DAOs: kind 13 empties DataDevice, 14 empties
 * DataStation. Nothing is bound.
 */
public final class DeleteStatement extends SharedSQLiteStatement {
    public final int kind;

    public DeleteStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 13:
                return "DELETE FROM DataDevice";
            default:
                return "DELETE FROM DataStation";
        }
    }
}
