package app.database.dao;

/**
 * Binds the same 35 positions as ApInsertAdapter, plus position 36 for the WHERE id. Both binders
 * must change together when a DataAP column changes.
 */
public final class ApUpdateAdapter extends r0.d_2 {
    public ApUpdateAdapter(r0.i database) {
        super(database);
    }

    @Override
    public String c() {
        // Rows are matched by id, and SET id writes back that same id, so an update never moves a
        // row to another id.
        return "UPDATE OR ABORT `DataAP` SET `id` = ?,`mac` = ?,`apinfo` = ?,`existence` = ?,`firstdetectiondate` = ?,`lastdetectiondate` = ?,`userdefinedname` = ?,`isUnneededToShowUsernameAlert` = ?,`isUnneededToShowEasyMeshAlert` = ?,`thumbnailfilepath` = ?,`loation` = ?,`usereditlocationstring` = ?,`requestresult` = ?,`service_version` = ?,`is_save_password` = ?,`is_first_show_detail` = ?,`notified_firmware_version` = ?,`user_id` = ?,`password` = ?,`securityExpireDate` = ?,`securityNotifyExpireDate` = ?,`isLoggedInOnce` = ?,`isShowSecurityLicenseCampaign` = ?,`isFrequentlyUsed` = ?,`securityNotifyLatestData` = ?,`isGotAllData` = ?,`securityHostID` = ?,`securityDeviceID` = ?,`pairedRouterIP` = ?,`pairedRouterMAC` = ?,`isSecurityPaired` = ?,`isOtherDevicePaired` = ?,`iconDownloadStatus` = ?,`iconDownloadTimestamp` = ?,`manualSchedules` = ? WHERE `id` = ?";
    }

    @Override
    public void e(v0.g_2 statement, Object entity) {
        AccessPoint accessPoint = (AccessPoint) entity;
        statement.Q(1, accessPoint.id);

        String mac = accessPoint.mac;
        if (mac == null) {
            statement.y(2);
        } else {
            statement.o(2, mac);
        }

        // JSON text here must stay readable by ApJsonConverters.fromApInfoJson.
        String apInfoJson = ApJsonConverters.gson.g(accessPoint.apInfo);
        if (apInfoJson == null) {
            statement.y(3);
        } else {
            statement.o(3, apInfoJson);
        }

        statement.Q(4, accessPoint.existence);

        Long firstDetectionDate = accessPoint.firstDetectionDate;
        if (firstDetectionDate == null) {
            statement.y(5);
        } else {
            statement.Q(5, firstDetectionDate);
        }

        Long lastDetectionDate = accessPoint.lastDetectionDate;
        if (lastDetectionDate == null) {
            statement.y(6);
        } else {
            statement.Q(6, lastDetectionDate);
        }

        String userDefinedName = accessPoint.userDefinedName;
        if (userDefinedName == null) {
            statement.y(7);
        } else {
            statement.o(7, userDefinedName);
        }

        statement.Q(8, accessPoint.isUnneededToShowUsernameAlert ? 1L : 0L);
        statement.Q(9, accessPoint.isUnneededToShowEasyMeshAlert ? 1L : 0L);

        String thumbnailFilePath = accessPoint.thumbnailFilePath;
        if (thumbnailFilePath == null) {
            statement.y(10);
        } else {
            statement.o(10, thumbnailFilePath);
        }

        // location must be non-null, because toString() runs before the null check.
        String location = accessPoint.location.toString();
        if (location == null) {
            statement.y(11);
        } else {
            statement.o(11, location);
        }

        String userEditLocationString = accessPoint.userEditLocationString;
        if (userEditLocationString == null) {
            statement.y(12);
        } else {
            statement.o(12, userEditLocationString);
        }

        statement.Q(13, accessPoint.requestResult);
        statement.Q(14, accessPoint.serviceVersion);
        statement.Q(15, accessPoint.isSavePassword ? 1L : 0L);
        statement.Q(16, accessPoint.isFirstShowDetail ? 1L : 0L);

        String notifiedFirmwareVersion = accessPoint.notifiedFirmwareVersion;
        if (notifiedFirmwareVersion == null) {
            statement.y(17);
        } else {
            statement.o(17, notifiedFirmwareVersion);
        }

        String userId = accessPoint.userId;
        if (userId == null) {
            statement.y(18);
        } else {
            statement.o(18, userId);
        }

        String password = accessPoint.password;
        if (password == null) {
            statement.y(19);
        } else {
            statement.o(19, password);
        }

        statement.Q(20, accessPoint.securityExpireDate);
        statement.Q(21, accessPoint.securityNotifyExpireDate);
        statement.Q(22, accessPoint.isLoggedInOnce ? 1L : 0L);
        statement.Q(23, accessPoint.isShowSecurityLicenseCampaign ? 1L : 0L);
        statement.Q(24, accessPoint.isFrequentlyUsed ? 1L : 0L);
        statement.Q(25, accessPoint.securityNotifyLatestData);
        statement.Q(26, accessPoint.isGotAllData ? 1L : 0L);

        String securityHostId = accessPoint.securityHostId;
        if (securityHostId == null) {
            statement.y(27);
        } else {
            statement.o(27, securityHostId);
        }

        String securityDeviceId = accessPoint.securityDeviceId;
        if (securityDeviceId == null) {
            statement.y(28);
        } else {
            statement.o(28, securityDeviceId);
        }

        String pairedRouterIp = accessPoint.pairedRouterIp;
        if (pairedRouterIp == null) {
            statement.y(29);
        } else {
            statement.o(29, pairedRouterIp);
        }

        String pairedRouterMac = accessPoint.pairedRouterMac;
        if (pairedRouterMac == null) {
            statement.y(30);
        } else {
            statement.o(30, pairedRouterMac);
        }

        statement.Q(31, accessPoint.isSecurityPaired ? 1L : 0L);
        statement.Q(32, accessPoint.isOtherDevicePaired ? 1L : 0L);

        // iconDownloadStatus must be non-null, because toString() runs before the null check.
        String iconDownloadStatus = accessPoint.iconDownloadStatus.toString();
        if (iconDownloadStatus == null) {
            statement.y(33);
        } else {
            statement.o(33, iconDownloadStatus);
        }

        Long iconDownloadTimestamp = accessPoint.iconDownloadTimestamp;
        if (iconDownloadTimestamp == null) {
            statement.y(34);
        } else {
            statement.Q(34, iconDownloadTimestamp.longValue());
        }

        String manualSchedules = ApJsonConverters.gson.g(accessPoint.manualSchedules);
        if (manualSchedules == null) {
            statement.y(35);
        } else {
            statement.o(35, manualSchedules);
        }

        // Position 36 is the WHERE id. If no row has this id, nothing is updated.
        statement.Q(36, accessPoint.id);
    }
}
