/*
 * Keeps a static list of in-memory routers that is rebuilt by all() whenever the Robolectric
 * application object changes or the list is empty; ConfigResponder and RouterWebServer are started
 * before initial() fills the first entry from the constant tables, and get(), add() and find() all
 * go through that check. find() matches a caller by IPv4 address as a big-endian int, TCP port and
 * LAN MAC bytes, so a router added with the same address and port but another MAC is not found.
 * Reads leave through toApInfo(), wirelessEntries() and copyList(), which hand out serialized deep
 * copies. The guest Wi-Fi entry and the firmware-update status bit are recomputed on every read
 * rather than stored.
 */
package stubs.ralbezo;

import android.app.Application;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.ChildTimerTemplate;
import jp.belviren.ralbezo.JNIInterface.DevctlDevice;
import jp.belviren.ralbezo.JNIInterface.DeviceList;
import jp.belviren.ralbezo.JNIInterface.EasyMesh;
import jp.belviren.ralbezo.JNIInterface.Exinfo;
import jp.belviren.ralbezo.JNIInterface.GuestportInfo;
import jp.belviren.ralbezo.JNIInterface.InternetDetectionStatus;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockDevice;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.ralbezo.JNIInterface.SecurityContentFilterDeviceSetting;
import jp.belviren.ralbezo.JNIInterface.SecurityNotificationDetail;
import jp.belviren.ralbezo.JNIInterface.SecurityUPnPBlockDevice;
import jp.belviren.ralbezo.JNIInterface.StationList;
import jp.belviren.ralbezo.JNIInterface.WanIpv4;
import jp.belviren.ralbezo.JNIInterface.WanIpv4Pppoe;
import jp.belviren.ralbezo.JNIInterface.WanIpv6;
import jp.belviren.ralbezo.JNIInterface.Wlinfo;

/**
 * STAND-IN for the router (access point) that the native library RalbeZo
 * (jp.belviren.ralbezo.Bufpkt2) talks to on the LAN. Neither the device nor the library can be had
 * here, so ShadowBufpkt2 answers every native call from the in-memory router(s) held here: what
 * the app writes is what it reads back. Test side only (Robolectric).
 *
 * The initial state is the plain data right below. Every test starts from it: the state is built
 * afresh the first time it is used with a new Robolectric application (one per test), and then,
 * unless the test has set a Wi-Fi address of its own, the phone is put on the AP's LAN
 * ({@link #connectPhone()}), so the scan finds the AP in the phone's own segment. A test may
 * change it through {@link #get()} (for example {@code StandInRouter.get().apName = "..."}) or add a
 * second AP with {@link #add(StandInRouter)}.
 *
 * The security licence is reported as not active (DISABLED) and nothing here makes it active.
 */
public final class StandInRouter {

    // ------------------------------------------------------------------------------------------
    // Initial state of the stand-in AP
    // ------------------------------------------------------------------------------------------
    static final String LAN_MAC = "02:1D:5A:00:00:01";
    /**
     * The LAN is the loopback network: the app works out the phone's subnet from the host's own
     * interfaces (NavigationHelper.getPrefixLength), and 127.0.0.1/8 is the one every host has.
     */
    static final String LAN_IP = "127.0.0.2";
    static final String LAN_SUBNET_MASK = "255.0.0.0";
    /** Address the phone gets on this LAN (see {@link #connectPhone()}). */
    static final String PHONE_IP = "127.0.0.1";
    static final int TCP_PORT = 6000;
    static final String PRODUCT_NAME = "STANDIN-AX1800";
    static final String AP_NAME = "StandIn-AP";
    static final String MODEL = "STANDIN-AX1800";
    static final String MODEL_TYPE = "router";
    static final String FW_VERSION = "1.10";
    static final String FW_LATEST_VERSION = "1.20";
    static final String FW_RELEASE_NOTE = "Stability improvements.";
    static final String ADMIN_USER = "admin";
    static final String ADMIN_PASSWORD = "password";
    /** Every capability the app asks about (see APInfo's flag table). */
    static final long FLAGS_SUPPORT = 0x1FFFL;
    /** Status on, DHCP server enabled. The firmware-update bit (0x10) follows FW_LATEST_VERSION. */
    static final long FLAGS_STATUS = 0x5L;
    static final int DEVICE_MODE = APInfo.DeviceMode.ROUTER.toInteger();
    static final int PHY_SW_AUTO = APInfo.PhySwAuto.AUTO.toInteger();
    static final int SECURITY_FUNCTIONS = APInfo.SecurityFunctions.WTB2.toInteger();
    static final int INTERNET_STATUS = APInfo.InternetStatus.CONNECTED.toInteger();
    /** Not part of an EasyMesh network (a controller reports 1, an agent 2). */
    static final int EASY_MESH_ROLE = APInfo.EasyMeshRole.Unsupported.toInteger();

