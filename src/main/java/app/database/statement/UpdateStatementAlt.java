/*
 * Like UpdateStatement, this holds one fixed UPDATE text per instance. Only kind 10 gets the
 * two-flag statement, and any other value gets the EasyMesh alert one.
 */
package app.database.statement;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The other shared updates of a DataAP row picked by mac: kind 10 serves setSecurityState (two
 * flags) and 11 setNeedsEasyMeshAlert. mac is always the last placeholder.
 */
public final class UpdateStatementAlt extends SharedSQLiteStatement {
    public final int kind;

    public UpdateStatementAlt(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 10:
                // Both flags are bound at indexes 1 and 2, and mac at 3.
                return "UPDATE DataAP SET isSecurityPaired = ?, isOtherDevicePaired = ? WHERE mac = ?";
            default:
                return "UPDATE DataAP SET isUnneededToShowEasyMeshAlert = ? WHERE mac = ?";
        }
    }
}
