/*
 * Builds the intent that opens NewSetUpActivity. It always carries EXTRA_PARAMS with a
 * LoggedInRouterParams, whose map is empty unless the flag is set and the context is a
 * MainActivity.
 */
package app.settings3

import android.content.Context
import android.content.Intent
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.NewSetUpActivity
import java.io.Serializable

/**
 * Entry to the new-router setup guide from the add-AP screens (AddApSettingsFragment,
 * WifiRouterSetupFragment); the guide finishes with RESULT_OK once a router was set up.
 */
object WizardEntry {

    /**
     * The intent of the setup guide. With [withLoggedInRouters] the guide gets the routers the
     * app is logged in to (MainActivity's routerDataByMac), so it can skip their login; without,
     * it starts from a router nobody logged in to yet.
     */
    @JvmStatic
    fun getIntentSetup(context: Context, withLoggedInRouters: Boolean = false): Intent {
        val routers = HashMap<String?, Serializable?>()
        // putAll copies the entries into this new map, so later changes to routerDataByMac are not
        // seen by the intent.
        if (withLoggedInRouters) {
            (context as? MainActivity)?.let { routers.putAll(it.routerDataByMac) }
        }
        return Intent(context, NewSetUpActivity::class.java)
            .putExtra("EXTRA_PARAMS", NewSetUpActivity.LoggedInRouterParams(routers))
    }
}
