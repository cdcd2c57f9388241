/*
 * Shows setup-guide page "0013-0000". Before building a binding, it checks that every required
 * child view exists, and it throws naming the first one that is absent. After that it registers
 * two launchers, one for an activity result and one for a runtime permission request, and sets the
 * host's progress to 33. onViewCreated then wires two debounced listeners and one plain click
 * listener. When the host is NewSetUpActivity, the view model lookup returns the instance the
 * activity already created in onCreate with its own factory.
 */
package jp.belviren.stationradar.setupguide.ui.wizard.newsetup

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResult
import app.action.ViewClickHandler
import app.action.WizardResultHandler
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import app.common.BaseFragment
import app.common.setDebouncedClickListener
import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideSingleTextLayout
import app.setupflow.FragmentClickListener
import app.setupflow.ResultDispatcher
import textbinding.FilterChild
import app.setupflow.RouterViewModel

class WS00130000Fragment : BaseFragment() {

    var binding: FilterChild? = null
    lateinit var permissionLauncher: ActivityResultLauncher<String>
    val viewModel: RouterViewModel by activityViewModels()
    lateinit var guidanceLauncher: ActivityResultLauncher<Intent>
    override val pageId: String get() = "0013-0000"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_ws00130000, container, false)
        // Required child views are checked in layout order; the first missing one is reported.
        var missingId = R.id.guideline_start
        // missingId is advanced just before each lookup. For example, if only the title is absent,
        // every earlier check passes, missingId is ws00130000_title when the title check fails,
        // and the exception names that view.
        if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_start) != null) {
            missingId = R.id.guideline_end
            if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_end) != null) {
                missingId = R.id.ws00130000_button_help
                val helpOpenButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.ws00130000_button_help)
                if (helpOpenButton != null) {
                    missingId = R.id.ws00130000_button_next
                    val nextButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.ws00130000_button_next)
                    if (nextButton != null) {
                        missingId = R.id.ws00130000_image
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.ws00130000_image) != null) {
                            // The root itself must be a SetupGuideSingleTextLayout. Any other type
                            // fails with a ClassCastException instead of the missing-view message.
                            val layout = view as SetupGuideSingleTextLayout
                            missingId = R.id.ws00130000_title
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.ws00130000_title) != null) {
                                missingId = R.id.ws00130000_description
                                if (ViewBindings.findChildViewById<TextView>(view, R.id.ws00130000_description) != null) {
                                    missingId = R.id.ws00130000_note
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.ws00130000_note) != null) {
                                        missingId = R.id.ws00130000_help_text
                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.ws00130000_help_text) != null) {
                                            // Only the layout and the two buttons are kept in the
                                            // binding; the image and text views are checked for
                                            // presence but not stored.
                                            binding = FilterChild(layout, helpOpenButton, nextButton, 3)
                                            // Results from the started activity are routed to a
                                            // ResultDispatcher bound to this fragment.
                                            guidanceLauncher = registerForActivityResult(
                                                ActivityResultContracts.StartActivityForResult(),
                                                ResultDispatcher(this, 3) as ActivityResultCallback<ActivityResult>
                                            )
                                            // The RequestPermission contract delivers a Boolean
                                            // saying whether the permission was granted.
                                            permissionLauncher = registerForActivityResult(
                                                ActivityResultContracts.RequestPermission(),
                                                WizardResultHandler(this, 2) as ActivityResultCallback<Boolean>
                                            )
                                            (requireActivity() as? NewSetUpActivity)?.updateProgress(33)
                                            // Reached only when all nine lookups succeed.
                                            return binding!!.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any check fails; getResourceName gives the full resource name of the view
        // that was not found.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view after destruction, so any click handler that runs
        // later must not assume it is still set.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These listeners are attached after onCreateView has returned the view, so the binding is
        // set here.
        binding!!.textPermissionSettingHelpOpen.setDebouncedClickListener(
            FragmentClickListener(this, 0)
        )
        binding!!.buttonNext.setDebouncedClickListener(
            ViewClickHandler(this, 1)
        )
        // Unlike the two buttons, the layout's text view gets a plain listener with no debouncing.
        binding!!.root.viewBinding.text.setOnClickListener(
            FragmentClickListener(this, 1)
        )
    }

}
