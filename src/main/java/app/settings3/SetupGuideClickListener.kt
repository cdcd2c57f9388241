/*
 * Serves as one click handler for many screens: the integer action picks a branch, and each branch
 * casts target to the fragment type it expects. Branches launch a setup wizard through a launcher
 * the fragment registered, navigate with the fragment's NavController or openScreen, finish the
 * host activity with a result, or open the system Wi-Fi settings. Branch 11 checks input and
 * starts background work, and reports back through a LiveData observed on the view lifecycle. Any
 * action outside 0 to 18 falls to the WS00130110Fragment branch.
 */
package app.settings3

import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.common.BaseFragment
import app.common.NetworkUtils
import app.dialog.ProgressDialogFragment
import app.pelnonor.PelnoNor01210000ResultHandler
import app.ui2.ConfirmDialogFragment
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import jp.belviren.stationradar.fwupdatewizard.FwConfirmationFragment
import jp.belviren.stationradar.fwupdatewizard.FwUpdateFragment
import jp.belviren.stationradar.setupguide.ui.common.SetUpGuideActivity
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS00300000Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS01100020Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS01100060Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS01100080Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS01200000Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS01210000Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS05000000Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS05000030Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS05000060Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS05000100Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS05000120Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS10000000Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorActivity
import jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.WS00130010Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.WS00130110Fragment
import jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.WifiConnectActivity
import jp.belviren.stationradar.setupguide.ui.wizard.easymeshsetup.EasymeshSetUpActivity
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.NewSetUpActivity
import jp.belviren.stationradar.setupguide.ui.wizard.wirelessmovingsetup.WirelessMovingSetUpActivity
import kotlinx.coroutines.launch
import app.uistate.UiState

