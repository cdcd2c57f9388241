/*
 * Hosts the PelnoNor setup guide navigation graph and returns the router state to the calling
 * screen. The caller passes a Params parcelable of logged-in router data under EXTRA_PARAMS.
 * onCreate builds the JobContext and AP database and then forces the view model into existence,
 * because its callbacks are built from those fields and the params. Fragments call showSetting to
 * open the router's setup page and setResultAndFinish to end the guide. setResultAndFinish
 * attaches the ApState and the all-data flag only when a state exists, then finishes.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.lifecycle.viewmodel.MutableCreationExtras
import jp.belviren.stationradar.RalbeZoClient
import jp.belviren.stationradar.R
import jp.belviren.stationradar.database.DataBaseAP
import jp.belviren.stationradar.setupguide.ui.common.SetUpGuideActivity
import app.ap.ui.ApState
import app.ap.ui.UniqueIdStore
import galtanix.tasks.JobContext
import showtype.ShowTypeAlternateCallbackImpl
import showtype.ShowTypeCallbackImpl
import java.io.Serializable
import jp.belviren.ralbezo.JNIInterface.Internet
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * SetUpGuideActivity for PelnoNor
 */
class PelnoNorActivity : SetUpGuideActivity() {

    companion object {
        private const val PARAMS_KEY = "EXTRA_PARAMS"
        const val ROUTER_DATA_KEY = "EXTRA_ROUTER_DATA_KEY"
        const val IS_GOT_ALL_DATA_KEY = "EXTRA_IS_GOT_ALL_DATA_KEY"

        const val DEFAULT_RESULT_CODE = Activity.RESULT_CANCELED
    }

    private lateinit var jobContext: JobContext
    private lateinit var dataBaseAP: DataBaseAP

