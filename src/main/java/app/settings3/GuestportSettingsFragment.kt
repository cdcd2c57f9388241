/*
 * Turns the guest-port view model's flows into a list of rows and a save menu item, and its events
 * into screen changes and the save. Arguments arrive through onNotify as one Bundle and are read
 * lazily: by the view-model extras, by launchPage and by the BSSID check before saving. The save
 * runs saveGuestport on the fragment's IO scope behind progressDialog. handleReplyAction takes the
 * AP's answer and either alerts and dismisses, or waits and hands over to ApInfoCallback, with
 * showCompleteScreen as the end when the AP cannot be read back.
 */
package app.settings3

import android.os.Build
import android.os.Bundle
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DeviceUtil
import app.common.ViewUtil
import app.common.applyPaddingInsets
import app.common.dismissWithResume
import app.common.showProgressBar
import app.dialog.ConfirmDialogFragment
import app.dialog.ProgressDialogFragment
import app.elmelia.DeviceLimits
import app.selderix.GuestportSettingsViewModel
import app.ui.util.CharFilter
import app.wireless.WifiSecurity.EncryptionMode
import blocklist.AvailableTimeAdapter
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.ActionContainerSettingsUpdate
import jp.belviren.ralbezo.JNIInterface.GuestportInfo
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import jp.belviren.stationradar.RalbeZoClient
import jp.belviren.stationradar.databinding.FragmentKidsTimerSettingBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The guest port of the open AP (ListScreen.GuestportSettings): on or off, how long it stays open,
 * its SSID, encryption mode and key. It is opened with the AP's GuestportInfo, the BSSIDs of the
 * guest port's wireless settings and the screen to go back to. The available time and the
 * encryption mode are chosen on their own screens, which share this screen's view model through
 * its fragment tag. Saving sends a settings update to the AP (saveGuestport), waits for the AP to
 * apply it, reads the AP again (ApInfoCallback, SendSettingsCallback) and shows the result.
 */
class GuestportSettingsFragment : ApSettingsFragment2() {

    /**
     * The extras are used only when the fragment's view-model store has no instance yet, so
     * arguments that onNotify sets later do not replace the GuestportInfo of an existing view
     * model.
     */
    private val guestportViewModel: GuestportSettingsViewModel by viewModels(
        extrasProducer = {
            MutableCreationExtras(defaultViewModelCreationExtras).apply {
                // Without a GuestportInfo in the arguments the form starts from an empty one.
                set(GuestportSettingsViewModel.Key_GuestportInfoKey, guestportInfoArgument() ?: GuestportInfo())
            }
        },
        factoryProducer = { GuestportSettingsViewModel.FACTORY }
    )

    fun getViewModel(): GuestportSettingsViewModel = guestportViewModel

    /**
     * The screen this one goes back to; the wireless sharing screen when none was given.
     */
    @JvmField
    val launchPage: Lazy<MainActivity.ListScreen> = lazy {
        // From API 33 the typed getSerializable is used; older releases cast with as?, so a value
        // of another type gives null and falls back to ShareWifi like a missing one. Being lazy,
        // the first read fixes the page for this fragment instance.
        val page = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(ARG_RETURN_PAGE, MainActivity.ListScreen::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable(ARG_RETURN_PAGE) as? MainActivity.ListScreen
        }
        page ?: MainActivity.ListScreen.ShareWifi
    }

    /** Shown from the save until the result; it stays open while the screen pauses. */
    val progressDialog by lazy {
        ProgressDialogFragment().apply {
            dismissWhenPause = false
        }
    }

    /**
     * Null outside the view's lifetime; showRows then returns without doing anything.
     */
    private var binding: FragmentKidsTimerSettingBinding? = null

    /** What the rows were last built from; the list is rebuilt only when this changes. */
    private var shownRows: List<Any?>? = null

