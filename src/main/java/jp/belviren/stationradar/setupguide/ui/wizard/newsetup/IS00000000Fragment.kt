/*
 * Shows the 5000-0000 screen from SetUpGuideBinding.inflate, sets the host activity's progress to
 * 50, and gives the action button a debounced ClickHandler. The binding exists only between
 * onCreateView and onDestroyView. The fragment also registers a launcher whose results go to a
 * ResultDispatcher, and it exposes a RouterViewModel scoped to the host activity.
 */
package jp.belviren.stationradar.setupguide.ui.wizard.newsetup

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResult
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.activityViewModels
import app.action.ClickHandler
import app.binding.SetUpGuideBinding
import app.common.BaseFragment
import app.common.setDebouncedClickListener
import app.contract.IntentPassthroughContract
import app.setupflow.ResultDispatcher
import app.setupflow.RouterViewModel

class IS00000000Fragment : BaseFragment() {
    override val pageId: String get() = "5000-0000"

    @JvmField
    var binding: SetUpGuideBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SetUpGuideBinding.inflate(inflater, container)
        // Registered before the fragment is started, as registerForActivityResult requires.
        // guidanceLauncher stays uninitialised until this line runs.
        if (!::guidanceLauncher.isInitialized) guidanceLauncher = registerForActivityResult(IntentPassthroughContract(), ResultDispatcher(this, 0) as ActivityResultCallback<ActivityResult>)
        (requireActivity() as? NewSetUpActivity)?.updateProgress(50)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    lateinit var guidanceLauncher: ActivityResultLauncher<Intent>
    /**
     * activityViewModels gives the activity-scoped instance, so other fragments of the same
     * activity share this RouterViewModel; it is created lazily on first access.
     */
    val viewModel: RouterViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.root.viewBinding.content.viewBinding.actionButton.setDebouncedClickListener(ClickHandler(this, 1))
    }
}