    /** Wi-Fi: bssid, type, channel, bandwidth (MHz), ssid, auth, enc, key. */
    static final Object[][] WIRELESS = {
            {"02:1D:5A:00:00:02", Wlinfo.WlinfoType.SSID1, 6, 20, "StandIn-2G",
                    Wlinfo.WlinfoSsidAuthType.WPA2Personal, Wlinfo.WlinfoSsidEncType.AES, "standin-key-24"},
            {"02:1D:5A:00:00:03", Wlinfo.WlinfoType.SSID1, 36, 80, "StandIn-5G",
                    Wlinfo.WlinfoSsidAuthType.WPA2Personal, Wlinfo.WlinfoSsidEncType.AES, "standin-key-50"},
    };
    /** Guest port: enable, available time, ssid, auth, enc, key. */
    static final Object[] GUEST_PORT = {GuestportInfo.GuestportInfoEnable.DISABLE, GuestportInfo.GuestportInfoAvailableTime.LIMIT_3HOUR,
            "StandIn-Guest", GuestportInfo.GuestportInfoSsidAuthType.WPA2Personal, GuestportInfo.GuestportInfoSsidEncType.AES, "guest-key-1234"};
    /** BSSID of the guest port's Wi-Fi entry (on the first radio). */
    static final String GUEST_BSSID = "02:1D:5A:00:00:04";

    /** Wi-Fi clients: mac, band capability, rssi, link rate, connected BSSID. */
    static final Object[][] STATIONS = {
            {"02:AA:00:00:00:01", 3, -48, 866, "02:1D:5A:00:00:03"},
            {"02:AA:00:00:00:02", 1, -67, 144, "02:1D:5A:00:00:02"},
    };
    /** Hosts: name, mac, ip, os, device type. */
    static final Object[][] DEVICES = {
            {"laptop", "02:AA:00:00:00:01", "127.0.0.20", "Linux", DeviceList.EDeviceTypeJNI.personalcomputer.toInteger()},
            {"tv", "02:AA:00:00:00:02", "127.0.0.21", "", DeviceList.EDeviceTypeJNI.television.toInteger()},
            {"printer", "02:AA:00:00:00:03", "127.0.0.22", "", DeviceList.EDeviceTypeJNI.printer.toInteger()},
    };

    /** WAN IPv4: DHCP, offering these methods. */
    static final WanIpv4.WanIpv4Method[] WAN4_METHODS = {WanIpv4.WanIpv4Method.DHCP, WanIpv4.WanIpv4Method.PPPOE,
            WanIpv4.WanIpv4Method.MANUAL, WanIpv4.WanIpv4Method.DSLITE, WanIpv4.WanIpv4Method.TRANSIX,
            WanIpv4.WanIpv4Method.V6PLUS, WanIpv4.WanIpv4Method.INTERNETATSTART};
    static final WanIpv4.WanIpv4Method WAN4_METHOD = WanIpv4.WanIpv4Method.DHCP;
    static final String WAN4_DNS_PRIMARY = "192.0.2.53";
    /** One PPPoE account slot: index, name, user, service (no password set). */
    static final Object[] WAN4_PPPOE = {0, "default", "user@isp.example", ""};
    /** WAN IPv6: INTERNETATSTART, bridge off, offering these methods. */
    static final WanIpv6.WanIpv6Method[] WAN6_METHODS = WanIpv6.WanIpv6Method.values();
    static final WanIpv6.WanIpv6Method WAN6_METHOD = WanIpv6.WanIpv6Method.INTERNETATSTART;

    /** Kids timer: enabled, device (name, mac, icon, template id), template owner. */
    static final boolean KIDS_TIMER_ENABLED = false;
    static final Object[] KIDS_DEVICE = {"tablet", "02:AA:00:00:00:04", DevctlDevice.EDevctlIconImage.IconImage_TABLET.toInteger(), 0};
    /** Weekly template: allowed from 7:00 to 20:59 every day. */
    static final int KIDS_FROM_HOUR = 7;
    static final int KIDS_TO_HOUR = 20;

