package app.elmelia;

import android.content.Context;

import app.ap.ui.ApState;
import app.ap.ui.UniqueIdStore;
import app.common.NetworkUtils;
import app.database.dao.AccessPoint;
import app.transition.CallbackAdapter;
import netutil.NavigationHelper;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.SecurityContentFilterDeviceSetting;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.ralbezo.RequestUtils.RequestTarget;
import jp.belviren.stationradar.database.DataBaseAP;

public final class DeviceLimits {
    /**
     * The value is masked to an unsigned 32-bit long, so negative ints print their
     * two's-complement bits. The mask starts at bit 31 and shifts right 32 times. Example: 5 gives
     * 29 zeros followed by 101, and -1 gives 32 ones.
     */
    public static String toBinaryString(int value) {
        long bits = ((long) value) & 0xFFFFFFFFL;
        String binary = "";
        long mask = 2147483648L;
        do {
            binary = (bits & mask) == 0 ? CallbackAdapter.concat(binary, "0") : CallbackAdapter.concat(binary, "1");
            mask >>= 1;
        } while (mask != 0);
        return binary;
    }

    /**
     * Returns true when the list, counted with macAddress added if it is not already there, would
     * exceed 64. Example: 64 entries without the MAC gives 65 > 64, true; 64 entries containing it
     * gives false. Every element must be a SecurityContentFilterDeviceSetting or the cast throws.
     * macAddress must be non-null, and matching is case-sensitive String.equals.
     */
    public static boolean isDeviceListFull(String macAddress, ArrayList deviceList) {
        // 1 when the device is not yet in the list and would take a new slot
        int missing = 1;
        Iterator it = deviceList.iterator();
        while (it.hasNext()) {
            if (macAddress.equals(((SecurityContentFilterDeviceSetting) it.next()).getMacAddress())) {
                missing = 0;
                break;
            }
        }
        deviceList.size();
        deviceList.toString();
        return deviceList.size() + missing > 64;
    }

    public static boolean probeLanAddress(Context context, DataBaseAP dataBaseAP, AccessPoint accessPoint, ApState apState) {
        boolean aliased = false;
        if (accessPoint != null && accessPoint.isAvailable() && (accessPoint.apInfo.getFlagssupport() & 8192) != 1 && accessPoint.remoteEnabled) {
            String lanMac = accessPoint.mac;
            if (lanMac != null && !lanMac.isEmpty()) {
                int wifiConnectionState = NetworkUtils.getWifiConnectionState(context);
                String localhost = "127.0.0.1";
                if (wifiConnectionState == 1 || wifiConnectionState == 2) {
                    if (accessPoint.remoteEnabled) {
                        boolean online = false;
                        try {
                            InetAddress byName = InetAddress.getByName("lookup.vendor.example");
                            byName.getHostAddress();
                            // A lookup failure is swallowed and leaves online false. The stored
                            // address is then left unchanged and false is returned.
                            online = !byName.isSiteLocalAddress();
                        } catch (Exception e) {
                            e.getMessage();
                        }
                        if (online) {
                            accessPoint.apInfo.setLAN_ipaddr(NavigationHelper.parseAddress(localhost));
                            accessPoint.addressMode = 2;
                            dataBaseAP.getApDao().update(accessPoint);
                            aliased = true;
                        }
                    }
                } else {
                    String lanIp = accessPoint.lanIpAddress;
                    Bufpkt2 bufpkt2 = new Bufpkt2();
                    ArrayList<APInfo> apList = new ArrayList<>();
                    RequestTarget createRequester = RequestUtils.createRequester(accessPoint.apInfo);
                    createRequester.ip = (int) NavigationHelper.addressToLong(lanIp);
                    byte[] uniqueId = UniqueIdStore.getUniqueId(context);
                    bufpkt2.setTimeout(0);
                    String.format("%08X ", createRequester.ip);
                    Bufpkt2.ResultCode fromCode = Bufpkt2.ResultCode.fromCode(bufpkt2.getdiscoverreplyTCP(createRequester.ip, createRequester.port, uniqueId, createRequester.mac, apList));
                    fromCode.toString();
                    String expectedMac = accessPoint.mac;
                    boolean found = false;
                    // The loop does not stop at the first match. Any reply whose LAN MAC string
                    // equals the stored mac exactly sets found.
                    for (APInfo info : apList) {
                        if (info.getLAN_macAddresstoString().equals(expectedMac)) {
                            found = true;
                        }
                    }
                    // Needs both a success code and a MAC match. The LAN IP is then stored with
                    // addressMode 1 and the method returns false.
                    if (fromCode == Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS && found) {
                        accessPoint.apInfo.setLAN_ipaddr(NavigationHelper.parseAddress(lanIp));
                        accessPoint.addressMode = 1;
                        dataBaseAP.getApDao().update(accessPoint);
                    } else {
                        // remoteEnabled was already required to be true above, so this fallback
                        // path returns true.
                        aliased = accessPoint.remoteEnabled;
                        accessPoint.apInfo.setLAN_ipaddr(NavigationHelper.parseAddress(localhost));
                        accessPoint.addressMode = 2;
                        dataBaseAP.getApDao().update(accessPoint);
                    }
                }
                // Set only when a probe ran. When the early checks fail, apState is left as it
                // was.
                apState.active = aliased;
            }
        }
        return aliased;
    }
}