    /**
     * Takes the AP's GuestportInfo, the BSSIDs of the guest port (a List of Strings) and the
     * screen to go back to (a ListScreen), in any order. With no data the earlier arguments stay.
     */
    override fun onNotify(vararg data: Any?) {
        // An empty call leaves the current arguments as they are.
        if (data.isEmpty()) return
        // A fresh Bundle replaces all earlier arguments, so every value must come in the same
        // call. For example, onNotify(info) alone drops the BSSID list and the return page, and a
        // launchPage not yet read then falls back to ShareWifi.
        val bundle = Bundle()
        // Values of other types are ignored, list items that are not Strings are filtered out, and
        // a later value of the same kind overwrites an earlier one.
        data.forEach {
            when (it) {
                is GuestportInfo -> bundle.putSerializable(ARG_GUESTPORT_INFO, it)
                is MainActivity.ListScreen -> bundle.putSerializable(ARG_RETURN_PAGE, it)
                is List<*> -> bundle.putStringArrayList(ARG_BSSID_LIST, ArrayList(it.filterIsInstance<String>()))
            }
        }
        arguments = bundle
    }

    /**
     * Same version split as launchPage; a missing or mistyped value gives null, which the
     * view-model extras replace with an empty GuestportInfo.
     */
    private fun guestportInfoArgument(): GuestportInfo? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(ARG_GUESTPORT_INFO, GuestportInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable(ARG_GUESTPORT_INFO) as? GuestportInfo
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentKidsTimerSettingBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.recyclerView.applyPaddingInsets(13, false)

        (requireActivity() as? MainActivity)?.let {
            // Only a MainActivity host gets the title, back button and toolbar change; with any
            // other host this block is skipped.
            it.setToolbarTitle(getString(R.string.guestport_settings_title))
            it.setBackButtonVisible(true)
            it.setToolbarVisible(false, true)
        }

        // Tied to viewLifecycleOwner, so the provider goes with the view.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_share_wifi, menu)
            }

