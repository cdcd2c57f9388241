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
import androidx.webkit.WebViewClientCompat
import app.binding.WebFragmentBinding
import app.common.BaseFragment
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface

/**
 * Common code for opening links in a web view.
 */
abstract class BaseWebFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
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
            // When this feature is reported, the FORCE_DARK settings below are never applied.
            if (K0.z_2.v("ALGORITHMIC_DARKENING")) {
                // A reported feature that is missing at runtime throws rather than being skipped.
                if (!I0.n_2.d.d()) {
                    throw UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK")
                }
                (H0.d_2.a(this).j as WebSettingsBoundaryInterface).setAlgorithmicDarkeningAllowed(true)
            } else {
                // Darken the page only while the app is in night mode.
                if (K0.z_2.v("FORCE_DARK")) {
                    when (
                        resources.configuration.uiMode
                            .and(Configuration.UI_MODE_NIGHT_MASK)
                    ) {
                        Configuration.UI_MODE_NIGHT_YES -> {
                            H0.d_2.b(this, 2)
                        }
                        else -> {
                            H0.d_2.b(this, 0)
                        }
                    }
                }
                // Like the branch above, this throws if the reported feature is missing at
                // runtime.
                if (K0.z_2.v("FORCE_DARK_STRATEGY")) {
                    if (!I0.n_2.f.d()) {
                        throw UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK")
                    }
                    (H0.d_2.a(this).j as WebSettingsBoundaryInterface).setForceDarkBehavior(1)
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
        // Set by onCreateView, which always runs before this.
        val local = binding!!
        // Serves the app's assets under "/assets/".
        val pathHandlers = arrayListOf(P.b_2("/assets/", H0.e_2.a_2(requireContext())))
        val pathMatchers = ArrayList<H0.e_2.c_2>()
        for (pathHandler in pathHandlers) {
            // Each pair must hold a String path and a handler, or the casts throw.
            pathMatchers.add(H0.e_2.c_2(pathHandler.a as String, pathHandler.b as H0.e_2.b_2))
        }
        val assetLoader = H0.e_2(pathMatchers)

        local.webView.webViewClient =
            AssetWebViewClient(assetLoader)

        // Loaded after the client is set, so the first page already goes through asset
        // interception.
        local.webView.loadUrl(startUrl)
    }

    /**
     * Read on each view creation, so it may change between recreations.
     */
    abstract val startUrl: String
    abstract fun onUrlClicked(view: WebView, url: Uri)

    companion object {
        init {
            // Resolves the Kotlin class of this companion when the fragment class is loaded.
            Companion::class.objectInstance
        }
    }

    inner class AssetWebViewClient(
        private val assetLoader: H0.e_2,
    ) : WebViewClientCompat() {
        /**
         * Every navigation goes to onUrlClicked and is cancelled, so the web view never follows
         * links itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val uri = request.url
            onUrlClicked(view, uri)
            return true
        }

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest,
        ) = assetLoader.a(request.url)

        /**
         * Older WebViews call this String overload, so it uses the same loader as the request
         * version.
         */
        @Suppress("OVERRIDE_DEPRECATION")
        override fun shouldInterceptRequest(
            view: WebView,
            url: String,
        ) = assetLoader.a(Uri.parse(url))

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The hosting activity must hold a Toolbar with id topAppBar, and a null view clears
            // its title.
            requireActivity().findViewById<Toolbar>(R.id.topAppBar).title = view?.title
        }
    }
}
