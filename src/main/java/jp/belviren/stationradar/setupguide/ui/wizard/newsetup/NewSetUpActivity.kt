/*
 * Hosts the new-setup wizard by giving the base activity its navigation graph, its top-level and
 * menu-hidden destinations, and a progress bar that fragments advance through updateProgress.
 * Logged-in router data arrives in the launching intent as a parcelable map. params reads it
 * lazily, and the view model's extras producer builds a SecurityRepository from that map and the
 * database opened in onCreate. Because the producer reads dataBaseAP, the view model must first be
 * touched after onCreate assigns it, and onCreate does exactly that. Cancelling returns
 * RESULT_CANCELED, with the view model's logged-in router attached when there is one.
 */
package jp.belviren.stationradar.setupguide.ui.wizard.newsetup

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.google.android.material.progressindicator.LinearProgressIndicator
import java.io.Serializable
import java.util.HashMap
import java.util.LinkedHashMap
import jp.belviren.stationradar.R
import jp.belviren.stationradar.database.DataBaseAP
import jp.belviren.stationradar.setupguide.ui.common.SetUpGuideActivity
import app.setupflow.RouterViewModel
import app.setupflow.SetUpParamsExtractor
import repository.SecurityRepository

class NewSetUpActivity : SetUpGuideActivity() {

    /**
     * Parcel layout is the entry count, then each key string followed by its serialized value;
     * createFromParcel must read in that same order.
     */
    class LoggedInRouterParams(
        val loggedInRouterDataMap: HashMap<String?, Serializable?>
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(loggedInRouterDataMap.size)
            for ((k, v) in loggedInRouterDataMap) {
                out.writeString(k)
                out.writeSerializable(v)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LoggedInRouterParams> =
                object : Parcelable.Creator<LoggedInRouterParams> {
                    override fun createFromParcel(parcel: Parcel): LoggedInRouterParams {
                        val size = parcel.readInt()
                        // A LinkedHashMap keeps entries in parcel order, and a size of 0 skips the
                        // loop and gives an empty map.
                        val map = LinkedHashMap<String?, Serializable?>(size)
                        var i = 0
                        // The loop counts reads, so a written size of 2 consumes exactly two
                        // key/value pairs.
                        while (i != size) {
                            map[parcel.readString()] = parcel.readSerializable()
                            i++
                        }
                        return LoggedInRouterParams(map)
                    }

                    override fun newArray(size: Int): Array<LoggedInRouterParams?> = arrayOfNulls(size)
                }
        }
    }

    /**
     * The repository handed through the creation extras needs both dataBaseAP and params, so first
     * access before onCreate fails on the lateinit, and an intent without params throws
     * IllegalArgumentException.
     */
    val viewModel: RouterViewModel by viewModels(
        extrasProducer = {
            MutableCreationExtras(defaultViewModelCreationExtras).apply {
                set(
                    RouterViewModel.INITIALIZER,
                    SecurityRepository(
                        dataBase = dataBaseAP,
                        loggedInRouterDataHashMap = params.loggedInRouterDataMap
                    )
                )
            }
        },
        factoryProducer = { RouterViewModel.FACTORY }
    )

    /**
     * On API 33 and later the lookup is delegated to SetUpParamsExtractor, and older versions read
     * the "EXTRA_PARAMS" extra. In both cases an absent value throws on first access.
     */
    val params: LoggedInRouterParams by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SetUpParamsExtractor.extract(intent) as LoggedInRouterParams?
                ?: throw IllegalArgumentException()
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<LoggedInRouterParams>("EXTRA_PARAMS")
                ?: throw IllegalArgumentException()
        }
    }

    lateinit var dataBaseAP: DataBaseAP

    override fun getNavGraphId(): Int = R.navigation.setup_graph_new

    override fun getMenuHiddenDestinationIds(): Set<Int> {
        return setOf(R.id.setup)
    }

    override fun getTopLevelDestinationIds(): Set<Int> {
        return setOf(
            R.id.settings,
            R.id.start,
            R.id.failed,
            R.id.develop,
            R.id.immediately_connect,
            R.id.re_register,
            R.id.setup
        )
    }

    override fun onUserCancel() {
        cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<LinearProgressIndicator>(R.id.progress)?.visibility = View.VISIBLE
        // The database must be assigned before the view model is touched on the next line, since
        // its extras producer reads it.
        dataBaseAP = DataBaseAP.createApDatabase(this)
        // Creating the view model here makes a missing params extra fail during onCreate rather
        // than later inside a fragment.
        viewModel // Ensure it's initialized
    }

    /**
     * Does nothing if the current layout has no progress view. Fragments pass values such as 17
     * and 33.
     */
    fun updateProgress(progress: Int) {
        val progressBar = findViewById<LinearProgressIndicator>(R.id.progress) ?: return
        progressBar.progress = progress
    }

    /**
     * With a logged-in router, the result intent carries it under "EXTRA_ROUTER_DATA_KEY";
     * otherwise the result has no data. The activity finishes in both cases.
     */
    override fun cancel() {
        viewModel.loggedInRouter?.let {
            val resultIntent = Intent().apply {
                putExtra("EXTRA_ROUTER_DATA_KEY", it)
            }
            setResult(RESULT_NONE, resultIntent)
        } ?: setResult(RESULT_NONE)
        finish()
    }

    companion object {
        /**
         * Equal to RESULT_CANCELED, so the caller sees an ordinary cancel.
         */
        const val RESULT_NONE = Activity.RESULT_CANCELED
    }
}
