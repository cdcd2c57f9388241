/*
 * Shows a router setup web page in a WebView, with a progress spinner until the page finishes
 * loading and an error view if the main page fails. The toolbar menu items, the home arrow and the
 * back button open a dialog that cannot be cancelled instead of leaving the screen. The done item
 * is the only one that leaves: it reports completion to the activity's shared view model and pops
 * this screen. The binding lives from onCreateView to onDestroyView, and the WebView client reads
 * it with binding!!, so its callbacks must arrive while the view exists.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuProvider
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.common.BaseFragment
import jp.belviren.stationradar.R
import jp.belviren.stationradar.databinding.Is11000000Binding
import java.util.Objects

/**
 * Entry screen for 6100-0000
 */
class IS11000000Fragment : BaseFragment() {

    private var binding: Is11000000Binding? = null
    /**
     * The activity's onCreate creates this view model first with its callback extras, so this
     * lookup gets that same instance rather than building a new one.
     */
    private val viewModel: PelnoNorViewModel by activityViewModels()
    override val pageId: String get() = "6100-0000"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = Is11000000Binding.inflate(inflater, container, false)

        binding?.let {
            // The provider is tied to viewLifecycleOwner, so the menu items go away when this view
            // is destroyed.
            requireActivity().addMenuProvider(object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.is11common, menu)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    return when (menuItem.itemId) {
                        // The error, exit and home items only show the dialog and return true, so
                        // none of them close the screen.
                        R.id.error,
                        R.id.exitMenu,
                        android.R.id.home -> {
                            showErrorDialog(this@IS11000000Fragment)
                            true
                        }

                        // done() runs before the pop, so the activity's observers see the state
                        // change even though this screen is leaving.
                        R.id.doneMenu -> {
                            viewModel.done()
                            findNavController().popBackStack()
                            true
                        }

                        else -> false
                    }
                }
            }, viewLifecycleOwner)
            // The callback's lifetime follows the activity, not this view, so it keeps catching
            // back presses until the activity is destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(requireActivity()) {
                showErrorDialog(this@IS11000000Fragment)
            }
            return it.root
        }

        throw NullPointerException()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is stopped and destroyed while the binding still holds it, then the binding
        // is dropped.
        binding!!.friendlyWebView.run {
            stopLoading()
            destroy()
        }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.let {
            // The screen starts with the spinner shown and the page hidden; onPageFinished or
            // onReceivedError changes this.
            it.circularProgressIndicator.isVisible = true
            it.friendlyWebView.isGone = true
            it.friendlyWebView.run {
                // Passing true also clears disk-cached files, so each visit fetches the page
                // fresh.
                clearCache(true)
                settings.javaScriptEnabled = true
                settings.builtInZoomControls = true
                settings.displayZoomControls = false
                // A wide viewport with an initial scale of 1 opens the page zoomed out to the
                // screen width; pinch zoom works, but no on-screen zoom buttons are shown.
                settings.useWideViewPort = true
                setInitialScale(1)
                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        binding!!.circularProgressIndicator.isGone = true
                        binding!!.friendlyWebView.isVisible = true
                    }

                    override fun onReceivedError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        error: WebResourceError?
                    ) {
                        super.onReceivedError(view, request, error)
                        // Failures of sub-resources such as images are ignored; only a failure of
                        // the main document shows the error view.
                        if (request?.isForMainFrame != true) return
                        Objects.toString(error)
                        // On a page load error the error view replaces both the spinner and the page,
                        // and the WebView stops loading.
                        binding!!.errorView.isVisible = true
                        binding!!.circularProgressIndicator.isGone = true
                        binding!!.friendlyWebView.isGone = true
                        binding!!.friendlyWebView.stopLoading()
                        binding!!.friendlyWebView.destroy()
                    }
                }
                loadUrl("http://router-setup.example/set/")
            }
        }
    }

    /**
     * The dialog has one button, which only dismisses it, and it cannot be closed by back or by an
     * outside tap. requireContext throws IllegalStateException when the fragment is not attached;
     * that case is caught and printed, so no dialog appears.
     */
    private fun showErrorDialog(fragment: IS11000000Fragment) {
        try {
            AlertDialog.Builder(fragment.requireContext())
                .setTitle(fragment.getString(R.string.rsId000004))
                .setMessage(fragment.getString(R.string.rsId000064))
                .setCancelable(false)
                .setPositiveButton(
                    fragment.getString(R.string.rsId000001)
                ) { dialog, _ -> dialog.dismiss() }.show()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}
