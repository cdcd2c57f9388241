/*
 * Gives Room's shared statement its DELETE text, chosen by the kind fixed at construction. Only
 * kind 12 selects DataDevice; any other value, 13 or not, reaches the default and empties
 * DataStation.
 */
package app.database.statement;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The deleteAll() statement of the device database DAOs: kind 12 empties DataDevice, 13 empties
 * DataStation, before the lists are stored anew. Nothing is bound.
 */
public final class DeleteAllStatement extends SharedSQLiteStatement {
    public final int kind;

    public DeleteAllStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 12:
                return "DELETE FROM DataDevice";
            default:
                return "DELETE FROM DataStation";
        }
    }
}
