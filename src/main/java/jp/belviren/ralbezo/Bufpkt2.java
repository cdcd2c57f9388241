/*
 * Declares the Java side of a native library loaded under the name RalbeZo. All methods except
 * getIPv6String return an int. The Java code itself does only three things: it loads the library,
 * turns int codes into the ResultCode enum, and holds a timeout value. Because those methods
 * return only an int, the passed holder objects, arrays and lists are the only channel in their
 * signatures for structured results. The library is loaded once, when the class is first
 * initialized, so it is in place before any native method can be invoked.
 */
package jp.belviren.ralbezo;

import java.util.List;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.APSimpleInfo;
import jp.belviren.ralbezo.JNIInterface.ChildTimerEnable;
import jp.belviren.ralbezo.JNIInterface.ChildTimerTemplate;
import jp.belviren.ralbezo.JNIInterface.DevctlDevice;
import jp.belviren.ralbezo.JNIInterface.DeviceList;
import jp.belviren.ralbezo.JNIInterface.GenerationId;
import jp.belviren.ralbezo.JNIInterface.GroupKey;
import jp.belviren.ralbezo.JNIInterface.Internet;
import jp.belviren.ralbezo.JNIInterface.InternetDetectionStatus;
import jp.belviren.ralbezo.JNIInterface.MovingServiceAccessToken;
import jp.belviren.ralbezo.JNIInterface.MovingServiceCapability;
import jp.belviren.ralbezo.JNIInterface.MovingServiceData;
import jp.belviren.ralbezo.JNIInterface.NapicdResult;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockDevice;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.ralbezo.JNIInterface.SecurityContentFilterDeviceSetting;
import jp.belviren.ralbezo.JNIInterface.SecurityDbStatus;
import jp.belviren.ralbezo.JNIInterface.SecurityNotificationDetail;
import jp.belviren.ralbezo.JNIInterface.SecurityStatisticsDay;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusEnable;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusPairing;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusRouterID;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusRunning;
import jp.belviren.ralbezo.JNIInterface.SecurityUPnPBlockDevice;
import jp.belviren.ralbezo.JNIInterface.SecurityUPnPBlockSetting;
import jp.belviren.ralbezo.JNIInterface.ServiceToken;
import jp.belviren.ralbezo.JNIInterface.SettingExAOSS;
import jp.belviren.ralbezo.JNIInterface.SettingExBand;
import jp.belviren.ralbezo.JNIInterface.SettingExSSID;
import jp.belviren.ralbezo.JNIInterface.SettingsUpdate;
import jp.belviren.ralbezo.JNIInterface.StationList;
import jp.belviren.ralbezo.JNIInterface.Wlan;

/**
 * Holds no Java state except timeout. The natives are instance methods, so JNI receives the
 * calling Bufpkt2 object along with the arguments, and the native side can read that object's
 * fields.
 */
