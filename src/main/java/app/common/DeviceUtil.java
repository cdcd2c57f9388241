/*
 * Static helpers that turn device data from the native interface and the local database into what
 * the screens show: drawable and string resource ids, formatted labels, and a RouterInfo snapshot.
 * Most methods are lookups through a switch or a range check, with a fallback (0, an "unknown"
 * string or a placeholder drawable) for input they don't recognise. compareVersions is the basis
 * of needsFirmwareUpdate. getProductIconRes is the first step of loadDeviceIcon, which then tries
 * an icon file saved in app storage and finally placeholder pictures. isDeviceOnBssid reads the
 * device database through its DAOs, and no state is kept between calls.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

import app.database.dao.AccessPoint;
import app.database.dao.DataDevice;
import app.database.dao.DataStation;
import device2.MacAddress2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.DeviceList;
import jp.belviren.ralbezo.JNIInterface.GuestportInfo;
import jp.belviren.ralbezo.JNIInterface.WanIpv4;
import jp.belviren.ralbezo.JNIInterface.WanIpv6;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.database.DataBaseDevice;
import net.fendarel.RouterInfo;
import netutil.CoroutineScopes;
import netutil.NavigationHelper;

/**
 * Holds only static methods and no fields.
 */
public final class DeviceUtil {

    // Compares dotted version strings numerically, ignoring parenthesized parts, letters and spaces.
    public static int compareVersions(String str1, String str2, CoroutineScopes unused) {
        // Parenthesized parts are removed first and non-greedily, so "1.02 (beta)" becomes "1.02 "
        // and the next step strips the space, leaving "1.02"; digits inside the brackets never
        // reach the comparison.
        String cleanVersion1 = str1.replaceAll("\\(.*?\\)", "");
        String cleanVersion2 = str2.replaceAll("\\(.*?\\)", "");
        String versionString1 = cleanVersion1.replaceAll("[a-zA-Z ]", "");
        String versionString2 = cleanVersion2.replaceAll("[a-zA-Z ]", "");

        // split takes a regular expression, where a bare dot would match any character, so the dot
        // is quoted to split only on literal dots.
        String[] versionParts1 = versionString1.split(Pattern.quote("."));
        String[] versionParts2 = versionString2.split(Pattern.quote("."));

        // The shorter version is padded with zeros, so "1.2" and "1.2.0" compare part by part as
        // 1=1, 2=2, 0=0 and give 0.
        int maxLength = Math.max(versionParts1.length, versionParts2.length);

        for (int i = 0; i < maxLength; i++) {
            int part2 = 0;
            int part1 = 0;
            if (i < versionParts1.length) {
                // An empty or non-numeric part, as from "1..3" or "1-2", counts as 0, and so does
                // a number too large for an int; an empty input string therefore equals "0".
                try {
                    part1 = Integer.parseInt(versionParts1[i]);
                } catch (Exception e) {
                    part1 = 0;
                }
            }
            if (i < versionParts2.length) {
                try {
                    part2 = Integer.parseInt(versionParts2[i]);
                } catch (Exception e) {
                    part2 = 0;
                }
            }

            // The first differing part decides, numerically rather than by text: "1.10" against
            // "1.9" compares 10 with 9 and returns 1. The result is 1 when the first version is
            // newer and -1 when it is older.
            if (part1 > part2) {
                return 1;
            } else if (part1 < part2) {
                return -1;
            }
        }

        return 0;
    }

