/*
 * Covers the app user's life in the cloud: createUser yields an "appId:secret" credential,
 * saveCredential keeps it under a key that ends in the active domain, login exchanges it for the
 * token, and fetchActivation sends that token with a serial number and maps the reply. The static
 * credential helpers read and write through SecurityPrefs, so changing the active domain changes
 * which credential is loaded. token is static and shared by every caller, while responseCode lives
 * on the single INSTANCE and each fetch overwrites it.
 */
package app.security.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;

import activation.ActivationResponse;
import app.elmelia.ConnectionManager;

/**
 * Client of the security cloud: the app user (app id and secret, kept per active domain in
 * SecurityPrefs), its login, and the activation reply for one device. The cloud is reached at
 * ConnectionManager.serverHost:
 * <ul>
 * <li>POST v1/user/create {} gives {"app_id", "secret"};</li>
 * <li>POST v1/user/login {"app_id", "secret"} gives {"access_token"};</li>
 * <li>POST v1/activation/get {"serial_number"} with the token as Authorization gives
 * {"category", "localized_category", "explanation", "note"}.</li>
 * </ul>
 * Every call blocks; callers run it on a worker thread.
 */
public final class SecurityApi {
    public static final SecurityApi INSTANCE = new SecurityApi();

    /** Authorization value ("Bearer ..." ) from the last successful login; null before one. */
    public static String token;

    /** HTTP status of the last fetchActivation; -1 when no reply was read. */
    public int responseCode = -1;

    /**
     * Prefix of the credential key; the active domain is appended to it, so each domain keeps its
     * own credential in the same preference file.
     */
    private static final String CREDENTIAL_KEY = "DIOT_FOR_SECURITY_CREDENTIAL_";

    private SecurityApi() {
    }

    /**
     * serverHost is read on every call, so a changed host applies to the next request; a malformed
     * host becomes MalformedURLException, which each caller turns into its failure value.
     */
    private static URL url(String path) throws MalformedURLException {
        return new URL("https://" + ConnectionManager.serverHost + "/v1/" + path);
    }

    /** The stored credential ("appId:secret") of the active domain, or null. */
    public static String loadCredential(Context context) {
        return SecurityPrefs.getPreference(context, CREDENTIAL_KEY + SecurityPrefs.getActiveDomain(context));
    }

    /** The stored credential split into app id and secret, or null when none is stored. */
    public static String[] loadCredentialParts(Context context) {
        String credential = loadCredential(context);
        // An empty stored value is treated like a missing one, so callers only need to check for
        // null.
        if (credential == null || credential.isEmpty()) {
            return null;
        }
        // A limit of 2 splits only at the first colon: "id:se:cret" gives ["id", "se:cret"], while
        // a value with no colon gives a one-element array.
        return credential.split(":", 2);
    }

    /** Stores the credential for the active domain. */
    public static void saveCredential(Context context, String credential) {
        SecurityPrefs.putPreference(context, CREDENTIAL_KEY + SecurityPrefs.getActiveDomain(context), credential);
    }

    /** Creates a user in the cloud; its credential "appId:secret", or "" when that failed. */
    public static String createUser() {
        try {
            StringBuilder response = new StringBuilder();
            // The reply is parsed from the builder passed to postJson; any status other than 200
            // counts as failure.
            int code = ConnectionManager.postJson("{}", url("user/create"), response);
            if (code != 200) {
                return "";
            }
            JSONObject reply = new JSONObject(response.toString());
            String appId = reply.optString("app_id", "");
            String secret = reply.optString("secret", "");
            // Both parts must be non-empty, or the joined credential would be something like
            // ":secret", which the first-colon split in login would read wrongly.
            if (appId.isEmpty() || secret.isEmpty()) {
                return "";
            }
            return appId + ":" + secret;
        } catch (MalformedURLException | JSONException e) {
            return "";
        }
    }

    /** Logs in with a stored credential; true when a token was received (then in token). */
    public boolean login(String credential) {
        // Without a colon there is no id and secret to send, so no request is made and token keeps
        // whatever value it had.
        if (credential == null || !credential.contains(":")) {
            return false;
        }
        String[] parts = credential.split(":", 2);
        try {
            JSONObject request = new JSONObject();
            request.put("app_id", parts[0]);
            request.put("secret", parts[1]);
            StringBuilder response = new StringBuilder();
            int code = ConnectionManager.postJson(request.toString(), url("user/login"), response);
            if (code != 200) {
                return false;
            }
            String accessToken = new JSONObject(response.toString()).optString("access_token", "");
            if (accessToken.isEmpty()) {
                return false;
            }
            // The "Bearer " prefix is added here so fetchActivation can send token unchanged;
            // every failed path above leaves the earlier token in place.
            token = "Bearer " + accessToken;
            return true;
        } catch (MalformedURLException | JSONException e) {
            return false;
        }
    }

    /**
     * The cloud's activation reply for the device with this serial number, or null when there is
     * none (responseCode then tells why).
     */
    public ActivationResponse fetchActivation(String serial) {
        // Reset first, so a failure before any status is read, such as a connection error, leaves
        // -1 instead of the previous call's status.
        responseCode = -1;
        java.net.HttpURLConnection connection = null;
        try {
            JSONObject request = new JSONObject();
            request.put("serial_number", serial);
            connection = (java.net.HttpURLConnection) url("activation/get").openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            // Before a successful login the request goes out with no Authorization header, and
            // whatever status the server returns is still recorded in responseCode.
            if (token != null) {
                connection.setRequestProperty("Authorization", token);
            }
            connection.setDoOutput(true);
            // Each limit is 20 seconds; a timeout is an IOException, so the method returns null,
            // with responseCode still -1 unless a status was already read.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            try (java.io.OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            // A non-200 status returns null but stays in responseCode, so a caller can tell, for
            // example, a 401 from a network failure (-1).
            responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                return null;
            }
            StringBuilder body = new StringBuilder();
            try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(connection.getInputStream(), java.nio.charset.StandardCharsets.UTF_8))) {
                String line;
                // readLine drops the line breaks, so a reply spread over several lines is joined
                // into one string, which JSONObject still parses.
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            }
            JSONObject reply = new JSONObject(body.toString());
            ActivationResponse response = new ActivationResponse();
            // With a null fallback, a key missing from the reply leaves that field null, so any
            // field of the returned response may be null.
            response.category = reply.optString("category", null);
            response.localizedCategory = reply.optString("localized_category", null);
            response.explanation = reply.optString("explanation", null);
            response.note = reply.optString("note", null);
            return response;
        } catch (java.io.IOException | JSONException e) {
            return null;
        } finally {
            // The connection is released on every path, including the early null returns and the
            // caught exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
