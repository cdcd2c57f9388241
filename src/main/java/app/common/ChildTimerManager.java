/*
 * Keeps the kids-timer assignment of each device and the schedule templates they point at, and
 * applies mode changes to both. A device's timer template id is either a fixed mode code with bit
 * 0x80 set or an index into templates; a template has one owner device and may be referenced by
 * others. applyLimit and applyIndexedLimit run the same sequence: hand ownership to a sharing
 * device, invalidate the caller's own template, carry the change to devices sharing a user-defined
 * template, then record the new mode and id and flag the device to be sent. No new device is
 * flagged once 64 are.
 */
package app.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import jp.belviren.ralbezo.JNIInterface.ChildTimerTemplate;
import jp.belviren.ralbezo.JNIInterface.DevctlDevice;

/**
 * タイマー設定情報群をまとめる。
 * テンプレートにタイマー設定を足してMACアドレスとの関係づけをする
 */
public final class ChildTimerManager implements Serializable {
    // 各曜日24時間分の定型スケジュール（false の時間帯が制限される）
    public static final ArrayList morningPatterns;
    public static final ArrayList afternoonPatterns;
    public static final ArrayList eveningPatterns;

    static {
        // Hours 7 through 11 are false, so the morning pattern restricts 07:00 to 12:00; one array
        // instance serves all seven days.
        boolean[] morningDay = {true, true, true, true, true, true, true, false, false, false, false, false, true, true, true, true, true, true, true, true, true, true, true, true};
        morningPatterns = new ArrayList(
                Arrays.asList(
                        new boolean[][]{
                                morningDay, morningDay, morningDay, morningDay, morningDay, morningDay, morningDay
                        }
                )
        );
        // Hours 12 through 17 are false, restricting 12:00 to 18:00.
        boolean[] afternoonDay = {true, true, true, true, true, true, true, true, true, true, true, true, false, false, false, false, false, false, true, true, true, true, true, true};
        afternoonPatterns = new ArrayList(
                Arrays.asList(
                        new boolean[][]{
                                afternoonDay, afternoonDay, afternoonDay, afternoonDay, afternoonDay, afternoonDay, afternoonDay
                        }
                )
        );
        // Hours 18 through 22 are false and hour 23 is allowed again.
        boolean[] eveningDay = {true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, false, false, false, false, false, true};
        eveningPatterns = new ArrayList(
                Arrays.asList(
                        new boolean[][]{
                                eveningDay, eveningDay, eveningDay, eveningDay, eveningDay, eveningDay, eveningDay
                        }
                )
        );
    }


