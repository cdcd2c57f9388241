package app.database.dao;

/**
 * kind 0 deletes from DataDevice, and any other value deletes from DataStation. e() casts by the
 * same rule, so the entity type must follow kind.
 */
public final class DeviceStationDeleteAdapter extends r0.d_2 {

    public final int kind;

    public DeviceStationDeleteAdapter(r0.i database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String c() {
        switch (kind) {
            case 0:

    return "DELETE FROM `DataDevice` WHERE `id` = ?";
            default:

            return "DELETE FROM `DataStation` WHERE `id` = ?";
        }
    }

    @Override
    public void e(v0.g_2 sqliteStatementExecutor, Object object) {
        switch (kind) {
            case 0:
                DataDevice dataDevice = (DataDevice) object;
                sqliteStatementExecutor.Q(1, (long) dataDevice.id);
                return;
            default:
                DataStation dataStation = (DataStation) object;
                sqliteStatementExecutor.Q(1, (long) dataStation.id);
                return;
        }
    }
}
