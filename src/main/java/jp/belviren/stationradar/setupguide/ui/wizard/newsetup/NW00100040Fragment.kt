/*
 * Decides whether the logged-in router needs the setup wizard activity with a security prompt, or
 * whether the screen moves straight on to the next navigation destination. onCreateView registers
 * the result launcher and reports progress 50. onViewCreated reads the activity-scoped
 * RouterViewModel, applies the router's security functions through ConnectionManager, and then
 * picks one of three outcomes: launch with the campaign shown, launch without it, or navigate.
 * After each launch the shared showingSecurity flag is set, and while it is set onViewCreated
 * returns early. The two suspend methods, run through the nested block classes, wait 250 ms,
 * navigate and clear that flag.
 */
package jp.belviren.stationradar.setupguide.ui.wizard.newsetup

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResult
import app.action.WizardResultHandler
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import app.common.BaseFragment
import app.common.DeviceUtil
import app.contract.IntentPassthroughContract
import app.binding.SetUpGuideBinding
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupwizard.ActivitySetupWizard
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.elmelia.ConnectionManager
import netutil.NavigationHelper
import app.setupflow.RouterViewModel
import app.ap.ui.ApState

class NW00100040Fragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var binding: SetUpGuideBinding? = null
    lateinit var guidanceLauncher: ActivityResultLauncher<Intent>
    /**
     * Scoped to the activity through ownerProducer, so the screens of that activity share one
     * instance, and loggedInRouter and showingSecurity outlive this fragment's view.
     */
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
        // The isInitialized guard keeps a repeated onCreateView on the same fragment instance from
        // registering a second launcher.
        if (!::guidanceLauncher.isInitialized) guidanceLauncher = registerForActivityResult(
            IntentPassthroughContract(),
            WizardResultHandler(this, 1) as ActivityResultCallback<ActivityResult>
        )

        (requireActivity() as? NewSetUpActivity)?.updateProgress(50)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference stops the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Once the wizard has been launched, navigation is left to the return path that clears
        // this flag, so a recreated view does not launch the wizard again.
        if (viewModel.showingSecurity) return

        // With no logged-in router there is nothing to check, so the screen moves straight on.
        if (viewModel.loggedInRouter == null) {
            NavigationHelper.findNavController(this)
                .navigate(R.id.action_NW_00100040_to_b_00200000)
            return
        }

        // Security is applied and shown before any branch is chosen, so it also runs on the paths
        // that only navigate.
        val serverType = viewModel.loggedInRouter!!.device.apInfo.getSecurityFunctions()
        ConnectionManager.applySecurity(serverType)
        ConnectionManager.showSecurity(requireContext(), serverType)

        // If loggedInRouter is null, let yields null, which is not equal to true, so this branch
        // is skipped.
        if (viewModel.loggedInRouter?.let {
                DeviceUtil.needsFirmwareUpdate(
                    it.device.apInfo.productName,
                    viewModel.loggedInRouter!!.device.apInfo.getFwVersion()
                )
            } == true && viewModel.loggedInRouter!!.device.isShowSecurityLicenseCampaign
        ) {
            // ファームウェア更新対象かつセキュリティキャンペーン対応の場合、キャンペーン表示ありで起動する
            val bundle = Bundle()
            // The second launch below builds the same four extras, but with the campaign flag set
            // to false.
            bundle.putBoolean("ARG_IS_SHOW_SECURITY_CAMPAIGN", true)
            bundle.putBoolean("ARG_IS_SHOW_WIRELESS_SETTING", false)
            bundle.putSerializable("ARG_ROUTER_DATA", viewModel.loggedInRouter!!)
            bundle.putSerializable("ARG_NEED_FINISH_ANIMATION", true)
            val intent = Intent(requireActivity(), ActivitySetupWizard::class.java)
            intent.putExtras(bundle)
            val options =
                (requireActivity() as? NewSetUpActivity)?.createTransitionOptions()
            // options is null when the activity is not a NewSetUpActivity, and the launch still
            // goes ahead.
            guidanceLauncher.launch(intent, options)
            // Set only after launching, so onViewCreated returns early until the return path
            // clears it.
            viewModel.showingSecurity = true
        } else if (viewModel.loggedInRouter?.device?.isShowSecurityLicenseCampaign == true && viewModel.loggedInRouter!!.license.isLicenseDisabled()) {
            // ライセンスが有効なルーターが他に無いかを確認する
            val repository = viewModel.repository
            // Counts only available mode-1 devices that have a routers entry whose license is
            // not disabled. A device with no entry in routers never counts.
            val licensedRouters = repository.deviceStore.getDevices()
                .filter { it.mode == 1 }
                .filter { it.isAvailable() }
                .filter {
                    // Routers are looked up by the device's MAC.
                    val router = repository.routers[it.mac] as ApState?
                    router != null && !router.license.isLicenseDisabled()
                }
            // For example, two available mode-1 devices whose router entries both have disabled
            // licenses leave the list empty, so licenseUnCheck becomes true.
            val licenseUnCheck: Boolean = licensedRouters.toList().isEmpty()
            if (licenseUnCheck) {
                // A bridge-mode router only navigates on if an available mode-1 device in router
                // or auto-router mode exists. Otherwise it falls through to the wizard launch
                // below.
                if (viewModel.loggedInRouter!!.device.apInfo.getDeviceMode() == APInfo.DeviceMode.BRIDGE ||
                    viewModel.loggedInRouter!!.device.apInfo.getDeviceMode() == APInfo.DeviceMode.AUTO_BRIDGE
                ) {
                    // ブリッジモードでルーターモードの機器が見つかっている場合は遷移のみ行う
                    val routerModeDevices = repository.deviceStore.getDevices()
                        .filter { it.mode == 1 }
                        .filter { it.isAvailable() }
                        .filter {
                            // Only the router and auto-router modes count here.
                            it.apInfo.getDeviceMode() == APInfo.DeviceMode.ROUTER ||
                                it.apInfo.getDeviceMode() == APInfo.DeviceMode.AUTO_ROUTER
                        }
                    // A router-mode device already exists, so the wizard is not launched.
                    if (routerModeDevices.toList().isNotEmpty()) {
                        NavigationHelper.findNavController(this)
                            .navigate(R.id.action_NW_00100040_to_b_00200000)
                        return
                    }
                }
                // This launch has no campaign because the firmware-update condition above did not
                // hold.
                val bundle = Bundle()
                bundle.putBoolean("ARG_IS_SHOW_SECURITY_CAMPAIGN", false)
                bundle.putBoolean("ARG_IS_SHOW_WIRELESS_SETTING", false)
                bundle.putSerializable(
                    "ARG_ROUTER_DATA",
                    viewModel.loggedInRouter!!
                )
                bundle.putSerializable("ARG_NEED_FINISH_ANIMATION", true)
                val intent = Intent(requireActivity(), ActivitySetupWizard::class.java)
                intent.putExtras(bundle)
                val options =
                    (requireActivity() as? NewSetUpActivity)?.createTransitionOptions()
                guidanceLauncher.launch(intent, options)
                viewModel.showingSecurity = true
            } else {
                // Another router still has a usable license, so no prompt is shown.
                NavigationHelper.findNavController(this)
                    .navigate(R.id.action_NW_00100040_to_b_00200000)
            }
        } else {
            // Neither campaign condition held for the logged-in router.
            NavigationHelper.findNavController(this).navigate(R.id.action_NW_00100040_to_b_00200000)
        }
    }

    /**
     * returnToWizardDelay / returnToWizardRetry as coroutine blocks, for the result handler that
     * launches them from Java (completion is the slot it fills with null).
     */
    class ReturnToWizardDelay(
        private val fragment: NW00100040Fragment,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : suspend (CoroutineScope) -> Unit {
        /**
         * The scope argument and completion are ignored, and the call simply suspends in the
         * fragment's method.
         */
        override suspend fun invoke(scope: CoroutineScope) = fragment.returnToWizardDelay()
    }

    class ReturnToWizardRetry(
        private val fragment: NW00100040Fragment,
        @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = fragment.returnToWizardRetry()
    }

    // 250ms待機後に遷移し、表示中フラグを戻す
    suspend fun returnToWizardDelay() {
        // If the calling coroutine is cancelled during the wait, delay throws
        // CancellationException, and neither the navigation nor the flag reset happens.
        delay(250)
        NavigationHelper.findNavController(this)
            .navigate(R.id.action_NW_00100040_to_b_00200000)
        // Clearing the flag after navigation lets a later onViewCreated on this screen launch the
        // wizard again.
        viewModel.showingSecurity = false
    }

    // 250ms待機後に遷移し、表示中フラグを戻す
    suspend fun returnToWizardRetry() {
        delay(250)
        // This matches returnToWizardDelay step for step: the same wait, the same destination and
        // the same flag reset.
        NavigationHelper.findNavController(this)
            .navigate(R.id.action_NW_00100040_to_b_00200000)
        viewModel.showingSecurity = false
    }
}
