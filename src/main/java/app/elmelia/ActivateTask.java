/*
 * Sends one activation request over HttpURLConnection and turns the server's answer into a
 * ConnectionManager.ConnectionResult for an ActivationCallback. run() builds a JSON body, writes
 * it, and reads the whole response body from the input or error stream. It then picks the result
 * from the status code. A failure at any step falls back to a default result. All request data
 * comes from final fields set by the constructor, so each instance describes one request.
 */
package app.elmelia;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.transition.ValueUtils;
import jp.belviren.stationradar.setupwizard.ActivationCallback;

/**
 * POSTs {"serial_number": ...} to url with the given Authorization header. The HTTP status, and
 * for 400 and 500 the body's "status" field, are mapped to a ConnectionResult. The callback runs
 * once on every path, with a null second argument.
 */
public final class ActivateTask implements Runnable {
    public final String url;
    public final String serialNumber;
    public final String authorization;
    public final ActivationCallback callback;

    public ActivateTask(String url, String serialNumber, String authorization, ActivationCallback callback) {
        this.url = url;
        this.serialNumber = serialNumber;
        this.authorization = authorization;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Default result. It stays in place for any status not matched below (such as 3xx or 404),
        // for an unlisted "status" value in a 400 or 500 body, and for any non-timeout exception.
        ConnectionManager.ConnectionResult result = ConnectionManager.ConnectionResult.Error_failure;
        String data = ValueUtils.appendStringTo(new StringBuilder("{\"serial_number\": \""), serialNumber, "\" }");

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Authorization", authorization);
            connection.setRequestProperty("Content-Type", "application/json");
            // Redirects are not followed, so a 3xx status reaches the switch unmatched and yields
            // Error_failure.
            connection.setInstanceFollowRedirects(false);
            connection.setDoOutput(true);
            // Both timeouts are 20000 ms. Hitting either raises SocketTimeoutException, which
            // becomes Error_http_timeout below.
            connection.setReadTimeout(20000);
            connection.setConnectTimeout(20000);
            {
                connection.connect();

                OutputStream outstream = null;
                // A failure while writing the body is only printed here. The code still goes on to
                // ask for the response code, so the outcome depends on what comes back.
                try {
                    outstream = connection.getOutputStream();
                    byte[] buf = data.getBytes(StandardCharsets.UTF_8);
                    outstream.write(buf);
                    outstream.flush();
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                } finally {
                    if (outstream != null) {
                        outstream.close();
                    }
                }
            }

            int response = connection.getResponseCode();

            StringBuilder stringBuilder = new StringBuilder();
            {
                InputStream instream;
                // Only 200 reads the normal stream. Every other status reads the error stream,
                // whose body carries the "status" field parsed for 400 and 500.
                if (response == HttpURLConnection.HTTP_OK) {
                    instream = connection.getInputStream();
                } else {
                    instream = connection.getErrorStream();
                }

                InputStreamReader reader = new InputStreamReader(instream, StandardCharsets.UTF_8);
                {
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    String line;
                    // Lines are appended without separators, so newlines in the body are dropped.
                    // The JSON parse below does not need them.
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    bufferedReader.close();
                }

                reader.close();
                instream.close();
            }

            switch(response) {
                case HttpURLConnection.HTTP_OK: {
                    result = ConnectionManager.ConnectionResult.Success;
                    break;
                }
                case HttpURLConnection.HTTP_BAD_REQUEST: {
                    // The body must be a JSON object with an integer "status". A parse error or a
                    // missing key throws JSONException, which the generic catch turns into
                    // Error_failure. Example: {"status": 4002} gives Error_activate_400_4002,
                    // while {"status": 4009} keeps Error_failure.
                    switch (new JSONObject(stringBuilder.toString()).getInt("status")) {
                        case 4001:
                            result = ConnectionManager.ConnectionResult.Error_activate_400_4001;
                            break;
                        case 4002:
                            result = ConnectionManager.ConnectionResult.Error_activate_400_4002;
                            break;
                        case 4003:
                            result = ConnectionManager.ConnectionResult.Error_activate_400_4003;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case HttpURLConnection.HTTP_UNAUTHORIZED: {
                    result = ConnectionManager.ConnectionResult.Error_activate_401;
                    break;
                }
                case HttpURLConnection.HTTP_INTERNAL_ERROR: {
                    // Same handling as 400, with codes 5001 to 5003 mapped and any other value
                    // left as Error_failure.
                    switch (new JSONObject(stringBuilder.toString()).getInt("status")) {
                        case 5001:
                            result = ConnectionManager.ConnectionResult.Error_activate_500_5001;
                            break;
                        case 5002:
                            result = ConnectionManager.ConnectionResult.Error_activate_500_5002;
                            break;
                        case 5003:
                            result = ConnectionManager.ConnectionResult.Error_activate_500_5003;
                            break;
                        default:
                            break;
                    }
                    break;
                }
            }
        } catch (SocketTimeoutException e) {
            e.getMessage();
            e.printStackTrace();
            // This handler comes before the generic one because SocketTimeoutException is a
            // subclass of Exception. Only a timeout yields Error_http_timeout.
            result = ConnectionManager.ConnectionResult.Error_http_timeout;
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // Runs in finally, so the connection is released after success and after every
                // caught failure.
                connection.disconnect();
            }
        }

        // Sits outside the try, so it runs once, after disconnect, whichever branch decided the
        // result.
        callback.onResult(result, null);
    }
}