public class Bufpkt2 {
    /**
     * Each native method is bound by name to a JNI symbol built from the package, class and method
     * name. Renaming any of them, this class or its package breaks the link at call time with
     * UnsatisfiedLinkError. Parameter order and types must also match what the native side reads.
     * Most methods share the prefix ip, port, clientId, apMac, user, password.
     * This set variant takes arrays, while getNapicdProxyDevicesAndTemplate takes Lists.
     */
    public native int setNapicdProxyDevicesAndTemplate(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, NapicdResult napicdResult, DevctlDevice[] devctlDevices, ChildTimerTemplate[] childTimerTemplates);
    /**
     * Takes a single boolean together with the NapicdResult holder. The reading counterpart,
     * getNapicdProxyChildTimer, takes a ChildTimerEnable holder where this one takes the boolean.
     */
    public native int setNapicdProxyChildTimer(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, NapicdResult napicdResult, boolean enable);
    /**
     * deviceIndex picks whose band settings are written. Nothing on the Java side checks its
     * range, so any int, including a negative one, reaches the native code.
     */
    public native int setNapicdProxyCategoryBand(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int deviceIndex, SettingExBand settingExBand, NapicdResult napicdResult);
    /**
     * Has the same parameter list as getNapicdProxyCategoryWireless, so one SettingExSSID object
     * can be read, edited and passed back unchanged in shape.
     */
    public native int setNapicdProxyCategoryWireless(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int deviceIndex, SettingExSSID settingExSSID, NapicdResult napicdResult);
    /**
     * Keeps the full prefix with a byte[] password, while getGroupKey replaces the password with a
     * String groupName.
     */
    public native int setGroupKey(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, GroupKey groupKey);
    /**
     * Takes no arguments at all. Unlike the addressed calls, it names no ip, port or credentials.
     */
    public native int senddiscoverpacket();
    public native int requestNapicdProxyMeshRebuild(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, NapicdResult napicdResult);
    public native int queryRequestWlan(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, Wlan wlan);
    /**
     * Takes two lists whose element types match those of getStationListProxy, which reaches
     * stations through a target port and address instead.
     */
    public native int queryRequestStationDeviceList(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, List<StationList> stationList, List<DeviceList> deviceList);
    public native int queryRequestSecurityUPnPBlockSetting(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityUPnPBlockSetting securityUPnPBlockSetting);
    public native int queryRequestSecurityUPnPBlockDeviceSettingList(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, List<SecurityUPnPBlockDevice> upnpBlockDevices);
    public native int queryRequestSecurityStatusRunning(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityStatusRunning securityStatusRunning);
    public native int queryRequestSecurityStatusRouterID(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityStatusRouterID securityStatusRouterID);
    public native int queryRequestSecurityStatusPairing(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityStatusPairing securityStatusPairing);
    public native int queryRequestSecurityStatusLicense(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityStatusLicense securityStatusLicense);
    public native int queryRequestSecurityStatusEnable(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityStatusEnable securityStatusEnable);
    /**
     * day is passed through as a plain int, with no range check in Java.
     */
    public native int queryRequestSecurityStatisticsDay(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int day, SecurityStatisticsDay securityStatisticsDay);
    /**
     * Takes the same three holder types that queryRequestSecurityStatusPairing,
     * queryRequestSecurityStatusLicense and queryRequestSecurityStatusEnable take one at a time.
     */
    public native int queryRequestSecurityStatus(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityStatusPairing securityStatusPairing, SecurityStatusLicense securityStatusLicense, SecurityStatusEnable securityStatusEnable);
    public native int queryRequestSecurityNotificationList(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, List<SecurityNotificationDetail> notifications);
    public native int queryRequestSecurityDbStatus(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityDbStatus securityDbStatus);
    public native int queryRequestSecurityContentFilterSettingList(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, List<SecurityContentFilterDeviceSetting> filterSettings);
    /**
     * Uses the same SecurityBlockURLDetail element type as queryRequestSecurityBlockURLList. The
     * two lists are told apart only by which method is called.
     */
    public native int queryRequestSecurityBlockURLSecondaryList(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, List<SecurityBlockURLDetail> blockUrls);
    public native int queryRequestSecurityBlockURLList(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, List<SecurityBlockURLDetail> blockUrls);
    public native int queryRequestSecurityBlockDeviceList(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, List<SecurityBlockDevice> blockDevices);
    public native int queryRequestMovingServiceCapability(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, MovingServiceCapability movingServiceCapability);
    public native int queryRequestMovingServiceAccessToken(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, MovingServiceAccessToken movingServiceAccessToken);
    public native int queryRequestInternetDetectionStatus(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, InternetDetectionStatus internetDetectionStatus);
    public native int queryRequestInternet(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, Internet internet);
    public native int queryRequestGenerationId(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, GenerationId generationId);
    /**
     * Every queryRequestAction method in this class ends with a ReplyAction holder, which is the
     * only place in its signature for a reply beyond the int status.
     */
    public native int queryRequestActionWebuiLoginTokenRequest(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, ReplyAction replyAction);
    /**
     * Takes both a SettingsUpdate and a ReplyAction, so request data and reply travel in separate
     * objects.
     */
    public native int queryRequestActionSettingsUpdate(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SettingsUpdate settingsUpdate, ReplyAction replyAction);
    public native int queryRequestActionServiceTokenSet(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, ServiceToken serviceToken, ReplyAction replyAction);
    public native int queryRequestActionServiceTokenDelete(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, ServiceToken serviceToken, ReplyAction replyAction);
    /**
     * The action calls that change UPnP block devices take an array, while
     * queryRequestSecurityUPnPBlockDeviceSettingList takes a List. Writes use arrays and reads use
     * lists.
     */
    public native int queryRequestActionSecurityUpdateUPnPBlockDevice(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityUPnPBlockDevice[] upnpBlockDevices, ReplyAction replyAction);
    public native int queryRequestActionSecurityUpdateFilter(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityContentFilterDeviceSetting[] filterSettings, ReplyAction replyAction);
    /**
     * listType is a bare int that selects which URL list is changed. The same parameter appears on
     * the add and delete URL actions.
     */
    public native int queryRequestActionSecurityUpdateBlockUrl(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int listType, SecurityBlockURLDetail securityBlockURLDetail, ReplyAction replyAction);
    public native int queryRequestActionSecurityUnpairing(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, byte[] pairingCode, ReplyAction replyAction);
    public native int queryRequestActionSecurityUPnPBlockSetSetting(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityUPnPBlockSetting securityUPnPBlockSetting, ReplyAction replyAction);
    /**
     * pairingType is a Java short, a signed 16-bit value that reaches JNI as jshort.
     */
    public native int queryRequestActionSecurityPairing(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, byte[] pairingCode, short pairingType, ReplyAction replyAction);
    /**
     * The three flags are passed together, so changing one of them still means supplying the
     * current values of the other two.
     */
    public native int queryRequestActionSecurityEnable(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, boolean enabled, boolean contentFilterEnabled, boolean upnpBlockEnabled, ReplyAction replyAction);
    public native int queryRequestActionSecurityDeleteUPnPBlockDevice(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityUPnPBlockDevice[] upnpBlockDevices, ReplyAction replyAction);
    public native int queryRequestActionSecurityDeleteFilter(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityContentFilterDeviceSetting[] filterSettings, ReplyAction replyAction);
    public native int queryRequestActionSecurityDeleteBlockDevice(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityBlockDevice[] blockDevices, ReplyAction replyAction);
    /**
     * Deletes URLs by integer id within listType, whereas the add and update actions take a whole
     * SecurityBlockURLDetail.
     */
    public native int queryRequestActionSecurityDelBlockUrl(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int listType, int[] urlIds, ReplyAction replyAction);
    public native int queryRequestActionSecurityAddUPnPBlockDevice(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityUPnPBlockDevice[] upnpBlockDevices, ReplyAction replyAction);
    public native int queryRequestActionSecurityAddFilter(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityContentFilterDeviceSetting[] filterSettings, ReplyAction replyAction);
    public native int queryRequestActionSecurityAddBlockUrl(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int listType, SecurityBlockURLDetail securityBlockURLDetail, ReplyAction replyAction);
    public native int queryRequestActionSecurityAddBlockDevice(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityBlockDevice[] blockDevices, ReplyAction replyAction);
    public native int queryRequestActionReservedAction(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, ReplyAction replyAction);
    public native int queryRequestActionReboot(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, ReplyAction replyAction);
    /**
     * Takes a MovingServiceData and a ServiceToken in the same order as
     * queryRequestActionMovingServiceSetCommonData.
     */
    public native int queryRequestActionMovingServiceSetSpecificData(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, MovingServiceData movingServiceData, ServiceToken serviceToken, ReplyAction replyAction);
    public native int queryRequestActionMovingServiceSetCommonData(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, MovingServiceData movingServiceData, ServiceToken serviceToken, ReplyAction replyAction);
    /**
     * option is passed through as a plain int. Its meaning is defined only by the native side.
     */
    public native int queryRequestActionInternetDetectionStart(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int option, ReplyAction replyAction);
    /**
     * method is raw bytes rather than a String, so the caller chooses the encoding.
     */
    public native int queryRequestActionInternetDetectionSetMethod(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, byte[] method, ReplyAction replyAction);
    public native int queryRequestActionFirmwareOnlineUpdate(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, ReplyAction replyAction);
    public native int queryRequestActionFirmwareCheckNewVersion(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int option, ReplyAction replyAction);
    /**
     * band here is an int, while queryRequestActionConfigureStaBand takes band as a char.
     */
    public native int queryRequestActionExecutePBC(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int band, ReplyAction replyAction);
    /**
     * band is a Java char, an unsigned 16-bit value that arrives in JNI as jchar. A value written
     * as the literal 2 differs from the character '2'.
     */
    public native int queryRequestActionConfigureStaBand(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, byte[] stationMac, char band, ReplyAction replyAction);
    /**
     * deviceType is also a char, so the same unsigned 16-bit rule applies.
     */
    public native int queryRequestActionConfigureDevicetype(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, byte[] stationMac, char deviceType, ReplyAction replyAction);
    /**
     * Fills a list of APSimpleInfo, a different element type from the APInfo lists used by the
     * discover-reply calls.
     */
    public native int queryRequestAPSimpleInfoList(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, List<APSimpleInfo> apSimpleInfoList);
    /**
     * Each address check returns an int rather than a boolean. Which values mean a match is
     * decided by the native side, not by anything in this class.
     */
    public native int isIpv6NotReservedAddr(String address);
    public native int isIpv6AddrNotMulticast(String address);
    public native int isIpv6Addr(String address);
    public native int isDomain(String address);
    /**
     * targetPort and targetAddress follow the shared prefix and are passed in addition to
     * apMac. The same pattern appears in getDiscoverReplyProxy.
     */
    public native int getStationListProxy(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int targetPort, byte[] targetAddress, List<StationList> stationList, List<DeviceList> deviceList);
    /**
     * This takes only ip, port, clientId and apMac, with no user or password.
     */
    public native int getdiscoverreplyTCP(int ip, int port, byte[] clientId, byte[] apMac, List<APInfo> apInfoList);
    /**
     * Takes only the result list, with no address or credentials, and shares the APInfo element
     * type with getdiscoverreplyTCP and getDiscoverReplyProxy.
     */
    public native int getdiscoverreply(List<APInfo> apInfoList);
    /**
     * This is the only native here that returns an object rather than an int. The compressed flag
     * chooses between the two textual forms the native side produces.
     */
    public native String getIPv6String(byte[] address, boolean compressed);
    /**
     * Takes only the clientId, the same byte array that most other calls pass as their third
     * argument.
     */
    public native int bufpkt2Open(byte[] clientId);
    /**
     * Takes no arguments, so any state it ends lives on the native side rather than in this
     * object.
     */
    public native int bufpkt2Close();
    /**
     * Has the same parameter list as setNapicdProxyCategoryWireless. Here the SettingExSSID object
     * is the holder handed to the native code.
     */
    public native int getNapicdProxyCategoryWireless(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int deviceIndex, SettingExSSID settingExSSID, NapicdResult napicdResult);
    public native int getNapicdProxyCategoryBand(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int deviceIndex, SettingExBand settingExBand, NapicdResult napicdResult);
    /**
     * The AOSS category has only this getter in the class, and unlike the band and wireless calls
     * it takes no deviceIndex.
     */
    public native int getNapicdProxyCategoryAOSS(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SettingExAOSS settingExAOSS, NapicdResult napicdResult);
    public native int getNapicdProxyChildTimer(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, NapicdResult napicdResult, ChildTimerEnable childTimerEnable);
    /**
     * Takes Lists where setNapicdProxyDevicesAndTemplate takes arrays, so a caller must convert
     * between the two when writing back what it read.
     */
    public native int getNapicdProxyDevicesAndTemplate(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, NapicdResult napicdResult, List<DevctlDevice> devctlDevices, List<ChildTimerTemplate> childTimerTemplates);
    /**
     * The current password is passed as byte[] but the new one as a String, so the two reach the
     * native side in different forms.
     */
    public native int querySetPasswordReply(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, String newPassword);
    /**
     * Unlike the other calls with the shared prefix, this one takes a groupName in place of
     * password.
     */
    public native int getGroupKey(int ip, int port, byte[] clientId, byte[] apMac, String user, String groupName, GroupKey groupKey);
    /**
     * Fills the same APInfo list type as the direct discover calls, but reaches the target through
     * the device given by the shared prefix.
     */
    public native int getDiscoverReplyProxy(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int targetPort, byte[] targetAddress, List<APInfo> apInfoList);