    /** Security: router ids; licence state DISABLED (0), never activated. */
    static final String SECURITY_HOST_ID = "STANDIN-HOST-0001";
    static final String SECURITY_DEVICE_ID = "STANDIN-DEV-0001";
    static final int LICENSE_ACTIVATED = 0;
    /** Blocked URLs of the primary list. */
    static final String[] BLOCK_URLS = {"blocked.example"};
    /** One security notification: type, action, local mac, local ip, remote fqdn. */
    static final Object[] NOTIFICATION = {1, 1, "02:AA:00:00:00:01", "127.0.0.20", "malware.example"};

    /** Seconds the app is told to wait after a reboot / a firmware update. */
    static final int REBOOT_INTERVAL = 5;
    static final int FW_UPDATE_INTERVAL = 10;

    // ------------------------------------------------------------------------------------------
    // Live state (built from the data above)
    // ------------------------------------------------------------------------------------------
    public byte[] lanMac;
    public byte[] lanIp;
    public int lanSubnetMask;
    public int tcpPort;
    public String productName;
    public String apName;
    public String model;
    public String modelType;
    public String fwVersion;
    public String fwLatestVersion;
    public String fwReleaseNote;
    public String adminUser;
    public String adminPassword;
    public long flagsSupport;
    public long flagsStatus;
    public int deviceMode;
    public int phySwAuto;
    public int securityFunctions;
    public int internetStatus;
    public int easyMeshRole;

    public final List<Wlinfo> wireless = new ArrayList<>();
    public final List<Exinfo> extenders = new ArrayList<>();
    public GuestportInfo guestport;
    public final List<StationList> stations = new ArrayList<>();
    public final List<DeviceList> devices = new ArrayList<>();
    public WanIpv4 wanIpv4;
    public WanIpv6 wanIpv6;
    public InternetDetectionStatus detectionStatus;
    public int generationId = 1;
    /** Channel width per napicd band section. */
    public final int[] bandwidth = {1, 2};

    public boolean kidsTimerEnabled;
    public final List<DevctlDevice> kidsDevices = new ArrayList<>();
    public final List<ChildTimerTemplate> kidsTemplates = new ArrayList<>();

    public int securityEnabled;
    public int parentalEnabled;
    public int vulnerabilityEnabled;
    public byte[] pairedAppId = new byte[0];
    public String hostId;
    public String deviceId;
    public int licenseActivated;
    public long licenseExpireMillis;
    public byte upnpBlockAction = 2;
    public final List<SecurityUPnPBlockDevice> upnpBlockDevices = new ArrayList<>();
    public final List<SecurityBlockDevice> blockDevices = new ArrayList<>();
    public final List<SecurityContentFilterDeviceSetting> contentFilters = new ArrayList<>();
    public final List<SecurityBlockURLDetail> blockUrls = new ArrayList<>();
    public final List<SecurityBlockURLDetail> blockUrlsSecondary = new ArrayList<>();
    public int nextBlockUrlId = 1;
    public final List<SecurityNotificationDetail> notifications = new ArrayList<>();
    /** The cloud service token the app's backup wizard set, or null: the router then backs up to the cloud. */
    public byte[] serviceToken;
    /** The one-time token of the web UI's seamless login last given out (RouterWebServer takes it). */
    public String webLoginToken;

    private static final List<StandInRouter> routers = new ArrayList<>();
    private static Object owner;

    /** The first (initial) stand-in AP of this test. */
    public static synchronized StandInRouter get() {
        return all().get(0);
    }

    /** Every stand-in AP of this test. */
    public static synchronized List<StandInRouter> all() {
        Application app = RuntimeEnvironment.getApplication();
        if (owner != app || routers.isEmpty()) {
            ConfigResponder.start();
            RouterWebServer.start();
            owner = app;
            routers.clear();
            routers.add(initial());
            WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            WifiInfo current = wifiManager.getConnectionInfo();
            if (current == null || current.getIpAddress() == 0) {
                connectPhone();
            }
        }
        return routers;
    }

    /** Adds another AP to the LAN. */
    public static synchronized void add(StandInRouter router) {
        all().add(router);
    }