    /**
     * Holds DeviceInfo entries; lookups by MAC address go through findDevice, which returns the
     * first match.
     */
    public ArrayList devices;
    /**
     * Holds ChildTimerTemplate entries; this class only appends to it, so an index stored in a
     * device stays valid, and an unused template is marked invalid rather than removed.
     */
    public ArrayList templates;
    // コンストラクタ
    public ChildTimerManager() {
        super();
        devices = new ArrayList();
        templates = new ArrayList();
    }
    // スケジュールが定型パターンのどれに一致するかを判定する。一致しなければ null
    public static KidsTimerMode classifySchedule(ChildTimerTemplate ctt) {
        // Days are gathered Sunday first so that they line up with pattern positions 0 to 6.
        ArrayList schedules = new ArrayList(
                Arrays.asList(
                        ctt.getSunSchedule(),
                        ctt.getMonSchedule(),
                        ctt.getTueSchedule(),
                        ctt.getWedSchedule(),
                        ctt.getThuSchedule(),
                        ctt.getFriSchedule(),
                        ctt.getSatSchedule()
                )
        );

        int i;
        // The loop breaks on the first day that differs, so i reaches 7 only when all seven days
        // equal the morning pattern; the afternoon and evening checks below use the same test.
        for (i = 0; i < 7; i++) {
            if (Arrays.equals((boolean[]) schedules.get(i), (boolean[]) morningPatterns.get(i))) {
                // 一致すればそのまま検索を継続する。
            }
            else {
                break;
            }
        }
        if (i == 7) {
            // この場合全て既知のテンプレだった
            return KidsTimerMode.LIMITED_AT_MORNING;
        }

        for (i = 0; i < 7; i++) {
            if (Arrays.equals((boolean[]) schedules.get(i), (boolean[]) afternoonPatterns.get(i))) {
                // 一致すればそのまま検索を継続する。
            }
            else {
                break;
            }
        }
        if (i == 7) {
            // この場合全て既知のテンプレだった
            return KidsTimerMode.LIMITED_AT_AFTERNOON;
        }
        for (i = 0; i < 7; i++) {
            if (Arrays.equals((boolean[]) schedules.get(i), (boolean[]) eveningPatterns.get(i))) {
                // 一致すればそのまま検索を継続する。
            }
            else {
                break;
            }
        }
        if (i == 7) {
            // この場合全て既知のテンプレだった
            return KidsTimerMode.LIMITED_AT_EVENING;
        }
        // A schedule that differs from each pattern on at least one day ends here, for example a
        // morning block with Saturday changed.
        return null;
    }
    public static void applySchedules(ChildTimerTemplate ctt, ArrayList schedules) {
        // A list that does not hold exactly seven days, null included, leaves the template
        // untouched; the arrays go to the setters as given, in Sunday-to-Saturday order.
        if (schedules != null && schedules.size() == 7) {
            ctt.setSunSchedule((boolean[]) schedules.get(0));
            ctt.setMonSchedule((boolean[]) schedules.get(1));
            ctt.setTueSchedule((boolean[]) schedules.get(2));
            ctt.setWedSchedule((boolean[]) schedules.get(3));
            ctt.setThuSchedule((boolean[]) schedules.get(4));
            ctt.setFriSchedule((boolean[]) schedules.get(5));
            ctt.setSatSchedule((boolean[]) schedules.get(6));
        }
    }
    /**
     * Records the mode and template id on the device and flags it to be sent; an unknown MAC does
     * nothing.
     */
    public final void setDeviceTimer(String macAddress, KidsTimerMode ktm, int templateIndex) {
        DeviceInfo di = findDevice(macAddress);
        if (di == null) return;

        // 設定対象の端末が上限(64台)に達している場合
        if (getNeedsetDevices().size() >= 64) {
            // 既に設定対象の端末でなければ何もしない
            if (!di.isNeedset()) {
                return;
            }
        }
        // Once 64 devices are flagged, only a device that is already flagged gets this far, so
        // this method never raises the flagged count past 64.
        di.setupState = ktm;
        di.setTimerTemplateId(templateIndex);
        di.setNeedset(true);
    }
    // テンプレートの所有者を、同じテンプレートを使う別の端末に移す
    public final void transferOwnership(String macAddress) {
        // Nothing happens unless the id is a real template index, the device owns that template,
        // and either the schedule matches a preset pattern or the device is disabled; a
        // user-defined template on an enabled device stays with it.
        DeviceInfo dc = findDevice(macAddress);
        if (dc == null) return;
        int templateNumber = dc.getTimerTemplateId();
        // Ids with bit 0x80 set are the fixed mode codes (0x80, 0x81, 0x82, 0xFF in
        // applyTimerMode), not indices, so there is no template to hand over.
        if ((templateNumber & 0x80) > 0 || templates.size() <= templateNumber) return;
        ChildTimerTemplate ctt = (ChildTimerTemplate) templates.get(templateNumber);
        if (classifySchedule(ctt) == null) {
            if (dc.enabled) return;
        }
        // こいつ所有者じゃない
        if (!ctt.getOwnerAddress().equals(macAddress)) return;

        KidsTimerMode ktm = dc.setupState;
        // The first other device in list order with the same id becomes owner and is re-flagged
        // with the departing device's current mode, so it is sent again even though its id is
        // unchanged.
        for (Object o : devices) {
            DevctlDevice ddd = (DeviceInfo) o;
            if (!ddd.getDeviceMacaddress().equals(macAddress)) {
                // 同じテンプレートを使う端末が見つかった
                if (templateNumber == ddd.getTimerTemplateId()) {
                    ctt.setOwnerAddress(ddd.getDeviceMacaddress());
                    setDeviceTimer(ddd.getDeviceMacaddress(), ktm, templateNumber);
                    return;
                }
            }
        }
    }
    /**
     * Order matters: ownership moves first so that sharers keep the old template,
     * invalidateTemplate then disables it only if no other device took it, and propagateToSharing
     * has to run before setDeviceTimer because it reads this device's previous mode. The new
     * schedule goes into the device's own template, reused or created by storeTemplate.
     */
    public final void applyLimit(String macAddress, KidsTimerMode template) {
        transferOwnership(macAddress);
        invalidateTemplate(macAddress);
        // ここでも子孫の処理をする。
        propagateToSharing(macAddress, template, -1);
        ArrayList defaultTemp = null;
        switch (template) {
            case LIMITED_AT_MORNING:
                defaultTemp = morningPatterns;
                break;

            case LIMITED_AT_AFTERNOON:
                defaultTemp = afternoonPatterns;
                break;

            case LIMITED_AT_EVENING:
                defaultTemp = eveningPatterns;
                break;
            // Only the three time-of-day modes have a preset; any other mode returns after the
            // ownership and propagation steps without setting this device.
            default:
                return;
        }
        int ii = storeTemplate(macAddress, defaultTemp);
        // -1 means the 64-device limit stopped template storage, so the device keeps its old id
        // and mode.
        if (ii < 0) return;
        setDeviceTimer(macAddress, template, ii);
    }
    /**
     * Same sequence as applyLimit but with an id given by the caller, used for the fixed mode
     * codes and for pointing at another device's template index.
     */
    public final void applyIndexedLimit(String macAddress, KidsTimerMode mode, int templateIndex) {
        transferOwnership(macAddress);
        invalidateTemplate(macAddress);

        // ここでも子孫の処理をする。
        propagateToSharing(macAddress, mode, templateIndex);
        setDeviceTimer(macAddress, mode, templateIndex);
    }

