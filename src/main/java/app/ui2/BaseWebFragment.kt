/*
 * Hosts a web view that loads a start URL chosen by the subclass, serves app assets through
 * WebViewAssetLoader, and passes link navigation to the subclass. onCreateView inflates the
 * binding and applies JavaScript and dark-mode settings. onViewCreated then installs
 * AssetWebViewClient and loads startUrl, so the binding is used only between these calls and
 * onDestroyView. The client also copies the page title into the activity's toolbar when a page
 * finishes.
 */
package app.ui2

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature
import app.binding.WebFragmentBinding
import app.common.BaseFragment
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface

/**
 * Common code for opening links in a web view.
 */
abstract class BaseWebFragment : BaseFragment() {
    /**
     * Non-null only from onCreateView until onDestroyView; the !! reads below throw outside that
     * span.
     */
    var binding: WebFragmentBinding? = null

    @SuppressLint("RestrictedApi", "SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = WebFragmentBinding.inflate(inflater, container, false)
        binding!!.webView.settings.apply {
            javaScriptEnabled = true
            // Where algorithmic darkening is supported it is the only setting used; the force-dark
            // calls serve web views without it.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(this, true)
            } else {
                // Darken the page only while the app is in night mode.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    // Masking uiMode with UI_MODE_NIGHT_MASK leaves only the night bits. Any value
                    // but UI_MODE_NIGHT_YES, undefined included, turns force dark off.
                    when (
                        resources.configuration.uiMode
                            .and(Configuration.UI_MODE_NIGHT_MASK)
                    ) {
                        Configuration.UI_MODE_NIGHT_YES -> {
                            WebSettingsCompat.setForceDark(this, WebSettingsCompat.FORCE_DARK_ON)
                        }
                        else -> {
                            WebSettingsCompat.setForceDark(this, WebSettingsCompat.FORCE_DARK_OFF)
                        }
                    }
                }
                // Darkens only pages that supply their own dark theme, rather than having the
                // browser invert them.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                    WebSettingsCompat.setForceDarkStrategy(
                        this, WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY
                    )
                }
            }
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val local = binding!!
        // Serves the app's assets under "/assets/".
        val pathHandlers = arrayListOf(Pair("/assets/", WebViewAssetLoader.AssetsPathHandler(requireContext())))
        val pathMatchers = WebViewAssetLoader.Builder()
        for (pathHandler in pathHandlers) {
            pathMatchers.addPathHandler(pathHandler.first, pathHandler.second)
        }
        // Requests whose path starts with /assets/ are served from the app's assets. For anything
        // else the loader returns null, which leaves the request to the web view.
        val assetLoader = pathMatchers.build()

        local.webView.webViewClient =
            AssetWebViewClient(assetLoader)

        local.webView.loadUrl(startUrl)
    }

    abstract val startUrl: String
    abstract fun onUrlClicked(view: WebView, url: Uri)

    companion object {
        init {
            // Resolves the Kotlin class of this companion when the fragment class is loaded.
            Companion::class.objectInstance
        }
    }

    inner class AssetWebViewClient(
        private val assetLoader: WebViewAssetLoader,
    ) : WebViewClientCompat() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val uri = request.url
            onUrlClicked(view, uri)
            // Returning true stops the web view's own navigation, so a clicked link is handled
            // only by onUrlClicked.
            return true
        }

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest,
        ) = assetLoader.shouldInterceptRequest(request.url)

        /**
         * Older platform versions call this String overload, so both overloads use the same
         * loader.
         */
        @Suppress("OVERRIDE_DEPRECATION")
        override fun shouldInterceptRequest(
            view: WebView,
            url: String,
        ) = assetLoader.shouldInterceptRequest(Uri.parse(url))

        /**
         * Returns early once the fragment has no activity; a null view sets the title to null.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            (activity ?: return).findViewById<Toolbar>(R.id.topAppBar).title = view?.title
        }
    }
}
