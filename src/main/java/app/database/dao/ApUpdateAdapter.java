/*
 * Writes every field of an existing AccessPoint back over its DataAP row for Room. createQuery()
 * sets all 35 columns and matches the row by id. bind() fills the same positions with the same
 * conversions as ApInsertAdapter, then binds the id once more for the WHERE clause. Because both
 * adapters list columns in one order, adding or moving a column means editing the SQL and both
 * bind() methods together.
 */
package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ApUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public ApUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        // The row is found by the id bound last; the id bound first rewrites that column with the
        // same value. If no row has that id, the update changes nothing and raises no error. OR
        // ABORT makes a constraint conflict fail only this statement and undo its own changes.
        return "UPDATE OR ABORT `DataAP` SET `id` = ?,`mac` = ?,`apinfo` = ?,`existence` = ?,`firstdetectiondate` = ?,`lastdetectiondate` = ?,`userdefinedname` = ?,`isUnneededToShowUsernameAlert` = ?,`isUnneededToShowEasyMeshAlert` = ?,`thumbnailfilepath` = ?,`loation` = ?,`usereditlocationstring` = ?,`requestresult` = ?,`service_version` = ?,`is_save_password` = ?,`is_first_show_detail` = ?,`notified_firmware_version` = ?,`user_id` = ?,`password` = ?,`securityExpireDate` = ?,`securityNotifyExpireDate` = ?,`isLoggedInOnce` = ?,`isShowSecurityLicenseCampaign` = ?,`isFrequentlyUsed` = ?,`securityNotifyLatestData` = ?,`isGotAllData` = ?,`securityHostID` = ?,`securityDeviceID` = ?,`pairedRouterIP` = ?,`pairedRouterMAC` = ?,`isSecurityPaired` = ?,`isOtherDevicePaired` = ?,`iconDownloadStatus` = ?,`iconDownloadTimestamp` = ?,`manualSchedules` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        // A non-AccessPoint entity makes this cast throw ClassCastException before anything is
        // bound.
        AccessPoint accessPoint = (AccessPoint) entity;
        statement.bindLong(1, accessPoint.id);

        String mac = accessPoint.mac;
        if (mac == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, mac);
        }

        // apInfo is stored as JSON through the shared Gson instance;
        // ApJsonConverters.fromApInfoJson parses that text into an APInfo.
        String apInfoJson = ApJsonConverters.gson.toJson(accessPoint.apInfo);
        if (apInfoJson == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, apInfoJson);
        }

        statement.bindLong(4, accessPoint.existence);

        // A null boxed date becomes SQL NULL; with id 5 and a null lastDetectionDate, the
        // lastdetectiondate of row 5 is set to NULL.
        Long firstDetectionDate = accessPoint.firstDetectionDate;
        if (firstDetectionDate == null) {
            statement.bindNull(5);
        } else {
            statement.bindLong(5, firstDetectionDate);
        }

        Long lastDetectionDate = accessPoint.lastDetectionDate;
        if (lastDetectionDate == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, lastDetectionDate);
        }

        String userDefinedName = accessPoint.userDefinedName;
        if (userDefinedName == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, userDefinedName);
        }

        // Flags are stored as 1 for true and 0 for false, here and for every boolean below.
        statement.bindLong(8, accessPoint.isUnneededToShowUsernameAlert ? 1L : 0L);
        statement.bindLong(9, accessPoint.isUnneededToShowEasyMeshAlert ? 1L : 0L);

        String thumbnailFilePath = accessPoint.thumbnailFilePath;
        if (thumbnailFilePath == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, thumbnailFilePath);
        }

        // location must be non-null: toString() is called before the null check, so a null field
        // throws NullPointerException and the statement is never run.
        String location = accessPoint.location.toString();
        if (location == null) {
            statement.bindNull(11);
        } else {
            statement.bindString(11, location);
        }

        String userEditLocationString = accessPoint.userEditLocationString;
        if (userEditLocationString == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, userEditLocationString);
        }

        statement.bindLong(13, accessPoint.requestResult);
        statement.bindLong(14, accessPoint.serviceVersion);
        statement.bindLong(15, accessPoint.isSavePassword ? 1L : 0L);
        statement.bindLong(16, accessPoint.isFirstShowDetail ? 1L : 0L);

        String notifiedFirmwareVersion = accessPoint.notifiedFirmwareVersion;
        if (notifiedFirmwareVersion == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, notifiedFirmwareVersion);
        }

        String userId = accessPoint.userId;
        if (userId == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, userId);
        }

        String password = accessPoint.password;
        if (password == null) {
            statement.bindNull(19);
        } else {
            statement.bindString(19, password);
        }

        // These primitive long fields cannot be null and are bound as numbers, unchanged.
        statement.bindLong(20, accessPoint.securityExpireDate);
        statement.bindLong(21, accessPoint.securityNotifyExpireDate);
        statement.bindLong(22, accessPoint.isLoggedInOnce ? 1L : 0L);
        statement.bindLong(23, accessPoint.isShowSecurityLicenseCampaign ? 1L : 0L);
        statement.bindLong(24, accessPoint.isFrequentlyUsed ? 1L : 0L);
        statement.bindLong(25, accessPoint.securityNotifyLatestData);
        statement.bindLong(26, accessPoint.isGotAllData ? 1L : 0L);

        String securityHostId = accessPoint.securityHostId;
        if (securityHostId == null) {
            statement.bindNull(27);
        } else {
            statement.bindString(27, securityHostId);
        }

        String securityDeviceId = accessPoint.securityDeviceId;
        if (securityDeviceId == null) {
            statement.bindNull(28);
        } else {
            statement.bindString(28, securityDeviceId);
        }

        String pairedRouterIp = accessPoint.pairedRouterIp;
        if (pairedRouterIp == null) {
            statement.bindNull(29);
        } else {
            statement.bindString(29, pairedRouterIp);
        }

        String pairedRouterMac = accessPoint.pairedRouterMac;
        if (pairedRouterMac == null) {
            statement.bindNull(30);
        } else {
            statement.bindString(30, pairedRouterMac);
        }

        statement.bindLong(31, accessPoint.isSecurityPaired ? 1L : 0L);
        statement.bindLong(32, accessPoint.isOtherDevicePaired ? 1L : 0L);

        // iconDownloadStatus is stored as its toString() text and, like location, must be
        // non-null.
        String iconDownloadStatus = accessPoint.iconDownloadStatus.toString();
        if (iconDownloadStatus == null) {
            statement.bindNull(33);
        } else {
            statement.bindString(33, iconDownloadStatus);
        }

        Long iconDownloadTimestamp = accessPoint.iconDownloadTimestamp;
        if (iconDownloadTimestamp == null) {
            statement.bindNull(34);
        } else {
            // The timestamp is unboxed only after the null check, so null is stored as NULL
            // instead of throwing.
            statement.bindLong(34, iconDownloadTimestamp.longValue());
        }

        // The schedules are written as JSON that ApJsonConverters.fromScheduleMapJson reads back
        // as a map of schedule lists.
        String manualSchedules = ApJsonConverters.gson.toJson(accessPoint.manualSchedules);
        if (manualSchedules == null) {
            statement.bindNull(35);
        } else {
            statement.bindString(35, manualSchedules);
        }

        // Position 36 feeds the WHERE clause, so the row updated is the one whose id equals
        // accessPoint.id; for example, id 12 rewrites row 12.
        statement.bindLong(36, accessPoint.id);
    }
}
