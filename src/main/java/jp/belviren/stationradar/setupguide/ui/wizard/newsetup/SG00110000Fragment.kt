/*
 * Shows setup-guide page "0011-0000". It inflates the common native layout, wraps it in a
 * SetUpGuideBinding, registers an activity-result launcher whose results go to a ResultDispatcher,
 * and sets the host's progress to 17. It then attaches a debounced ClickHandler to the content's
 * action button. The binding is valid only between onCreateView and onDestroyView.
 */
package jp.belviren.stationradar.setupguide.ui.wizard.newsetup

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResult
import app.action.ClickHandler
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.binding.SetUpGuideBinding
import app.common.BaseFragment
import app.common.setDebouncedClickListener
import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonNativeLayout
import app.setupflow.ResultDispatcher

class SG00110000Fragment : BaseFragment() {

    var binding: SetUpGuideBinding? = null
    lateinit var guidanceLauncher: ActivityResultLauncher<Intent>
    override val pageId: String get() = "0011-0000"
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_sg00110000, container, false)
            ?: throw NullPointerException("rootView")
        binding = SetUpGuideBinding(rootView as SetupGuideCommonNativeLayout, 4)
        // The isInitialized guard keeps a single launcher for the fragment instance when its view
        // is recreated, for example on return from the back stack.
        if (!::guidanceLauncher.isInitialized) guidanceLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ResultDispatcher(this, 2) as ActivityResultCallback<ActivityResult>
        )
        (requireActivity() as? NewSetUpActivity)?.updateProgress(17)
        // Non-null here because binding was assigned a few lines above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy. The code after this relies
        // on onViewCreated running only after a fresh onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Debouncing stops rapid repeated taps from firing the handler more than once.
        binding!!.root.viewBinding.content.viewBinding.actionButton.setDebouncedClickListener(
            ClickHandler(this, 4)
        )
    }
}
