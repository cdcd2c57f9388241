/*
 * Gathers the shared pieces of the security service: the result enum that every task reports,
 * converters between router transport codes, router action statuses and those results, and the
 * text shown for them. Static state holds the lock pair that keeps router requests apart from
 * setup, the server host and URL, and the active security domain set by applySecurity and stored
 * by showSecurity. postJson and registerPushToken do the plain HTTP work against the server. Each
 * call can block its thread for up to 20 seconds to connect and another 20 for each read.
 */
package app.elmelia;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import activation.ActivationResponse;
import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.JNIInterface.SecurityNotificationDetail;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.RalbeZoClient;
import app.security.api.SecurityPrefs;

/**
 * Results and shared state of the security service work: the router requests of the security
 * tasks, and the security and licence server they talk to.
 */
public final class ConnectionManager {

    /**
     * Outcome of one security task. The Error_ralbezo_* results carry the router transport code
     * they stand for; the Error_action_* ones come from the router's action status.
     */
    public enum ConnectionResult {
        /**
         * Success carries the success code, so toStatusCode maps that code back to Success and
         * toErrorCode gives it out again.
         */
        Success(Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS),
        /**
         * Results without a code cover server and local failures, and toErrorCode turns any of
         * them into BUFPKT2_ERROR_FAILURE.
         */
        Error_failure(null),
        Error_no_wifi_connection(null),
        Error_http_timeout(null),
        Error_http_401(null),
        Error_http_404(null),
        Error_http_500(null),
        Error_activate_400_4001(null),
        Error_activate_400_4002(null),
        Error_activate_400_4003(null),
        Error_activate_401(null),
        Error_activate_500_5001(null),
        Error_activate_500_5002(null),
        Error_activate_500_5003(null),
        Error_already_activated(null),
        Error_cant_get_appid(null),
        Error_cant_get_token(null),
        Error_cant_get_fcm_token(null),
        Error_cant_set_fcm_token(null),
        Error_not_paired_with_this_app(null),
        Error_action_system_busy(null),
        Error_action_invalid_param(null),
        Error_action_resource_full(null),
        Error_action_firmware_online_update(null),
        Error_action_firmware_check_new_version(null),
        Error_action_generation_unmatch(null),
        Error_action_settings_update(null),
        Error_ralbezo_malloc(Bufpkt2.ResultCode.BUFPKT2_ERROR_MALLOC),
        Error_ralbezo_socket(Bufpkt2.ResultCode.BUFPKT2_ERROR_SOCKET),
        Error_ralbezo_window(Bufpkt2.ResultCode.BUFPKT2_ERROR_WINDOW),
        Error_ralbezo_invalid_handle(Bufpkt2.ResultCode.BUFPKT2_ERROR_INVALID_HANDLE),
        Error_ralbezo_parameter(Bufpkt2.ResultCode.BUFPKT2_ERROR_PARAMETER),
        Error_ralbezo_buffer_too_short(Bufpkt2.ResultCode.BUFPKT2_ERROR_BUFFER_TOO_SHORT),
        Error_ralbezo_no_reply(Bufpkt2.ResultCode.BUFPKT2_ERROR_NO_REPLY),
        Error_ralbezo_password(Bufpkt2.ResultCode.BUFPKT2_ERROR_PASSWORD),
        Error_ralbezo_invalid_mode(Bufpkt2.ResultCode.BUFPKT2_ERROR_INVALID_MODE),
        Error_ralbezo_send(Bufpkt2.ResultCode.BUFPKT2_ERROR_SEND),
        Error_ralbezo_login(Bufpkt2.ResultCode.BUFPKT2_ERROR_LOGIN),
        Error_ralbezo_random(Bufpkt2.ResultCode.BUFPKT2_ERROR_RANDOM),
        Error_ralbezo_duplicate(Bufpkt2.ResultCode.BUFPKT2_ERROR_DUPLICATE_ERROR),
        Error_ralbezo_not_implement(Bufpkt2.ResultCode.BUFPKT2_ERROR_NOT_IMPLEMENT),
        Error_ralbezo_group_open_enc(Bufpkt2.ResultCode.BUFPKT2_ERROR_GROUP_OPEN_ENC_ERROR),
        Error_ralbezo_nacp_proxy_busy(Bufpkt2.ResultCode.BUFPKT2_ERROR_NACP_PROXY_BUSY_ERROR),
        Error_ralbezo_busy(Bufpkt2.ResultCode.BUFPKT2_ERROR_BUSY),
        Error_ralbezo_invalid_format(Bufpkt2.ResultCode.BUFPKT2_ERROR_INVALID_FORMAT),
        Error_ralbezo_error_connect(Bufpkt2.ResultCode.BUFPKT2_ERROR_CONNECT),
        /**
         * Error_ralbezo_failure carries BUFPKT2_ERROR_FAILURE, so that code maps back to it and
         * not to Error_failure.
         */
        Error_ralbezo_failure(Bufpkt2.ResultCode.BUFPKT2_ERROR_FAILURE);

