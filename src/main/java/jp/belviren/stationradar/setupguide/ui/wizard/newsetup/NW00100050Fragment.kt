/*
 * Decides whether to launch the backup wizard activity for the logged-in router or to move
 * straight on to the next navigation destination. It shares the activity-scoped RouterViewModel
 * with the other setup screens. After a launch, showingBandwidth makes later onViewCreated calls
 * return early. The flag is also written to the view model's savedState under its own key.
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
import androidx.fragment.app.viewModels
import app.ap.ui.UniqueIdStore
import app.common.AppConfig
import app.common.BaseFragment
import app.contract.IntentPassthroughContract
import app.binding.SetUpGuideBinding
import jp.belviren.ixvazo.wizard.backup.BackupWizardActivity
import jp.belviren.stationradar.R
import netutil.NavigationHelper
import netutil.CoroutineScopes
import app.setupflow.ResultDispatcher
import app.setupflow.RouterViewModel

class NW00100050Fragment  : BaseFragment() {

    var binding: SetUpGuideBinding? = null
    lateinit var guidanceLauncher: ActivityResultLauncher<Intent>
    val viewModel: RouterViewModel by viewModels(
        ownerProducer = { requireActivity() },
        extrasProducer = { requireActivity().defaultViewModelCreationExtras },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SetUpGuideBinding.inflate(inflater, container)
        // Registered once per fragment instance, as in the other setup screens; results go to
        // ResultDispatcher.
        if (!::guidanceLauncher.isInitialized) guidanceLauncher = registerForActivityResult(
            IntentPassthroughContract(),
            ResultDispatcher(this, 1) as ActivityResultCallback<ActivityResult>
        )

        (requireActivity() as? NewSetUpActivity)?.updateProgress(50)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A launch is already in progress, so this returns instead of launching again on a
        // recreated view.
        if (viewModel.showingBandwidth) return

        // With no logged-in router, the screen navigates on without a backup step.
        if (viewModel.loggedInRouter == null) {
            NavigationHelper.findNavController(this)
                .navigate(R.id.action_NW_00100050_to_b_00200010)
            return
        }

        // Only a router that is ready and not yet updated gets the wizard; for example, ready but
        // already updated takes the else branch and navigates.
        if (viewModel.loggedInRouter!!.ready &&
            !viewModel.loggedInRouter!!.updated
        ) {
            // Params are positional, combining app-wide config, the device's unique ID and a
            // parameter map with the router's name, host name, LAN IP, TCP port and LAN MAC from
            // its AP info.
            val intent = BackupWizardActivity.Launcher.createIntent(
                requireContext(),
                BackupWizardActivity.Params(
                    AppConfig.tag,
                    false,
                    false,
                    UniqueIdStore.getUniqueId(requireContext()),
                    AppConfig.authConfig,
                    CoroutineScopes.createParamMap(requireContext()),
                    viewModel.loggedInRouter!!.name,
                    viewModel.loggedInRouter!!.hostName,
                    viewModel.loggedInRouter!!.device.apInfo
                        .getLANipaddr_getHostAddress(),
                    viewModel.loggedInRouter!!.device.apInfo
                        .getTcp_ip_port(),
                    viewModel.loggedInRouter!!.device.apInfo
                        .getLAN_macAddresstoString()
                )
            )
            intent.putExtra("EXTRA_KEY_NEED_FINISH_ANIMATION", true)
            val options = (requireActivity() as? NewSetUpActivity)?.createTransitionOptions()
            // options is null when the activity is not a NewSetUpActivity, and the launch still
            // proceeds.
            guidanceLauncher.launch(intent, options)
            // Set after launching, so onViewCreated returns early from now on.
            viewModel.showingBandwidth = true
            // The flag is mirrored into savedState alongside showingBandwidth.
            viewModel.savedState.set(
                "SAVE_STATE_IS_SHOWING_BW_KEY",
                true
            )
        } else {
            NavigationHelper.findNavController(this).navigate(R.id.action_NW_00100050_to_b_00200010)
        }
    }
}
