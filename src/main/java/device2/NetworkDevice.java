/*
 * Describes a network device as plain public fields, and turns a string-to-string map into a
 * RouterInfo access-point record. fromMap first scans for a deviceClassName entry equal to AP.
 * When one exists, it builds the router from the whole map in two passes, one for these base
 * fields and one for the access-point fields, and returns on that first match. sameMacAs compares
 * MAC addresses, and mergeFrom copies another device's fields into this one.
 */
package device2;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import net.fendarel.ApScanner;
import net.fendarel.RouterInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The fields are public and can be set directly; only sameMacAs and mergeFrom hold the instance
 * lock.
 */
public class NetworkDevice implements Serializable {
    /**
     * fromMap always leaves this false, since no map key writes it.
     */
    public boolean updated = false;
    public String label = null;
    public boolean usernameAlertDisabled = false;
    public String productName = null;
    public String version = null;
    public String name = null;
    public String ipAddress = null;
    public String subnetMask = null;
    public MacAddress2 macAddress = null;
    public boolean smartphoneWebUISupport = false;
    public boolean flagEnabledDhcp = false;
    public boolean flagUsedDhcp = false;

    /**
     * Leaves every field at its declared default: false for the flags and null for the references.
     */
    public NetworkDevice() {
    }

    // Leaves every field at its default value.
    public NetworkDevice(int unused) {
    }

