/*
 * Hands out per-thread SimpleDateFormat instances, each wrapped in an already-initialized Lazy on
 * every access. The ISO pattern uses Locale.US so that its digits and offset are fixed. The
 * display pattern follows the default locale as it stood when the thread first asked for it.
 */
package app.core

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Date formats of the cloud data sets. [dateFormat] is the form the web API writes in
 * LightDataSet.date (ISO 8601 with offset); [displayFormat] is the form the wizard screens show.
 * SimpleDateFormat is not thread-safe, so each is made once per thread on first use.
 */
object DateFormats {
    private val dateFormats = ThreadLocal.withInitial {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
    }
    private val displayFormats = ThreadLocal.withInitial {
        SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
    }

    val dateFormat: Lazy<SimpleDateFormat> get() = lazyOf(dateFormats.get()!!)
    val displayFormat: Lazy<SimpleDateFormat> get() = lazyOf(displayFormats.get()!!)
}