    /**
     * The map allows null keys and null values, and its parcel layout is the entry count followed
     * by alternating key and value. For example, two entries write 2, k1, v1, k2, v2.
     */
    class Params constructor(val loggedInRouterDataMap: HashMap<String?, Serializable?>) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readInt().let { mapSize ->
                LinkedHashMap<String?, Serializable?>(mapSize).apply {
                    repeat(mapSize) {
                        put(parcel.readString(), parcel.readSerializable())
                    }
                }
            }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(loggedInRouterDataMap.size)
            loggedInRouterDataMap.forEach {
                parcel.writeString(it.key)
                parcel.writeSerializable(it.value)
            }
        }

        override fun describeContents(): Int = 0

        /**
         * Android finds a Parcelable's creator through a static field named CREATOR, hence this
         * companion's name.
         */
        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params = Params(parcel)
            override fun newArray(size: Int): Array<Params?> = arrayOfNulls(size)
        }
    }

    /**
     * The extra is read once, on first use while the view model is being built. API 33 and above
     * use the typed overload, and a missing extra throws IllegalArgumentException.
     */
    private val params: Params by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(PARAMS_KEY, Params::class.java) ?: throw IllegalArgumentException()
        } else {
            intent.getParcelableExtra<Params>(PARAMS_KEY) ?: throw IllegalArgumentException()
        }
    }

    /**
     * The extras read the lateinit jobContext and dataBaseAP. The view model must not be
     * created before onCreate assigns them.
     */
    private val viewModel: PelnoNorViewModel by viewModels(
        extrasProducer = {
            MutableCreationExtras(defaultViewModelCreationExtras).apply {
                set(
                    PelnoNorViewModel.CALLBACK_KEY,
                    ShowTypeCallbackImpl(
                        jobContext,
                        dataBaseAP,
                        params.loggedInRouterDataMap,
                        UniqueIdStore.getUniqueId(this@PelnoNorActivity)
                    )
                )
                set(
                    PelnoNorViewModel.ALTERNATE_CALLBACK_KEY,
                    ShowTypeAlternateCallbackImpl(jobContext)
                )
            }
        },
        factoryProducer = { PelnoNorViewModel.FACTORY }
    )

    // navigation destination ids
    override fun getMenuHiddenDestinationIds(): Set<Int> {
        return setOf(
            R.id.IS00200000Fragment, R.id.IS00310000Fragment, R.id.IS00600000Fragment, R.id.IS11000000Fragment, R.id.IS01000000Fragment, R.id.IS01100010Fragment, R.id.IS01100050Fragment,
            R.id.IS03000000Fragment, R.id.IS05000120Fragment, R.id.IS05000900Fragment, R.id.IS41000000Fragment, R.id.is01000030Fragment, R.id.is01000020Fragment, R.id.is01000010Fragment
        )
    }

    /**
     * get top level destination ids
     * @return top level destination ids
     */
    override fun getTopLevelDestinationIds(): Set<Int> {
        return setOf(
            R.id.IS00200000Fragment, R.id.IS00300000Fragment, R.id.IS00600000Fragment, R.id.IS10000000Fragment, R.id.IS01000000Fragment, R.id.IS01100010Fragment, R.id.IS01100020Fragment,
            R.id.IS01100050Fragment, R.id.IS01100060Fragment, R.id.IS01100070Fragment, R.id.IS01100080Fragment, R.id.IS01200000Fragment, R.id.IS01210000Fragment, R.id.IS03000000Fragment, R.id.IS05000000Fragment,
            R.id.IS05000020Fragment, R.id.IS05000030Fragment, R.id.IS05000040Fragment, R.id.IS05000060Fragment, R.id.IS05000080Fragment, R.id.IS05000120Fragment, R.id.IS05000900Fragment, R.id.IS05000100Fragment,
            R.id.IS05000110Fragment, R.id.IS41000000Fragment
        )
    }

    /**
     * get guidance graph id
     * @return graph id
     */
    override fun getNavGraphId(): Int {
        return R.navigation.is_9_9_9_9_graph
    }

    /**
     * on user cancelled
     */
    override fun onUserCancel() {
        // Cancelling still returns any apState gathered so far, with the all-data flag false.
        setResultAndFinish(Activity.RESULT_CANCELED, viewModel.apState, false)
    }

    /**
     * Shows the router's own setup page (IS11000000) for the connection setting of kind (0: the
     * internet connection), currently setting; with popCurrent the page replaces the current one.
     * Done on that page comes back to the page below it.
     */
    fun showSetting(kind: Int, setting: Internet?, popCurrent: Boolean) {
        val navController = findNavController(R.id.nav_host_fragment)
        val arguments = Bundle()
        arguments.putInt("ARG_SETTING_KIND", kind)
        arguments.putSerializable("ARG_SETTING", setting)
        // Options are built only when popCurrent is set and a current destination exists. popUpTo
        // with inclusive true removes the current page, so back from the setup page skips it: from
        // A→B with popCurrent, the stack becomes A→IS11000000.
        val options = navController.currentDestination?.takeIf { popCurrent }?.let {
            NavOptions.Builder().setPopUpTo(it.id, true).build()
        }
        navController.navigate(R.id.IS11000000Fragment, arguments, options)
    }

    /**
     * set result and finish activity
     */
    fun setResultAndFinish(resultCode: Int, ap: ApState?, isGotAllData: Boolean) {
        // Without an ApState the caller gets only the result code and no data intent.
        if (ap != null) {
            val result = Intent().apply {
                putExtra(ROUTER_DATA_KEY, ap)
                putExtra(IS_GOT_ALL_DATA_KEY, isGotAllData)
            }
            setResult(resultCode, result)
        } else {
            setResult(resultCode)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both lateinit fields must be assigned before the view model is touched, since its extras
        // read them.
        jobContext = JobContext(this, RalbeZoClient(), UniqueIdStore.getUniqueId(this))
        dataBaseAP = DataBaseAP.createApDatabase(this@PelnoNorActivity)
        // Reading the lazy property creates the view model now, while jobContext and dataBaseAP
        // are set, rather than on a later first use.
        viewModel // init
        // Done on the router's own setup page (IS11000000) ends the guide with the router set up.
        viewModel.isInitDone.observe(this) { done ->
            if (done) setResultAndFinish(Activity.RESULT_OK, viewModel.apState, false)
        }
    }

}
