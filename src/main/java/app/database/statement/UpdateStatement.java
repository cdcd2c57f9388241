/*
 * Holds one fixed UPDATE text per instance, chosen by kind. Only 10 and 11 are matched exactly,
 * and every other value gets the alert-flag update. Each statement changes every DataAP row with
 * the given mac, and changes nothing when no row matches.
 */
package app.database.statement;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Shared one-flag or info updates of a DataAP row picked by mac. kind picks the statement: 10
 * serves setSavePassword, 11 updateApInfo and 12 setShowAlert. The binding order of each
 * AccessPointDao_Impl method follows the placeholders here, with mac always last.
 */
public final class UpdateStatement extends SharedSQLiteStatement {
    public final int kind;

    public UpdateStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        switch (kind) {
            case 10:
                return "UPDATE DataAP SET is_save_password = ? WHERE mac = ?";
            case 11:
                // There are five placeholders: the four values in column order, then mac at index
                // 5.
                return "UPDATE DataAP SET apinfo = ?, loation = ?, usereditlocationstring = ?, thumbnailfilepath = ? WHERE mac = ?";
            default:
                return "UPDATE DataAP SET isUnneededToShowUsernameAlert = ? WHERE mac = ?";
        }
    }
}
