package app.database.dao;

import java.util.HashMap;
import java.util.List;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.common.KidsTimerScheduleData;

public final class ApJsonConverters {

    /**
     * One shared instance both writes JSON in the adapters and reads it back here.
     */
    public static final t2.h_2 gson = new t2.h_2();

    public static APInfo fromApInfoJson(String value) {
        return (APInfo) gson.b(APInfo.class, value);
    }

    public static HashMap<String, List<KidsTimerScheduleData>> fromScheduleMapJson(String value) {
        // The empty anonymous subclass keeps the nested HashMap/List type in its generic
        // superclass, which HashMap.class alone could not carry.
        z2.a_2 scheduleMapType = new z2.a_2<HashMap<String, List<KidsTimerScheduleData>>>() {
        };
        return (HashMap<String, List<KidsTimerScheduleData>>) gson.c(value, scheduleMapType.b);
    }
}
