/*
 * Shows a page bundled in the app's assets in a WebView, with a button that finishes the activity
 * with RESULT_OK. onCreateView inflates the binding, turns on JavaScript, and sets force-dark to
 * match the system night mode where the WebView supports it. onViewCreated applies insets,
 * installs a client that serves requests through WebViewAssetLoader, and loads the page. The
 * binding is valid only from onCreateView until onDestroyView clears it.
 */
package jp.belviren.ixvazo.wizard.restore

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature
import app.core.InsetsHelper
import databinding.RW060Binding
import app.wizard.ScreenTrackingFragment

class RW060Fragment : ScreenTrackingFragment() {

    override fun getScreenName(): String = "RW060"

    /**
     * Every !! access below assumes a call between onCreateView and onDestroyView; anywhere else
     * it throws.
     */
    private var binding: RW060Binding? = null

    @SuppressLint("RestrictedApi")
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = RW060Binding.inflate(inflater, container, false)

        binding!!.apply {
            val webSettings = webView.settings
            @Suppress("SetJavaScriptEnabled")
            webSettings.javaScriptEnabled = true
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(
                        webSettings,
                        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                            Configuration.UI_MODE_NIGHT_YES -> WebSettingsCompat.FORCE_DARK_ON
                            else -> WebSettingsCompat.FORCE_DARK_OFF
                        }
                )
            }
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                // With this strategy, darkening relies on the page's own dark theme rather than
                // the WebView's automatic darkening of the content.
                WebSettingsCompat.setForceDarkStrategy(
                        webSettings,
                        WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY
                )
            }
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding the destroyed view while the
        // fragment itself lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        InsetsHelper.applyPaddingInsets(binding!!.rw060Root)

        binding!!.apply {
            // AssetsPathHandler maps request paths under /assets/ to the app's asset folder, so
            // /assets/rw060/page.html reads assets/rw060/page.html.
            val assetLoader = WebViewAssetLoader.Builder()
                    .addPathHandler("/assets/", WebViewAssetLoader.AssetsPathHandler(requireContext()))
                    .build()
            webView.webViewClient = LocalContentWebViewClient(assetLoader)

            // The URL uses the asset loader's default domain, so the client below answers the
            // request from local assets instead of the network.
            webView.loadUrl("https://appassets.androidplatform.net/assets/rw060/StationRadar_RW060.html")
            singleInserter.setOnClickListener {
                with(requireActivity()) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    /**
     * Serves the bundled assets through [WebViewAssetLoader].
     */
    class LocalContentWebViewClient(val assetLoader: WebViewAssetLoader) : WebViewClientCompat() {

        /**
         * The asset loader returns null for URLs it does not match, and the WebView then loads
         * those normally.
         */
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            return assetLoader.shouldInterceptRequest(request.url)
        }

        /**
         * This older URL-string overload is kept so the same asset interception also applies where
         * the WebView calls it.
         */
        @Deprecated("Deprecated in Java")
        override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
            return assetLoader.shouldInterceptRequest(Uri.parse(url))
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