    // Builds router info from a key/value map; returns null unless the map describes an access point.
    public static RouterInfo fromMap(HashMap map) {
        // A null map throws NullPointerException here, before any entry is read.
        map.toString();
        // Keys are matched case-insensitively, so "ap" also qualifies. Keys and values must be
        // Strings, or the casts throw.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            // Unlike the two passes below, this check does not skip nulls: a null key met before
            // the marker, or a null value under deviceClassName, throws NullPointerException.
            if (((String) entry.getKey()).equalsIgnoreCase("deviceClassName")
                    && ((String) entry.getValue()).equalsIgnoreCase("AP")) {
                // Resets the base fields to defaults regardless of what this constructor sets.
                RouterInfo router = new RouterInfo(0);
                router.updated = false;
                router.label = null;
                router.usernameAlertDisabled = false;
                router.productName = null;
                router.version = null;
                router.name = null;
                router.ipAddress = null;
                router.subnetMask = null;
                router.macAddress = null;
                router.smartphoneWebUISupport = false;
                router.flagEnabledDhcp = false;
                router.flagUsedDhcp = false;
                // Unrecognized keys, deviceClassName included, fall through every branch and are
                // ignored.
                Iterator iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry field = (Map.Entry) iterator.next();
                    String key = (String) field.getKey();
                    String value = (String) field.getValue();
                    // Null keys or values are skipped, leaving that field at its default.
                    if (key == null || value == null) {
                        continue;
                    }
                    if (key.equalsIgnoreCase("label")) {
                        // An empty string is stored as null, so empty and absent values look the
                        // same.
                        router.label = value.length() > 0 ? value : null;
                    } else if (key.equalsIgnoreCase("productName")) {
                        router.productName = value.length() > 0 ? value : null;
                    } else if (key.equalsIgnoreCase("version")) {
                        router.version = value.length() > 0 ? value : null;
                    } else if (key.equalsIgnoreCase("name")) {
                        router.name = value.length() > 0 ? value : null;
                    } else if (key.equalsIgnoreCase("ipAddress")) {
                        router.ipAddress = value.length() > 0 ? value : null;
                    } else if (key.equalsIgnoreCase("subnetMask")) {
                        router.subnetMask = value.length() > 0 ? value : null;
                    } else if (key.equalsIgnoreCase("macAddress")) {
                        // An unparseable address still yields a MacAddress2, but one whose bytes
                        // are null.
                        router.macAddress = value.length() > 0 ? new MacAddress2(value, 0) : null;
                    } else if (key.equalsIgnoreCase("smartphoneWebUISupport")) {
                        // Any number above 0 counts as true. Non-numeric text throws
                        // NumberFormatException, which is not caught, so the whole parse fails.
                        router.smartphoneWebUISupport = Integer.valueOf(value).intValue() > 0;
                    } else if (key.equalsIgnoreCase("isFlagEnabledDhcp")) {
                        // The key isFlagEnabledDhcp fills flagEnabledDhcp by the same rule; for
                        // example, "1" or "7" gives true, while "0" or "-3" gives false.
                        router.flagEnabledDhcp = Integer.valueOf(value).intValue() > 0;
                    } else if (key.equalsIgnoreCase("isFlagUsedDhcp")) {
                        router.flagUsedDhcp = Integer.valueOf(value).intValue() > 0;
                    } else if (key.equalsIgnoreCase("unneededToShowUsernameAlert")) {
                        // The key unneededToShowUsernameAlert fills usernameAlertDisabled, using
                        // the same greater-than-zero rule.
                        router.usernameAlertDisabled = Integer.valueOf(value).intValue() > 0;
                    }
                }
                // Defaults for keys the map lacks. deviceMode starts at the first mode, but a code
                // that matches no mode gives null.
                router.state = 0;
                router.deviceMode = APInfo.DeviceMode.ROUTER;
                router.establishedToUpperNetwork = false;
                router.easyMeshEnabled = false;
                router.easyMeshSupported = false;
                router.easyMeshRole = APInfo.EasyMeshRole.Unsupported;
                router.easyMeshAgentCount = 0;
                router.easyMeshAgentCountAll = 0;
                // The two passes write disjoint fields, so running one before the other changes
                // nothing. Duplicate keys differing only in case resolve by HashMap order, which
                // is unspecified.
                for (Map.Entry field : (Set<Map.Entry>) map.entrySet()) {
                    String key = (String) field.getKey();
                    String value = (String) field.getValue();
                    if (key == null || value == null) {
                        continue;
                    }
                    if (key.equalsIgnoreCase("operationMode")) {
                        // The code is parsed before the search, so text such as "abc" throws
                        // NumberFormatException and fromMap returns nothing.
                        Integer code = Integer.valueOf(value);
                        // Pick the operation mode whose code matches; null when none does.
                        APInfo.DeviceMode mode = null;
                        // The first candidate whose value equals the code wins.
                        for (APInfo.DeviceMode candidate : APInfo.DeviceMode.values()) {
                            // equals compares the Integer values; comparing with == would compare
                            // the boxes and could miss codes outside the small-integer cache.
                            if (candidate.toInteger().equals(code)) {
                                mode = candidate;
                                break;
                            }
                        }
                        router.deviceMode = mode;
                    } else if (key.equalsIgnoreCase("isEstablishedToUpperNetwork")) {
                        router.establishedToUpperNetwork = Integer.valueOf(value).intValue() > 0;
                    } else if (key.equalsIgnoreCase("isEasyMeshEnabled")) {
                        router.easyMeshEnabled = Integer.valueOf(value).intValue() > 0;
                    } else if (key.equalsIgnoreCase("isEasyMeshSupported")) {
                        router.easyMeshSupported = Integer.valueOf(value).intValue() > 0;
                    } else if (key.equalsIgnoreCase("easyMeshRole")) {
                        // The text is parsed as an Integer and handed to
                        // EasyMeshRole.valueOf(Integer); non-numeric text throws
                        // NumberFormatException first.
                        router.easyMeshRole = APInfo.EasyMeshRole.valueOf(Integer.valueOf(value));
                    } else if (key.equalsIgnoreCase("easyMeshAgentCount")) {
                        // Values outside the short range, -32768 to 32767, throw
                        // NumberFormatException.
                        router.easyMeshAgentCount = Short.valueOf(value);
                    } else if (key.equalsIgnoreCase("easyMeshAgentCountAll")) {
                        // Same range rule as easyMeshAgentCount: "12" stores 12, while "40000"
                        // throws.
                        router.easyMeshAgentCountAll = Short.valueOf(value);
                    }
                }
                // Returns from inside the outer scan, so only the first marker entry matters, and
                // entries after it are never checked as markers.
                return router;
            }
        }
        // Also returned for an empty map.
        return null;
    }

    public ApScanner getMeshInfo() {
        // Always null in this class.
        return null;
    }

    /**
     * A missing MAC, meaning a null address or null bytes, matches only another missing MAC or a
     * null device. When this device has bytes, deviceInfo and its macAddress must not be null.
     */
    public final boolean sameMacAs(NetworkDevice deviceInfo) {
        boolean matches;
        // Only this instance is locked; the other device is read without its lock.
        synchronized (this) {
            // Reading the address once into ownMac keeps both null checks on the same object.
            MacAddress2 ownMac = this.macAddress;
            if (ownMac == null || ownMac.getBytes() == null) {
                if (deviceInfo == null) {
                    matches = true;
                } else {
                    MacAddress2 otherMac = deviceInfo.macAddress;
                    matches = otherMac == null || otherMac.getBytes() == null;
                }
            } else {
                // The other device's address is passed as it is, null included, and the decision
                // rests with MacAddress2.matches.
                matches = this.macAddress.matches(deviceInfo.macAddress);
            }
        }
        return matches;
    }

    /**
     * The updated and usernameAlertDisabled flags are ORed, so once true they stay true. The other
     * listed fields are overwritten, nulls included, and label is not copied. A null device throws
     * at the first read, before any write, so this instance stays unchanged.
     */
    public void mergeFrom(NetworkDevice device) {
        // Only this instance's lock is taken and the source is read without its lock, so two
        // threads merging a into b and b into a cannot deadlock on each other here.
        synchronized (this) {
            try {
                boolean alertDisabled = false;
                // The non-short-circuit | reads both flags; for example, device false and this
                // true gives true, and both false gives false.
                this.updated = device.updated | this.updated;
                // The same OR as above, spelled out through the alertDisabled local.
                if (device.usernameAlertDisabled || this.usernameAlertDisabled) {
                    alertDisabled = true;
                }
                this.usernameAlertDisabled = alertDisabled;
                this.ipAddress = device.ipAddress;
                this.subnetMask = device.subnetMask;
                // The reference is shared, not copied, so both devices then hold the same
                // MacAddress2 object.
                this.macAddress = device.macAddress;
                this.name = device.name;
                this.productName = device.productName;
                this.version = device.version;
                this.smartphoneWebUISupport = device.smartphoneWebUISupport;
                this.flagEnabledDhcp = device.flagEnabledDhcp;
                this.flagUsedDhcp = device.flagUsedDhcp;
            } catch (NullPointerException e) {
                // The exception is printed and swallowed, so the caller gets no signal that
                // nothing was merged.
                e.printStackTrace();
            }
        }
    }
}
