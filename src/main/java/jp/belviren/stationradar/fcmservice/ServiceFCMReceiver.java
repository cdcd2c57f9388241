/*
 * FirebaseMessagingService subclass together with static helpers that keep push tokens in the
 * private SharedPreferences file "DoitSecuriySample.preference". Tokens are encrypted with
 * ViewFinder.encrypt under a fixed key string and stored Base64-encoded, and the getters reverse
 * those steps. A second token kind is keyed by the current active-domain preference, and
 * saveTokenPerDomain temporarily switches that preference so the same save routine writes under
 * other domain keys. onNewToken stores the new token and starts a TokenSyncTask thread, while
 * onMessageReceived shows notifications and sends an AppEventReceiver broadcast.
 */
package jp.belviren.stationradar.fcmservice;

import app.sync.TokenSyncTask;
import app.sync.ViewFinder;

import app.security.api.SecurityPrefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.common.NotificationHelper;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Calendar;

import jp.belviren.stationradar.common.AppEventReceiver;

import org.json.JSONObject;

public class ServiceFCMReceiver extends FirebaseMessagingService {

    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * A missing preference becomes "" and is returned as is; otherwise the value is
     * Base64-decoded, decrypted and trimmed. If decryption throws GeneralSecurityException the
     * bytes stay at the initial empty array, so the caller also gets "".
     */
    public static String getFcmToken(Context context) {
        String token = context.getSharedPreferences(
                "DoitSecuriySample.preference", Context.MODE_PRIVATE)
                .getString("DIOT_FOR_SECURITY_FCM_TOKEN", null);
        if(token == null) {
            token = "";
        }
        if(!token.isEmpty()) {
            byte[] pnsTokenBytes = new byte[0];
            try {
                pnsTokenBytes = ViewFinder.decrypt(
                        Base64.decode(token, Base64.DEFAULT),
                        "YOUR_16_BYTE_KEY".getBytes());
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            // Built with the platform default charset, whereas the save side takes its bytes from
            // token.getBytes(), which also uses the default charset, so the two sides match.
            token = new String(pnsTokenBytes);
            token = token.trim();
        }
        return token;
    }

    /**
     * Encrypt, then Base64 with DEFAULT flags (which insert line breaks), then convert to a UTF-8
     * string. apply() updates the in-memory preferences at once and writes to disk in the
     * background.
     */
    public static void saveFcmToken(Context context, String token) {
        byte[] data = token.getBytes();
        byte[] encryptedData = null;
        try {
            encryptedData = ViewFinder.encrypt(
                    data, "YOUR_16_BYTE_KEY".getBytes());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        byte[] base64Data = Base64.encode(encryptedData, Base64.DEFAULT);
        String encodedData = null;
        try {
            if(base64Data != null) {
                encodedData = new String(base64Data, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        SharedPreferences.Editor prefs = context.getSharedPreferences(
                "DoitSecuriySample.preference", Context.MODE_PRIVATE)
                .edit();
        prefs.putString("DIOT_FOR_SECURITY_FCM_TOKEN", encodedData);
        prefs.apply();
    }

    /**
     * The storage key embeds the active domain, e.g. "a.example" gives
     * "DIOT_FOR_SECURITY_DIOT_FCM_TOKEN[a.example]" and a missing domain gives
     * "DIOT_FOR_SECURITY_DIOT_FCM_TOKEN[]"; decryption follows the same steps and empty-result
     * rules as getFcmToken.
     */
    public static String getDiotFcmToken(Context context) {
        String domain = context.getSharedPreferences(
                "DoitSecuriySample.preference", Context.MODE_PRIVATE)
                .getString("DIOT_FOR_SECURITY_ACTIVE_DOMAIN", null);
        if(domain == null) {
            domain = "";
        }
        String pref = "DIOT_FOR_SECURITY_DIOT_FCM_TOKEN[" + domain + "]";
        String token = context.getSharedPreferences(
                "DoitSecuriySample.preference", Context.MODE_PRIVATE)
                .getString(pref, null);
        if(token == null) {
            token = "";
        }
        if(!token.isEmpty()) {
            byte[] pnsTokenBytes = new byte[0];
            try {
                pnsTokenBytes = ViewFinder.decrypt(
                        Base64.decode(token, Base64.DEFAULT),
                        "YOUR_16_BYTE_KEY".getBytes());
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            token = new String(pnsTokenBytes);
            token = token.trim();
        }
        return token;
    }

    /**
     * The key is derived from the active domain read at save time, so a later getDiotFcmToken
     * finds the token only while the same domain is active.
     */
    public static void saveDiotFcmToken(Context context, String token) {
        byte[] data = token.getBytes();
        byte[] encryptedData = null;
        try {
            encryptedData = ViewFinder.encrypt(
                    data, "YOUR_16_BYTE_KEY".getBytes());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        byte[] base64Data = Base64.encode(encryptedData, Base64.DEFAULT);
        String encodedData = null;
        try {
            if(base64Data != null) {
                encodedData = new String(base64Data, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String domain = context.getSharedPreferences(
                "DoitSecuriySample.preference", Context.MODE_PRIVATE)
                .getString("DIOT_FOR_SECURITY_ACTIVE_DOMAIN", null);
        if(domain == null) {
            domain = "";
        }
        String pref = "DIOT_FOR_SECURITY_DIOT_FCM_TOKEN[" + domain + "]";
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                "DoitSecuriySample.preference", Context.MODE_PRIVATE)
                .edit();
        prefs.putString(pref, encodedData);
        prefs.apply();
    }

    /**
     * Bits 0–1 and bits 2–3 of domain are read as two independent two-bit fields, and a block runs
     * only when its field equals 1. For example 5 (0b0101) runs both blocks, 4 runs only the
     * second and 3 runs neither. Each block saves the current active domain (null becomes ""),
     * sets it through SecurityPrefs.putPreference, calls saveDiotFcmToken, whose key follows that
     * domain, and then restores the earlier value.
     */
    public static void saveTokenPerDomain(Context context, int domain, String token) {
        String oldDomain;
        if((domain & 0x3) == 1) {
            oldDomain = context.getSharedPreferences(
                    "DoitSecuriySample.preference", Context.MODE_PRIVATE)
                    .getString("DIOT_FOR_SECURITY_ACTIVE_DOMAIN", null);
            if(oldDomain == null) {
                oldDomain = "";
            }
            SecurityPrefs.putPreference(context,
                    "DIOT_FOR_SECURITY_ACTIVE_DOMAIN",
                    "push-primary.example");
            saveDiotFcmToken(context, token);
            SecurityPrefs.putPreference(context,
                    "DIOT_FOR_SECURITY_ACTIVE_DOMAIN",
                    oldDomain);
        }

        if(((domain & 0xc) >> 2) == 1) {
            oldDomain = context.getSharedPreferences(
                    "DoitSecuriySample.preference", Context.MODE_PRIVATE)
                    .getString("DIOT_FOR_SECURITY_ACTIVE_DOMAIN", null);
            if(oldDomain == null) {
                oldDomain = "";
            }
            SecurityPrefs.putPreference(context,
                    "DIOT_FOR_SECURITY_ACTIVE_DOMAIN",
                    "push-secondary.example");
            saveDiotFcmToken(context, token);
            SecurityPrefs.putPreference(context,
                    "DIOT_FOR_SECURITY_ACTIVE_DOMAIN",
                    oldDomain);
        }
    }

    /**
     * Empty tokens are dropped. The token is saved before the sync thread starts, so getFcmToken
     * returns it whatever the TokenSyncTask, built with 3, this service and the token, goes on to
     * do.
     */
    @Override
    public final void onNewToken(String token) {
        if(token.isEmpty()) {
            return ;
        }
        saveFcmToken(getApplicationContext(), token);

        new Thread(
                new TokenSyncTask(3, this, token) ).start();
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {

        // Every notification shown by this handler uses the security category.
        NotificationHelper.NotificationCategory category =
                NotificationHelper.NotificationCategory.security;
        String deviceId = null;
        //If the data field is filled
        if (remoteMessage.getData().size() > 0) {
            // deviceId stays null when the data payload is missing, empty or not JSON with a
            // "deviceid" string, because the catch swallows the parse error.
            String dataPayload = remoteMessage.getData().get("data");
            if(dataPayload != null && !dataPayload.isEmpty()) {
                try {
                    JSONObject json = new JSONObject(dataPayload);
                    deviceId = json.getString("deviceid");
                } catch(Exception e) {
                    //データ解析に失敗
                }
            }

            // The title and body come from the data map and may be null when those keys are
            // absent.
            NotificationHelper.showNotification(this,
                    remoteMessage.getData().get("title"),
                    remoteMessage.getData().get("body"),
                    category,
                    deviceId);
        }
        // Handled independently of the data branch, so a message carrying both payloads shows two
        // notifications; this one always passes an empty device id.
        if (remoteMessage.getNotification() != null) {
            NotificationHelper.showNotification(this,
                    remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody(),
                    category,
                    "");
        }

        // Sent for every message, including one with neither payload, with deviceId as set by the
        // data branch (null otherwise) and the current time in milliseconds.
        Calendar now = Calendar.getInstance();
        AppEventReceiver.sendInvokedBroadcast(this, 1L, deviceId, now.getTimeInMillis());
    }
}
