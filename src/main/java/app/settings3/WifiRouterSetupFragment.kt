/*
 * Shows a router setup screen with two buttons and a help link. onCreateView checks the layout's
 * required children, builds the binding, sets the toolbar and registers two result launchers once;
 * onViewCreated then wires the buttons and the link. The second button launches the WizardEntry
 * setup intent and moves to the main screen only on RESULT_OK. The first button calls startManual
 * with routerLauncher, whose callback moves to the main screen whatever the result.
 */
package app.settings3

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import jp.belviren.stationradar.databinding.ViewHeadMenuBinding
import app.common.applyPaddingInsets
import app.common.setDebouncedClickListener
import app.contract.IntentPassthroughContract
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R

class WifiRouterSetupFragment : ApSettingsFragment2() {

    override val pageId: String?
        get() = "8010-0110"
    /**
     * Exists only between onCreateView and onDestroyView; the !! reads in onViewCreated rely on it
     * being set.
     */
    private var binding: ViewHeadMenuBinding? = null
    var setupLauncher: ActivityResultLauncher<Intent>? = null
    private var routerLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_head_menu, container, false)
        // Reports the first required child view that the layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_start) ?: missingView(R.id.guideline_start)
        ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_end) ?: missingView(R.id.guideline_end)
        val firstButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.head_menu_first_button) ?: missingView(R.id.head_menu_first_button)
        val secondButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.head_menu_second_button) ?: missingView(R.id.head_menu_second_button)
        // The inflated root must be a ConstraintLayout, otherwise this cast throws.
        val layout = view as ConstraintLayout
        val scrollView = ViewBindings.findChildViewById<NestedScrollView>(view, R.id.head_menu_scroll) ?: missingView(R.id.head_menu_scroll)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.head_menu_title) ?: missingView(R.id.head_menu_title)
        // The description view, not head_menu_link, is handed to the binding; the link view and
        // the guidelines are only checked for presence.
        val linkTextView = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.head_menu_description) ?: missingView(R.id.head_menu_description)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.head_menu_link) ?: missingView(R.id.head_menu_link)
        binding = ViewHeadMenuBinding(layout, firstButton, secondButton, scrollView, linkTextView, 5)
        (requireActivity() as? MainActivity)?.run {
            setToolbarTitle(getString(R.string.page_title_setup_wifi_router))
            setBackButtonVisible(true)
            setToolbarVisible(false, true)
        }
        binding!!.scrollView.applyPaddingInsets(13, false)

        // Both launchers are registered only while null, so a recreated view keeps the first ones.
        setupLauncher = setupLauncher ?:
            registerForActivityResult(IntentPassthroughContract()) { result ->
                if (result.resultCode == Activity.RESULT_OK) { setMainScreen(true) }
            }
        // Unlike setupLauncher, this callback ignores the result code.
        routerLauncher = routerLauncher ?:
            registerForActivityResult(IntentPassthroughContract()) {
                setMainScreen(true)
            }

        return binding!!.rootView
    }

    /**
     * Dropping the binding lets the destroyed view hierarchy be released while the fragment itself
     * lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.secondButton.setDebouncedClickListener {
            setupLauncher?.launch(WizardEntry.getIntentSetup(requireContext()))
        }
        binding!!.firstButton.setDebouncedClickListener { startManual(routerLauncher) }

        // The URL and link text come from string resources and are wrapped in an anchor tag, which
        // HtmlCompat parses into spanned text. LinkMovementMethod is what makes the link respond
        // to taps.
        val linkText = "<a href=${getString(R.string.url_router_setup)}>${getString(R.string.wifi_help_router_detail)}</a>"
        binding!!.textView.text = HtmlCompat.fromHtml(linkText, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding!!.textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Always opens AddApSettings, the chooser, and reports the call as handled.
     */
    override fun isSecondaryScreen(): Boolean {
        openScreen(MainActivity.ListScreen.AddApSettings, MainActivity.Direction.RIGHT, null)
        return true
    }
}
