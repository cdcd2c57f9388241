/*
 * Shows the intro page and owns the launcher for the wireless moving guide. The view is wrapped in
 * a SetUpGuideBinding that is dropped again when the view is destroyed. The click handler on its
 * action button and the ResultDispatcher that receives the guide's result both take this fragment,
 * so they work through it.
 */
package jp.belviren.stationradar.setupguide.ui.wizard.wirelessmovingsetup

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResult
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import app.action.ClickHandler
import app.binding.SetUpGuideBinding
import app.common.BaseFragment
import app.common.setDebouncedClickListener
import app.contract.IntentPassthroughContract
import app.setupflow.ResultDispatcher
import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonNativeLayout

/**
 * Intro page of the wireless moving setup: its button opens the wireless moving guide, whose
 * result moves the wizard on (OK) or ends it (cancelled).
 */
class MW02100000Fragment : BaseFragment() {
    override val pageId: String get() = "0210-0000"

    @JvmField
    var binding: SetUpGuideBinding? = null

    /**
     * lateinit: reading it before the first onCreateView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var guidanceLauncher: ActivityResultLauncher<Intent>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_mw02100000, container, false)
        binding = SetUpGuideBinding(rootView as SetupGuideCommonNativeLayout, 5)
        // Registered only on the first view creation, so a view rebuilt from the back stack reuses
        // the same launcher instead of registering again.
        if (!::guidanceLauncher.isInitialized) guidanceLauncher = registerForActivityResult(IntentPassthroughContract(), ResultDispatcher(this, 4) as ActivityResultCallback<ActivityResult>)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold the old view; binding!! after this point throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.root.viewBinding.content.viewBinding.actionButton.setDebouncedClickListener(ClickHandler(this, 5))
    }
}