    /**
     * Returns the index of the template holding this device's schedules, or -1 when 64 devices are
     * flagged and this one is not.
     */
    public final int storeTemplate(String macAddress, ArrayList schedules) {
        DevctlDevice dc = findDevice(macAddress);
        // いっぱいにした場合
        if (getNeedsetDevices().size() >= 64) {
            // 既に設定対象の端末でなければ作らない
            if (!dc.isNeedset()) {
                return -1;
            }
        }
        // 自分が所有するテンプレートがあればそれを使う
        for (Object o : templates) {
            ChildTimerTemplate ctt = (ChildTimerTemplate) o;
            if (macAddress.equals(ctt.getOwnerAddress())) {
                ctt.setValid(true);
                applySchedules(ctt, schedules);
                return templates.indexOf(ctt);
            }
        }
        // 見つからないなら固有のテンプレを作る。
        ChildTimerTemplate cttv = new ChildTimerTemplate();
        cttv.setValid(true);
        cttv.setOwnerAddress(macAddress);
        applySchedules(cttv, schedules);
        // A copy of cttv is stored, and its index is the last position, for example 2 when two
        // templates already exist.
        templates.add(new ChildTimerTemplate(cttv));
        return templates.size() - 1;
    }

    /**
     * Marks the device's template invalid only while the device still owns it; a template owned by
     * another device and only referenced here is left alone.
     */
    public final void invalidateTemplate(String macAddress) {
        DevctlDevice dc = findDevice(macAddress);
        if (dc == null) return;
        int templateNumber = dc.getTimerTemplateId();
        if ((templateNumber & 0x80) > 0 || templates.size() <= templateNumber) return;

        ChildTimerTemplate ctt = (ChildTimerTemplate) templates.get(templateNumber);
        if (ctt.getOwnerAddress().equals(macAddress)) ctt.setValid(false);
    }
    public final DeviceInfo findDevice(String macAddress) {
        Iterator it = devices.iterator();
        while (it.hasNext()) {
            DeviceInfo dc = (DeviceInfo)it.next();
            if (dc.getDeviceMacaddress().equals(macAddress)) {
                return dc;
            }
        }
        return null;
    }
    public final ChildTimerTemplate getTemplate(int index) {
        // An index equal to or beyond the size gives null, for example index 3 when there are
        // three templates.
        if (templates.size() - 1 >= index) {
            return (ChildTimerTemplate) templates.get(index);
        }
        return null;
    }
    /**
     * Builds a new list on every call by scanning all devices, so each 64-device check costs a
     * full pass.
     */
    public final ArrayList getNeedsetDevices() {
        ArrayList al = new ArrayList();
        for (Object ii : devices) {
            DevctlDevice dc = (DeviceInfo) ii;
            if (dc.isNeedset()) al.add(dc);
        }
        return al;
    }
    // ユーザー定義のテンプレートを使っていた場合、同じテンプレートを使う他の端末にも同じ設定をする
    public final void propagateToSharing(String macAddress, KidsTimerMode template, int index) {
        // Runs only for an enabled device whose current mode, not yet updated, is USER_DEFINED;
        // every other device with the same template id is moved to the new mode through the
        // matching apply path, which then propagates from that device in turn.
        DeviceInfo daddy = findDevice(macAddress);
        if (daddy.setupState != KidsTimerMode.USER_DEFINED) return;
        if (!daddy.enabled) return;

        int templateId = daddy.getTimerTemplateId();
        for (Object o : devices) {
            DevctlDevice dc = (DeviceInfo)o;
            String targetMac = dc.getDeviceMacaddress();
            if (targetMac.equals(macAddress)) {
                continue;
            }

            if (templateId == dc.getTimerTemplateId()) {
                switch (template) {
                    case FORBIDDEN:
                    case UNLIMITED:
                    case LIMITED_AT_NIGHT:
                    case UNSET:
                            applyIndexedLimit(targetMac, template, index);
                            break;
                    case LIMITED_AT_MORNING:
                    case LIMITED_AT_AFTERNOON:
                    case LIMITED_AT_EVENING:
                            applyLimit(targetMac, template);
                            break;
                    // REFERENCE runs the same four steps as applyIndexedLimit, pointing the
                    // sharing device at index as well.
                    case REFERENCE:
                            transferOwnership(targetMac);
                            invalidateTemplate(targetMac);
                            propagateToSharing(targetMac, KidsTimerMode.REFERENCE, index);
                            setDeviceTimer(targetMac, KidsTimerMode.REFERENCE, index);
                            break;
                    // USER_DEFINED falls here, so sharing devices are left unchanged when the new
                    // mode is user-defined.
                    default:
                            break;
                }
            }
        }
    }
    /**
     * Appends copies of the saved templates, then rebuilds each saved device as a DeviceInfo whose
     * mode is derived from its template id. Saved ids index into tmp, so templates should be empty
     * beforehand, or the ids point at the wrong entries.
     */
    public final void restoreState(ArrayList tmp, ArrayList dev) {
        Iterator it = tmp.iterator();
        while (it.hasNext()) {
            templates.add(new ChildTimerTemplate((ChildTimerTemplate) it.next()));
        }
        for (Object o : dev) {
            DevctlDevice dc = (DevctlDevice) o;
            KidsTimerMode kk = KidsTimerMode.UNSET;
            switch (dc.getTimerTemplateId()) {
                case 0x80: // 制限なし
                    kk = KidsTimerMode.UNLIMITED;
                    break;
                case 0x81: // 全時禁
                    kk = KidsTimerMode.FORBIDDEN;
                    break;
                case 0x82: // 夜禁
                    kk = KidsTimerMode.LIMITED_AT_NIGHT;
                    break;
                case 0xFF: // 自由時間
                    break;

                // A real index gives the matching preset mode, or USER_DEFINED when the device
                // owns the template; it gives REFERENCE when another device owns it and UNSET when
                // the index is past the end.
                default:
                    ChildTimerTemplate ctt = getTemplate(dc.getTimerTemplateId());
                    if (ctt != null) {
                        if (dc.getDeviceMacaddress().equals(ctt.getOwnerAddress())) {
                            // 所有者が一致した。
                            kk = classifySchedule(ctt);
                            if (kk == null) {
                                // 時間指定の種類でない。
                                kk = KidsTimerMode.USER_DEFINED;
                            }
                        }
                        // 他の端末のテンプレートを参照している
                        else kk = KidsTimerMode.REFERENCE;
                    }
                    break;
            }

            // Restored devices are always marked enabled.
            DeviceInfo aa = new DeviceInfo(0);
            aa.setupState = kk;
            aa.enabled = true;
            // 全部入れる
            aa.setDeviceMacaddress(dc.getDeviceMacaddress());
            aa.setDeviceName(dc.getDeviceName());
            aa.setDevctlIconImage(dc.getDevctlIconImage());
            aa.setTimerTemplateId(dc.getTimerTemplateId());
            aa.setShowOnDisconnect(dc.isShowOnDisconnect());
            aa.setNeedset(dc.isNeedset());
            devices.add(aa);
        }
    }