    /**
     * The match is exact and case-sensitive, with no trimming. Several names share one drawable,
     * and 0 means "no built-in picture", which loadDeviceIcon checks before it looks for a saved
     * icon file.
     */
    @DrawableRes
    public static int getProductIconRes(@NonNull String productName) {
        switch (productName) {
            case "WEX-1800AX4EA":
                return R.drawable.dpro_wex_1800ax4ea;
            case "WEX-1800AX4":
                return R.drawable.dpro_wex_1800ax4;
            case "WEX-3000AX4EA":
                return R.drawable.dpro_wex_3000ax4ea;
            case "WEX-3000AX4":
                return R.drawable.dpro_wex_3000ax4;
            case "WEX-5400AX6":
                return R.drawable.dpro_wex_5400ax6;
            case "WEX-300HPTX":
            case "WEX-300HPS":
            case "WEX-1166DHPL":
                return R.drawable.dpro_wex_300hp;
            case "WEX-G300":
                return R.drawable.dpro_wex_g300;
            case "WEX-733DHP":
            case "WEX-733DHP2":
                return R.drawable.dpro_wex_733dhp;
            case "WEX-733DHPTX":
            case "WEX-733DHPS":
                return R.drawable.dpro_wex_733dhps;
            case "WEX-1166DHP2":
            case "WEX-1166DHP3":
                return R.drawable.dpro_wex_1166dhp;
            case "WEX-1166DHPS":
            case "WEX-1166DHPS2":
                return R.drawable.dpro_wex_1166dhps;
            case "WCR-1166DHPL":
                return R.drawable.dpro_wcr;
            case "WCR-1166DS":
                return R.drawable.dpro_wcr_dummy;
            case "WEM-1266":
                return R.drawable.dpro_wem_1266;
            case "WEM-1266WP":
                return R.drawable.dpro_wem_1266wp;
            case "WTR-M2133HP":
            case "WTR-M2133HS":
                return R.drawable.dpro_wtr;
            case "WSR3600BE4-KH":
            case "WSR3600BE4P":
                return R.drawable.dpro_wsr_3600be4;
            case "WSR6500BE6P":
                return R.drawable.dpro_wsr_6500be6;
            case "WSR-1500AX2L-KH":
            case "WSR-1500AX2L":
                return R.drawable.dpro_wsr_1500ax2l;
            case "WSR-1500AX2B":
            case "WSR-1500AX2S":
                return R.drawable.dpro_wsr_1500ax2b;
            case "WSR-1800AX4-KH":
            case "WSR-1800AX4":
            case "WSR-1800AX4S":
            case "WSR-1800AX4P":
            case "WSR-1800AX4B":
                return R.drawable.dpro_wsr_1800ax4;
            case "WSR-2533DHP2":
            case "WSR-A2533DHP2":
                return R.drawable.dpro_wsr_2533dhp2;
            case "WSR-2533DHP3":
            case "WSR-A2533DHP3":
                return R.drawable.dpro_wsr_2533dhp3;
            case "WSR-1166DHPL2":
                return R.drawable.dpro_wsr_1166dhpl2;
            case "WSR-1166DHPL":
                return R.drawable.dpro_wsr_1166dhpl;
            case "WSR-1166DHP4":
                return R.drawable.dpro_wsr_1166dhp4;
            case "WSR-2533DHPL2":
            case "WSR-2533DHPL":
                return R.drawable.dpro_wsr_2533dhpl;
            case "WSR-2533DHPLS":
            case "WSR-2533DHPLP":
            case "WSR-2533DHPLB":
                return R.drawable.dpro_wsr_2533dhpl3;
            case "WSR-6000AX8":
            case "WSR-6000AX8P":
                return R.drawable.dpro_wsr_6000ax8;
            case "WSR-3200AX4S":
            case "WSR-3200AX4P":
            case "WSR-3200AX4B":
                return R.drawable.dpro_wsr_3200ax4;
            case "WSR-3000AX4P":
                return R.drawable.dpro_wsr_3000ax4p;
            case "WSR-300HP":
                return R.drawable.dpro_wsr_300hp;
            case "WSR-5400AX6":
            case "WSR-5400AX6S":
            case "WSR-5400AX6B":
                return R.drawable.dpro_wsr_5400ax6;
            case "WSR-5400AX6P":
                return R.drawable.dpro_wsr_5400ax6p;
            case "WSR-5400XE6":
                return R.drawable.dpro_wsr_5400xe6;
            case "WXR-1900DHP3":
            case "WXR-1901DHP3":
                return R.drawable.dpro_wxr_1900dhp3;
            case "WXR-1750DHP":
            case "WXR-1750DHP2":
            case "WXR-1751DHP2":
                return R.drawable.dpro_wxr_1750dhp2;
            case "WXR-2533DHP2":
                return R.drawable.dpro_wxr_2533dhp2;
            case "WXR-11000XE12":
                return R.drawable.dpro_WXR_11000XE12;
            case "WXR18000BE10P":
                return R.drawable.dpro_wxr18000be10p;
            case "WXR9300BE6P":
                return R.drawable.dpro_wxr9300be6p;
            case "WXR-5700AX7B":
            case "WXR-5700AX7P":
            case "WXR-5700AX7S":
                return R.drawable.dpro_wxr5700ax7p;
            case "WXR-5950AX12":
            case "WXR-6000AX12B":
            case "WXR-6000AX12S":
            case "WXR-6000AX12P":
                return R.drawable.dpro_wxr5950ax12;
            case "WI-UG-AC866":
                return R.drawable.dpro_wi_ug_ac866;
            case "WMR-433W2":
                return R.drawable.dpro_wmr_433w2;
            case "WNR-5400XE6":
            case "WNR-5400XE6P":
                return R.drawable.dpro_wnr_5400xe6;
            case "WNR-3000AX4":
                return R.drawable.dpro_wnr_3000ax4;
            case "WRM-D2133HP":
            case "WRM-D2133HS":
                return R.drawable.dpro_wrm;
            default:
                return 0;
        }
    }