class SetupGuideClickListener(
    private val target: BaseFragment,
    private val action: Int // selects which fragment's click handling runs
) : View.OnClickListener {

    /**
     * A mismatch between action and target throws ClassCastException at the cast, before any side
     * effect takes place.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val easymeshFragment = target as EasymeshSetupFragment
                val intent = Intent(easymeshFragment.requireContext(), EasymeshSetUpActivity::class.java)
                // makeCustomAnimation takes the enter animation first, so fade_in_fast plays on
                // the new activity and slide_in_right plays on the one being left.
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    easymeshFragment.requireContext(),
                    R.anim.fade_in_fast,
                    R.anim.slide_in_right
                )
                easymeshFragment.easymeshMovingSetUpWizardLauncher.launch(intent, options)
            }
            1 -> {
                val routerFragment = target as WifiRouterSetupFragment
                val intent = Intent(routerFragment.requireContext(), WirelessMovingSetUpActivity::class.java)
                val options = ActivityOptionsCompat.makeCustomAnimation(
                    routerFragment.requireContext(),
                    R.anim.fade_in_fast,
                    R.anim.slide_in_right
                )
                // setupLauncher is nullable; when it is null, the safe call skips the launch and
                // the tap does nothing.
                routerFragment.setupLauncher?.launch(intent, options)
            }
            2 -> {
                val addApFragment = target as AddApSettingsFragment
                val context = addApFragment.requireContext()

                // mainActivity!! throws if the fragment has no MainActivity. The map is wrapped in
                // LoggedInRouterParams and sent under the key EXTRA_PARAMS, so the reading side
                // has to use the same key string.
                val routerDataMap = addApFragment.mainActivity!!.routerDataByMac
                val param = NewSetUpActivity.LoggedInRouterParams(routerDataMap)
                val intent = Intent(context, NewSetUpActivity::class.java)
                intent.putExtra("EXTRA_PARAMS", param)

                val options = ActivityOptionsCompat.makeCustomAnimation(
                    addApFragment.requireContext(),
                    R.anim.fade_in_fast,
                    R.anim.slide_in_right
                )
                // This launcher is nullable as well, and a null launcher means no wizard is
                // started.
                addApFragment.activityLauncher?.launch(intent, options)
            }
            3 -> {
                (target as RouterSetupFragment).openScreen(
                    MainActivity.ListScreen.AP_list,
                    MainActivity.Direction.LEFT,
                    true
                )
            }
            4 -> {
                val fwConfirmFrag = target as FwConfirmationFragment
                // 0 is Activity.RESULT_CANCELED, and the caller receives it once the activity
                // finishes.
                fwConfirmFrag.requireActivity().setResult(0)
                fwConfirmFrag.requireActivity().finish()
            }
            5 -> {
                val fwUpdateFrag = target as FwUpdateFragment
                // -1 is Activity.RESULT_OK.
                fwUpdateFrag.requireActivity().setResult(-1)
                fwUpdateFrag.requireActivity().finish()
            }
            6 -> {
                val isFrag = target as IS00300000Fragment
                val viewModel = isFrag.viewModel
                // first() throws NoSuchElementException when nothing is selected. The selected key
                // is compared with each station's LAN MAC string.
                val selectedModel = isFrag.tracker.selection.first()

                // When no station matches, apInfo is null, null is stored in both places, and
                // navigation still goes ahead.
                val apInfo = viewModel.stations.firstOrNull {
                    it.getLAN_macAddresstoString() == selectedModel
                }

                // Storing it in savedStateHandle keeps the choice across process recreation, while
                // targetDevice gives direct access.
                viewModel.savedStateHandle["SAVE_STATE_TARGET_DEVICE_KEY"] = apInfo
                viewModel.targetDevice = apInfo
                apInfo?.getProductName()
                viewModel.targetDevice?.getLAN_macAddresstoString()

                isFrag.findNavController().navigate(R.id.action_is00300000_to_is05000030, null)
            }
            7 -> {
                val is01100020 = target as IS01100020Fragment
                is01100020.findNavController().navigate(R.id.action_is01100020_to_is00100000, null)
            }
            8 -> {
                val is01100060 = target as IS01100060Fragment
                is01100060.findNavController().navigate(R.id.action_is01100060_to_is00100000, null)
            }
            9 -> {
                val is01100080 = target as IS01100080Fragment
                is01100080.findNavController().navigate(R.id.action_is01100080_to_is00100000, null)
            }
            10 -> {
                val is01200000 = target as IS01200000Fragment
                // Branches 7 to 10 each lead back to is00100000 from their own screen.
                // ActionOnlyNavDirections carries the same kind of action ID with no arguments.
                val navAction = ActionOnlyNavDirections(R.id.action_is01200000_to_is00100000)
                is01200000.findNavController().navigate(navAction)
            }
            11 -> {
                val is01210000 = target as IS01210000Fragment

                val ipAddress = is01210000.viewModel.ipAddress().value
                // The send path is reached only when each address is empty or validateIpAddress
                // returns true for it. Otherwise the page's dialog tells why.
                val hasTextIp = !ipAddress.isNullOrEmpty() &&
                        !is01210000.validateIpAddress(is01210000.viewModel.ipAddress().value!!)

                if (!hasTextIp) {
                    // Example: an empty IP address and a gateway that passes validation make both
                    // flags false, so the code goes on to the connection check. The isNullOrEmpty
                    // test guards each !! re-read.
                    val gateway = is01210000.viewModel.defaultGateway().value
                    val hasTextGateway = !gateway.isNullOrEmpty() &&
                            !is01210000.validateIpAddress(is01210000.viewModel.defaultGateway().value!!)

                    if (!hasTextGateway) {
                        val connectionState = NetworkUtils.getWifiConnectionState(is01210000.requireContext())
                        // Connection states 1 and 2 navigate to is05000000 without sending, and
                        // any other value sends the parameters.
                        if (connectionState == 2 || connectionState == 1) {
                            is01210000.findNavController().navigate(R.id.action_is01210000_to_is05000000, null)
                        } else {
                            val progress = ProgressDialogFragment()
                            progress.dismissWhenPause = false

                            val is01210000Binding = is01210000.binding!!
                            // Next is disabled before the request starts so that a second tap
                            // cannot send again; nothing here enables it again.
                            is01210000Binding.layout.viewBinding.footer.viewBinding.nextButton.setEnabled(false)

                            progress.show(is01210000.parentFragmentManager, "IS01210000FragmentProgress")

                            val viewModel = is01210000.viewModel
                            val state = MutableLiveData<UiState>(UiState.UiStateLoading(0))
                            // Launched in viewModelScope, the request keeps running if the page's
                            // view is destroyed, but it is cancelled when the view model is
                            // cleared.
                            viewModel.viewModelScope.launch {
                                viewModel.sendPppoeAuthParam(state)
                            }

                            val resultHandler = PelnoNor01210000ResultHandler(is01210000, progress)
                            // The same LiveData was handed to sendPppoeAuthParam, so every state
                            // it sets reaches the handler along with the progress dialog. Because
                            // it is tied to viewLifecycleOwner, observing ends with the view, and
                            // the initial loading value is delivered once the view is started.
                            state.observe(is01210000.viewLifecycleOwner, Observer { resultHandler(it) })
                        }
                    }
                }
            }
            12 -> {
                val is05000000 = target as IS05000000Fragment
                is05000000.findNavController().navigate(R.id.action_is05000000_to_is05000100, null)
            }
            13 -> {
                // Branches 13 to 15 all lead to is05000000 from their own screens, while branch 12
                // moves on from is05000000 to is05000100.
                val is05000030 = target as IS05000030Fragment
                is05000030.findNavController().navigate(R.id.action_is05000030_to_is05000000, null)
            }
            14 -> {
                val is05000060 = target as IS05000060Fragment
                is05000060.findNavController().navigate(R.id.action_is05000060_to_is05000000, null)
            }
            15 -> {
                val is05000100 = target as IS05000100Fragment
                is05000100.findNavController().navigate(R.id.action_is05000100_to_is05000000, null)
            }
            16 -> {
                val is05000120 = target as IS05000120Fragment
                // The cast throws unless the page is hosted by a PelnoNorActivity; the view
                // model's apState is passed along with the fixed arguments 0 and false.
                val activity = is05000120.requireActivity() as PelnoNorActivity
                val routerState = is05000120.viewModel.apState
                activity.setResultAndFinish(0, routerState, false)
            }
            17 -> {
                val is10000000 = target as IS10000000Fragment
                is10000000.findNavController().navigate(R.id.action_is10000000_to_is00000000, null)
            }
            18 -> {
                val ws00130010 = target as WS00130010Fragment
                // This string is the Settings.ACTION_WIFI_SETTINGS action, and
                // FLAG_ACTIVITY_NEW_TASK opens the system Wi-Fi screen in its own task.
                val wifiIntent = Intent("android.settings.WIFI_SETTINGS")
                wifiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ws00130010.startActivity(wifiIntent)
            }
            else -> {
                val ws00130110 = target as WS00130110Fragment
                val connectionState = NetworkUtils.getWifiConnectionState(ws00130110.requireContext())

                // It uses the same state test as branch 11: states 1 and 2 show an error dialog,
                // and any other state finishes the activity.
                if (connectionState == 2 || connectionState == 1) {
                    ConfirmDialogFragment.ResourceConfirmDialogFragment(ws00130110.requireContext(), null)
                        .show(ws00130110.parentFragmentManager, "WS00130110FragmentError")
                } else {
                    val hostActivity = ws00130110.requireActivity()
                    // Only a WifiConnectActivity host is finished; for any other host the
                    // null-safe call does nothing.
                    val setUpGuideActivity: SetUpGuideActivity? =
                        if (hostActivity is WifiConnectActivity) hostActivity else null
                    setUpGuideActivity?.setResultAndFinish(-1)
                }
            }
        }
    }
}
