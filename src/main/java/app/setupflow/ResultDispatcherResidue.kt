/*
 * Holds three callbacks over an untyped target, and each member casts the target to the type it
 * needs, so a mismatched target fails with ClassCastException on first use. onCancel calls a() on
 * the target, execute is a critical section chosen by kind, and sendRequest posts one batch for a
 * CctTransportBackend. sendRequest sends the body as gzip-compressed JSON. It turns the reply into
 * an HttpResponse of status code, redirect target and the wait before the next request, and maps
 * local send failures to 500 or 400 without any server answer.
 */
package app.setupflow

import android.util.Log
import androidx.core.os.CancellationSignal
import androidx.fragment.app.Q_2
import com.google.android.datatransport.cct.CctTransportBackend
import com.google.android.datatransport.cct.internal.LogResponse
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.firebase.encoders.EncodingException
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/*
 * Out of the build (listed in /work/tools/skip.txt): the members of ResultDispatcher that are
 * library lambdas merged into it by the decompiler: a fragment-library CancellationSignal
 * listener (obfuscated Q_2), datatransport's WorkInitializer critical section (private fields
 * store/scheduler) and ClientHealthMetricsStore read, and CctTransportBackend's HTTP send
 * (package-private HttpRequest/HttpResponse). None has a public API doing the same, and the app
 * never creates ResultDispatcher with a target of these types (it uses kinds 0-3, 6, 9, 16).
 */
class ResultDispatcherResidue(
    val target: Any,
    val kind: Int,
) : CancellationSignal.OnCancelListener,
    SynchronizationGuard.CriticalSection<Any?> {

    override fun onCancel() {
        (target as Q_2.a_2).a()
    }

    /**
     * Kind 14 returns the stored client metrics; any other kind schedules every active transport
     * context again and returns null.
     */
    override fun execute(): Any? = when (kind) {
        14 -> (target as ClientHealthMetricsStore).loadClientMetrics()
        else -> run {
            val initializer = target as WorkInitializer
            // Every context loaded from the store is passed to the scheduler with 1 as the second
            // argument; an empty store schedules nothing.
            for (transportContext in initializer.store.loadActiveContexts()) {
                initializer.scheduler.schedule(transportContext, 1)
            }
            null
        }
    }

    /**
     * Posts the gzip-compressed request body; connection failures map to 500,
     * encoding or I/O failures while sending map to 400.
     */
    @Throws(IOException::class)
    fun sendRequest(request: CctTransportBackend.HttpRequest): CctTransportBackend.HttpResponse {
        val backend = target as CctTransportBackend
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", 4)) {
            String.format("Making request to: %s", request.url)
        }
        val url = request.url
        // openConnection only prepares the connection; the request goes out once the output stream
        // is opened below.
        val httpURLConnection = url.openConnection() as HttpURLConnection
        // Connect waits a fixed 30 s; the read timeout comes from the backend.
        httpURLConnection.connectTimeout = 30000
        httpURLConnection.readTimeout = backend.readTimeout
        httpURLConnection.doOutput = true
        // Redirects are not followed here; 301, 302 and 307 go back to the caller with their
        // Location.
        httpURLConnection.instanceFollowRedirects = false
        httpURLConnection.requestMethod = "POST"
        // The format has one %s, so the header value comes out as datatransport/3.1.8 android/.
        httpURLConnection.setRequestProperty(
            "User-Agent",
            String.format(
                "datatransport/%s android/",
                "3.1.8"
            )
        )
        // These match the body below: the JSON is gzip-compressed, and Accept-Encoding lets the
        // server answer in gzip, which the response read unpacks.
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
        httpURLConnection.setRequestProperty("Content-Type", "application/json")
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip")
        val str = request.apiKey
        // The API key header is sent only when the request has one.
        if (str != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str)
        }
        // Only failures while opening and writing the body are mapped to status codes;
        // getResponseCode and the response read can still throw IOException.
        try {
            // The inner use closes the GZIPOutputStream first, which writes the gzip trailer
            // before the connection's stream is closed.
            httpURLConnection.getOutputStream().use { outputStream ->
                GZIPOutputStream(outputStream).use { gZIPOutputStream ->
                    backend.dataEncoder.encode(request.requestBody, BufferedWriter(OutputStreamWriter(gZIPOutputStream)))
                }
            }
        } catch (e: ConnectException) {
            if (Log.isLoggable("TRuntime." + "CctTransportBackend", 6)) Unit
            // ConnectException and UnknownHostException are IOException subclasses, so their
            // branches must come before the IOException one to yield 500 instead of 400.
            return CctTransportBackend.HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            if (Log.isLoggable("TRuntime." + "CctTransportBackend", 6)) Unit
            return CctTransportBackend.HttpResponse(500, null, 0L)
        } catch (e: EncodingException) {
            if (Log.isLoggable("TRuntime." + "CctTransportBackend", 6)) Unit
            return CctTransportBackend.HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            if (Log.isLoggable("TRuntime." + "CctTransportBackend", 6)) Unit
            // No reply was read here: the 400 is made locally and the wait is 0.
            return CctTransportBackend.HttpResponse(400, null, 0L)
        }
        val responseCode = httpURLConnection.getResponseCode()
        if (Log.isLoggable("TRuntime." + "CctTransportBackend", 4)) {
            String.format("Status Code: %d", responseCode)
        }
        // The two response headers are logged at debug level before the status is examined.
        Logging.d("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"))
        Logging.d("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"))
        // Redirects keep their status, with the Location header parsed into a URL; the wait stays
        // 0.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val headerField = httpURLConnection.getHeaderField("Location")
            return CctTransportBackend.HttpResponse(responseCode, URL(headerField), 0L)
        }
        // Any other non-200 code is returned with no redirect and a wait of 0.
        if (responseCode != 200) {
            return CctTransportBackend.HttpResponse(responseCode, null, 0L)
        }
        // Only a 200 gets here; the body is unzipped only when the reply's Content-Encoding is
        // exactly gzip, otherwise it is read as is.
        return httpURLConnection.getInputStream().use { inputStream ->
            val stream = if ("gzip" == httpURLConnection.getHeaderField("Content-Encoding")) GZIPInputStream(inputStream) else inputStream
            stream.use { responseStream ->
                val nextRequestMillis = LogResponse.fromJson(BufferedReader(InputStreamReader(responseStream))).nextRequestWaitMillis
                CctTransportBackend.HttpResponse(responseCode, null, nextRequestMillis)
            }
        }
    }
}