    /**
     * Copies the reported fields of one AccessPoint into a new RouterInfo, turning flag bits into
     * booleans and the numeric device mode and EasyMesh role back into enum values.
     */
    public static RouterInfo buildDeviceStatus(AccessPoint device) {
        // Bit 0 of the support flags.
        boolean isSmartphoneWebUISupport = (device.apInfo.getFlagssupport() & 1) != 0;
        // True whenever bit 2 of the status flags is set, whatever bit 3 holds.
        boolean isFlagEnabledDhcp = (device.apInfo.getFlagsstatus() & 0x4) == 0x4;
        // Needs bit 2 set and bit 3 clear: status 0x4 gives true here, while 0xC gives false even
        // though the check above is true for both.
        boolean isFlagUsedDhcp = (device.apInfo.getFlagsstatus() & 0xc) == 0x4;
        boolean isFlagStatus = (device.apInfo.getFlagsstatus() & 0x1) != 0;
        // The agent counts stay 0 when the device reports no EasyMesh info.
        short easyMeshAgentCount = 0;
        short easyMeshAgentCountAll = 0;
        if (device.apInfo.getEasyMeshInfo() != null) {
            easyMeshAgentCount = device.apInfo.getEasyMeshInfo().getEasyMeshAgentCount();
            easyMeshAgentCountAll = device.apInfo.getEasyMeshInfo().getEasyMeshAgentCountAll();
        }

        Object knownModels = RouterInfo.KNOWN_MODELS;

        String ipAddress = device.apInfo.getLANipaddr_getHostAddress();
        String subnetMask = NavigationHelper.subnetMaskToString(device.apInfo.getLAN_subnetMask());
        String apName = device.apInfo.getApName();
        String productName = device.apInfo.getProductName();
        String fwVersion = device.apInfo.getFwVersion();
        Integer deviceMode = device.apInfo.getDeviceMode().toInteger();
        boolean easyMeshEnabled = device.apInfo.isEasyMeshEnabled();
        boolean easyMeshSupported = device.apInfo.isEasyMeshSupported();
        Integer easyMeshRole = device.apInfo.getEasyMeshRole().toInteger();

        MacAddress2 macAddress = new MacAddress2(device.mac, 0);
        RouterInfo p0 = new RouterInfo(0);
        p0.extra = null;
        p0.updated = device.updated;
        p0.usernameAlertDisabled = device.isUnneededToShowUsernameAlert;
        p0.ipAddress = ipAddress;
        p0.subnetMask = subnetMask;
        p0.macAddress = macAddress;
        p0.name = apName;
        p0.productName = productName;
        p0.version = fwVersion;
        p0.smartphoneWebUISupport = isSmartphoneWebUISupport;
        p0.flagEnabledDhcp = isFlagEnabledDhcp;
        p0.flagUsedDhcp = isFlagUsedDhcp;
        // These defaults are overwritten below with the reported mode, status and EasyMesh values;
        // counter keeps 0.
        p0.deviceMode = APInfo.DeviceMode.ROUTER;
        p0.flagStatus = false;
        p0.easyMeshEnabled = false;
        p0.easyMeshSupported = false;
        p0.easyMeshRole = APInfo.EasyMeshRole.Unsupported;
        p0.easyMeshAgentCount = 0;
        p0.easyMeshAgentCountAll = 0;
        p0.counter = 0;

        // Find the device mode entry whose value matches the reported one; null if none does.
        APInfo.DeviceMode mode = null;
        for (APInfo.DeviceMode candidate : APInfo.DeviceMode.values()) {
            // When deviceMode is null, equals is false for every candidate and the mode stays null.
            if (candidate.toInteger().equals(deviceMode)) {
                mode = candidate;
                break;
            }
        }
        // If no constant has the reported number, null replaces the ROUTER default set above.
        p0.deviceMode = mode;
        p0.flagStatus = isFlagStatus;
        p0.easyMeshEnabled = easyMeshEnabled;
        p0.easyMeshSupported = easyMeshSupported;
        p0.easyMeshRole = APInfo.EasyMeshRole.valueOf(easyMeshRole);
        p0.easyMeshAgentCount = easyMeshAgentCount;
        p0.easyMeshAgentCountAll = easyMeshAgentCountAll;
        return p0;
    }

