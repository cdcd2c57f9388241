package app.setupflow

import android.content.Intent
import android.os.Bundle
import androidx.core.content.IntentCompat
import java.io.Serializable
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.NewSetUpActivity

/**
 * Typed reads of the extras and arguments the setup screens pass each other, with the API 33
 * methods (the callers use them from API 33 on); each returns null when the value is missing or of
 * another type.
 */
object SetUpParamsExtractor {

    /**
     * The parameters of the new-router setup ("EXTRA_PARAMS").
     */
    @JvmStatic
    fun extract(intent: Intent): NewSetUpActivity.LoggedInRouterParams? =
        IntentCompat.getParcelableExtra(intent, "EXTRA_PARAMS", NewSetUpActivity.LoggedInRouterParams::class.java)

    /**
     * The router the security setup wizard hands back ("ARG_ROUTER_DATA").
     */
    @JvmStatic
    fun getRouterData(intent: Intent): Serializable? =
        intent.getSerializableExtra("ARG_ROUTER_DATA", Serializable::class.java)

    /**
     * The router given to an internet-settings screen ("ARG_ROUTER_DATE").
     */
    @JvmStatic
    fun getRouterData(arguments: Bundle): Serializable? =
        arguments.getSerializable("ARG_ROUTER_DATE", Serializable::class.java)

    /**
     * The screen to go back to ("ARG_RETURN_PAGE").
     */
    @JvmStatic
    fun getSerializable(arguments: Bundle): Serializable? =
        arguments.getSerializable("ARG_RETURN_PAGE", Serializable::class.java)

    /**
     * The kids-timer settings of the AP ("ARG_KIDS_TIMER_INFO").
     */
    @JvmStatic
    fun getKidsTimerInfo(arguments: Bundle): Serializable? =
        arguments.getSerializable("ARG_KIDS_TIMER_INFO", Serializable::class.java)
}
