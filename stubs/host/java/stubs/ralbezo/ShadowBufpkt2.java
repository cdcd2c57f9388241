package stubs.ralbezo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.APSimpleInfo;
import jp.belviren.ralbezo.JNIInterface.ActionContainerFwCheckNewVersion;
import jp.belviren.ralbezo.JNIInterface.ActionContainerFwOnlineUpdate;
import jp.belviren.ralbezo.JNIInterface.ActionContainerSettingsUpdate;
import jp.belviren.ralbezo.JNIInterface.ActionContainerWebuiLoginTokenRequest;
import jp.belviren.ralbezo.JNIInterface.ChildTimerEnable;
import jp.belviren.ralbezo.JNIInterface.ChildTimerTemplate;
import jp.belviren.ralbezo.JNIInterface.DevctlDevice;
import jp.belviren.ralbezo.JNIInterface.DeviceList;
import jp.belviren.ralbezo.JNIInterface.GenerationId;
import jp.belviren.ralbezo.JNIInterface.GroupKey;
import jp.belviren.ralbezo.JNIInterface.GuestportInfo;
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
import jp.belviren.ralbezo.JNIInterface.SecurityStatisticsCategory;
import jp.belviren.ralbezo.JNIInterface.SecurityStatisticsDay;
import jp.belviren.ralbezo.JNIInterface.SecurityStatisticsDevice;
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
import jp.belviren.ralbezo.JNIInterface.WanIpv4;
import jp.belviren.ralbezo.JNIInterface.WanIpv4Pppoe;
import jp.belviren.ralbezo.JNIInterface.WanIpv6;
import jp.belviren.ralbezo.JNIInterface.Wlan;
import jp.belviren.ralbezo.JNIInterface.Wlinfo;

/**
 * STAND-IN for the native library RalbeZo behind jp.belviren.ralbezo.Bufpkt2: a Robolectric
 * shadow, registered for every test in src/test/resources/robolectric.properties, that answers
 * each native method from the in-memory router of {@link StandInRouter}.
 *
 * Every router call takes (ip, port, clientId, apMac, user, password, ...). An ip/port/mac that
 * matches no stand-in AP gets BUFPKT2_ERROR_NO_REPLY (7), an unknown user BUFPKT2_ERROR_LOGIN (11),
 * a wrong admin password BUFPKT2_ERROR_PASSWORD (8). Outputs are written into the objects and lists
 * the caller passes, as the native side does. Napicd reads answer SETTEX_OK and writes SETTEX_APPLY;
 * a settings update with the current generation id is applied and changes the id, a stale one
 * gets ActionErrGenerationUnmatch.
 */
@Implements(className = "jp.belviren.ralbezo.Bufpkt2", isInAndroidSdk = false)
public class ShadowBufpkt2 {
    static final int SUCCESS = 0;
    static final int PARAMETER = 5;
    static final int NO_REPLY = 7;
    static final int PASSWORD = 8;
    static final int LOGIN = 11;
    static final int SOCKET = 2;

    static final int SETTEX_OK = NapicdResult.ErrorCode.SETTEX_OK.toInteger();
    static final int SETTEX_APPLY = NapicdResult.ErrorCode.SETTEX_APPLY.toInteger();

    static final int ACTION_OK = ReplyAction.ActionStatus.ActionSuccessful.toInteger();
    static final int ACTION_INVALID_PARAM = ReplyAction.ActionStatus.ActionErrInvalidparam.toInteger();
    static final int ACTION_RESOURCE_FULL = ReplyAction.ActionStatus.ActionErrResourceFull.toInteger();
    static final int ACTION_FW_CHECK_FAILED = ReplyAction.ActionStatus.ActionErrFirmwareCheckNewVersion.toInteger();
    static final int ACTION_GENERATION_UNMATCH = ReplyAction.ActionStatus.ActionErrGenerationUnmatch.toInteger();

    /** The content filter holds at most this many devices. */
    static final int MAX_CONTENT_FILTERS = 64;

    /** Discovery of this Bufpkt2: open socket and the replies not yet read. */
    private boolean open;
    private byte[] clientId;
    private final Deque<APInfo> replies = new ArrayDeque<>();

    /** The router a call reaches, or null with the error code in code[0]. */
    private static StandInRouter login(int ip, int port, byte[] apMac, String user, byte[] password, int[] code) {
        StandInRouter r = StandInRouter.find(ip, port, apMac);
        if (r == null) {
            code[0] = NO_REPLY;
            return null;
        }
        if (user == null || !user.equals(r.adminUser)) {
            code[0] = LOGIN;
            return null;
        }
        if (!r.adminPassword.equals(StandInRouter.text(password))) {
            code[0] = PASSWORD;
            return null;
        }
        code[0] = SUCCESS;
        return r;
    }

    private static void action(ReplyAction reply, int status) {
        if (reply != null) {
            reply.setReplyActionStatus(status);
        }
    }

    // --------------------------------------------------------------------------- discovery

    @Implementation
    protected int bufpkt2Open(byte[] localAddress) {
        open = true;
        clientId = localAddress;
        return SUCCESS;
    }

    @Implementation
    protected int bufpkt2Close() {
        open = false;
        replies.clear();
        return SUCCESS;
    }

    /** Each AP answers every broadcast; 2 asks the caller to reopen a closed socket. */
    @Implementation
    protected int senddiscoverpacket() {
        if (!open) {
            return SOCKET;
        }
        synchronized (replies) {
            for (StandInRouter r : StandInRouter.all()) {
                replies.add(r.toApInfo(false));
            }
        }
        return SUCCESS;
    }

    @Implementation
    protected int getdiscoverreply(List<APInfo> apInfoList) {
        synchronized (replies) {
            while (!replies.isEmpty()) {
                apInfoList.add(replies.poll());
            }
        }
        return SUCCESS;
    }