    /** The AP answering at ip/port with this LAN MAC, or null (the caller then gets NO_REPLY). */
    static synchronized StandInRouter find(int ip, int port, byte[] mac) {
        for (StandInRouter r : all()) {
            if (ByteBuffer.wrap(r.lanIp).getInt() == ip && r.tcpPort == port && Arrays.equals(r.lanMac, mac)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Puts the phone on this AP's LAN: Robolectric's Wi-Fi connection info gets PHONE_IP, so the
     * scan sees the AP in its own segment.
     */
    public static void connectPhone() {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = Shadow.extract(wifiInfo);
        shadowInfo.setInetAddress(address(PHONE_IP));
        shadowInfo.setSSID("\"" + WIRELESS[0][4] + "\"");
        shadowInfo.setBSSID((String) WIRELESS[0][0]);
        shadowInfo.setSupplicantState(SupplicantState.COMPLETED);
        ShadowWifiManager shadowWifiManager = Shadow.extract(wifiManager);
        shadowWifiManager.setConnectionInfo(wifiInfo);
        // The connectivity service lists the Wi-Fi network as connected too.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        org.robolectric.shadows.ShadowConnectivityManager shadowConnectivity = Shadow.extract(connectivity);
        shadowConnectivity.addNetwork(org.robolectric.shadows.ShadowNetwork.newInstance(WIFI_NET_ID),
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    /** Id of the phone's Wi-Fi network on the AP's LAN. */
    static final int WIFI_NET_ID = 1001;

    /** A fresh AP in the initial state above. */
    public static StandInRouter initial() {
        StandInRouter r = new StandInRouter();
        r.lanMac = mac(LAN_MAC);
        r.lanIp = address(LAN_IP).getAddress();
        r.lanSubnetMask = ByteBuffer.wrap(address(LAN_SUBNET_MASK).getAddress()).getInt();
        r.tcpPort = TCP_PORT;
        r.productName = PRODUCT_NAME;
        r.apName = AP_NAME;
        r.model = MODEL;
        r.modelType = MODEL_TYPE;
        r.fwVersion = FW_VERSION;
        r.fwLatestVersion = FW_LATEST_VERSION;
        r.fwReleaseNote = FW_RELEASE_NOTE;
        r.adminUser = ADMIN_USER;
        r.adminPassword = ADMIN_PASSWORD;
        r.flagsSupport = FLAGS_SUPPORT;
        r.flagsStatus = FLAGS_STATUS;
        r.deviceMode = DEVICE_MODE;
        r.phySwAuto = PHY_SW_AUTO;
        r.securityFunctions = SECURITY_FUNCTIONS;
        r.internetStatus = INTERNET_STATUS;
        r.easyMeshRole = EASY_MESH_ROLE;

        for (Object[] w : WIRELESS) {
            Wlinfo info = new Wlinfo();
            info.setBssid(mac((String) w[0]));
            info.setType(((Wlinfo.WlinfoType) w[1]).toInteger());
            info.setChannel((Integer) w[2]);
            info.setBandwidth((Integer) w[3]);
            info.setSsid((String) w[4]);
            info.setSsidlen(((String) w[4]).length());
            info.setSsidAuthType(((Wlinfo.WlinfoSsidAuthType) w[5]).toInteger());
            info.setSsidEncType(((Wlinfo.WlinfoSsidEncType) w[6]).toInteger());
            info.setSsidKey((String) w[7]);
            info.setSsidEditable(Wlinfo.WlinfoSsidEditable.EDITABLE.toInteger());
            info.setNotifySsidKey(Wlinfo.WlinfoNotifySsidKey.NOTIFY.toInteger());
            r.wireless.add(info);
        }
        GuestportInfo guest = new GuestportInfo();
        guest.setEnable(((GuestportInfo.GuestportInfoEnable) GUEST_PORT[0]).toInteger());
        guest.setAvailableTime(((GuestportInfo.GuestportInfoAvailableTime) GUEST_PORT[1]).toInteger());
        guest.setSsid((String) GUEST_PORT[2]);
        guest.setSsidAuthType(((GuestportInfo.GuestportInfoSsidAuthType) GUEST_PORT[3]).toInteger());
        guest.setSsidEncType(((GuestportInfo.GuestportInfoSsidEncType) GUEST_PORT[4]).toInteger());
        guest.setSsidKey((String) GUEST_PORT[5]);
        r.guestport = guest;

        for (Object[] s : STATIONS) {
            StationList sta = new StationList();
            sta.setSta_macaddress((String) s[0]);
            sta.setSta_band_capability((Integer) s[1]);
            sta.setSta_rssi((Integer) s[2]);
            sta.setSta_linkrate((Integer) s[3]);
            sta.setConnectBSSID((String) s[4]);
            r.stations.add(sta);
        }
        for (Object[] d : DEVICES) {
            DeviceList dev = new DeviceList();
            dev.setDevicehostname((String) d[0]);
            dev.setDevicemacaddress((String) d[1]);
            dev.setDeviceipaddr((String) d[2]);
            dev.setDeviceos((String) d[3]);
            dev.setDevicetype((Integer) d[4]);
            r.devices.add(dev);
        }

        WanIpv4 wan4 = new WanIpv4();
        int methods4 = 0;
        for (WanIpv4.WanIpv4Method m : WAN4_METHODS) {
            methods4 |= 1 << m.toInteger();
        }
        wan4.setMethodSupported(methods4);
        wan4.setMethod(WAN4_METHOD.toInteger());
        wan4.setAls(WanIpv4.WanIpv4Als.NONE.toInteger());
        wan4.setExtDnsPri(address(WAN4_DNS_PRIMARY).getAddress());
        WanIpv4Pppoe pppoe = new WanIpv4Pppoe();
        pppoe.setIndex((Integer) WAN4_PPPOE[0]);
        pppoe.setName(((String) WAN4_PPPOE[1]).getBytes(StandardCharsets.UTF_8));
        pppoe.setUser(((String) WAN4_PPPOE[2]).getBytes(StandardCharsets.UTF_8));
        pppoe.setService(((String) WAN4_PPPOE[3]).getBytes(StandardCharsets.UTF_8));
        pppoe.setPasswordState(WanIpv4Pppoe.WanIpv4PppoePasswordState.NOT_SET.toInteger());
        wan4.setPppoeContainer(pppoe);
        r.wanIpv4 = wan4;
        WanIpv6 wan6 = new WanIpv6();
        int methods6 = 0;
        for (WanIpv6.WanIpv6Method m : WAN6_METHODS) {
            methods6 |= 1 << m.toInteger();
        }
        wan6.setMethodSupported(methods6);
        wan6.setMethod(WAN6_METHOD.toInteger());
        wan6.setAllowIpv6bridge(WanIpv6.WanIpv6AllowIpv6bridge.DISABLE.toInteger());
        r.wanIpv6 = wan6;
        InternetDetectionStatus detection = new InternetDetectionStatus();
        detection.setSwMode(InternetDetectionStatus.SwMode.AUTO.toInteger());
        detection.setRtbrMode(InternetDetectionStatus.RtbrMode.ROUTER.toInteger());
        detection.setDetectionState(InternetDetectionStatus.DetectionState.COMPLETED.toInteger());
        detection.setDetectionResult(InternetDetectionStatus.DetectionResult.DHCP.toInteger());
        detection.setErrorCode(InternetDetectionStatus.ErrorCode.NONE.toInteger());
        r.detectionStatus = detection;

        r.kidsTimerEnabled = KIDS_TIMER_ENABLED;
        DevctlDevice kid = new DevctlDevice();
        kid.setDeviceName((String) KIDS_DEVICE[0]);
        kid.setDeviceMacaddress((String) KIDS_DEVICE[1]);
        kid.setDevctlIconImage((Integer) KIDS_DEVICE[2]);
        kid.setTimerTemplateId((Integer) KIDS_DEVICE[3]);
        r.kidsDevices.add(kid);
        ChildTimerTemplate template = new ChildTimerTemplate();
        boolean[][] week = new boolean[7][24];
        for (boolean[] day : week) {
            for (int h = KIDS_FROM_HOUR; h <= KIDS_TO_HOUR; h++) {
                day[h] = true;
            }
        }
        template.setSunSchedule(week[0]);
        template.setMonSchedule(week[1]);
        template.setTueSchedule(week[2]);
        template.setWedSchedule(week[3]);
        template.setThuSchedule(week[4]);
        template.setFriSchedule(week[5]);
        template.setSatSchedule(week[6]);
        template.setOwnerAddress((String) KIDS_DEVICE[1]);
        template.setValid(true);
        r.kidsTemplates.add(template);

        r.hostId = SECURITY_HOST_ID;
        r.deviceId = SECURITY_DEVICE_ID;
        r.licenseActivated = LICENSE_ACTIVATED;
        r.licenseExpireMillis = 0;
        for (String url : BLOCK_URLS) {
            SecurityBlockURLDetail detail = new SecurityBlockURLDetail();
            detail.setId(r.nextBlockUrlId++);
            detail.setUrlfqdn(url);
            r.blockUrls.add(detail);
        }
        SecurityNotificationDetail note = new SecurityNotificationDetail();
        note.setTime(System.currentTimeMillis());
        note.setType((Integer) NOTIFICATION[0]);
        note.setAction((Integer) NOTIFICATION[1]);
        note.setLocal_mac((String) NOTIFICATION[2]);
        note.setLocal_ip((String) NOTIFICATION[3]);
        note.setRemote_fqdn((String) NOTIFICATION[4]);
        note.setDetect_count(1);
        r.notifications.add(note);
        return r;
    }

    /** What a discovery reply announces; the TCP reply adds the Wi-Fi and extender lists. */
    APInfo toApInfo(boolean full) {
        APInfo info = new APInfo();
        info.setLAN_macAddress(lanMac.clone());
        info.setLAN_ipaddr(lanIp.clone());
        info.setLAN_subnetMask(lanSubnetMask);
        info.setTcp_ip_port(tcpPort);
        info.setProductName(productName);
        info.setApName(apName);
        info.setFwVersion(fwVersion);
        info.setDeviceipaddr(addressString(lanIp));
        info.setModel(model);
        info.setModelType(modelType);
        info.setFlagssupport(flagsSupport);
        info.setFlagsstatus(newerFirmware() ? flagsStatus | 0x10L : flagsStatus & ~0x10L);
        info.setFlagPhySwAuto(phySwAuto);
        info.setDeviceMode(deviceMode);
        info.setSecurityFunctions(securityFunctions);
        info.setInternetStatus(internetStatus);
        info.setEasyMeshRole(easyMeshRole);
        if (full) {
            info.setWlinfos(wirelessEntries());
            info.setExinfos(copyList(extenders));
            info.setEasyMeshInfo(new EasyMesh());
        }
        return info;
    }

    /**
     * The Wi-Fi entries as a router reports them: its SSIDs and its guest port, an entry of type
     * GUESTPORT made from the guest-port state (on or off) each time it is read.
     */
    List<Wlinfo> wirelessEntries() {
        List<Wlinfo> out = copyList(wireless);
        Wlinfo guest = new Wlinfo();
        guest.setBssid(mac(GUEST_BSSID));
        guest.setType(Wlinfo.WlinfoType.GUESTPORT.toInteger());
        guest.setChannel(wireless.get(0).getChannel());
        guest.setBandwidth(wireless.get(0).getBandwidth());
        guest.setSsid(guestport.getSsid());
        guest.setSsidlen(guestport.getSsid().length());
        guest.setSsidAuthType(guestport.getSsidAuthType().toInteger());
        guest.setSsidEncType(guestport.getSsidEncType().toInteger());
        guest.setSsidKey(guestport.getSsidKey());
        guest.setSsidEditable(Wlinfo.WlinfoSsidEditable.EDITABLE.toInteger());
        guest.setNotifySsidKey(Wlinfo.WlinfoNotifySsidKey.NOTIFY.toInteger());
        out.add(guest);
        return out;
    }

    /** Whether fwLatestVersion is newer than fwVersion ("1.20" > "1.10"). */
    boolean newerFirmware() {
        return compareVersions(fwLatestVersion, fwVersion) > 0;
    }

    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    static byte[] mac(String text) {
        String[] parts = text.split(":");
        byte[] out = new byte[6];
        for (int i = 0; i < 6; i++) {
            out[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return out;
    }

    static String macString(byte[] mac) {
        return String.format("%02X:%02X:%02X:%02X:%02X:%02X",
                mac[0] & 0xff, mac[1] & 0xff, mac[2] & 0xff, mac[3] & 0xff, mac[4] & 0xff, mac[5] & 0xff);
    }

    static InetAddress address(String text) {
        try {
            return InetAddress.getByName(text);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    static String addressString(byte[] ip) {
        return (ip[0] & 0xff) + "." + (ip[1] & 0xff) + "." + (ip[2] & 0xff) + "." + (ip[3] & 0xff);
    }

    /** A deep copy, so the app never holds the router's own objects. */
    @SuppressWarnings("unchecked")
    static <T extends Serializable> T copy(T value) {
        if (value == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            final ClassLoader loader = value.getClass().getClassLoader();
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    try {
                        return Class.forName(desc.getName(), false, loader);
                    } catch (ClassNotFoundException e) {
                        return super.resolveClass(desc);
                    }
                }
            }) {
                return (T) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T extends Serializable> List<T> copyList(List<T> list) {
        List<T> out = new ArrayList<>();
        for (T item : list) {
            out.add(copy(item));
        }
        return out;
    }

    static String text(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }
}
