/*
 * Describes one device entry with a name, a MAC string, an int icon code, a timer template id and
 * two flags, and nests an icon enum whose codes run 0 to 13. The static converter maps a
 * DeviceList.EDeviceTypeJNI value to one of these icon codes as an int, the same form that
 * setDevctlIconImage stores. EDevctlIconImage.valueOf turns a stored int back into a constant.
 * toString lists every declared field reflectively.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.lang.reflect.Field;

public class DevctlDevice implements Serializable{

	/**
	 * Each constant carries its own int code. The codes match declaration order, but lookups go
	 * through toInteger, so reordering the constants would not change any code.
	 */
	public enum EDevctlIconImage {
		IconImage_PC(0),
		IconImage_TABLET(1),
		IconImage_GAME(2),
		IconImage_TV(3),
		IconImage_NAS(4),
		IconImage_STB(5),
		IconImage_PRINTER(6),
		IconImage_PHOTO_FRAME(7),
		IconImage_IP_CAMERA(8),
		IconImage_MOBILE(9),
		IconImage_EXTENDER(10),
		IconImage_KADEN(11),
		IconImage_UNKNOWN(12),
		IconImage_AP(13);
		
		private int value;
		private EDevctlIconImage(int aValue) {
			this.value = aValue;
		}
		public Integer toInteger() { 
			return this.value;
		}

		/**
		 * Scans all 14 constants, comparing codes. An id with no match, such as -1 or 14, falls
		 * back to IconImage_UNKNOWN instead of failing. This int overload sits beside the enum's
		 * built-in valueOf(String).
		 */
		public static EDevctlIconImage valueOf(int id) {
			for (EDevctlIconImage ev : EDevctlIconImage.values()) {
				if (ev.toInteger() == id) {
					return ev;
				} 
			} 
			return IconImage_UNKNOWN;
		}
	}
	
	private String deviceName;
	private String deviceMacaddress;
	/**
	 * Holds an EDevctlIconImage code as a plain int, so any int can be stored; decode it with
	 * EDevctlIconImage.valueOf.
	 */
	private int devctlIconImage;
	private int timerTemplateId;
	private boolean showOnDisconnect;
	private boolean needset;
	
	/**
	 * bridge and wirelessextender share the extender icon (10). router gets the AP icon (13) only
	 * when showApIcon is true; otherwise it falls through to default and yields UNKNOWN (12), as
	 * do unknown and any type without a case. A null deviceTypeJNI makes the switch throw
	 * NullPointerException.
	 */
	public static int ConvertIcomImageIntFromEDeviceTypeJNI(
			                               DeviceList.EDeviceTypeJNI deviceTypeJNI,boolean showApIcon) {
        switch (deviceTypeJNI) {
            case personalcomputer:
                return EDevctlIconImage.IconImage_PC.toInteger();
            case smartphone:
                return EDevctlIconImage.IconImage_MOBILE.toInteger();
            case settopbox:
                return EDevctlIconImage.IconImage_STB.toInteger();
            case television:
                return EDevctlIconImage.IconImage_TV.toInteger();
            case printer:
                return EDevctlIconImage.IconImage_PRINTER.toInteger();
            case ipcamera:
                return EDevctlIconImage.IconImage_IP_CAMERA.toInteger();
            case gamemachine:
                return EDevctlIconImage.IconImage_GAME.toInteger();
            case consumerelectronics:
                return EDevctlIconImage.IconImage_KADEN.toInteger();
            case bridge:
            case wirelessextender:
                return EDevctlIconImage.IconImage_EXTENDER.toInteger();
            case nas:
                return EDevctlIconImage.IconImage_NAS.toInteger();
            case omoidebako:
                return EDevctlIconImage.IconImage_PHOTO_FRAME.toInteger();
            case tablet:
                return EDevctlIconImage.IconImage_TABLET.toInteger();
            case router:
                if(showApIcon) {
                    return EDevctlIconImage.IconImage_AP.toInteger();
                }
            default:
                return EDevctlIconImage.IconImage_UNKNOWN.toInteger();
        }
	}

	public String getDeviceName() {
		return deviceName;
	}
	public String getDeviceMacaddress() {
		return deviceMacaddress;
	}

	public int getDevctlIconImage() {
		return devctlIconImage;
	}
	
	public int getTimerTemplateId() {
		return timerTemplateId;
	}

	public boolean isShowOnDisconnect() {
		return showOnDisconnect;
	}
	
	public boolean isNeedset() {
		return needset;
	}
	
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setDeviceMacaddress(String deviceMacaddress) {
		this.deviceMacaddress = deviceMacaddress;
	}
	
	public void setDevctlIconImage(int devctlIconImage) {
		this.devctlIconImage = devctlIconImage;
	}
	
	public void setTimerTemplateId(int timerTemplateId) {
		this.timerTemplateId = timerTemplateId;
	}
	
	public void setShowOnDisconnect(boolean showOnDisconnect) {
		this.showOnDisconnect = showOnDisconnect;
	}
	
	public void setNeedset(boolean needset) {
		this.needset = needset;
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("Class: "+this.getClass().getCanonicalName()+"\n");
		// Prints each declared field in its default string form. Strings not yet set print as
		// "null", and the icon code prints as a number, not as a constant name.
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
