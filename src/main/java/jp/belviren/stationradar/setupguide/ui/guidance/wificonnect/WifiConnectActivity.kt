/*
 * Lets a caller start the Wi-Fi connection guide in one of two modes. createIntent puts a Params
 * into the intent, and the activity reads it back lazily the first time the base class asks for
 * its navigation graph. The mode alone picks which graph runs; the top-level and menu-hidden sets
 * are the same for both.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.wificonnect

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.IntentCompat
import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.common.SetUpGuideActivity

/**
 * SetUpGuideActivity that connects the phone to the router's Wi-Fi, by reading the QR code on the
 * router's label or by the system Wi-Fi settings. It finishes with RESULT_OK once connected, 1
 * when the user goes back without connecting, RESULT_CANCELED when cancelled.
 */
class WifiConnectActivity : SetUpGuideActivity() {

    enum class Mode {
        ManualConnect,
        QrCodeConnect,
    }

    /**
     * Parcel layout: the ordinal of mode.
     */
    class Params(val mode: Mode) : Parcelable {
        /**
         * Reads back the ordinal that writeToParcel wrote, so reordering Mode would change what
         * parcelled values mean, and an out-of-range number throws.
         */
        constructor(parcel: Parcel) : this(Mode.entries[parcel.readInt()])

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(mode.ordinal)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params = Params(parcel)
            override fun newArray(size: Int): Array<Params?> = arrayOfNulls(size)
        }
    }

    companion object IntentFactory {
        /**
         * The same key is used both to write and to read the Params extra.
         */
        private const val PARAMS_KEY = "EXTRA_PARAMS"

        @JvmStatic
        fun createIntent(context: Context, params: Params): Intent =
            Intent(context, WifiConnectActivity::class.java).putExtra(PARAMS_KEY, params)
    }

    /**
     * A missing extra throws IllegalArgumentException when the graph is chosen in onCreate.
     */
    private val params: Params by lazy {
        IntentCompat.getParcelableExtra(intent, PARAMS_KEY, Params::class.java)
            ?: throw IllegalArgumentException()
    }

    /**
     * The QR-code guide starts on the reader's result page, the manual one on its guide page.
     */
    override fun getNavGraphId(): Int = when (params.mode) {
        Mode.ManualConnect -> R.navigation.nav_wifi_connect_manual
        Mode.QrCodeConnect -> R.navigation.nav_wifi_connect_qr
    }

    override fun getTopLevelDestinationIds(): Set<Int> =
        setOf(R.id.WS00130010Fragment, R.id.WS00130110Fragment)

    /**
     * Empty, so no page of either graph hides the menu.
     */
    override fun getMenuHiddenDestinationIds(): Set<Int> = emptySet()
}