    @Implementation
    protected int getdiscoverreplyTCP(int ip, int port, byte[] clientId, byte[] apMac, List<APInfo> apInfoList) {
        StandInRouter r = StandInRouter.find(ip, port, apMac);
        if (r == null) {
            return NO_REPLY;
        }
        synchronized (r) {
            apInfoList.add(r.toApInfo(true));
        }
        return SUCCESS;
    }

    @Implementation
    protected int getDiscoverReplyProxy(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int targetPort, byte[] targetAddress, List<APInfo> apInfoList) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        for (StandInRouter other : StandInRouter.all()) {
            if (Arrays.equals(other.lanIp, targetAddress) && other.tcpPort == targetPort) {
                apInfoList.add(other.toApInfo(true));
            }
        }
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestAPSimpleInfoList(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, List<APSimpleInfo> apSimpleInfoList) {
        int[] code = new int[1];
        if (login(ip, port, apMac, user, password, code) == null) {
            return code[0];
        }
        for (StandInRouter other : StandInRouter.all()) {
            APSimpleInfo info = new APSimpleInfo();
            info.setMacAddress(StandInRouter.macString(other.lanMac));
            info.setIpAddress(StandInRouter.addressString(other.lanIp));
            info.setProductName(other.productName);
            apSimpleInfoList.add(info);
        }
        return SUCCESS;
    }

    // --------------------------------------------------------------------------- clients

