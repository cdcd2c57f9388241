/*
 * Shows the EasyMesh setup page and starts the EasyMesh wizard activity from its guide button.
 * onCreateView inflates the layout, checks that each required child exists, builds the binding,
 * sets up MainActivity's toolbar and registers the wizard launcher. onViewCreated then attaches
 * SetupGuideClickListener with action 0, and that listener launches the registered launcher. The
 * binding is held only from onCreateView until onDestroyView.
 */
package app.settings3

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import app.common.setDebouncedClickListener
import app.settings.EasymeshSetupBinding
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R

class EasymeshSetupFragment : ApSettingsFragment2() {

    private var binding: EasymeshSetupBinding? = null
    /**
     * It is lateinit, so it must be assigned in onCreateView before the guide button is tapped;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var easymeshMovingSetUpWizardLauncher: ActivityResultLauncher<Intent>

    override val pageId: String get() = "8010-0200"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_easymesh_setup, container, false)
        // Remembers which required child is missing for the error message
        var missingId = R.id.guideline_start
        // Each step sets missingId to the next ID before testing for that view, so the exception
        // names the first view that is absent. Example: both guidelines are present and
        // guide_button is absent, so the message names guide_button.
        if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_start) != null) {
            missingId = R.id.guideline_end
            if (ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_end) != null) {
                missingId = R.id.guide_button
                val submitButton = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.guide_button)
                if (submitButton != null) {
                    val layout = view as ConstraintLayout
                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.easymesh_setup_title) != null) {
                        binding = EasymeshSetupBinding(12, layout, submitButton)

                        val activity = requireActivity()
                        // A host that is not a MainActivity makes this null, and the let block
                        // then skips the toolbar setup.
                        val mainActivity = activity as? MainActivity

                        mainActivity?.let {
                            it.setToolbarTitle(getString(R.string.easymesh_setup_title))
                            it.setBackButtonVisible(true)
                            it.setToolbarVisible(false, true)
                        }

                        // It is registered here so that it exists before onViewCreated wires up
                        // the button that launches it.
                        easymeshMovingSetUpWizardLauncher =
                            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                                // Back to the access point list after the wizard returns
                                openScreen(MainActivity.ListScreen.AP_list, MainActivity.Direction.RIGHT)
                            }

                        return binding!!.root
                    }
                    missingId = R.id.easymesh_setup_title
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding!! relies on onCreateView having finished without throwing. Action 0 selects the
        // branch of SetupGuideClickListener that casts its target back to this fragment.
        binding!!.guideButton.setDebouncedClickListener(SetupGuideClickListener(this, 0))
    }

    override fun isSecondaryScreen(): Boolean {
        // It navigates on every call and returns true regardless.
        openScreen(MainActivity.ListScreen.AddApSettings, MainActivity.Direction.RIGHT, null)
        return true
    }
}
