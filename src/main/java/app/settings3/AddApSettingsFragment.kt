/*
 * Shows a screen for adding an access point with two buttons: the second launches the WizardEntry
 * setup intent and the first calls startManual, both given the one activityLauncher, whose
 * RESULT_OK result switches to the main screen. A backToApList flag, fed by onNotify through the
 * arguments bundle or restored from saved state, decides whether the toolbar back button or a menu
 * item that reopens the AP list is shown. The same flag decides what isSecondaryScreen does.
 * onCreateView must run before onViewCreated, because the button listeners read the binding it
 * creates.
 */
package app.settings3

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.MenuProvider
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import app.common.applyPaddingInsets
import app.common.setDebouncedClickListener
import app.contract.IntentPassthroughContract
import app.views.ButtonPairBinding
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R

class AddApSettingsFragment : ApSettingsFragment2() {

    override val pageId: String?
        get() = "8010-0100"

    /**
     * Set in onCreateView and cleared in onDestroyView, so the !! reads in onViewCreated rely on
     * onCreateView having already built it.
     */
    private var binding: ButtonPairBinding? = null

    var activityLauncher: ActivityResultLauncher<Intent>? = null

    // true while the menu item that returns to the AP list is shown
    private var backToApList = false

    /**
     * Replaces the whole arguments bundle with the notified values, which the next onCreateView
     * reads. Empty args change nothing and non-Boolean values are ignored. Every Boolean writes
     * the same key, so the last one wins: (true, "x", false) stores false.
     */
    override fun onNotify(vararg args: Any?) {
        if (args.isEmpty()) {
            return
        }

        val args2 = Bundle().apply {
            for (arg in args) {
                if (arg is Boolean) {
                    putBoolean(ARG_IS_BACK_TO_AP_LIST, arg)
                }
            }
        }
        arguments = args2
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.view_head_wizard, container, false)
        // Reports the first required child view that the layout lacks
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        // The guidelines and text views are looked up only so that a missing one throws; their
        // results are not kept.
        ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_start) ?: missingView(R.id.guideline_start)
        ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_end) ?: missingView(R.id.guideline_end)
        val firstButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.head_wizard_first_button) ?: missingView(R.id.head_wizard_first_button)
        val secondButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.head_wizard_second_button) ?: missingView(R.id.head_wizard_second_button)
        val layout = view as ConstraintLayout
        val scrollView = ViewBindings.findChildViewById<NestedScrollView>(view, R.id.head_wizard_scroll) ?: missingView(R.id.head_wizard_scroll)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.head_wizard_title) ?: missingView(R.id.head_wizard_title)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.head_wizard_description) ?: missingView(R.id.head_wizard_description)
        binding = ButtonPairBinding(layout, firstButton, secondButton, scrollView)

        scrollView.applyPaddingInsets(13, false)

        // Saved state is read before the arguments, so a value passed by onNotify overrides a
        // restored one. Each key is removed after reading so that it is not applied again; an
        // absent key leaves the field as it is.
        if (savedInstanceState?.containsKey(ARG_IS_BACK_TO_AP_LIST) == true) {
            backToApList = savedInstanceState.getBoolean(ARG_IS_BACK_TO_AP_LIST)
            savedInstanceState.remove(ARG_IS_BACK_TO_AP_LIST)
        }
        if (arguments?.containsKey(ARG_IS_BACK_TO_AP_LIST) == true) {
            backToApList = requireArguments().getBoolean(ARG_IS_BACK_TO_AP_LIST)
            arguments?.remove(ARG_IS_BACK_TO_AP_LIST)
        }

        (requireActivity() as? MainActivity)?.run {
            setToolbarTitle(getString(R.string.page_title_add_ap_manually))
            setBackButtonVisible(!backToApList)
            setToolbarVisible(false, true)
        }

        // The same visibility rule runs in onCreateMenu and onPrepareMenu, so a changed flag takes
        // effect the next time the menu is prepared.
        val menuProvider = object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                with(menuInflater) {
                    inflate(R.menu.action_continue_scan, menu)
                }
                with(menu.findItem(R.id.item_continue_scan)) {
                    isVisible = backToApList
                }
            }
            override fun onPrepareMenu(menu: Menu) {
                with(menu.findItem(R.id.item_continue_scan)) {
                    isVisible = backToApList
                }
            }
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.item_continue_scan -> {
                        openScreen(MainActivity.ListScreen.AP_list, MainActivity.Direction.RIGHT, true)
                        // Clearing the flag hides the item on the next prepare and stops
                        // onSaveInstanceState from writing it. It also makes isSecondaryScreen
                        // open AddApSettings again.
                        backToApList = false
                        true
                    }
                    else -> false
                }
            }
        }
        // Bound to the view lifecycle, so the provider is removed when the view is destroyed and a
        // recreated view does not add a second copy.
        requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner)

        // Registered only while the field is null, so later views reuse the first launcher. Result
        // codes other than RESULT_OK are ignored.
        activityLauncher = activityLauncher ?: registerForActivityResult(IntentPassthroughContract()) {
            when (it.resultCode) {
                Activity.RESULT_OK -> setMainScreen(true)
            }
        }

        return binding!!.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a true flag is written; when the key is absent on restore, onCreateView keeps the
        // field's current value.
        if (backToApList) {
            outState.putBoolean(ARG_IS_BACK_TO_AP_LIST, backToApList)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.secondButton.setDebouncedClickListener {
            activityLauncher?.launch(WizardEntry.getIntentSetup(requireContext(), true))
        }
        binding!!.firstButton.setOnClickListener { startManual(activityLauncher) }
    }

    /**
     * Always reports the back action as handled. Only when the flag is false does it also open the
     * AddApSettings screen, moving right.
     */
    override fun isSecondaryScreen(): Boolean {
        if (backToApList) {
            return true
        }
        openScreen(MainActivity.ListScreen.AddApSettings, MainActivity.Direction.RIGHT, null)
        return true
    }

    companion object {
        private const val ARG_IS_BACK_TO_AP_LIST = "ARG_IS_BACK_TO_AP_LIST"
    }
}