    static {
        // Runs once, during class initialization. If the library cannot be found,
        // UnsatisfiedLinkError is thrown from here, and later uses of the class fail with
        // NoClassDefFoundError.
        System.loadLibrary("RalbeZo");
    }

    /**
     * fromCode matches on the int values, but RequestUtils.getStatusMessage and
     * DetectionStatusCoroutine read the ordinals, so the declaration order must stay as it is.
     */
    public enum ResultCode {
        /**
         * For the nineteen constants from SUCCESS through INVALID_FORMAT, the ordinal equals the
         * code, so 0 through 18 match either way.
         */
        BUFPKT2_ERROR_SUCCESS(0),
        BUFPKT2_ERROR_MALLOC(1),
        BUFPKT2_ERROR_SOCKET(2),
        BUFPKT2_ERROR_WINDOW(3),
        BUFPKT2_ERROR_INVALID_HANDLE(4),
        BUFPKT2_ERROR_PARAMETER(5),
        BUFPKT2_ERROR_BUFFER_TOO_SHORT(6),
        BUFPKT2_ERROR_NO_REPLY(7),
        BUFPKT2_ERROR_PASSWORD(8),
        BUFPKT2_ERROR_INVALID_MODE(9),
        BUFPKT2_ERROR_SEND(10),
        BUFPKT2_ERROR_LOGIN(11),
        BUFPKT2_ERROR_RANDOM(12),
        BUFPKT2_ERROR_DUPLICATE_ERROR(13),
        BUFPKT2_ERROR_NOT_IMPLEMENT(14),
        BUFPKT2_ERROR_GROUP_OPEN_ENC_ERROR(15),
        BUFPKT2_ERROR_NACP_PROXY_BUSY_ERROR(16),
        BUFPKT2_ERROR_BUSY(17),
        BUFPKT2_ERROR_INVALID_FORMAT(18),
        /**
         * Here ordinal and code part ways: CONNECT has ordinal 19 but code 101.
         */
        BUFPKT2_ERROR_CONNECT(101),
        /**
         * FAILURE has ordinal 20 and code -1. Since fromCode also returns it for unknown codes,
         * fromCode(-1) and fromCode(42) give the same constant and cannot be told apart.
         */
        BUFPKT2_ERROR_FAILURE(-1),

