/*
 * Shows the 0310-0000 easymesh setup screen as a native layout and gives its action button a
 * debounced ViewClickHandler. The view binding is held only between onCreateView and
 * onDestroyView, and onViewCreated relies on it having just been set. An activity-result launcher
 * built on IntentPassthroughContract is registered for this fragment instance, and its results are
 * passed to a WizardResultHandler.
 */
package jp.belviren.stationradar.setupguide.ui.wizard.easymeshsetup

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResult
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import app.action.ViewClickHandler
import app.action.WizardResultHandler
import app.binding.SetUpGuideBinding
import app.common.BaseFragment
import app.common.setDebouncedClickListener
import app.contract.IntentPassthroughContract
import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonNativeLayout

class EM03100000Fragment : BaseFragment() {
    override val pageId: String get() = "0310-0000"

    @JvmField
    var binding: SetUpGuideBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_em03100000, container, false)
            ?: throw NullPointerException("rootView")
        // The layout root must be a SetupGuideCommonNativeLayout, or this cast throws
        // ClassCastException.
        binding = SetUpGuideBinding(rootView as SetupGuideCommonNativeLayout, 0)
        // This is registered in onCreateView, so guidanceLauncher is unset until the view is created
        // and is replaced each time the view is recreated.
        if (!::guidanceLauncher.isInitialized) guidanceLauncher = registerForActivityResult(IntentPassthroughContract(), WizardResultHandler(this, 0) as ActivityResultCallback<ActivityResult>)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Because of the isInitialized check it is assigned only on the first onCreateView of this
     * instance; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var guidanceLauncher: ActivityResultLauncher<Intent>
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding!! depends on onCreateView having set binding, which stays non-null until
        // onDestroyView clears it.
        binding!!.root.viewBinding.content.viewBinding.actionButton.setDebouncedClickListener(ViewClickHandler(this, 0))
    }
}