        /** The router transport code, or null for results that do not come from one. */
        public final Bufpkt2.ResultCode ralbezoCode;

        private ConnectionResult(Bufpkt2.ResultCode ralbezoCode) {
            this.ralbezoCode = ralbezoCode;
        }
    }

    /**
     * Called once per task, on the thread that ran it. response is set only by tasks that read
     * one from the security cloud; the others pass null.
     */
    public interface ActivationListener {
        void onResult(ConnectionResult result, ActivationResponse response);
    }

    /**
     * One read-write lock stands behind both fields. Many router requests may hold the read lock
     * together, while setupLock, its write lock, waits for all of them and then keeps them out
     * until the setup ends. Because the lock is reentrant, the setup thread may also take the read
     * lock while it holds the write lock.
     */
    private static final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    /** Held by router requests of the security service. */
    public static final ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
    /** Held while the app id, pairing or token are set up, one setup at a time. */
    public static final Lock setupLock = rwLock.writeLock();

    /**
     * Host (and port) of the security and licence server; the system property
     * "security.server.host" replaces it.
     */
    public static String serverHost = System.getProperty("security.server.host", "127.0.0.1");
    /** Licence activation endpoint. */
    public static String serverUrl = "https://" + serverHost + "/v1/license/activate";

    /**
     * The class has only static members, and no instance is ever made.
     */
    private ConnectionManager() {}

    /**
     * Maps a router transport code to a result: success to Success, every other code to the
     * Error_ralbezo_* result that carries it. A code that has none gives Error_failure.
     */
    public static ConnectionResult toStatusCode(Bufpkt2.ResultCode code) {
        // Scans the results in declaration order and returns the first that carries code. A null
        // code matches none, since results without a code are skipped, so it gives Error_failure.
        for (ConnectionResult result : ConnectionResult.values()) {
            if (result.ralbezoCode != null && result.ralbezoCode == code) {
                return result;
            }
        }
        return ConnectionResult.Error_failure;
    }

    /**
     * Maps the action status of a router reply. A missing status gives Error_failure.
     */
    public static ConnectionResult toResult(ReplyAction.ActionStatus status) {
        if (status == null) {
            return ConnectionResult.Error_failure;
        }
        // Each status maps to one result. ActionSuccessfulInvalidMode, although a success status,
        // gives Error_ralbezo_invalid_mode, so its text comes from the router messages. Any status
        // not listed gives Error_failure.
        switch (status) {
            case ActionSuccessful:
                return ConnectionResult.Success;
            case ActionErrSystemBusy:
                return ConnectionResult.Error_action_system_busy;
            case ActionErrInvalidparam:
                return ConnectionResult.Error_action_invalid_param;
            case ActionErrResourceFull:
                return ConnectionResult.Error_action_resource_full;
            case ActionSuccessfulInvalidMode:
                return ConnectionResult.Error_ralbezo_invalid_mode;
            case ActionErrFirmwareOnlineUpdate:
                return ConnectionResult.Error_action_firmware_online_update;
            case ActionErrFirmwareCheckNewVersion:
                return ConnectionResult.Error_action_firmware_check_new_version;
            case ActionErrGenerationUnmatch:
                return ConnectionResult.Error_action_generation_unmatch;
            case ActionErrSettingsUpdate:
                return ConnectionResult.Error_action_settings_update;
            default:
                return ConnectionResult.Error_failure;
        }
    }

