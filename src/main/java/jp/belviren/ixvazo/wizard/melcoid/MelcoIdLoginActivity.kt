/*
 * Runs a sign-in wizard whose settings arrive as a parcelable Params extra built by createIntent.
 * The view model is assembled from those params, choosing a mock or a real web API and pre-filling
 * a user-info holder from optional JSON. onCreate inflates the navigation graph with the requested
 * start destination and titles the toolbar. finishLogin maps a LoginResult to an activity result,
 * attaching the token and user-info JSON only when both are present.
 */
package jp.belviren.ixvazo.wizard.melcoid

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.annotation.NavigationRes
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment

import app.dataset.WebApiClient

import app.auth.MelcoIdLoginViewModel
import app.webapi.AppAuthParams

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import holder.ValueHolder

import jp.belviren.ixvazo.webapi.models.UserInfo
import jp.belviren.ixvazo.wizard.common.AbaraWizardActivity
import jp.belviren.stationradar.R

import kotlinx.parcelize.Parcelize

import mockapi.MockWebApi

import repository.MelcoIdAuthRepository

import viewmodel.MelcoIdAuthViewModelFactory

class MelcoIdLoginActivity : AbaraWizardActivity() {
    /**
     * Travels as the "PARAMS_KEY" extra; userInfo is UserInfo serialized as JSON, and
     * startDestination replaces the graph's own start, defaulting to mi010Fragment.
     */
    @Parcelize
    data class Params(
        val appAuthParams: AppAuthParams,
        val useMockWebAPI: Boolean,
        val toolbarTitle: String,
        val startDestination: Int = R.id.mi010Fragment,
        val userInfo: String? = null,
    ) : Parcelable

    /**
     * How the sign-in ended. The activity result code is the ordinal minus one, so Success is
     * RESULT_OK (-1), Cancel is RESULT_CANCELED (0) and Back is RESULT_FIRST_USER (1), the code a
     * wizard finishes with when the user leaves it to go back (DialogClickListener kind 2).
     */
    enum class LoginResult {
        Success,
        Cancel,
        Back;

        companion object {
            /**
             * Inverts the ordinal-minus-one mapping, e.g. code 1 gives index 2, Back; any code
             * outside -1..1 indexes past the array and throws.
             */
            fun fromCode(resultCode: Int): LoginResult = values()[resultCode + 1]
        }
    }

    companion object {
        const val ZERO = 0

        fun createIntent(
            context: Context,
            params: Params,
        ): Intent {
            return Intent(context, MelcoIdLoginActivity::class.java).apply {
                // The key must match the one read by params.
                putExtra("PARAMS_KEY", params)
            }
        }
    }

    /**
     * Lazy, so the intent is read on first use; a missing extra throws instead of yielding null.
     */
    val params: Params by lazy {
        intent.getParcelableExtra<Params>("PARAMS_KEY")
            ?: throw IllegalArgumentException()
    }

    @IdRes
    override fun getMenuHiddenDestinations(): Set<Int> = setOf(R.id.mi010Fragment)

    @IdRes
    override fun getTopLevelDestinations(): Set<Int> = setOf(R.id.mi010Fragment, R.id.mi020Fragment)

    @NavigationRes
    override fun getNavGraphResId(): Int = R.navigation.nav_graph_melco_id_login

    /**
     * The factory lambda runs only when the view model is first created; a retained view model
     * keeps the service and holder built then.
     */
    private val viewModel: MelcoIdLoginViewModel by viewModels {
        val appAuthParams = params.appAuthParams
        val service =
            if (params.useMockWebAPI) {
                MockWebApi()
            } else {
                WebApiClient()
            }
        val userInfoHolder = ValueHolder<UserInfo>()
        // With no userInfo JSON the holder stays unset.
        params.userInfo?.let {
            userInfoHolder.value = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                .adapter(UserInfo::class.java).fromJson(it)
        }
        val repository = MelcoIdAuthRepository(service, userInfoHolder)
        MelcoIdAuthViewModelFactory(appAuthParams, repository)
    }

    override fun setupViews() {
        MelcoIdLoginActivity::class.simpleName
        val appId = viewModel.appAuthParams.appId
        val secret = viewModel.appAuthParams.redirectUri
    }

    fun finishLogin(
        result: LoginResult,
        appAuthToken: String?,
        userInfo: UserInfo?,
    ) {
        // Both values are needed, so a Success with either one null still returns no data.
        val data = if (appAuthToken != null && userInfo != null) {
            Intent().apply {
                putExtra("EXTRA_WEBAPI_APP_TOKEN", appAuthToken)
                putExtra(
                    "EXTRA_WEBAPI_USER_INFO",
                    Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                        .adapter(UserInfo::class.java).toJson(userInfo),
                )
            }
        } else {
            null
        }
        // the ordinal is one above the activity result code
        setResult(result.ordinal - 1, data)
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.setup_wizard_navigation_container)
            as NavHostFragment
        val navController = navHostFragment.navController
        // The graph is inflated and its start destination replaced before setGraph, so the wizard
        // opens where params asks; null passes no start arguments.
        navController.setGraph(
            navController.navInflater.inflate(R.navigation.nav_graph_melco_id_login)
                .apply {
                    setStartDestination(params.startDestination)
                },
            null,
        )

        val toolbar = findViewById<Toolbar>(R.id.abara_wizard_toolbar)
        // The title is set before setSupportActionBar.
        toolbar.title = params.toolbarTitle
        setSupportActionBar(toolbar)
    }
}