            override fun onPrepareMenu(menu: Menu) {
                // A menu without the save item has nothing to prepare.
                val item = menu.findItem(R.id.menu_save) ?: return
                // Read from the current toolbarState value; each toolbarState emission calls
                // invalidateOptionsMenu in onViewCreated, which runs this again.
                item.isEnabled = getViewModel().toolbarState.value.isEnableSaveButton
                item.title?.let {
                    // The span covers the whole title, so the text takes the enabled or disabled
                    // color, and the title is replaced by the spanned copy each time.
                    val spanned = SpannableString.valueOf(it)
                    val color = if (item.isEnabled) {
                        requireContext().getColor(R.color.common_text_normal_dark)
                    } else {
                        requireContext().getColor(R.color.common_text_normal_high_transparent)
                    }
                    spanned.setSpan(ForegroundColorSpan(color), 0, spanned.length, 0)
                    item.title = spanned
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.menu_save) {
                    // A phone on the guest port loses its connection when the AP applies the change.
                    val devices = mainActivity!!.getDeviceDatabase(deviceState.device.mac)
                    // Without a BSSID list no device counts as connected, so the plain save
                    // message is shown.
                    val bssids = arguments?.getStringArrayList(ARG_BSSID_LIST).orEmpty()
                    // One BSSID with the phone's device on it is enough to pick the a20_9 message.
                    val isConnectedByGuestport = bssids.any { DeviceUtil.isDeviceOnBssid(devices, it) }
                    showConfirmation(
                        getString(R.string.guestport_save_title),
                        getString(if (isConnectedByGuestport) R.string.a20_9 else R.string.guestport_save_message),
                        getString(R.string.apply),
                        DialogClickListener(this@GuestportSettingsFragment, SAVE_DIALOG),
                        getString(R.string.cancel)
                    )
                }
                // Every menu item counts as handled, not only save.
                return true
            }
        }, viewLifecycleOwner)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Cleared so that the first uiState emission for a new view rebuilds the rows even when
        // nothing changed.
        shownRows = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding was set in onCreateView, which runs before this.
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        viewLifecycleOwner.lifecycleScope.launch {
            // The three collectors stop when the view drops below STARTED and start again when it
            // returns. The first two are launched as children so that the eventFlow collection can
            // run in the block itself.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    getViewModel().uiState.collect { showRows(it) }
                }
                launch {
                    // The save item follows whether the form can be saved.
                    getViewModel().toolbarState.collect { requireActivity().invalidateOptionsMenu() }
                }
                getViewModel().eventFlow.collect { event ->
                    when (event) {
                        GuestportSettingsViewModel.SettingsTransition.TransitionAvailableTimeSettings ->
                            openScreen(MainActivity.ListScreen.GuestportAvailableTimeSettings, MainActivity.Direction.LEFT, tag)
                        GuestportSettingsViewModel.SettingsTransition.TransitionEncryptionModeSettings ->
                            openScreen(MainActivity.ListScreen.GuestportEncryptionModeSettings, MainActivity.Direction.LEFT, tag)
                        GuestportSettingsViewModel.SettingsTransition.SendSettings -> {
                            // The dialog is shown on the main thread before the IO work starts.
                            progressDialog.show(parentFragmentManager, PROGRESS_FRAGMENT_TAG)
                            // The fragment's scope, not the view's: the send goes on if the view
                            // is destroyed meanwhile.
                            lifecycleScope.launch(Dispatchers.IO) {
                                saveGuestport()
                            }
                        }
                        // Meant for the sub-screens.
                        GuestportSettingsViewModel.SettingsTransition.TransitionPreviousPage -> {}
                    }
                }
            }
        }
    }

    /**
     * Builds the rows for [uiState]. Typing in a field changes only the text, so the rows are
     * built again only when the switch, the available time or the encryption mode changed (the
     * fields keep their focus while the user types).
     */
    private fun showRows(uiState: GuestportSettingsViewModel.UiState) {
        // Without a view nothing is built, and shownRows keeps its value.
        val binding = binding ?: return
        val enabled = uiState as? GuestportSettingsViewModel.UiState.EnabledUiState
        // For example, a disabled form gives [false, null, null]. Typing in the SSID gives the
        // same list and returns below, while turning the switch on changes the first value and
        // rebuilds.
        val shape = listOf(uiState.isEnabled, enabled?.availableTime, enabled?.encryptionMode)
        if (shape == shownRows) return
        shownRows = shape

        // The text fields take ssid and ssidKey from the view model's current state, not from
        // uiState.
        val state = getViewModel().state.value
        val items = mutableListOf<Any>()
        items.add(
            AvailableTimeAdapter.Item.ToggleItem(getString(R.string.guestport_enable), EnabledChangeHandler(this), uiState.isEnabled)
        )
        // The rows after the switch are added only while the state is EnabledUiState; a disabled
        // guest port shows the switch alone.
        if (enabled != null) {
            items.add(
                AvailableTimeAdapter.TimerSettingItem(
                    getString(R.string.guestport_available_time),
                    DeviceUtil.getGuestportInfoAvaliableTimeString(requireContext(), enabled.availableTime),
                    EventDispatchAction(this)
                )
            )
            // As on the Wi-Fi settings screen: at most 32 characters for the SSID.
            items.add(
                AvailableTimeAdapter.SsidEditItem(
                    TextInputHandler(this),
                    isPassword = false,
                    title = getString(R.string.a20_3),
                    value = state.ssid,
                    inputFilters = arrayOf(CharFilter(7), InputFilter.LengthFilter(32))
                )
            )
            items.add(
                AvailableTimeAdapter.TimerSettingItem(
                    getString(R.string.guestport_encryption),
                    getString(enabled.encryptionMode.titleResId),
                    BackPressHandler(this)
                )
            )
            // An open guest port has no key.
            if (enabled is GuestportSettingsViewModel.UiState.EnabledUiState.EncryptedUiState) {
                // The key row appears only for EncryptedUiState, so switching to an open mode
                // removes it on the next rebuild.
                items.add(
                    AvailableTimeAdapter.SsidEditItem(
                        SearchLauncher(this),
                        isPassword = true,
                        title = getString(R.string.a20_2),
                        value = state.ssidKey,
                        inputFilters = arrayOf(SanitizingInputFilter(6), InputFilter.LengthFilter(64))
                    )
                )
            }
        }
        // Each rebuild sets a new adapter with the whole list.
        binding.recyclerView.adapter = AvailableTimeAdapter(items)
    }

    /**
     * The AP answered the settings update with [resultCode] and [replyAction]. On success it waits
     * the time the AP asked for, then reads the AP again (ApInfoCallback); a failure closes the
     * progress dialog and says why.
     */
    suspend fun handleReplyAction(resultCode: Bufpkt2.ResultCode, replyAction: ReplyAction) {
        // Without a context the reply is ignored.
        val context = context ?: return
        if (resultCode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            // Both failure paths close the dialog before showing the alert.
            progressDialog.dismissWithResume()
            showSimpleAlert(getString(R.string.common_communication_error), ViewUtil.getErrorText(context, resultCode))
            return
        }
        if (replyAction.replyActionStatus != ReplyAction.ActionStatus.ActionSuccessful) {
            // The AP's error message is used only when the container is an
            // ActionContainerSettingsUpdate; otherwise null goes to getActionErrorText.
            val errorMessage = (replyAction.replyActionContainer as? ActionContainerSettingsUpdate)?.errorMessage
            val message = ViewUtil.getActionErrorText(context, resultCode, replyAction.replyActionStatus, errorMessage)
            progressDialog.dismissWithResume()
            showSimpleAlert(getString(R.string.common_communication_error), message)
            return
        }

        // interval is in seconds.
        delay(replyAction.interval * 1000L)

        // After the wait (an interval of 5 gives 5000 ms, and the L keeps the product a Long) the
        // dialog switches to its progress bar for the read-back.
        progressDialog.showProgressBar()
        val client = RalbeZoClient.getInstance()
        // The result of probeLanAddress picks the branch below and is passed on to ApInfoCallback.
        val isFetchAllowed = DeviceLimits.probeLanAddress(context, mainActivity!!.apDatabase, deviceState.device, deviceState)
        if (isFetchAllowed) {
            // The two branches set different client timeouts before the same discoverAsync.
            mainActivity!!.connectionMonitor.start(deviceState.device.lanIpAddress)
            client.timeout = 10
        } else {
            // When setup is not allowed either, the read-back is skipped: after one second the
            // dialog closes and showCompleteScreen runs.
            if (!isSetupAllowed()) {
                // The AP cannot be read again from here: the settings as sent are shown.
                delay(1000L)
                progressDialog.dismissWithResume()
                showCompleteScreen()
                return
            }
            client.timeout = 0
        }
        // ApInfoCallback gets this fragment and the flag, and the result of the read arrives
        // there.
        client.discoverAsync(deviceState.device.apInfo, deviceState.macBytes, ApInfoCallback(this, isFetchAllowed))
    }

    /**
     * The save is over but the AP could not be read back: shows the guest port's SSID and key as
     * they were sent (the completion screen), or, when the guest port was turned off, goes back.
     */
    fun showCompleteScreen() {
        val state = getViewModel().state.value
        if (state.enable == GuestportInfo.GuestportInfoEnable.ENABLE) {
            // With OPEN encryption an empty key is passed, so the completion screen shows no stale
            // key.
            val key = if (state.encryptionMode == EncryptionMode.OPEN) "" else state.ssidKey
            openScreen(MainActivity.ListScreen.CompletedWifiSettings, MainActivity.Direction.LEFT, state.ssid, key)
        } else {
            // A disabled guest port has nothing to show, so the screen goes back down to
            // launchPage.
            openScreen(launchPage.value, MainActivity.Direction.DOWN)
        }
    }

    /**
     * Back: with unsaved changes the user is asked first (DialogClickListener 0 leaves); otherwise
     * the screen goes back to [launchPage].
     */
    override fun isSecondaryScreen(): Boolean {
        // Unsaved changes are read from the current toolbarState value.
        if (getViewModel().toolbarState.value.hasChangedField) {
            ConfirmDialogFragment().apply {
                title = this@GuestportSettingsFragment.getString(R.string.b1_4)
                message = this@GuestportSettingsFragment.getString(R.string.a20_7)
                positiveListener = DialogClickListener(this@GuestportSettingsFragment, LEAVE_DIALOG)
                // Shown on childFragmentManager under its own tag, so the dialog belongs to this
                // fragment.
                show(this@GuestportSettingsFragment.childFragmentManager, WARNING_DIALOG_TAG)
            }
            return true
        }
        openScreenDeferred(launchPage.value, MainActivity.Direction.DOWN, true)
        // Back is always consumed, whichever branch runs.
        return true
    }

    companion object {
        private const val ARG_GUESTPORT_INFO = "ARG_GUESTPORT_INFO"
        private const val ARG_BSSID_LIST = "ARG_BSSID_LIST"
        private const val ARG_RETURN_PAGE = "ARG_RETURN_PAGE"
        private const val PROGRESS_FRAGMENT_TAG = "FragmentGuestportSettingsProgress"
        private const val WARNING_DIALOG_TAG = "guestport_settings_warning_dialog"
        /**
         * These ids go to DialogClickListener so it can tell the leave dialog's OK from the save
         * dialog's OK.
         */
        private const val LEAVE_DIALOG = 0
        private const val SAVE_DIALOG = 1
    }
}
