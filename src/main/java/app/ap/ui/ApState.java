/*
 * Holds the settings and status of one access point in public mutable fields that other code reads
 * and fills. ApListAdapter reads device, deviceControlEnabled, contentFilterEnabled, the block and
 * content-filter lists and the kids-timer data, and ApRefreshTask sets dirty. Both constructors
 * build the same defaults, and the one taking bytes then stores them as macBytes.
 */
package app.ap.ui;

import app.common.ChildTimerManager;
import app.database.dao.AccessPoint;

import java.io.Serializable;
import java.util.ArrayList;

import jp.belviren.ralbezo.JNIInterface.ChildTimerEnable;
import jp.belviren.ralbezo.JNIInterface.GenerationId;
import jp.belviren.ralbezo.JNIInterface.GuestportInfo;
import jp.belviren.ralbezo.JNIInterface.Internet;
import jp.belviren.ralbezo.JNIInterface.SecurityContentFilterDeviceSetting;
import jp.belviren.ralbezo.JNIInterface.SecurityStatisticsDay;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense;
import jp.belviren.ralbezo.JNIInterface.SecurityUPnPBlockDevice;
import jp.belviren.ralbezo.JNIInterface.SecurityUPnPBlockSetting;
import jp.belviren.ralbezo.JNIInterface.SettingExBand;

public final class ApState implements Serializable {
    /**
     * Untyped list that ApListAdapter iterates as SecurityBlockDevice entries.
     */
    public ArrayList blockDevices;
    public ArrayList<SecurityContentFilterDeviceSetting> contentFilterSettings;
    /**
     * ApRefreshTask sets this for known model groups that are not in wireless bridge mode.
     */
    public boolean dirty;
    public boolean loaded;
    public byte[] macBytes;
    public SecurityUPnPBlockSetting upnpBlockSetting;
    public final ChildTimerManager kidsTimers = new ChildTimerManager();
    /**
     * Fixed at false and never changed.
     */
    public final boolean locked = false;
    public String name = "";
    public String hostName = "";
    public final ArrayList rules = new ArrayList();
    public final ArrayList schedules = new ArrayList();
    public final ArrayList mappings = new ArrayList();
    /**
     * Seven entries, each created up front, so no slot is null.
     */
    public final SecurityStatisticsDay[] dailyStats = {new SecurityStatisticsDay(), new SecurityStatisticsDay(), new SecurityStatisticsDay(), new SecurityStatisticsDay(), new SecurityStatisticsDay(), new SecurityStatisticsDay(), new SecurityStatisticsDay()};
    public ArrayList<SecurityUPnPBlockDevice> upnpBlockDevices = new ArrayList();
    public boolean active = false;
    public AccessPoint device = null;
    public SettingExBand bandSetting = new SettingExBand();
    public ChildTimerEnable childTimer = new ChildTimerEnable();
    /**
     * Boxed flags starting at FALSE; ApListAdapter unboxes them when deciding block and filter
     * state.
     */
    public Boolean deviceControlEnabled = Boolean.FALSE;
    public Boolean contentFilterEnabled = Boolean.FALSE;
    public Boolean sessionFlag = Boolean.FALSE;
    public SecurityStatusLicense license = new SecurityStatusLicense();
    public boolean ready = false;
    public boolean updated = false;
    public GenerationId generationId = null;
    public GuestportInfo guestPort = null;
    public long lastSeenTime = -1;
    public Internet internet = null;
    /**
     * Progress of the request that runs for this AP; the scan resets it to -1 (none running).
     */
    public final Indicator indicator = new Indicator();

    /**
     * Tracks the active request as a plain int; setActivated stores any value without checks.
     */
    public static final class Indicator implements Serializable {
        public int activated = -1;

        public void setActivated(int activated) {
            this.activated = activated;
        }
    }

    public ApState(byte[] macBytes) {
        this.loaded = false;
        this.dirty = false;
        this.upnpBlockSetting = new SecurityUPnPBlockSetting();
        this.blockDevices = new ArrayList();
        this.contentFilterSettings = new ArrayList();
        // The caller's array replaces this default and is kept by reference, so later changes to
        // it show here.
        this.macBytes = new byte[]{0, 1, 2, 3, 4, 5, 6};
        this.loaded = false;
        this.dirty = false;
        this.macBytes = macBytes;
    }

    public ApState() {
        this.loaded = false;
        this.dirty = false;
        this.upnpBlockSetting = new SecurityUPnPBlockSetting();
        this.blockDevices = new ArrayList();
        this.contentFilterSettings = new ArrayList();
        // The no-argument form keeps this seven-byte default as macBytes.
        this.macBytes = new byte[]{0, 1, 2, 3, 4, 5, 6};
        this.loaded = false;
        this.dirty = false;
    }
}
