/*
 * Lets the user edit a Wi-Fi SSID and, when the view model's state is encrypted, its passphrase,
 * then applies the change and follows up on the device's reply. The view model is seeded from a
 * Wlinfo list read from the fragment arguments, which onNotify may replace beforehand. The view
 * collects uiState to refresh the save menu item and eventFlow to start the save. Saving starts at
 * the menu's confirmation dialog, whose listener posts onSaveSetting to the main handler.
 * handleActionReply then checks the reply, waits the reply's interval, probes the LAN address, and
 * either starts discovery or hands off to showSsidDialog.
 */
package app.settings3

import android.os.Build
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DeviceUtil
import app.common.ViewUtil
import app.common.applyPaddingInsets
import app.common.dismissWithResume
import app.common.showProgressBar
import app.databinding.SsidSettingsBinding
import app.dialog.ConfirmDialogFragment
import app.dialog.ProgressDialogFragment
import app.selderix.SsidSettingsViewModel
import app.elmelia.DeviceLimits
import app.ui.util.CharFilter
import blocklist.AvailableTimeAdapter
import blocklist.AvailableTimeAdapter.SsidButtonItem
import blocklist.AvailableTimeAdapter.SsidEditItem
import blocklist.AvailableTimeAdapter.SsidHeaderItem
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.ActionContainerSettingsUpdate
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.ralbezo.JNIInterface.Wlinfo
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.RalbeZoClient
import jp.belviren.stationradar.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SsidSettingsFragment : ApSettingsFragment2() {
    /**
     * The extras are read only when viewModel is first accessed, so arguments set later do not
     * change an existing view model. From API 33 the typed getSerializable is used, and older
     * releases use the deprecated call with a safe cast. A missing list falls back to one default
     * Wlinfo.
     */
    val viewModel: SsidSettingsViewModel by viewModels(
        extrasProducer = {
            MutableCreationExtras(defaultViewModelCreationExtras).apply {
                val wlinfoList = (
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        arguments?.getSerializable(ARG_WLINFO_LIST, ArrayList::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        arguments?.getSerializable(ARG_WLINFO_LIST) as? ArrayList<*>
                    } ?: arrayListOf<Wlinfo>(Wlinfo())
                    )

                val wlinfoListCopy = ViewUtil.deepCopy(wlinfoList) as ArrayList<*>
                // Falls back to a single empty entry when the copy holds anything other than Wlinfo
                val safeWlinfoList = wlinfoListCopy.filterIsInstance<Wlinfo>().let {
                    // If the copy holds three items and only two are Wlinfo, the sizes differ (2
                    // vs 3), so the whole list is replaced rather than trimmed.
                    if (it.size == wlinfoListCopy.size) it else listOf<Wlinfo>(Wlinfo())
                }
                set(SsidSettingsViewModel.WLINFO_KEY, safeWlinfoList)
            }
        },
        factoryProducer = { SsidSettingsViewModel.FACTORY }
    )
    private var _binding: SsidSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!

    /**
     * Lazy, so the SendSettings collector shows the same instance that handleActionReply later
     * dismisses. dismissWhenPause is false so the dialog stays up across a pause.
     */
    val progressDialog by lazy {
        ProgressDialogFragment().apply {
            dismissWhenPause = false
        }
    }

    /** Main-thread handler; the save confirmation posts the save to it. */
    val handler = Handler(Looper.getMainLooper())

    override val pageId get() = "8100-0300"

    /**
     * Replaces the arguments entirely. If the first element is not a List, the bundle is empty, so
     * the view model falls back to a single default Wlinfo.
     */
    override fun onNotify(vararg data: Any?) {
        if (data.isEmpty()) return
        val bundle = Bundle()
        if (data[0] is List<*>) {
            // Non-Wlinfo entries are dropped silently, so a list holding one Wlinfo and one String
            // yields a one-item list.
            val wlinfoList = (data[0] as List<*>).filterIsInstance<Wlinfo>()
            bundle.putSerializable(ARG_WLINFO_LIST, ArrayList(wlinfoList))
        }
        arguments = bundle
    }

    /**
     * Takes a snapshot of the current state; the passphrase is empty unless the state is
     * EncryptedUiState. It launches on the view lifecycle scope, so it needs a live view.
     */
    fun showSsidDialog() {
        val uiState = viewModel.uiState.value
        val ssid = uiState.ssid
        val passphrase = (uiState as? SsidSettingsViewModel.SsidSettingsUiState.EncryptedUiState)
            ?.ssidKey.orEmpty()
        viewLifecycleOwner.lifecycleScope.launch {
            transitionCompleteScreen(ssid, passphrase)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = SsidSettingsBinding.inflate(inflater, container, false)
        binding.recyclerView.applyPaddingInsets(13, false)

        (requireActivity() as? MainActivity)?.let {
            it.setToolbarTitle(getString(R.string.a20_4))
            it.setBackButtonVisible(true)
            it.setToolbarVisible(false, true)
        }

        // Bound to viewLifecycleOwner, so the provider is removed when the view is destroyed and
        // not added twice on re-creation.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_share_wifi, menu)
            }

            // Runs again each time the uiState collector invalidates the menu. The save item's
            // enabled flag and its title colour are kept in step with isEnableSaveButton.
            override fun onPrepareMenu(menu: Menu) {
                val item = menu.findItem(R.id.menu_save)
                item.isEnabled = viewModel.uiState.value.isEnableSaveButton
                item.title?.let {
                    val spanned = SpannableString.valueOf(it)
                    val color = if (item.isEnabled) {
                        requireContext().getColor(R.color.common_text_normal_dark)
                    } else {
                        requireContext().getColor(R.color.common_text_normal_high_transparent)
                    }
                    // The span covers the whole title, so a disabled item shows entirely in the
                    // translucent colour.
                    spanned.setSpan(ForegroundColorSpan(color), 0, spanned.length, 0)
                    item.title = spanned
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.menu_save) {
                    // The warning text depends on whether the device sits on any BSSID being
                    // changed: a20_9 if it does, and a20_8 otherwise.
                    val deviceInfo = mainActivity!!.getDeviceDatabase(deviceState.device.mac)
                    val isConnectedByWifi = viewModel.wlinfoList.any {
                        DeviceUtil.isDeviceOnBssid(deviceInfo, it.bssidtoString)
                    }
                    val message = if (isConnectedByWifi) R.string.a20_9 else R.string.a20_8
                    showConfirmation(
                        getString(R.string.a20_1),
                        getString(message),
                        getString(R.string.apply),
                        WifiDialogListener(this@SsidSettingsFragment, SSID_SETTING_DIALOG),
                        getString(R.string.cancel)
                    )
                    return true
                }
                // Any other item is also reported as handled, so every menu selection is consumed
                // here.
                return true
            }
        }, viewLifecycleOwner)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every state emission invalidates the menu, so onPrepareMenu recomputes the save button.
        viewLifecycleOwner.lifecycleScope.launch {
            whenStarted {
                viewModel.uiState.collect {
                    requireActivity().invalidateOptionsMenu()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            whenStarted {
                // SendSettings shows the progress dialog first, then runs the save on the IO
                // dispatcher. The save runs in the fragment's lifecycleScope rather than the
                // view's.
                viewModel.eventFlow.collect {
                    if (it == SsidSettingsViewModel.SsidSettingsEvent.SendSettings) {
                        progressDialog.show(parentFragmentManager, PROGRESS_FRAGMENT_TAG)
                        lifecycleScope.launch(Dispatchers.IO) {
                            saveSettingsCoroutine()
                        }
                    }
                }
            }
        }
        // The list is built once from the state at view creation. Later uiState changes refresh
        // only the menu, not these rows.
        val uiState = viewModel.uiState.value
        val items = mutableListOf<Any>()
        items.add(SsidHeaderItem(getString(R.string.a20_3)))
        // The SSID field is capped at 32 characters by the length filter, alongside CharFilter.
        items.add(
            SsidEditItem(
                ApInputHandler(this),
                isPassword = false,
                value = uiState.ssid,
                inputFilters = arrayOf(
                    CharFilter(7),
                    InputFilter.LengthFilter(32)
                )
            )
        )

        // The passphrase row is added only for the encrypted state and is capped at 64 characters.
        if (uiState is SsidSettingsViewModel.SsidSettingsUiState.EncryptedUiState) {
            items.add(SsidHeaderItem(getString(R.string.a20_2)))
            items.add(
                SsidEditItem(
                    SecurityInputHandler(this),
                    isPassword = true,
                    value = uiState.ssidKey,
                    inputFilters = arrayOf(
                        SanitizingInputFilter(6),
                        InputFilter.LengthFilter(64)
                    )
                )
            )
        }
        items.add(SsidButtonItem(getString(R.string.a3_3), enabled = true))
        binding.recyclerView.run {
            adapter = AvailableTimeAdapter(items)
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    /**
     * With unsaved changes it shows a confirmation, and only that dialog's positive button
     * navigates to ShareWifi. Otherwise it navigates at once. It returns true in both cases.
     */
    override fun isSecondaryScreen(): Boolean {
        if (viewModel.uiState.value.hasChangedField) {
            val title = getString(R.string.b1_4)
            val message = getString(R.string.a20_7)
            val positiveListener = WifiDialogListener(this, WIFI_CHANGE_DIALOG)
            ConfirmDialogFragment().apply {
                this.title = title
                this.message = message
                this.positiveListener = positiveListener
                show(this@SsidSettingsFragment.childFragmentManager, WARNING_DIALOG_TAG)
            }
            return true
        }
        openScreenDeferred(MainActivity.ListScreen.ShareWifi, MainActivity.Direction.DOWN, addToBackStack = true)
        return true
    }

    /**
     * The code passed in selects the action on click. Any code other than the two constants does
     * nothing.
     */
    private class WifiDialogListener(
        private val ssidSettings: SsidSettingsFragment,
        private val code: Int
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when (code) {
                WIFI_CHANGE_DIALOG -> {
                    ssidSettings.openScreenDeferred(MainActivity.ListScreen.ShareWifi, MainActivity.Direction.DOWN, addToBackStack = true)
                }
                // Posting defers onSaveSetting to a later main-thread message instead of running
                // it inside the click callback.
                SSID_SETTING_DIALOG -> ssidSettings.handler.post {
                    ssidSettings.viewModel.onSaveSetting()
                }
                else -> {}
            }
        }
    }

    companion object {
        /**
         * A transport failure is checked first, then the action status; each failure dismisses the
         * progress dialog and shows an alert. Only a successful reply goes on to the wait and the
         * reconnect steps.
         */
        suspend fun handleActionReply(ssidSettings: SsidSettingsFragment, resultCode: Bufpkt2.ResultCode, replyAction: ReplyAction) {
            if (resultCode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
                ssidSettings.progressDialog.dismissWithResume()
                ssidSettings.showSimpleAlert(ssidSettings.getString(R.string.common_communication_error), ViewUtil.getErrorText(ssidSettings.requireContext(), resultCode))
                return
            }
            if (replyAction.replyActionStatus != ReplyAction.ActionStatus.ActionSuccessful) {
                // errorMessage is passed only when the container is an
                // ActionContainerSettingsUpdate; otherwise it is null.
                val errorMessage = (replyAction.replyActionContainer as? ActionContainerSettingsUpdate)?.errorMessage
                val message = ViewUtil.getActionErrorText(ssidSettings.requireContext(), resultCode, replyAction.replyActionStatus, errorMessage)
                ssidSettings.progressDialog.dismissWithResume()
                ssidSettings.showSimpleAlert(ssidSettings.getString(R.string.common_communication_error), message)
                return
            }

            // The interval is treated as seconds: an interval of 5 waits 5000 ms before
            // reconnecting.
            delay(replyAction.interval * 1000L)

            ssidSettings.progressDialog.showProgressBar()
            val ralbeZo = RalbeZoClient.getInstance()
            // The probe result chooses the path. If it succeeds, the device is monitored at its
            // LAN address and discovery uses a 10 timeout; if not, discovery uses 0, provided
            // setup is allowed.
            val isFetchAllowed = DeviceLimits.probeLanAddress(
                ssidSettings.context,
                ssidSettings.mainActivity!!.apDatabase,
                ssidSettings.deviceState.device,
                ssidSettings.deviceState
            )
            if (isFetchAllowed) {
                ssidSettings.mainActivity!!.connectionMonitor.start(ssidSettings.deviceState.device.lanIpAddress)
                ralbeZo.timeout = 10
            } else {
                // When setup is not allowed, it waits one second, closes the progress dialog and
                // shows showSsidDialog, skipping discovery entirely.
                if (!ssidSettings.isSetupAllowed()) {
                    delay(1000L)
                    ssidSettings.progressDialog.dismissWithResume()
                    ssidSettings.showSsidDialog()
                    return
                }
                ralbeZo.timeout = 0
            }

            // The callback receives isFetchAllowed, so it can tell which of the two paths set the
            // timeout.
            ralbeZo.discoverAsync(ssidSettings.deviceState.device.apInfo, ssidSettings.deviceState.macBytes, ApInfoResultCallback(ssidSettings, isFetchAllowed))
        }

        private const val ARG_WLINFO_LIST = "ARG_WLINFO_LIST"
        private const val PROGRESS_FRAGMENT_TAG = "FragmentSsidSettingsProgress"
        private const val WARNING_DIALOG_TAG = "ssid_settings_warning_dialog"
        /**
         * Request codes that WifiDialogListener switches on to choose between leaving the screen
         * and saving.
         */
        private const val WIFI_CHANGE_DIALOG = 0
        private const val SSID_SETTING_DIALOG = 1
    }
}
