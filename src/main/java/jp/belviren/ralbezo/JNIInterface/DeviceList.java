/*
 * Carries one network device record: hostname, MAC, IP and OS strings, an int type code and a self
 * flag, filled through setters and read through getters. The int type code packs two flag bits
 * above a 14-bit type number. EDeviceTypeJNI.valueOf strips those flags to recover the type.
 * toString dumps every declared field reflectively.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

public class DeviceList implements Serializable{
    public enum EDeviceTypeJNI {
        unknown(0),

        personalcomputer(1),
        smartphone(2),
        settopbox(3),
        television(4),
        printer(5),
        ipcamera(6),
        gamemachine(7),
        consumerelectronics(8),

        bridge(9),
        router(10),

        wirelessextender(11),
        nas(12),
        omoidebako(13),
        tablet(14);

        private int value;
        private EDeviceTypeJNI(int aValue) {
            this.value = aValue;
        }
        /**
         * Narrows the code to char, so each constant gives the char whose numeric value is 0 to
         * 14.
         */
        public char toChar() {
            return (char) this.value;
        }
        public Integer toInteger() {
            return this.value;
        }

        public static EDeviceTypeJNI valueOf(int id) {
            // Clears bits 14 and 15, exactly devicetypeown (0x4000) and devicetypebuffalo
            // (0x8000), so flagged codes still match. For example, 0x8005 becomes 5 and returns
            // printer, and 0x400E becomes 14 and returns tablet. A code with no constant left
            // after masking, such as 20, returns unknown.
            id &= 0x3FFF;   //0b00111111 11111111
            for (EDeviceTypeJNI ev : EDeviceTypeJNI.values()) {
                if (ev.toInteger() == id) {
                    return ev;
                }
            }
            return unknown;
        }
    }

    /**
     * These are the flag bits kept above the type number in devicetype; EDeviceTypeJNI.valueOf
     * masks them off.
     */
    public static final int devicetypebuffalo = 0x8000;
    public static final int devicetypeown = 0x4000;

    private String devicehostname;
    private String devicemacaddress;
    private int devicetype;
    private String deviceipaddr = "193.168.xxx.xxx";
    private String deviceos;
    private boolean isSelf;

    public String getDevicehostname() {
        return devicehostname;
    }
    public String getDeviceipaddr() {
        return deviceipaddr;
    }
    public String getDevicemacaddress() {
        return devicemacaddress;
    }
    public String getDeviceos() {
        return deviceos;
    }
    public int getDevicetype() {
        return devicetype;
    }
    public boolean isSelf() {
        return isSelf;
    }

    public void setDevicehostname(String devicehostname) {
        this.devicehostname = devicehostname;
    }
    public void setDeviceipaddr(String deviceipaddr) {
        this.deviceipaddr = deviceipaddr;
    }
    public void setDevicemacaddress(String devicemacaddress) {
        this.devicemacaddress = devicemacaddress;
    }
    public void setDeviceos(String deviceos) {
        this.deviceos = deviceos;
    }
    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }
    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("Class: "+this.getClass().getCanonicalName()+"\n");
        // getDeclaredFields also returns the two static flag constants, so they are printed too;
        // f.get ignores the instance for static fields.
        for ( Field f : this.getClass().getDeclaredFields() ) {
            try {
                f.setAccessible(true);
                Object obj = f.get(this);
                sb.append(f.getName()+" = "+obj+"\n");
            } catch (IllegalAccessException e) {
                sb.append(f.getName()+" = access denied\n");
            }
        }

        return sb.toString();
    }
}
