/*
 * Holds the single Gson instance the adapters use to write JSON columns, plus readers that parse
 * apInfo and schedule-map JSON back into objects.
 */
package app.database.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.common.KidsTimerScheduleData;

public final class ApJsonConverters {

    public static final Gson gson = new Gson();

    public static APInfo fromApInfoJson(String value) {
        return (APInfo) gson.fromJson(value, APInfo.class);
    }

    public static HashMap<String, List<KidsTimerScheduleData>> fromScheduleMapJson(String value) {
        // The anonymous TypeToken subclass keeps the generic map type that erasure would drop, so
        // Gson builds typed lists.
        TypeToken scheduleMapType = new TypeToken<HashMap<String, List<KidsTimerScheduleData>>>() {
        };
        return (HashMap<String, List<KidsTimerScheduleData>>) gson.fromJson(value, scheduleMapType.getType());
    }
}
