/*
 * Returns a six-byte id kept as hex text in the app's preferences, creating, saving and returning
 * a random one when none is stored.
 */
package app.ap.ui;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.ViewUtil;

import java.util.Random;

public final class UniqueIdStore {
    public static SharedPreferences getPreferences(Context context) {
        // The file is the package name plus _preferences, opened with mode 0 (MODE_PRIVATE).
        return context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
    }

    public static byte[] getUniqueId(Context context) {
        String uniqueId = getPreferences(context).getString("unique_id", "");
        if (!uniqueId.equals("")) {
            return ViewUtil.hexToBytes(uniqueId);
        }
        Random random = new Random();
        // Six random values, each written as two lowercase hex digits, give a 12-character string.
        String uniqueId2 = String.format("%02x%02x%02x%02x%02x%02x", Integer.valueOf(random.nextInt(255)), Integer.valueOf(random.nextInt(255)), Integer.valueOf(random.nextInt(255)), Integer.valueOf(random.nextInt(255)), Integer.valueOf(random.nextInt(255)), Integer.valueOf(random.nextInt(255)));
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("unique_id", uniqueId2);
        // commit writes synchronously, so the id is saved before it is returned.
        editor.commit();
        return ViewUtil.hexToBytes(uniqueId2);
    }
}