    // セットするメソッド
    public final void applyTimerMode(String macAddress, KidsTimerMode template, ArrayList schedules,
                               int timerTemplateIndex) {
        // Maps each mode to an id: the three time-of-day modes get a preset template, and UNSET,
        // UNLIMITED, FORBIDDEN and LIMITED_AT_NIGHT get the codes 0xFF, 0x80, 0x81 and 0x82.
        // USER_DEFINED stores schedules in the device's own template and REFERENCE uses
        // timerTemplateIndex; the other modes ignore both arguments.
        switch(template) {
            case LIMITED_AT_MORNING:
            case LIMITED_AT_AFTERNOON:
            case LIMITED_AT_EVENING:
                // ここでも子孫の処理をする。
                applyLimit(macAddress, template);
                break;
            case UNSET:
                // 自由時間
                applyIndexedLimit(macAddress, template, 0xFF);
                break;
            case UNLIMITED:
                applyIndexedLimit(macAddress, template, 0x80);
                break;
            case FORBIDDEN:
                applyIndexedLimit(macAddress, template, 0x81);
                break;
            case LIMITED_AT_NIGHT:
                applyIndexedLimit(macAddress, template, 0x82);
                break;
            case USER_DEFINED:
                // Unlike the other paths this one does not call propagateToSharing, so devices
                // sharing the old template keep it.
                transferOwnership(macAddress);
                invalidateTemplate(macAddress);
                int i = storeTemplate(macAddress, schedules);
                if (i < 0) break;
                setDeviceTimer(macAddress, template, i);
                break;
            case REFERENCE:
                // 他の端末のテンプレートを参照する
                transferOwnership(macAddress);
                invalidateTemplate(macAddress);
                propagateToSharing(macAddress, template, timerTemplateIndex);
                setDeviceTimer(macAddress, template, timerTemplateIndex);
                break;
            default:
        }
    }

    /**
     * Leaves devices and templates null until they are assigned.
     */
    public ChildTimerManager(int unused) {}

    /**
     * A copy whose devices and templates are copies too, so changing it leaves the original as it
     * is (the kids-timer save sends from such a copy).
     */
    public ChildTimerManager(ChildTimerManager other) {
        this();
        for (Object o : other.devices) {
            devices.add(new DeviceInfo((DeviceInfo) o));
        }
        for (Object o : other.templates) {
            templates.add(new ChildTimerTemplate((ChildTimerTemplate) o));
        }
    }
}