    /**
     * Maps RSSI in dBm to levels 1 to 5 in steps of 11: -70 is not below -77 but is below -66, so
     * it gets level 3. Each bound is exclusive, so -88 itself gets level 2 and -55 gets level 5.
     */
    @DrawableRes
    public static int getSignalIconRes(int rssi) {
        if (rssi < -88) {
            return R.drawable.dbase_wifi1;
        } else if (rssi < -77) {
            return R.drawable.dbase_wifi2;
        } else if (rssi < -66) {
            return R.drawable.dbase_wifi3;
        } else if (rssi < -55) {
            return R.drawable.dbase_wifi4;
        }
        return R.drawable.dbase_wifi5;
    }

    /**
     * Picks a band label from the channel number. multiClientEnabled only matters for channels 36
     * to 64 and 100 to 144, where it chooses the separate narrow or wide label over the plain 5
     * GHz one. Any number outside the four ranges, such as 0 or 150, gets the unknown label.
     */
    public static String getChannelBandLabel(Context context, int channel, boolean multiClientEnabled) {
        if (channel >= 1 && channel <= 14) {
            return context.getString(R.string.deviceinfo_channel2ghz);
        } else if (channel >= 36 && channel <= 64) {
            if (multiClientEnabled) {
                return context.getString(R.string.deviceinfo_channeldfs2narrow);
            }
            return context.getString(R.string.deviceinfo_channel5ghz);
        } else if (channel >= 100 && channel <= 144) {
            if (multiClientEnabled) {
                return context.getString(R.string.deviceinfo_channeldfs2wide);
            }
            return context.getString(R.string.deviceinfo_channel5ghz);
        } else if (channel >= 191 && channel <= 283) {
            return context.getString(R.string.deviceinfo_channel6ghz);
        }
        return context.getString(R.string.deviceinfo_channelunknown);
    }

    /**
     * Bridge and router share one label, and any constant not listed falls to the "other" label.
     * The mapping matches getDeviceTypeIconRes case for case, so both need the same change when a
     * type is added.
     */
    public static int getDeviceTypeLabelRes(DeviceList.EDeviceTypeJNI deviceType) {
        switch (deviceType) {
            case personalcomputer:
                return R.string.deviceinfo_devicetypepc;
            case smartphone:
                return R.string.deviceinfo_devicetypespmp;
            case settopbox:
                return R.string.deviceinfo_devicetypesettopbox;
            case bridge:
            case router:
                return R.string.deviceinfo_devicetyperouter;
            case printer:
                return R.string.deviceinfo_devicetypeprinter;
            case nas:
                return R.string.deviceinfo_devicetypenas;
            case ipcamera:
                return R.string.deviceinfo_devicetypeipcamera;
            case omoidebako:
                return R.string.deviceinfo_devicetypeomoidebako;
            case consumerelectronics:
                return R.string.deviceinfo_devicetypeconsumerelectronics;
            case gamemachine:
                return R.string.deviceinfo_devicetypegamemachine;
            case tablet:
                return R.string.deviceinfo_devicetypetablet;
            case television:
                return R.string.deviceinfo_devicetypetelevision;
            case wirelessextender:
                return R.string.deviceinfo_devicetypeparentrouter;
            default:
                return R.string.deviceinfo_devicetypeother;
        }
    }

