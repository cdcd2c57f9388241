package app.database.dao;

/**
 * kind picks the statement. 0 deletes a DataAP row by id, 1 updates DataDevice, and any other
 * value updates DataStation. The entity given to e() must match kind, or its cast fails.
 */
public final class DeviceStationUpdateAdapter extends r0.d_2 {
    public final int kind;

    public DeviceStationUpdateAdapter(r0.i database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String c() {

        switch (kind) {
            case 0:
                // Kind 0 is a delete on DataAP, not an update, and binds only position 1.
                return "DELETE FROM `DataAP` WHERE `id` = ?";
            case 1:
                return "UPDATE OR ABORT `DataDevice` SET `id` = ?,`mac` = ?,`deviceList` = ?,`existence` = ?,`firstdetectiondate` = ?,`lastdetectiondate` = ?,`userdefinedname` = ?,`thumbnailfilepath` = ?,`isNewChecked` = ? WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `DataStation` SET `id` = ?,`mac` = ?,`mldMac` = ?,`stationList` = ?,`existence` = ?,`firstdetectiondate` = ?,`lastdetectiondate` = ? WHERE `id` = ?";
        }
    }

    @Override
    public void e(v0.g_2 statement, Object entity) {
        switch (kind) {
            case 0:
                AccessPoint accessPoint = (AccessPoint) entity;
                statement.Q(1, accessPoint.id);
                break;

            case 1: {
                DataDevice dataDevice = (DataDevice) entity;
                statement.Q(1, dataDevice.id);

                String mac = dataDevice.mac;
                if (mac == null) {
                    statement.y(2);
                } else {
                    statement.o(2, mac);
                }

                // deviceList is stored as JSON text through the shared ApJsonConverters instance.
                String deviceList = ApJsonConverters.gson.g(dataDevice.deviceList);
                if (deviceList == null) {
                    statement.y(3);
                } else {
                    statement.o(3, deviceList);
                }

                statement.Q(4, dataDevice.existence);

                Long firstDetectionDate = dataDevice.firstDetectionDate;
                if (firstDetectionDate == null) {
                    statement.y(5);
                } else {
                    statement.Q(5, firstDetectionDate);
                }

                Long lastDetectionDate = dataDevice.lastDetectionDate;
                if (lastDetectionDate == null) {
                    statement.y(6);
                } else {
                    statement.Q(6, lastDetectionDate);
                }

                String userDefinedName = dataDevice.userDefinedName;
                if (userDefinedName == null) {
                    statement.y(7);
                } else {
                    statement.o(7, userDefinedName);
                }

                String thumbnailFilePath = dataDevice.thumbnailFilePath;
                if (thumbnailFilePath == null) {
                    statement.y(8);
                } else {
                    statement.o(8, thumbnailFilePath);
                }

                statement.Q(9, dataDevice.isNewChecked ? 1L : 0L);
                // Position 10 fills the WHERE id with the same id as position 1, so the row keeps
                // its id.
                statement.Q(10, dataDevice.id);
                break;
            }

            default: {
                DataStation dataStation = (DataStation) entity;
                statement.Q(1, dataStation.id);

                String mac = dataStation.mac;
                if (mac == null) {
                    statement.y(2);
                } else {
                    statement.o(2, mac);
                }

                String mldMac = dataStation.mldMac;
                if (mldMac == null) {
                    statement.y(3);
                } else {
                    statement.o(3, mldMac);
                }

                // stationList is stored as JSON text, the same way deviceList is.
                String stationList = ApJsonConverters.gson.g(dataStation.stationList);
                if (stationList == null) {
                    statement.y(4);
                } else {
                    statement.o(4, stationList);
                }

                statement.Q(5, dataStation.existence);

                Long firstDetectionDate = dataStation.firstDetectionDate;
                if (firstDetectionDate == null) {
                    statement.y(6);
                } else {
                    statement.Q(6, firstDetectionDate);
                }

                Long lastDetectionDate = dataStation.lastDetectionDate;
                if (lastDetectionDate == null) {
                    statement.y(7);
                } else {
                    statement.Q(7, lastDetectionDate);
                }

                // Position 8 is the WHERE id. A station with no matching row updates nothing.
                statement.Q(8, dataStation.id);
                break;
            }
        }
    }
}