    /** Wi-Fi clients and hosts; the host whose MAC is the caller's id gets flag 0x4000. */
    @Implementation
    protected int queryRequestStationDeviceList(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, List<StationList> stationList, List<DeviceList> deviceList) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            stationList.addAll(StandInRouter.copyList(r.stations));
            for (DeviceList d : r.devices) {
                DeviceList copy = StandInRouter.copy(d);
                copy.setDevicetype(d.getDevicetype() & ~DeviceList.devicetypeown);
                if (clientId != null && clientId.length >= 6
                        && StandInRouter.macString(clientId).equalsIgnoreCase(d.getDevicemacaddress())) {
                    copy.setDevicetype(copy.getDevicetype() | DeviceList.devicetypeown);
                }
                deviceList.add(copy);
            }
        }
        return SUCCESS;
    }

    @Implementation
    protected int getStationListProxy(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int targetPort, byte[] targetAddress, List<StationList> stationList, List<DeviceList> deviceList) {
        for (StandInRouter other : StandInRouter.all()) {
            if (Arrays.equals(other.lanIp, targetAddress) && other.tcpPort == targetPort) {
                int[] code = new int[1];
                if (login(ip, port, apMac, user, password, code) == null) {
                    return code[0];
                }
                return queryRequestStationDeviceList(java.nio.ByteBuffer.wrap(other.lanIp).getInt(), other.tcpPort, clientId, other.lanMac, other.adminUser, other.adminPassword.getBytes(StandardCharsets.UTF_8), stationList, deviceList);
            }
        }
        return NO_REPLY;
    }

    /** Sets the device type of one host (the app sends it as a 16-bit char). */
    @Implementation
    protected int queryRequestActionConfigureDevicetype(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, byte[] stationMac, char deviceType, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            String mac = StandInRouter.macString(stationMac);
            for (DeviceList d : r.devices) {
                if (mac.equalsIgnoreCase(d.getDevicemacaddress())) {
                    d.setDevicetype(deviceType);
                    action(replyAction, ACTION_OK);
                    return SUCCESS;
                }
            }
        }
        action(replyAction, ACTION_INVALID_PARAM);
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestActionConfigureStaBand(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, byte[] stationMac, char band, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            String mac = StandInRouter.macString(stationMac);
            for (StationList s : r.stations) {
                if (mac.equalsIgnoreCase(s.getSta_macaddress())) {
                    s.setSta_preferredband(band);
                    action(replyAction, ACTION_OK);
                    return SUCCESS;
                }
            }
        }
        action(replyAction, ACTION_INVALID_PARAM);
        return SUCCESS;
    }

    // --------------------------------------------------------------------------- settings

    @Implementation
    protected int queryRequestGenerationId(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, GenerationId generationId) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            generationId.setGenerationId(r.generationId);
        }
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestWlan(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, Wlan wlan) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            wlan.setWirelessInfoContainer(r.wirelessEntries());
            wlan.setExtenderInfo(StandInRouter.copyList(r.extenders));
            wlan.setGuestportInfo(r.guestport.deepCopy());
        }
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestInternet(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, Internet internet) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            WanIpv4 wan4 = r.wanIpv4.deepCopy();
            // The router never sends a stored PPPoE password back.
            for (WanIpv4Pppoe pppoe : wan4.getPppoeContainer()) {
                pppoe.setPassword(null);
            }
            internet.setWanIpv4(wan4);
            internet.setWanIpv6(StandInRouter.copy(r.wanIpv6));
        }
        return SUCCESS;
    }

    /**
     * Applies the parts of the update that are set, if its generation id is the current one, and
     * then moves the generation id on.
     */
    @Implementation
    protected int queryRequestActionSettingsUpdate(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SettingsUpdate settingsUpdate, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            GenerationId sent = settingsUpdate.getGenerationId();
            if (sent == null || sent.getGenerationId() != r.generationId) {
                action(replyAction, ACTION_GENERATION_UNMATCH);
                ActionContainerSettingsUpdate container = new ActionContainerSettingsUpdate();
                container.setErrorMessage("generation id " + (sent == null ? "missing" : sent.getGenerationId())
                        + " is not the current " + r.generationId);
                replyAction.setReplyActionContainer(container);
                return SUCCESS;
            }
            Wlan wlan = settingsUpdate.getWlan();
            if (wlan != null) {
                if (wlan.getWirelessInfoContainer() != null) {
                    for (Wlinfo in : wlan.getWirelessInfoContainer()) {
                        applyWlinfo(r, in);
                    }
                }
                if (wlan.getGuestportInfo() != null) {
                    applyGuestport(r.guestport, wlan.getGuestportInfo());
                }
            }
            Internet internet = settingsUpdate.getInternet();
            if (internet != null) {
                if (internet.getWanIpv4() != null) {
                    applyWanIpv4(r.wanIpv4, internet.getWanIpv4());
                }
                if (internet.getWanIpv6() != null) {
                    WanIpv6 in = internet.getWanIpv6();
                    if (in.getMethod() != null) {
                        r.wanIpv6.setMethod(in.getMethod().toInteger());
                    }
                    if (in.getAllowIpv6bridge() != null) {
                        r.wanIpv6.setAllowIpv6bridge(in.getAllowIpv6bridge().toInteger());
                    }
                }
            }
            r.generationId++;
            action(replyAction, ACTION_OK);
            replyAction.setInterval(0);
            replyAction.setReplyActionContainer(new ActionContainerSettingsUpdate());
        }
        return SUCCESS;
    }

    /** An entry is matched by BSSID (or by type when it carries none); set fields replace. */
    private static void applyWlinfo(StandInRouter r, Wlinfo in) {
        for (Wlinfo w : r.wireless) {
            boolean match = in.getBssid() != null ? Arrays.equals(w.getBssid(), in.getBssid())
                    : in.getType() != null && in.getType() == w.getType();
            if (!match) {
                continue;
            }
            if (in.getSsid() != null) {
                w.setSsid(in.getSsid());
                w.setSsidlen(in.getSsid().length());
            }
            if (in.getSsidAuthType() != null) {
                w.setSsidAuthType(in.getSsidAuthType().toInteger());
            }
            if (in.getSsidEncType() != null) {
                w.setSsidEncType(in.getSsidEncType().toInteger());
            }
            String key = in.getSsidKey();
            if (key != null && !key.isEmpty()) {
                w.setSsidKey(key);
            }
            if (in.getChannel() != 0) {
                w.setChannel(in.getChannel());
            }
        }
    }

    private static void applyGuestport(GuestportInfo g, GuestportInfo in) {
        if (in.getEnable() != null) {
            g.setEnable(in.getEnable().toInteger());
        }
        if (in.getAvailableTime() != null) {
            g.setAvailableTime(in.getAvailableTime().toInteger());
        }
        if (in.getSsid() != null) {
            g.setSsid(in.getSsid());
        }
        if (in.getSsidKey() != null) {
            g.setSsidKey(in.getSsidKey());
        }
        if (in.getSsidAuthType() != null) {
            g.setSsidAuthType(in.getSsidAuthType().toInteger());
        }
        if (in.getSsidEncType() != null) {
            g.setSsidEncType(in.getSsidEncType().toInteger());
        }
    }

    private static void applyWanIpv4(WanIpv4 w, WanIpv4 in) {
        if (in.getMethod() != null) {
            w.setMethod(in.getMethod().toInteger());
        }
        if (in.getAls() != null) {
            w.setAls(in.getAls().toInteger());
        }
        if (in.getManualIpaddr() != null) {
            w.setManualIpaddr(in.getManualIpaddr());
        }
        if (in.getSubnetMask() != null) {
            w.setSubnetMask(in.getSubnetMask());
        }
        if (in.getExtDgw() != null) {
            w.setExtDgw(in.getExtDgw());
        }
        if (in.getExtDnsPri() != null) {
            w.setExtDnsPri(in.getExtDnsPri());
        }
        if (in.getExtDnsSec() != null) {
            w.setExtDnsSec(in.getExtDnsSec());
        }
        if (in.getDsliteAftr() != null) {
            w.setDsliteAftr(in.getDsliteAftr());
        }
        if (in.getDefaultRoute() != 0) {
            w.setDefaultRoute(in.getDefaultRoute());
        }
        for (WanIpv4Pppoe p : in.getPppoeContainer()) {
            WanIpv4Pppoe stored = null;
            for (WanIpv4Pppoe s : w.getPppoeContainer()) {
                if (s.getIndex() == p.getIndex()) {
                    stored = s;
                }
            }
            if (stored == null) {
                stored = new WanIpv4Pppoe();
                stored.setIndex(p.getIndex());
                stored.setPasswordState(WanIpv4Pppoe.WanIpv4PppoePasswordState.NOT_SET.toInteger());
                w.setPppoeContainer(stored);
            }
            if (p.getName() != null) {
                stored.setName(p.getName());
            }
            if (p.getUser() != null) {
                stored.setUser(p.getUser());
            }
            if (p.getService() != null) {
                stored.setService(p.getService());
            }
            if (p.getPassword() != null) {
                stored.setPassword(p.getPassword());
                stored.setPasswordState(WanIpv4Pppoe.WanIpv4PppoePasswordState.SET.toInteger());
            }
        }
    }

    @Implementation
    protected int querySetPasswordReply(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, String newPassword) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return PARAMETER;
        }
        synchronized (r) {
            r.adminPassword = newPassword;
        }
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestInternetDetectionStatus(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, InternetDetectionStatus internetDetectionStatus) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            InternetDetectionStatus s = r.detectionStatus;
            internetDetectionStatus.setSwMode(s.getSwMode().toInteger());
            internetDetectionStatus.setRtbrMode(s.getRtbrMode().toInteger());
            internetDetectionStatus.setDetectionState(s.getDetectionState().toInteger());
            internetDetectionStatus.setDetectionResult(s.getDetectionResult().toInteger());
            internetDetectionStatus.setErrorCode(s.getErrorCode().toInteger());
            // A PPPoE connection whose account has no password is refused by the provider.
            if (s.getDetectionResult() == InternetDetectionStatus.DetectionResult.PPPoE) {
                boolean passwordSet = false;
                for (WanIpv4Pppoe pppoe : r.wanIpv4.getPppoeContainer()) {
                    passwordSet |= pppoe.getPasswordState() == WanIpv4Pppoe.WanIpv4PppoePasswordState.SET;
                }
                if (!passwordSet) {
                    internetDetectionStatus.setErrorCode(InternetDetectionStatus.ErrorCode.PppoeAuthFailed.toInteger());
                }
            }
        }
        return SUCCESS;
    }

    /** Runs the detection again; it completes at once with the result of the current method. */
    @Implementation
    protected int queryRequestActionInternetDetectionStart(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int option, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            r.detectionStatus.setDetectionState(InternetDetectionStatus.DetectionState.COMPLETED.toInteger());
            r.detectionStatus.setErrorCode(InternetDetectionStatus.ErrorCode.NONE.toInteger());
        }
        action(replyAction, ACTION_OK);
        return SUCCESS;
    }

    /** Sets the IPv4 method by its name ("DHCP", "PPPOE", ...). */
    @Implementation
    protected int queryRequestActionInternetDetectionSetMethod(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, byte[] method, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        String name = StandInRouter.text(method).toUpperCase(Locale.ROOT);
        for (WanIpv4.WanIpv4Method m : WanIpv4.WanIpv4Method.values()) {
            if (m.name().equals(name)) {
                synchronized (r) {
                    r.wanIpv4.setMethod(m.toInteger());
                }
                action(replyAction, ACTION_OK);
                return SUCCESS;
            }
        }
        action(replyAction, ACTION_INVALID_PARAM);
        return SUCCESS;
    }

    // --------------------------------------------------------------------------- napicd (settex)

    @Implementation
    protected int getNapicdProxyCategoryBand(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int deviceIndex, SettingExBand settingExBand, NapicdResult napicdResult) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            settingExBand.setBandwidth(r.bandwidth[Math.floorMod(deviceIndex, r.bandwidth.length)]);
        }
        napicdResult.setErrorCode(SETTEX_OK);
        return SUCCESS;
    }

    @Implementation
    protected int setNapicdProxyCategoryBand(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int deviceIndex, SettingExBand settingExBand, NapicdResult napicdResult) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            if (settingExBand.getBandwidth() != null) {
                r.bandwidth[Math.floorMod(deviceIndex, r.bandwidth.length)] = settingExBand.getBandwidth().toInteger();
            }
        }
        napicdResult.setErrorCode(SETTEX_APPLY);
        return SUCCESS;
    }

    /** Section n is Wi-Fi entry n. */
    @Implementation
    protected int getNapicdProxyCategoryWireless(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int deviceIndex, SettingExSSID settingExSSID, NapicdResult napicdResult) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            Wlinfo w = r.wireless.get(Math.floorMod(deviceIndex, r.wireless.size()));
            settingExSSID.setSsid(w.getSsid());
            settingExSSID.setSsidKey(w.getSsidKey());
        }
        napicdResult.setErrorCode(SETTEX_OK);
        return SUCCESS;
    }

    @Implementation
    protected int setNapicdProxyCategoryWireless(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int deviceIndex, SettingExSSID settingExSSID, NapicdResult napicdResult) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            Wlinfo w = r.wireless.get(Math.floorMod(deviceIndex, r.wireless.size()));
            if (settingExSSID.getSsid() != null) {
                w.setSsid(settingExSSID.getSsid());
            }
            if (settingExSSID.getSsidKey() != null) {
                w.setSsidKey(settingExSSID.getSsidKey());
            }
        }
        napicdResult.setErrorCode(SETTEX_APPLY);
        return SUCCESS;
    }

    @Implementation
    protected int getNapicdProxyCategoryAOSS(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SettingExAOSS settingExAOSS, NapicdResult napicdResult) {
        int[] code = new int[1];
        if (login(ip, port, apMac, user, password, code) == null) {
            return code[0];
        }
        settingExAOSS.setEnable(false);
        napicdResult.setErrorCode(SETTEX_OK);
        return SUCCESS;
    }

    @Implementation
    protected int getNapicdProxyChildTimer(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, NapicdResult napicdResult, ChildTimerEnable childTimerEnable) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            childTimerEnable.setEnable(r.kidsTimerEnabled);
        }
        napicdResult.setErrorCode(SETTEX_OK);
        return SUCCESS;
    }

    @Implementation
    protected int setNapicdProxyChildTimer(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, NapicdResult napicdResult, boolean enable) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            r.kidsTimerEnabled = enable;
        }
        napicdResult.setErrorCode(SETTEX_APPLY);
        return SUCCESS;
    }

    @Implementation
    protected int getNapicdProxyDevicesAndTemplate(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, NapicdResult napicdResult, List<DevctlDevice> devctlDevices, List<ChildTimerTemplate> childTimerTemplates) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            devctlDevices.addAll(StandInRouter.copyList(r.kidsDevices));
            childTimerTemplates.addAll(StandInRouter.copyList(r.kidsTemplates));
        }
        napicdResult.setErrorCode(SETTEX_OK);
        return SUCCESS;
    }

    @Implementation
    protected int setNapicdProxyDevicesAndTemplate(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, NapicdResult napicdResult, DevctlDevice[] devctlDevices, ChildTimerTemplate[] childTimerTemplates) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            // Only the devices sent change: an entry of the same MAC is replaced, a new one added.
            for (DevctlDevice d : devctlDevices) {
                int i = 0;
                while (i < r.kidsDevices.size() && !r.kidsDevices.get(i).getDeviceMacaddress().equalsIgnoreCase(d.getDeviceMacaddress())) {
                    i++;
                }
                if (i < r.kidsDevices.size()) {
                    r.kidsDevices.set(i, StandInRouter.copy(d));
                } else {
                    r.kidsDevices.add(StandInRouter.copy(d));
                }
            }
            r.kidsTemplates.clear();
            for (ChildTimerTemplate t : childTimerTemplates) {
                r.kidsTemplates.add(StandInRouter.copy(t));
            }
        }
        napicdResult.setErrorCode(SETTEX_APPLY);
        return SUCCESS;
    }

    @Implementation
    protected int requestNapicdProxyMeshRebuild(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, NapicdResult napicdResult) {
        int[] code = new int[1];
        if (login(ip, port, apMac, user, password, code) == null) {
            return code[0];
        }
        napicdResult.setErrorCode(SETTEX_APPLY);
        return SUCCESS;
    }

    // --------------------------------------------------------------------------- group key

    @Implementation
    protected int getGroupKey(int ip, int port, byte[] clientId, byte[] apMac, String user, String groupName, GroupKey groupKey) {
        StandInRouter r = StandInRouter.find(ip, port, apMac);
        if (r == null) {
            return NO_REPLY;
        }
        byte[] id = new byte[16];
        byte[] name = (groupName == null ? "" : groupName).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(name, 0, id, 0, Math.min(16, name.length));
        groupKey.setGroupid(id);
        byte[] key = UUID.nameUUIDFromBytes((StandInRouter.macString(r.lanMac) + groupName).getBytes(StandardCharsets.UTF_8)).toString()
                .replace("-", "").substring(0, 16).getBytes(StandardCharsets.US_ASCII);
        groupKey.setGroupkey(key);
        return SUCCESS;
    }

    @Implementation
    protected int setGroupKey(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, GroupKey groupKey) {
        int[] code = new int[1];
        if (login(ip, port, apMac, user, password, code) == null) {
            return code[0];
        }
        return SUCCESS;
    }

    // --------------------------------------------------------------------------- actions

    @Implementation
    protected int queryRequestActionReboot(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, ReplyAction replyAction) {
        int[] code = new int[1];
        if (login(ip, port, apMac, user, password, code) == null) {
            return code[0];
        }
        action(replyAction, ACTION_OK);
        replyAction.setInterval(StandInRouter.REBOOT_INTERVAL);
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestActionReservedAction(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, ReplyAction replyAction) {
        int[] code = new int[1];
        if (login(ip, port, apMac, user, password, code) == null) {
            return code[0];
        }
        action(replyAction, ACTION_OK);
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestActionExecutePBC(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int band, ReplyAction replyAction) {
        int[] code = new int[1];
        if (login(ip, port, apMac, user, password, code) == null) {
            return code[0];
        }
        action(replyAction, ACTION_OK);
        return SUCCESS;
    }

    /** A path on the router's web UI with a one-time token. */
    @Implementation
    protected int queryRequestActionWebuiLoginTokenRequest(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        ActionContainerWebuiLoginTokenRequest container = new ActionContainerWebuiLoginTokenRequest();
        r.webLoginToken = UUID.randomUUID().toString().replace("-", "");
        container.setWebuiSeamlessLoginPath("/login.html?token=" + r.webLoginToken);
        replyAction.setReplyActionContainer(container);
        action(replyAction, ACTION_OK);
        return SUCCESS;
    }

    /** Compares the router's firmware with the latest one it knows of. */
    @Implementation
    protected int queryRequestActionFirmwareCheckNewVersion(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int option, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        ActionContainerFwCheckNewVersion container = new ActionContainerFwCheckNewVersion();
        synchronized (r) {
            container.setErrorDetail(ActionContainerFwCheckNewVersion.ErrorDetail.None.toInteger());
            if (r.newerFirmware()) {
                container.setNewVersionExist(ActionContainerFwCheckNewVersion.NewVersionExist.Exists.toInteger());
                container.setNewVersionNumber(r.fwLatestVersion);
                container.setNewVersionReleaseNote(r.fwReleaseNote);
            } else {
                container.setNewVersionExist(ActionContainerFwCheckNewVersion.NewVersionExist.NotExists.toInteger());
            }
        }
        replyAction.setReplyActionContainer(container);
        action(replyAction, ACTION_OK);
        return SUCCESS;
    }

    /** Installs the latest firmware, or answers Latest when the router already runs it. */
    @Implementation
    protected int queryRequestActionFirmwareOnlineUpdate(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        ActionContainerFwOnlineUpdate container = new ActionContainerFwOnlineUpdate();
        synchronized (r) {
            if (r.newerFirmware()) {
                r.fwVersion = r.fwLatestVersion;
                container.setErrorDetail(ActionContainerFwOnlineUpdate.ErrorDetail.None.toInteger());
                action(replyAction, ACTION_OK);
                replyAction.setInterval(StandInRouter.FW_UPDATE_INTERVAL);
                container.setWaitTimeSecond(StandInRouter.FW_UPDATE_INTERVAL);
            } else {
                container.setErrorDetail(ActionContainerFwOnlineUpdate.ErrorDetail.Latest.toInteger());
                action(replyAction, ReplyAction.ActionStatus.ActionErrFirmwareOnlineUpdate.toInteger());
            }
        }
        replyAction.setReplyActionContainer(container);
        return SUCCESS;
    }

    // --------------------------------------------------------------------------- moving service

    @Implementation
    protected int queryRequestMovingServiceCapability(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, MovingServiceCapability movingServiceCapability) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        movingServiceCapability.setWebThreatBlockerBasic(r.securityFunctions != APInfo.SecurityFunctions.UNSUPPORTED.toInteger());
        movingServiceCapability.setWebThreatBlockerPremium(false);
        return SUCCESS;
    }

    /** The cloud service token the router holds (none until a backup sets one). */
    @Implementation
    protected int queryRequestMovingServiceAccessToken(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, MovingServiceAccessToken movingServiceAccessToken) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        movingServiceAccessToken.setToken(r.serviceToken);
        return SUCCESS;
    }

    /** The settings of a data set the app restores: the router takes them (CloudBackup.restore). */
    @Implementation
    protected int queryRequestActionMovingServiceSetSpecificData(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, MovingServiceData movingServiceData, ServiceToken serviceToken, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        boolean taken;
        synchronized (r) {
            taken = movingServiceData != null && movingServiceData.getData() != null && CloudBackup.restore(r, movingServiceData.getData());
        }
        action(replyAction, taken ? ACTION_OK : ACTION_INVALID_PARAM);
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestActionMovingServiceSetCommonData(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, MovingServiceData movingServiceData, ServiceToken serviceToken, ReplyAction replyAction) {
        return queryRequestActionMovingServiceSetSpecificData(ip, port, clientId, apMac, user, password, movingServiceData, serviceToken, replyAction);
    }

    /** The router keeps the cloud service token and backs its settings up with it (CloudBackup). */
    @Implementation
    protected int queryRequestActionServiceTokenSet(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, ServiceToken serviceToken, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            r.serviceToken = serviceToken.getToken();
        }
        CloudBackup.backUp(r);
        action(replyAction, ACTION_OK);
        return SUCCESS;
    }

    /** The router drops its cloud service token, which stops its backups. */
    @Implementation
    protected int queryRequestActionServiceTokenDelete(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, ServiceToken serviceToken, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            r.serviceToken = null;
        }
        action(replyAction, ACTION_OK);
        return SUCCESS;
    }

    // --------------------------------------------------------------------------- security status

    private static void fillLicense(StandInRouter r, SecurityStatusLicense license) {
        license.setActivated(r.licenseActivated);
        license.setExpiredate(r.licenseExpireMillis);
    }

    private static void fillPairing(StandInRouter r, SecurityStatusPairing pairing) {
        byte[] padded = new byte[32];
        System.arraycopy(r.pairedAppId, 0, padded, 0, Math.min(32, r.pairedAppId.length));
        pairing.setAppid(padded);
    }

    private static void fillEnable(StandInRouter r, SecurityStatusEnable enable) {
        enable.setSecurity(r.securityEnabled);
        enable.setParental(r.parentalEnabled);
        enable.setSecurityVulnerability(r.vulnerabilityEnabled);
    }

    @Implementation
    protected int queryRequestSecurityStatus(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityStatusPairing securityStatusPairing, SecurityStatusLicense securityStatusLicense, SecurityStatusEnable securityStatusEnable) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            fillPairing(r, securityStatusPairing);
            fillLicense(r, securityStatusLicense);
            fillEnable(r, securityStatusEnable);
        }
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestSecurityStatusLicense(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityStatusLicense securityStatusLicense) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            fillLicense(r, securityStatusLicense);
        }
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestSecurityStatusPairing(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityStatusPairing securityStatusPairing) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            fillPairing(r, securityStatusPairing);
        }
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestSecurityStatusEnable(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityStatusEnable securityStatusEnable) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            fillEnable(r, securityStatusEnable);
        }
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestSecurityStatusRouterID(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityStatusRouterID securityStatusRouterID) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        securityStatusRouterID.setHostid(r.hostId.getBytes(StandardCharsets.UTF_8));
        securityStatusRouterID.setDeviceid(r.deviceId.getBytes(StandardCharsets.UTF_8));
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestSecurityStatusRunning(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityStatusRunning securityStatusRunning) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        securityStatusRunning.setRunning(r.securityEnabled);
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestSecurityDbStatus(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityDbStatus securityDbStatus) {
        int[] code = new int[1];
        if (login(ip, port, apMac, user, password, code) == null) {
            return code[0];
        }
        securityDbStatus.setVersion("0");
        securityDbStatus.setUpdatetime(0);
        return SUCCESS;
    }

    /** Stores the three switches. The licence stays as it is (not active). */
    @Implementation
    protected int queryRequestActionSecurityEnable(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, boolean enabled, boolean contentFilterEnabled, boolean upnpBlockEnabled, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            r.securityEnabled = enabled ? 1 : 0;
            r.parentalEnabled = contentFilterEnabled ? 1 : 0;
            r.vulnerabilityEnabled = upnpBlockEnabled ? 1 : 0;
        }
        action(replyAction, ACTION_OK);
        return SUCCESS;
    }

    /** Pairs the app with the code; as a router does, its security service goes on with it. */
    @Implementation
    protected int queryRequestActionSecurityPairing(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, byte[] pairingCode, short pairingType, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        if (pairingCode == null || pairingCode.length == 0) {
            action(replyAction, ACTION_INVALID_PARAM);
            return SUCCESS;
        }
        synchronized (r) {
            r.pairedAppId = pairingCode.clone();
            r.securityEnabled = 1;
        }
        action(replyAction, ACTION_OK);
        return SUCCESS;
    }

    /** Clears the pairing, and with it the security service, if the code is the paired app's id. */
    @Implementation
    protected int queryRequestActionSecurityUnpairing(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, byte[] pairingCode, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            if (StandInRouter.text(pairingCode).equals(StandInRouter.text(r.pairedAppId))) {
                r.pairedAppId = new byte[0];
                r.securityEnabled = 0;
                action(replyAction, ACTION_OK);
            } else {
                action(replyAction, ACTION_INVALID_PARAM);
            }
        }
        return SUCCESS;
    }

    // --------------------------------------------------------------------------- security lists

    @Implementation
    protected int queryRequestSecurityUPnPBlockSetting(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityUPnPBlockSetting securityUPnPBlockSetting) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        securityUPnPBlockSetting.setAction(r.upnpBlockAction);
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestActionSecurityUPnPBlockSetSetting(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityUPnPBlockSetting securityUPnPBlockSetting, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            r.upnpBlockAction = securityUPnPBlockSetting.getAction();
        }
        action(replyAction, ACTION_OK);
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestSecurityUPnPBlockDeviceSettingList(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, List<SecurityUPnPBlockDevice> upnpBlockDevices) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            upnpBlockDevices.addAll(StandInRouter.copyList(r.upnpBlockDevices));
        }
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestActionSecurityAddUPnPBlockDevice(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityUPnPBlockDevice[] upnpBlockDevices, ReplyAction replyAction) {
        return editUpnp(ip, port, apMac, user, password, upnpBlockDevices, replyAction, false);
    }

    @Implementation
    protected int queryRequestActionSecurityUpdateUPnPBlockDevice(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityUPnPBlockDevice[] upnpBlockDevices, ReplyAction replyAction) {
        return editUpnp(ip, port, apMac, user, password, upnpBlockDevices, replyAction, false);
    }

    @Implementation
    protected int queryRequestActionSecurityDeleteUPnPBlockDevice(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityUPnPBlockDevice[] upnpBlockDevices, ReplyAction replyAction) {
        return editUpnp(ip, port, apMac, user, password, upnpBlockDevices, replyAction, true);
    }

    /** Adds or replaces (or deletes) the entries by MAC. */
    private static int editUpnp(int ip, int port, byte[] apMac, String user, byte[] password, SecurityUPnPBlockDevice[] devices, ReplyAction replyAction, boolean delete) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            for (SecurityUPnPBlockDevice d : devices) {
                r.upnpBlockDevices.removeIf(x -> x.getMacAddress() != null && x.getMacAddress().equalsIgnoreCase(d.getMacAddress()));
                if (!delete) {
                    r.upnpBlockDevices.add(StandInRouter.copy(d));
                }
            }
        }
        action(replyAction, ACTION_OK);
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestSecurityBlockDeviceList(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, List<SecurityBlockDevice> blockDevices) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            blockDevices.addAll(StandInRouter.copyList(r.blockDevices));
        }
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestActionSecurityAddBlockDevice(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityBlockDevice[] blockDevices, ReplyAction replyAction) {
        return editBlockDevices(ip, port, apMac, user, password, blockDevices, replyAction, false);
    }

    @Implementation
    protected int queryRequestActionSecurityDeleteBlockDevice(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityBlockDevice[] blockDevices, ReplyAction replyAction) {
        return editBlockDevices(ip, port, apMac, user, password, blockDevices, replyAction, true);
    }

    private static int editBlockDevices(int ip, int port, byte[] apMac, String user, byte[] password, SecurityBlockDevice[] devices, ReplyAction replyAction, boolean delete) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            for (SecurityBlockDevice d : devices) {
                r.blockDevices.removeIf(x -> x.getMacAddress() != null && x.getMacAddress().equalsIgnoreCase(d.getMacAddress()));
                if (!delete) {
                    r.blockDevices.add(StandInRouter.copy(d));
                }
            }
        }
        action(replyAction, ACTION_OK);
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestSecurityContentFilterSettingList(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, List<SecurityContentFilterDeviceSetting> filterSettings) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            filterSettings.addAll(StandInRouter.copyList(r.contentFilters));
        }
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestActionSecurityAddFilter(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityContentFilterDeviceSetting[] filterSettings, ReplyAction replyAction) {
        return editFilters(ip, port, apMac, user, password, filterSettings, replyAction, 0);
    }

    @Implementation
    protected int queryRequestActionSecurityUpdateFilter(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityContentFilterDeviceSetting[] filterSettings, ReplyAction replyAction) {
        return editFilters(ip, port, apMac, user, password, filterSettings, replyAction, 1);
    }

    @Implementation
    protected int queryRequestActionSecurityDeleteFilter(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, SecurityContentFilterDeviceSetting[] filterSettings, ReplyAction replyAction) {
        return editFilters(ip, port, apMac, user, password, filterSettings, replyAction, 2);
    }

    /** mode 0 add (at most MAX_CONTENT_FILTERS), 1 update, 2 delete; entries keyed by MAC. */
    private static int editFilters(int ip, int port, byte[] apMac, String user, byte[] password, SecurityContentFilterDeviceSetting[] settings, ReplyAction replyAction, int mode) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            for (SecurityContentFilterDeviceSetting s : settings) {
                boolean existed = r.contentFilters.removeIf(x -> x.getMacAddress() != null && x.getMacAddress().equalsIgnoreCase(s.getMacAddress()));
                if (mode == 2) {
                    continue;
                }
                if (mode == 1 && !existed) {
                    action(replyAction, ACTION_INVALID_PARAM);
                    return SUCCESS;
                }
                if (r.contentFilters.size() >= MAX_CONTENT_FILTERS) {
                    action(replyAction, ACTION_RESOURCE_FULL);
                    return SUCCESS;
                }
                r.contentFilters.add(StandInRouter.copy(s));
            }
        }
        action(replyAction, ACTION_OK);
        return SUCCESS;
    }

    private static List<SecurityBlockURLDetail> urlList(StandInRouter r, int listType) {
        return listType == 2 ? r.blockUrlsSecondary : r.blockUrls;
    }

    @Implementation
    protected int queryRequestSecurityBlockURLList(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, List<SecurityBlockURLDetail> blockUrls) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            blockUrls.addAll(StandInRouter.copyList(r.blockUrls));
        }
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestSecurityBlockURLSecondaryList(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, List<SecurityBlockURLDetail> blockUrls) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            blockUrls.addAll(StandInRouter.copyList(r.blockUrlsSecondary));
        }
        return SUCCESS;
    }

    /** Stores the URL under a new id, which is written back into the caller's detail. */
    @Implementation
    protected int queryRequestActionSecurityAddBlockUrl(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int listType, SecurityBlockURLDetail securityBlockURLDetail, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            securityBlockURLDetail.setId(r.nextBlockUrlId++);
            urlList(r, listType).add(StandInRouter.copy(securityBlockURLDetail));
        }
        action(replyAction, ACTION_OK);
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestActionSecurityUpdateBlockUrl(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int listType, SecurityBlockURLDetail securityBlockURLDetail, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            List<SecurityBlockURLDetail> list = urlList(r, listType);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == securityBlockURLDetail.getId()) {
                    list.set(i, StandInRouter.copy(securityBlockURLDetail));
                    action(replyAction, ACTION_OK);
                    return SUCCESS;
                }
            }
        }
        action(replyAction, ACTION_INVALID_PARAM);
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestActionSecurityDelBlockUrl(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int listType, int[] urlIds, ReplyAction replyAction) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            for (Iterator<SecurityBlockURLDetail> it = urlList(r, listType).iterator(); it.hasNext(); ) {
                int id = it.next().getId();
                for (int del : urlIds) {
                    if (del == id) {
                        it.remove();
                        break;
                    }
                }
            }
        }
        action(replyAction, ACTION_OK);
        return SUCCESS;
    }

    @Implementation
    protected int queryRequestSecurityNotificationList(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, List<SecurityNotificationDetail> notifications) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        synchronized (r) {
            notifications.addAll(StandInRouter.copyList(r.notifications));
        }
        return SUCCESS;
    }

    /**
     * Day 0 is today. Each host gets its category use for that day, worked out from its MAC and
     * the day, so the same query answers the same numbers.
     */
    @Implementation
    protected int queryRequestSecurityStatisticsDay(int ip, int port, byte[] clientId, byte[] apMac, String user, byte[] password, int day, SecurityStatisticsDay securityStatisticsDay) {
        int[] code = new int[1];
        StandInRouter r = login(ip, port, apMac, user, password, code);
        if (r == null) {
            return code[0];
        }
        if (day < 0 || day > 6) {
            return PARAMETER;
        }
        synchronized (r) {
            for (DeviceList d : r.devices) {
                int seed = Math.abs((d.getDevicemacaddress() + day).hashCode());
                SecurityStatisticsDevice dev = new SecurityStatisticsDevice();
                dev.setMacaddress(d.getDevicemacaddress());
                dev.setIpv4(d.getDeviceipaddr());
                dev.setIpv6("");
                dev.setSession_count(seed % 500);
                dev.setTraffic_count(seed % 100_000_000);
                for (int c = 1; c <= 3; c++) {
                    SecurityStatisticsCategory category = new SecurityStatisticsCategory();
                    category.setCategory(c);
                    category.setTime_count((seed / c) % (3 * 60 * 60 * 1000));
                    category.setAccept_count((seed / c) % 200);
                    category.setBlock_count(r.securityEnabled == 1 ? (seed / c) % 5 : 0);
                    category.setTraffic_count((seed / c) % 10_000_000);
                    dev.getCategories().add(category);
                }
                securityStatisticsDay.setDevice(dev);
            }
        }
        return SUCCESS;
    }

    // --------------------------------------------------------------------------- validators (0 = passes)

    private static final Pattern LABEL = Pattern.compile("[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?");

    private static Inet6Address ipv6(String address) {
        if (address == null || address.indexOf(':') < 0 || !address.matches("[0-9A-Fa-f:.]+")) {
            return null;
        }
        try {
            InetAddress a = InetAddress.getByName(address);
            return a instanceof Inet6Address ? (Inet6Address) a : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Implementation
    protected int isIpv6Addr(String address) {
        return ipv6(address) != null ? 0 : 1;
    }

    @Implementation
    protected int isIpv6AddrNotMulticast(String address) {
        Inet6Address a = ipv6(address);
        return a != null && !a.isMulticastAddress() ? 0 : 1;
    }

    /**
     * Refuses the unspecified and loopback addresses, link-local, site-local and unique-local
     * addresses, IPv4-mapped addresses and the documentation prefix 2001:db8::/32.
     */
    @Implementation
    protected int isIpv6NotReservedAddr(String address) {
        Inet6Address a = ipv6(address);
        if (a == null) {
            return 1;
        }
        byte[] b = a.getAddress();
        boolean documentation = (b[0] & 0xff) == 0x20 && (b[1] & 0xff) == 0x01 && (b[2] & 0xff) == 0x0d && (b[3] & 0xff) == 0xb8;
        boolean uniqueLocal = (b[0] & 0xfe) == 0xfc;
        boolean mapped = true;
        for (int i = 0; i < 10; i++) {
            mapped &= b[i] == 0;
        }
        mapped &= (b[10] & 0xff) == 0xff && (b[11] & 0xff) == 0xff;
        boolean reserved = a.isAnyLocalAddress() || a.isLoopbackAddress() || a.isLinkLocalAddress()
                || a.isSiteLocalAddress() || uniqueLocal || documentation || mapped || a.isMulticastAddress();
        return reserved ? 1 : 0;
    }

    /** A host name of RFC 1123 labels, at most 253 characters. */
    @Implementation
    protected int isDomain(String address) {
        if (address == null || address.isEmpty() || address.length() > 253) {
            return 1;
        }
        String name = address.endsWith(".") ? address.substring(0, address.length() - 1) : address;
        for (String label : name.split("\\.", -1)) {
            if (!LABEL.matcher(label).matches()) {
                return 1;
            }
        }
        return 0;
    }

    @Implementation
    protected String getIPv6String(byte[] address, boolean compressed) {
        try {
            String text = InetAddress.getByAddress(address).getHostAddress();
            if (compressed) {
                return text.replaceFirst("(^|:)(0(:|$)){2,}", "::").replaceFirst(":::", "::");
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i += 2) {
                if (i > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x%02x", address[i] & 0xff, address[i + 1] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
