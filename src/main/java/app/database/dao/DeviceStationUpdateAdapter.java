/*
 * Serves three Room statements from one adapter class, chosen by the kind fixed at construction.
 * createQuery() and bind() switch on kind in step, so the placeholders bind() fills always match
 * the SQL returned for the same kind. The device and station updates rewrite every column and
 * match the row by id. They store deviceList and stationList as JSON from the shared Gson instance
 * in ApJsonConverters.
 */
package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * kind picks the statement. 0 deletes a DataAP row by id, 1 updates DataDevice, and any other
 * value updates DataStation. The entity given to bind() must match kind, or its cast fails.
 */
public final class DeviceStationUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    /**
     * Final and set once, so createQuery() and bind() always agree on which statement is in use.
     */
    public final int kind;

    public DeviceStationUpdateAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {

        switch (kind) {
            case 0:
                return "DELETE FROM `DataAP` WHERE `id` = ?";
            case 1:
                return "UPDATE OR ABORT `DataDevice` SET `id` = ?,`mac` = ?,`deviceList` = ?,`existence` = ?,`firstdetectiondate` = ?,`lastdetectiondate` = ?,`userdefinedname` = ?,`thumbnailfilepath` = ?,`isNewChecked` = ? WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `DataStation` SET `id` = ?,`mac` = ?,`mldMac` = ?,`stationList` = ?,`existence` = ?,`firstdetectiondate` = ?,`lastdetectiondate` = ? WHERE `id` = ?";
        }
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 0:
                // The delete needs only the id; the break keeps control from falling into the
                // DataDevice case and its failing cast.
                AccessPoint accessPoint = (AccessPoint) entity;
                statement.bindLong(1, accessPoint.id);
                break;

            case 1: {
                DataDevice dataDevice = (DataDevice) entity;
                // The id is bound at position 1 for the SET and again at 10 for the WHERE clause;
                // for example, id 4 updates the row with id 4 and keeps its id.
                statement.bindLong(1, dataDevice.id);

                String mac = dataDevice.mac;
                if (mac == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, mac);
                }

                // deviceList goes out as Gson JSON text through the instance that ApJsonConverters
                // shares.
                String deviceList = ApJsonConverters.gson.toJson(dataDevice.deviceList);
                if (deviceList == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, deviceList);
                }

                statement.bindLong(4, dataDevice.existence);

                // Null boxed dates are stored as SQL NULL rather than unboxed, which would throw.
                Long firstDetectionDate = dataDevice.firstDetectionDate;
                if (firstDetectionDate == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, firstDetectionDate);
                }

                Long lastDetectionDate = dataDevice.lastDetectionDate;
                if (lastDetectionDate == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, lastDetectionDate);
                }

                String userDefinedName = dataDevice.userDefinedName;
                if (userDefinedName == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, userDefinedName);
                }

                String thumbnailFilePath = dataDevice.thumbnailFilePath;
                if (thumbnailFilePath == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, thumbnailFilePath);
                }

                // isNewChecked is stored as 1 or 0.
                statement.bindLong(9, dataDevice.isNewChecked ? 1L : 0L);
                statement.bindLong(10, dataDevice.id);
                break;
            }

            default: {
                // Any kind other than 0 or 1 lands here, so the entity must be a DataStation or
                // the cast throws.
                DataStation dataStation = (DataStation) entity;
                statement.bindLong(1, dataStation.id);

                String mac = dataStation.mac;
                if (mac == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, mac);
                }

                // mldMac is its own column, separate from mac; a null value is stored as NULL.
                String mldMac = dataStation.mldMac;
                if (mldMac == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, mldMac);
                }

                // stationList is stored as Gson JSON text, like deviceList above.
                String stationList = ApJsonConverters.gson.toJson(dataStation.stationList);
                if (stationList == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, stationList);
                }

                statement.bindLong(5, dataStation.existence);

                Long firstDetectionDate = dataStation.firstDetectionDate;
                if (firstDetectionDate == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, firstDetectionDate);
                }

                Long lastDetectionDate = dataStation.lastDetectionDate;
                if (lastDetectionDate == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, lastDetectionDate);
                }

                // Position 8 is the WHERE id, matching the row whose id equals dataStation.id.
                statement.bindLong(8, dataStation.id);
                break;
            }
        }
    }
}
