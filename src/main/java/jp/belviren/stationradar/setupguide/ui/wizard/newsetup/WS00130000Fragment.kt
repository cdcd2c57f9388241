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
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideSingleTextLayout
import app.setupflow.FragmentClickListener
import app.setupflow.ResultDispatcher
import textbinding.FilterChild
import app.setupflow.RouterViewModel

class WS00130000Fragment : BaseFragment() {

    var binding: FilterChild? = null
    lateinit var permissionLauncher: ActivityResultLauncher<String>
    /**
     * Scoped to the host activity, so this state is shared with other fragments of the same
     * activity and outlives this view.
     */
    val viewModel: RouterViewModel by activityViewModels()
    lateinit var guidanceLauncher: ActivityResultLauncher<Intent>
    override val pageId: String get() = "0013-0000"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131427514, container, false)
        // Required child views are checked in layout order; the first missing one is reported.
        var missingId = 2131231314
        if (ViewBindings.findChildViewById<Guideline>(view, 2131231314) != null) {
            missingId = 2131231315
            if (ViewBindings.findChildViewById<Guideline>(view, 2131231315) != null) {
                missingId = 2131232043
                val helpOpenButton = ViewBindings.findChildViewById<AppCompatButton>(view, 2131232043)
                if (helpOpenButton != null) {
                    missingId = 2131232044
                    val nextButton = ViewBindings.findChildViewById<AppCompatButton>(view, 2131232044)
                    if (nextButton != null) {
                        missingId = 2131232045
                        if (ViewBindings.findChildViewById<ImageView>(view, 2131232045) != null) {
                            // The cast happens only after the earlier children are found. A root
                            // of any other type throws ClassCastException.
                            val layout = view as SetupGuideSingleTextLayout
                            missingId = 2131232047
                            if (ViewBindings.findChildViewById<TextView>(view, 2131232047) != null) {
                                missingId = 2131232048
                                if (ViewBindings.findChildViewById<TextView>(view, 2131232048) != null) {
                                    missingId = 2131232049
                                    if (ViewBindings.findChildViewById<TextView>(view, 2131232049) != null) {
                                        missingId = 2131232050
                                        if (ViewBindings.findChildViewById<TextView>(view, 2131232050) != null) {
                                            // The four TextViews are only checked for presence and
                                            // are not passed to FilterChild.
                                            binding = FilterChild(layout, helpOpenButton, nextButton, 3)
                                            // Both launchers and the progress update at 33 happen
                                            // only on the success path. A missing view throws
                                            // before any launcher is registered.
                                            guidanceLauncher = registerForActivityResult(
                                                ActivityResultContracts.StartActivityForResult(),
                                                ResultDispatcher(this, 3) as ActivityResultCallback<ActivityResult>
                                            )
                                            permissionLauncher = registerForActivityResult(
                                                ActivityResultContracts.RequestPermission(),
                                                WizardResultHandler(this, 2) as ActivityResultCallback<Boolean>
                                            )
                                            (requireActivity() as? NewSetUpActivity)?.updateProgress(33)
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
        // Reached only if some check above failed. missingId then holds the first ID not found.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so destroyed views are not retained. Later binding!! reads throw.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.textPermissionSettingHelpOpen.setDebouncedClickListener(
            FragmentClickListener(this, 0)
        )
        binding!!.buttonNext.setDebouncedClickListener(
            ViewClickHandler(this, 1)
        )
        // This listener is plain rather than debounced, unlike the two buttons above, so rapid
        // taps each trigger it.
        binding!!.root.viewBinding.text.setOnClickListener(
            FragmentClickListener(this, 1)
        )
    }

}