    /**
     * Uses the same grouping as getDeviceTypeLabelRes, with bridge and router sharing the router
     * icon and unlisted types getting the "other" icon.
     */
    @DrawableRes
    public static int getDeviceTypeIconRes(DeviceList.EDeviceTypeJNI deviceType) {
        switch (deviceType) {
            case personalcomputer:
                return R.drawable.menu_device_pc;
            case smartphone:
                return R.drawable.menu_device_smartphone;
            case settopbox:
                return R.drawable.menu_device_settopbox;
            case bridge:
            case router:
                return R.drawable.menu_device_router;
            case printer:
                return R.drawable.menu_device_printer;
            case nas:
                return R.drawable.menu_device_nas;
            case ipcamera:
                return R.drawable.menu_device_ipcamera;
            case omoidebako:
                return R.drawable.menu_device_backup;
            case consumerelectronics:
                return R.drawable.menu_device_consumer;
            case gamemachine:
                return R.drawable.menu_device_game;
            case tablet:
                return R.drawable.menu_device_tablet;
            case television:
                return R.drawable.menu_device_television;
            case wirelessextender:
                return R.drawable.menu_device_parentrouter;
            default:
                return R.drawable.menu_device_other;
        }
    }

    public static String getGuestTimeLabel(Context context, GuestportInfo.GuestportInfoAvailableTime limitTime) {
        if (context == null) {
            return context.getString(R.string.unknown);
        }
        // A missing limit shows as unknown rather than as an empty string, unlike
        // getGuestportInfoAvaliableTimeString.
        if (limitTime == null) {
            return context.getString(R.string.unknown);
        }
        // Each hour limit passes its hour count from this fixed table into one format string, so
        // LIMIT_5HOUR becomes the guesttimelimit text with 5. Constants not listed show as
        // unknown.
        switch (limitTime) {
            case INFINITE:
                return context.getString(R.string.guestport_guesttimeinfinite);
            case LIMIT_1HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 1);
            case LIMIT_2HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 2);
            case LIMIT_3HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 3);
            case LIMIT_4HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 4);
            case LIMIT_5HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 5);
            case LIMIT_6HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 6);
            case LIMIT_7HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 7);
            case LIMIT_8HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 8);
            case LIMIT_9HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 9);
            case LIMIT_10HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 10);
            case LIMIT_11HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 11);
            case LIMIT_12HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 12);
            case LIMIT_13HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 13);
            case LIMIT_14HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 14);
            case LIMIT_15HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 15);
            case LIMIT_16HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 16);
            case LIMIT_17HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 17);
            case LIMIT_18HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 18);
            case LIMIT_19HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 19);
            case LIMIT_20HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 20);
            case LIMIT_21HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 21);
            case LIMIT_22HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 22);
            case LIMIT_23HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 23);
            case LIMIT_24HOUR:
                return context.getString(R.string.guestport_guesttimelimit, 24);
            default:
                return context.getString(R.string.unknown);
        }
    }

    /**
     * Reads only the first six bytes, and fewer than six throws ArrayIndexOutOfBoundsException.
     * Masking with 0xff gives each byte's unsigned value, so byte -1 prints as "FF", and the
     * result looks like "0A:1B:2C:3D:4E:5F".
     */
    public static String formatMacAddress(byte[] bytes) {
        return String.format("%02X:%02X:%02X:%02X:%02X:%02X",
                bytes[0] & 0xff,
                bytes[1] & 0xff,
                bytes[2] & 0xff,
                bytes[3] & 0xff,
                bytes[4] & 0xff,
                bytes[5] & 0xff);
    }

    /**
     * Keys are the first six hex digits of the address in upper case: "aa:bb:cc:11:22:33" becomes
     * "AABBCC".
     */
    public static String lookupVendorName(HashMap<String, String> vendorMap, String macAddress) {
        // The length check counts colons too, so any input shorter than 12 characters, such as
        // "aabbcc", gives "" without a lookup.
        if (macAddress.length() < 12) {
            return "";
        }
        String key = macAddress.toUpperCase().replace(":", "").substring(0, 6);
        // An address whose prefix isn't in the map also gives "", so callers can't tell a short
        // address from an unknown vendor.
        if (vendorMap.containsKey(key)) {
            return vendorMap.get(key);
        }
        return "";
    }

    public static String getWanIpv4MethodLabel(Context context, WanIpv4.WanIpv4Method method) {
        if (context == null) {
            return context.getString(R.string.unknown);
        }
        // A missing method shows as unknown.
        if (method == null) {
            return context.getString(R.string.unknown);
        }
        // The unknown text is resolved before the switch and returned for any constant not listed.
        String unknown = context.getString(R.string.unknown);
        switch (method) {
            case DHCP:
                return context.getString(R.string.internetconnection_methoddhcp);
            case PPPOE:
                return context.getString(R.string.internetconnection_methodpppoe);
            case V6CONNECT:
                return context.getString(R.string.internetconnection_methodv6connect);
            case IPV6OPTION:
                return context.getString(R.string.internetconnection_methodipv6option);
            case TRANSIX:
                return context.getString(R.string.internetconnection_methodtransix);
            case V6PLUS:
                return context.getString(R.string.internetconnection_methodv6plus);
            case XPASS:
                return context.getString(R.string.internetconnection_methodxpass);
            case OCNVIRTUALCONNECT:
                return context.getString(R.string.internetconnection_methodocnvirtualconnect);
            case IPUNNUMBERED:
                return context.getString(R.string.internetconnection_methodipunnumbered);
            case DSLITE:
                return context.getString(R.string.internetconnection_methoddslite);
            case INTERNETATSTART:
                return context.getString(R.string.internetconnection_methodinternetatstart);
            case MANUAL:
                return context.getString(R.string.internetconnection_methodmanual);
            default:
                return unknown;
        }
    }


    public static String getWanIpv6MethodLabel(Context context, WanIpv6.WanIpv6Method method) {
        if (context == null) {
            return context.getString(R.string.unknown);
        }
        // A missing method shows as unknown.
        if (method == null) {
            return context.getString(R.string.unknown);
        }
        // The unknown text is resolved up front and returned for any IPv6 method constant not
        // listed.
        String unknown = context.getString(R.string.unknown);
        switch (method) {
            case DISABLE:
                return context.getString(R.string.ipv6_methoddisable);
            case INTERNETATSTART:
                return context.getString(R.string.ipv6_methodinternetatstart);
            case IPV6TERMINAL:
                return context.getString(R.string.ipv6_methodv6terminal);
            case IPV6BRIDGE:
                return context.getString(R.string.ipv6_methodv6bridge);
            case IPV6NATIVE:
                return context.getString(R.string.ipv6_methodv6native);
            case NDPROXY:
                return context.getString(R.string.ipv6_methodndproxy);
            case NTTFLETSHIKARINEXT:
                return context.getString(R.string.ipv6_methodntthikarinext);
            default:
                return unknown;
        }
    }

    /**
     * Takes the first stored device that WlinfoFilter(0) accepts and returns true if any station
     * record for its MAC reports a connected BSSID equal to the given one. The match is exact and
     * case-sensitive, and two nulls count as equal under Objects.equals. With no such device, or
     * no station record at all, the result is false.
     */
    public static boolean isDeviceOnBssid(DataBaseDevice dataBaseDevice, String bssid) {
        DataDevice wlinfo = dataBaseDevice.getStationDao().getAll().stream().filter(new WlinfoFilter(0)).findFirst().orElse(null);
        if (wlinfo != null) {
            ArrayList<DataStation> deviceStations = dataBaseDevice.getStationInfoDao().getStationsByMac(wlinfo.mac);
            // When the list query finds nothing, a single lookup by the same MAC is tried before
            // giving up.
            if (deviceStations.isEmpty()) {
                DataStation station = dataBaseDevice.getStationInfoDao().findStationByMac(wlinfo.mac);
                if (station == null) {
                    return false;
                }
                deviceStations.add(station);
            }
            for (DataStation dataStation : deviceStations) {
                if (Objects.equals(bssid, dataStation.stationList.getConnectBSSID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only two product names have a threshold, and every other name gives false. The test is
     * compareVersions(threshold, current) <= 0, so it is true when the current version is at least
     * the threshold: for "WSR-5400AX6", "1.03" compares 1.02 with 1.03, gives -1 and returns true,
     * while "1.01" gives 1 and returns false.
     */
    public static boolean needsFirmwareUpdate(String productName, String currentVersion) {
        CoroutineScopes coroutineScopes = new CoroutineScopes();
        switch (productName) {
            case "WSR-5400AX6":
                return DeviceUtil.compareVersions("1.02", currentVersion, coroutineScopes) <= 0;
            case "WSR-1800AX4":
                return DeviceUtil.compareVersions("1.03", currentVersion, coroutineScopes) <= 0;
            default:
                return false;
        }
    }

    /**
     * Fills the view in a fixed order: built-in product drawable, then a PNG saved under the app's
     * files directory, then placeholder drawables. It returns false only when there is no picture,
     * existence is not 0 and isAvailable is false, and in that case the view is left untouched.
     */
    public static boolean loadDeviceIcon(MainActivity activity, AccessPoint data, ImageView imageView, boolean isAvailable) {
        Bitmap iconFile;

        int productIconRes = DeviceUtil.getProductIconRes(data.apInfo.getProductName());
        if (productIconRes != 0) {
            imageView.setImageResource(productIconRes);
            return true;
        }

        // The file name is the LAN MAC with its colons removed: "AA:BB:CC:00:11:22" looks for
        // "APIcon/AABBCC001122.png".
        File icon = new File(activity.getFilesDir(), "APIcon/" + data.apInfo.getLAN_macAddresstoString().replace(":", "") + ".png");
        if (icon.exists()) {
            // The decode target is 100 dp in pixels; the cast truncates the rounded float, so
            // density 2.625 gives 262.5 + 0.5 = 263.
            int convertedSize = (int) ViewUtil.dpToPx(100, activity);
            iconFile = BitmapDecoder.decodeSampledBitmap(convertedSize, convertedSize, icon.getAbsolutePath());
        } else {
            iconFile = null;
        }

        if (iconFile != null) {
            imageView.setImageBitmap(iconFile);
            return true;
        } else if (data.existence == 0) {
            imageView.setImageResource(R.drawable.apimg_nothing);
            return true;
        } else if (!isAvailable) {
            return false;
        } else {
            // Mesh agents get the same empty picture, while other devices get the default image.
            if (data.isMeshAgent()) {
                imageView.setImageResource(R.drawable.apimg_nothing);
            } else {
                imageView.setImageResource(R.drawable._gen_default_image);
            }
            return true;
        }
    }

    /**
     * How long the guest port stays open, as the guest-port screens show it: no limit, or the
     * number of hours. Empty for null.
     */
    public static String getGuestportInfoAvaliableTimeString(Context context, GuestportInfo.GuestportInfoAvailableTime availableTime) {
        if (availableTime == null) {
            return "";
        }
        if (availableTime == GuestportInfo.GuestportInfoAvailableTime.INFINITE) {
            return context.getString(R.string.guestport_guesttimeinfinite);
        }
        // The number comes from the constant's toInteger value, not from a fixed table, so every
        // non-INFINITE constant is formatted and there is no unknown fallback as in
        // getGuestTimeLabel.
        return context.getString(R.string.guestport_guesttimelimit, availableTime.toInteger());
    }
}