		/**
		 * The NAPICD_SETTEX group starts at code 1000 with ordinal 21, so a code in this group and
		 * its ordinal differ by 979.
		 */
		BUFPKT2_ERROR_NAPICD_SETTEX_OK(1000),

		BUFPKT2_ERROR_NAPICD_SETTEX_APPLY(1001),

		BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_BUSY(1002),

		BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_TIMEOUT(1003),

		BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_DATA(1004),

		/**
		 * This is the last constant, and the semicolon stands on its own line below. Appending a
		 * constant means adding a comma here, and it will take the next ordinal, 27.
		 */
		BUFPKT2_ERROR_NAPICD_SETTEX_ERROR_RETRY(1005)

        ;
        
        /**
         * Public and final, so callers read the numeric code directly. It is set once by the
         * constructor for each constant.
         */
        public final int code;

        /**
         * Enum constructors are implicitly private, so each code is fixed by the constant
         * declarations above.
         */
        private ResultCode(int code) {
            this.code = code;
        }
        
        // Unknown codes map to BUFPKT2_ERROR_FAILURE.
        public static ResultCode fromCode(Integer code) {
            // Scans the constants in declaration order and returns the first whose code matches.
            // values() builds a new array on every call, so each lookup copies all 27 constants.
            for (ResultCode val : values()) {
                // Boxes the constant's code and compares with equals, so a null argument never
                // matches and falls through to FAILURE instead of throwing. For example,
                // fromCode(7) stops at NO_REPLY, and fromCode(1003) stops at
                // NAPICD_SETTEX_ERROR_TIMEOUT.
                if (Integer.valueOf(val.code).equals(code)) {
                    return val;
                }
            }
            // Reached for null and for any code not declared above.
            return BUFPKT2_ERROR_FAILURE;
        }
    }

    /**
     * Starts at 0 and is public and mutable, so it can be set directly as well as through
     * setTimeout. No native signature here takes a timeout argument.
     */
    public int timeout = 0;

    public int getTimeout() {
        // Returns the field as stored, with no conversion or default applied.
        return this.timeout;
    }

    /**
     * Accepts any int, including zero and negative values. No range check is applied.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
