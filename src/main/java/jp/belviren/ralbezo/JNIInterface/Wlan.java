/*
 * Groups the wireless part of a settings read or write: lists of wireless and extender entries and
 * one guest port entry.
 */
package jp.belviren.ralbezo.JNIInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wireless settings of one AP: its Wi-Fi entries, extender links and guest port. In a
 * SettingsUpdate only the parts that are set are sent.
 */
public class Wlan implements Serializable {
    /**
     * Both lists start empty, not null; the setters replace them with the caller's list as given,
     * null included.
     */
    private List<Wlinfo> wirelessInfoContainer = new ArrayList<>();
    private List<Exinfo> extenderInfo = new ArrayList<>();
    private GuestportInfo guestportInfo;

    public List<Wlinfo> getWirelessInfoContainer() { return wirelessInfoContainer; }
    public List<Exinfo> getExtenderInfo() { return extenderInfo; }
    public GuestportInfo getGuestportInfo() { return guestportInfo; }

    /**
     * The list object is stored, not copied, so the caller's later changes to it show here.
     */
    public void setWirelessInfoContainer(List<Wlinfo> wirelessInfoContainer) { this.wirelessInfoContainer = wirelessInfoContainer; }
    public void setExtenderInfo(List<Exinfo> extenderInfo) { this.extenderInfo = extenderInfo; }
    public void setGuestportInfo(GuestportInfo guestportInfo) { this.guestportInfo = guestportInfo; }

    public String toString() {
        return FieldDump.describe(this);
    }
}
