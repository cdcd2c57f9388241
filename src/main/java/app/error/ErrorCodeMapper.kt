/*
 * Maps an integer code to an enum entry carrying a string resource. fromCode looks the code up by
 * linear search and falls back to CONNECTION_FAILED, and getMessage resolves the entry's resource
 * through the given Context.
 */
package app.error

import android.content.Context
import androidx.annotation.StringRes
import jp.belviren.stationradar.R

/**
 * Codes of a failed connection check (MainActivity.lastError.code / detailCode) and the text
 * shown for each. The tree sets no code other than 0 (no error) and has no table of the others,
 * so every non-zero code reads as the failed connection to the access point.
 */
enum class ErrorCodeMapper(val code: Int, @StringRes val messageRes: Int) {
    NONE(0, R.string.ap_error_unable_to_connect),
    CONNECTION_FAILED(-1, R.string.ap_error_unable_to_connect);

    /** The text of this code. */
    fun getMessage(context: Context): String = context.getString(messageRes)

    /**
     * The codes are distinct, so firstOrNull is unambiguous. For example, fromCode(0) gives NONE,
     * while fromCode(-1) and fromCode(42) both give CONNECTION_FAILED.
     */
    companion object {
        /** The entry of [code]; an unknown code is CONNECTION_FAILED. */
        @JvmStatic
        fun fromCode(code: Int): ErrorCodeMapper = entries.firstOrNull { it.code == code } ?: CONNECTION_FAILED
    }
}