    /**
     * The router transport code a result stands for; results that come from no router code give
     * BUFPKT2_ERROR_FAILURE.
     */
    public static Bufpkt2.ResultCode toErrorCode(ConnectionResult result) {
        // For example, Error_ralbezo_busy gives BUFPKT2_ERROR_BUSY and Success gives
        // BUFPKT2_ERROR_SUCCESS, while Error_http_404 or a null result give BUFPKT2_ERROR_FAILURE.
        if (result != null && result.ralbezoCode != null) {
            return result.ralbezoCode;
        }
        return Bufpkt2.ResultCode.BUFPKT2_ERROR_FAILURE;
    }

    /**
     * Text shown for a failed result: the router's message for router codes, the server timeout
     * text for a timeout, the server connection text for the other server results, that the AP is
     * paired with another app, and "" when there is nothing to add (Success and the router action
     * results).
     */
    public static String getErrorMessage(Context context, ConnectionResult result) {
        // Success is caught first because it carries a code and would otherwise get a router
        // message.
        if (result == null || result == ConnectionResult.Success) {
            return "";
        }
        // A router code, as in every Error_ralbezo_* result, takes its text from RequestUtils for
        // that code.
        if (result.ralbezoCode != null) {
            return RequestUtils.getStatusMessage(context, result.ralbezoCode);
        }
        // Only results without a router code reach here. Error_already_activated and the
        // Error_action_* results fall to the empty default.
        switch (result) {
            case Error_http_timeout:
                return context.getString(R.string.web_site_timeout_err_message);
            case Error_failure:
            case Error_no_wifi_connection:
            case Error_http_401:
            case Error_http_404:
            case Error_http_500:
            case Error_activate_400_4001:
            case Error_activate_400_4002:
            case Error_activate_400_4003:
            case Error_activate_401:
            case Error_activate_500_5001:
            case Error_activate_500_5002:
            case Error_activate_500_5003:
            case Error_cant_get_appid:
            case Error_cant_get_token:
            case Error_cant_get_fcm_token:
            case Error_cant_set_fcm_token:
                return context.getString(R.string.web_site_connect_err_message);
            case Error_not_paired_with_this_app:
                return context.getString(R.string.ap_detail_security_other);
            default:
                return "";
        }
    }

    /**
     * Starts nothing by itself unless start is set: builds the thread that reads the licence and
     * the notification list of the AP into license and notifications, reporting to listener.
     */
    public static Thread queryGeneralSecurity(boolean start, RalbeZoClient client, SecurityQueries queries, APInfo apInfo, String username, String password, byte[] clientId, ActivationListener listener, SecurityStatusLicense license, ArrayList<SecurityNotificationDetail> notifications) {
        // The request runs on the new thread, so listener is called off the caller's thread. When
        // start is false the thread is returned unstarted, so the caller can start it when it
        // chooses.
        Thread thread = new Thread(new NotificationListRequest(apInfo, listener, queries, client, clientId, username, password, license, notifications));
        if (start) {
            thread.start();
        }
        return thread;
    }

