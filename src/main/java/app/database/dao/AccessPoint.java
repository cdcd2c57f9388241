/*
 * Holds one access point in two layers: the persisted columns of its DataAP row, and in-memory
 * state that reading a row leaves at the field defaults. The helper methods derive their answers
 * from these fields, mostly from apInfo. When apInfo is null every capability check is false and
 * getSecurityFunctions gives UNSUPPORTED. The stored fields start at the column defaults, so an
 * object written before it is filled in binds the same values a migration would have given.
 */
package app.database.dao;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.APInfo.SecurityFunctions;
import jp.belviren.stationradar.common.KidsTimerScheduleData;

/**
 * One row of the DataAP table: an access point found on the LAN once, with what the user set for
 * it. The fields follow the columns that ApInsertAdapter, ApUpdateAdapter and AccessPointDao_Impl
 * bind and read; apInfo and manualSchedules are stored as JSON text, location and
 * iconDownloadStatus by their constant names, flags as 1 or 0.
 */
public final class AccessPoint implements Serializable {
    /**
     * Stays 0 until the row is stored, which is what isRegistered tests.
     */
    public int id;
    public String mac;
    public APInfo apInfo;
    /**
     * A fresh access point binds existence 2 and dates of 0 rather than NULL, as DataDevice does.
     */
    public int existence = 2;
    public Long firstDetectionDate = 0L;
    public Long lastDetectionDate = 0L;
    /**
     * An empty name makes ApStatusComparator sort by the product name instead.
     */
    public String userDefinedName = "";
    public boolean isUnneededToShowUsernameAlert = false;
    public boolean isUnneededToShowEasyMeshAlert = false;
    public String thumbnailFilePath = "";
    /**
     * Never null: the adapters call toString() on it.
     */
    public LocationType location = LocationType.unknown;
    public String userEditLocationString = "";
    public int requestResult;
    public int serviceVersion;
    public boolean isSavePassword = false;
    /**
     * Starts true, as the column default of migration3To4.
     */
    public boolean isFirstShowDetail = true;
    /**
     * NOT NULL column; starts as the text default of migration4To5.
     */
    public String notifiedFirmwareVersion = "0.0";
    public String userId;
    public String password;
    /**
     * Compared against System.currentTimeMillis in getPlanType, so it is milliseconds since the
     * epoch, and the starting 0 is already in the past.
     */
    public long securityExpireDate;
    public long securityNotifyExpireDate;
    public boolean isLoggedInOnce = false;
    public boolean isShowSecurityLicenseCampaign = false;
    public boolean isFrequentlyUsed = false;
    public long securityNotifyLatestData;
    public boolean isGotAllData = false;
    public String securityHostId;
    public String securityDeviceId;
    public String pairedRouterIp;
    public String pairedRouterMac;
    public boolean isSecurityPaired = false;
    public boolean isOtherDevicePaired = false;
    /**
     * Never null: the adapters call toString() on it.
     */
    public IconDownloadStatus iconDownloadStatus = IconDownloadStatus.notDownloaded;
    /**
     * Boxed and with no starting value, so it stays null until a download time is set.
     */
    public Long iconDownloadTimestamp;
    /**
     * Manual kids-timer schedules per device MAC address; starts empty, as the '{}' default of
     * migration5To6.
     */
    public HashMap<String, List<KidsTimerScheduleData>> manualSchedules = new HashMap<>();

    /*
     * What follows is not stored in DataAP: the adapters and readers leave it out, so each row
     * read from the table starts with these values. The scan, connection and security screens
     * keep the access point's current state here while it is in memory.
     */

    /** The LAN IP address the access point answered from. */
    public String lanIpAddress;
    public String guestIp;
    public String guestSubnet;
    public String ssid;
    /** The route to the access point's settings service, read by RequestUtils.parseTobAccess. */
    public String tobAccess;
    public int addressMode;
    public boolean remoteEnabled;
    public int responseCount;
    public int errorCode;
    public boolean retryable;
    public boolean apiSupported;
    public boolean ready;
    public Object credential;
    public Object sessionInfo;
    public Object pending;
    public boolean pendingUpdate;
    public boolean pendingSecurity;
    public boolean reconnectPending;
    public boolean updated;
    public boolean needSet;
    public int setupStep;
    public int mode;
    public int index;
    public int deviceType;
    public boolean opened;
    public boolean isFlagged;
    public boolean isRemovable;
    public boolean blockUnknown;
    public boolean activated;
    public boolean activationPending;
    public boolean pairing;
    public boolean unpaired;
    public boolean securityMatched;
    public boolean securityMismatched;
    public boolean bandwidthPending;
    public int sessionFlag;
    /** Firmware update checks run for this access point unless the user turned them off. */
    public boolean fwCheckEnabled = true;
    public long lastCheckedTime;
    public long confirmationTime;
    public long lastEventTimestamp;

    /** Stored in the table: it has been given a row id. */
    public boolean isRegistered() {
        // SQLite row ids start at 1, which leaves 0 free to mean not yet stored.
        return id != 0;
    }

    /** Answered the latest scan. */
    public boolean isAvailable() {
        // Only 1 counts; the starting 2 and any other value read as not available.
        return existence == 1;
    }

    public boolean isSecuritySupported() {
        // False while apInfo has not been filled in.
        return apInfo != null && apInfo.isSupportSecurity();
    }

    public SecurityFunctions getSecurityFunctions() {
        // Without apInfo the result is UNSUPPORTED rather than null, so callers need no null
        // check.
        return apInfo == null ? SecurityFunctions.UNSUPPORTED : apInfo.getSecurityFunctions();
    }

    /** Blocking and kids-timer settings can be made on the access point. */
    public boolean supportsControlSettings() {
        // Either capability is enough; for example, kids timer support alone makes this true.
        return apInfo != null && (apInfo.isSupportSecurity() || apInfo.isSupportKidsTimer());
    }

    public boolean supportsIpv6Page() {
        return apInfo != null && apInfo.isSupportEditInternetV6();
    }

    public boolean supportsPasswordPage() {
        return apInfo != null && apInfo.isSupportUserpasswdSet();
    }

    public boolean isDeviceSupported() {
        return apInfo != null && apInfo.isSupportInternetSetup();
    }

    public boolean isMeshAgent() {
        // Only the Agent role counts; a null role or any other role gives false.
        return apInfo != null && apInfo.getEasyMeshRole() == APInfo.EasyMeshRole.Agent;
    }

    /** Paired with the security service, so a license belongs to it. */
    public boolean hasLicense() {
        return isSecurityPaired;
    }

    /** The security data, license included, has been read from the access point. */
    public boolean hasLicenseInfo() {
        return isGotAllData;
    }

    /**
     * premium only while paired with the security service and before the stored license expiry.
     */
    public PlanType getPlanType() {
        // Both conditions must hold: a paired access point whose expiry is 0 or in the past is
        // free, and an unpaired one is free whatever the date. The clock is read on every call, so
        // the plan turns to free as soon as the expiry passes.
        if (isSecurityPaired && securityExpireDate > System.currentTimeMillis()) {
            return PlanType.premium;
        }
        return PlanType.free;
    }

    public enum PlanType {
        free,
        premium
    }

    /**
     * Where the access point stands; the user's own wording goes to userEditLocationString.
     */
    public enum LocationType {
        /**
         * The only constant; the adapters store it by its name.
         */
        unknown
    }

    /**
     * State of the download of the access point's icon (thumbnailFilePath).
     */
    public enum IconDownloadStatus {
        notDownloaded
    }
}