    /**
     * POSTs json to url and appends the reply body (or the error body) to response. Returns the
     * HTTP status, or -1 when no reply was read (timeout or connection failure).
     */
    public static int postJson(String json, URL url, StringBuilder response) {
        // Declared outside try so finally can disconnect even when a later step throws.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            // Redirects are not followed, so a 3xx comes back as its own code.
            connection.setInstanceFollowRedirects(false);
            connection.setDoOutput(true);
            // The limit is twenty seconds for connect and for every read. A stalled server ends in
            // SocketTimeoutException and a result of -1.
            connection.setReadTimeout(20000);
            connection.setConnectTimeout(20000);
            // connect opens the link before the body is written, and a failure here already gives
            // -1 through the catch.
            connection.connect();
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            int code = connection.getResponseCode();
            // Only 200 reads the normal body. Every other status reads the error stream, which may
            // be null, and in that case response stays as it was.
            InputStream in = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are appended without their line breaks, so a multi-line body
                        // arrives joined into one line.
                        response.append(line);
                    }
                }
            }
            return code;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Security-cloud domain of the router the security setup is about, set by applySecurity.
     */
    public static String activeDomain;

    /**
     * Selects the security cloud domain of a router's security functions (WTB1: the primary,
     * WTB2: the secondary domain); other functions keep the domain selected before.
     */
    public static void applySecurity(APInfo.SecurityFunctions functions) {
        // Enum constants are compared by identity. A null or any other functions value leaves
        // activeDomain as it was, which is null before any match.
        if (functions == APInfo.SecurityFunctions.WTB1) {
            activeDomain = "primary.routers.example";
        } else if (functions == APInfo.SecurityFunctions.WTB2) {
            activeDomain = "secondary.routers.example";
        }
    }

    /**
     * Makes the domain selected for functions the active one of the security service
     * (SecurityPrefs.ACTIVE_DOMAIN), so the app id and login of the security setup that follows are
     * kept under that domain.
     */
    public static void showSecurity(Context context, APInfo.SecurityFunctions functions) {
        applySecurity(functions);
        // Nothing is stored until some call has selected a domain. After that, a call with other
        // functions stores the earlier domain again.
        if (activeDomain != null) {
            SecurityPrefs.putPreference(context, SecurityPrefs.ACTIVE_DOMAIN, activeDomain);
        }
    }

    /**
     * Registers the push token with the push domains of the security service: firstDomain asks
     * "push-primary.example", secondDomain "push-secondary.example". The app logs in with its stored
     * credential and POSTs {"token", "domain"} to push/register. The result holds two bits per
     * domain, as ServiceFCMReceiver.saveTokenPerDomain reads them: bits 0-1 for the first, bits
     * 2-3 for the second; 1 = the domain took the token, 2 = refused (also when there was no
     * reply or no login), 0 = not asked.
     */
    public static int registerPushToken(Context context, String token, boolean firstDomain, boolean secondDomain) {
        // For example, if the first domain took the token (1) and the second refused it (2), the
        // result is 1 | 2<<2 = 9. If both took it, the result is 5, and if only the second was
        // asked and took it, the result is 4.
        int state = 0;
        if (firstDomain) {
            state |= registerPushToken(context, token, "push-primary.example");
        }
        if (secondDomain) {
            state |= registerPushToken(context, token, "push-secondary.example") << 2;
        }
        return state;
    }

    private static int registerPushToken(Context context, String token, String domain) {
        app.security.api.SecurityApi api = app.security.api.SecurityApi.INSTANCE;
        // Logs in again for every domain asked. A failed login gives 2 without any request being
        // sent.
        if (!api.login(app.security.api.SecurityApi.loadCredential(context))) {
            return 2;
        }
        HttpURLConnection connection = null;
        try {
            org.json.JSONObject request = new org.json.JSONObject();
            request.put("token", token);
            request.put("domain", domain);
            // The URL is built from serverHost on each call, so a changed host applies here at
            // once, unlike serverUrl, which was built when the class loaded.
            connection = (HttpURLConnection) new URL("https://" + serverHost + "/v1/push/register").openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            // Sends SecurityApi.token as it stands after the login above.
            connection.setRequestProperty("Authorization", app.security.api.SecurityApi.token);
            connection.setDoOutput(true);
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // Writing the body sends the request, and the response code read below waits for the
            // reply.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 counts as taken. Any other status, or an exception while connecting or
            // writing, gives 2.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK ? 1 : 2;
        } catch (Exception e) {
            return 2;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Name of the incident category of a security notification. The tree has no table of these
     * categories, so there is no name to give: the result is empty and the notification detail
     * shows the row without a value.
     */
    public static String getCategoryName(Context context, int category) {
        return "";
    }
}
