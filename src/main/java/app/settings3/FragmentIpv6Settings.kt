/*
 * Shows the WAN IPv6 settings as a list built from the view model's UI state, and lets the user
 * save them through a toolbar menu item. The view model is created with a WanIpv6 read from the
 * fragment arguments, which onNotify can replace. Each state change invalidates the options menu,
 * so the save item's enabled flag and color follow isEnableSaveButton. A SendSettings event shows
 * a progress dialog and starts the save on the IO dispatcher, and handleActionReply checks the
 * reply, waits the reply's interval, then rediscovers the device or shows a warning.
 */
package app.settings3

import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DeviceUtil
import app.common.dismissWithResume
import app.common.showProgressBar
import app.common.ViewUtil
import app.common.applyPaddingInsets
import app.dialog.ConfirmDialogFragment
import app.dialog.ProgressDialogFragment
import app.selderix.Ipv6SettingsViewModel
import app.selderix.Ipv6SettingsViewModel.NavigationEvent as Ipv6SettingsNavigationEvent
import app.selderix.Ipv6SettingsViewModel.UiState as Ipv6SettingsUiState
import app.setupflow.ResultDispatcher
import blocklist.AvailableTimeAdapter
import jp.belviren.stationradar.databinding.FragmentKidsTimerSettingBinding
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.ActionContainerSettingsUpdate
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.ralbezo.JNIInterface.WanIpv6
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.RalbeZoClient
import jp.belviren.stationradar.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// WAN IPv6 設定画面
class FragmentIpv6Settings : ApSettingsFragment2() {

    /**
     * Non-null only between onCreateView and onDestroyView, and every binding!! use depends on
     * that window.
     */
    private var binding: FragmentKidsTimerSettingBinding? = null
    // 引数の WanIpv6 を CreationExtras に載せて ViewModel を生成する
    val viewModel: Ipv6SettingsViewModel
            by viewModels<Ipv6SettingsViewModel>(
                extrasProducer = {
                    MutableCreationExtras(defaultViewModelCreationExtras).apply {
                        // From API 33 the typed getSerializable is used. Older versions use the
                        // untyped call with a safe cast. A missing or mistyped argument falls back
                        // to a default WanIpv6.
                        val wanIpv6 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            arguments?.getSerializable("ARG_WAN_IPV6_INFO", WanIpv6::class.java) ?: WanIpv6()
                        } else {
                            arguments?.getSerializable("ARG_WAN_IPV6_INFO") as? WanIpv6 ?: WanIpv6()
                        }
                        // Stored under the view model's own key so that FACTORY can read it when
                        // it builds the instance.
                        this[Ipv6SettingsViewModel.key] = wanIpv6
                    }
                },
                factoryProducer = { Ipv6SettingsViewModel.FACTORY }
            )
    /**
     * Built once on first use, so the show in the SendSettings handler and the dismiss calls in
     * handleActionReply act on the same dialog instance.
     */
    val progressDialog by lazy {
        ProgressDialogFragment().apply {
            this.dismissWhenPause = false
        }
    }

    /**
     * The adapter holds this same list, so rebuilds clear and refill it in place and then call
     * notifyDataSetChanged rather than swapping the list.
     */
    private val settingItems = ArrayList<Any>()
    private lateinit var adapterSettings: AvailableTimeAdapter

    /**
     * Both branches return true. With unsaved changes (save enabled) a warning dialog is shown;
     * otherwise the AP settings screen opens sliding to the right.
     */
    override fun isSecondaryScreen(): Boolean {
        return if (viewModel.uiState.value.isEnableSaveButton) {
            ConfirmDialogFragment().apply {
                title = this@FragmentIpv6Settings.getString(R.string.nc_caption_internet_settings_warning)
                message = this@FragmentIpv6Settings.getString(R.string.nc_message_ipv6_not_sent)
                positiveListener = NavigationClickListener(this@FragmentIpv6Settings, 0)
            }.show(childFragmentManager, "internet_settings_warning_dialog")
            true
        } else {
            openScreenDeferred(MainActivity.ListScreen.APSetting, MainActivity.Direction.RIGHT, true)
            true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentKidsTimerSettingBinding.inflate(inflater, container, false)
        val view = binding!!.root

        // Apply insets for RecyclerView
        binding!!.recyclerView.applyPaddingInsets(13, false)

        (requireActivity() as? MainActivity)?.apply {
            setToolbarTitle(this@FragmentIpv6Settings.getString(R.string.wan_ipv6_settings))
            setBackButtonVisible(true)
            setToolbarVisible(false, true)
        }

        // Tied to viewLifecycleOwner, so the provider is removed when the view is destroyed and
        // does not pile up when the view is recreated.
        requireActivity().addMenuProvider(object: MenuProvider{
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when(menuItem.itemId) {
                    R.id.action_ipv6_save -> {
                        viewModel.onSaveClicked()
                        true
                    }
                    else -> true
                }
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_action_send, menu)
            }

            // Runs after each invalidateOptionsMenu from the uiState collector. It recolors the
            // whole title with a span so an enabled and a disabled save item look different.
            override fun onPrepareMenu(menu: Menu) {
                val saveMenu = menu.findItem(R.id.action_ipv6_save)
                saveMenu.isEnabled = viewModel.uiState.value.isEnableSaveButton
                saveMenu.title?.let {
                    SpannableString.valueOf(it)?.let { spannable ->
                        val color = if (saveMenu.isEnabled) {
                            requireContext().getColor(R.color.nc_mode2_A100)} else {
                            requireContext().getColor(R.color.nc_mode1_A200)}
                        spannable.setSpan(ForegroundColorSpan(color), 0, spannable.length, 0)
                        saveMenu.title = spannable
                    }
                }
            }
        }, viewLifecycleOwner)

        return view
    }

    /**
     * Clears the binding so the destroyed view hierarchy is not held while the fragment itself
     * lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override val pageId: String get() = "8300-0000"

    /**
     * The uiState collector only refreshes the menu, not the list. The list is therefore rebuilt
     * from the current state each time the fragment starts. adapterSettings must already exist,
     * which onViewCreated guarantees.
     */
    override fun onStart() {
        super.onStart()
        settingItems.clear()
        settingItems.addAll(buildSettingItems(viewModel.uiState.value))
        adapterSettings.notifyDataSetChanged()
    }

    // 保存結果を確認し、成功時は機器を再検出する
    suspend fun handleActionReply(result: Bufpkt2.ResultCode, action: ReplyAction) {
        // The reply is checked at two levels: first the transport result code, then the action
        // status. Either failure dismisses the progress dialog and shows a save error.
        if (result != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            progressDialog.dismissWithResume()
            showSimpleAlert(getString(R.string.save_error), ViewUtil.getErrorText(requireContext(), result))
            return
        }
        val status = action.replyActionStatus
        if (status != ReplyAction.ActionStatus.ActionSuccessful) {
            val context = requireContext()
            // A detail message is available only when the container is an
            // ActionContainerSettingsUpdate; otherwise null is passed on.
            val errorMessage = action.replyActionContainer.let { (it as? ActionContainerSettingsUpdate)?.errorMessage }
            val detailText = ViewUtil.getActionErrorText(context, result, status, errorMessage)
            progressDialog.dismissWithResume()
            showSimpleAlert(getString(R.string.save_error), detailText)
            return
        }

        // The interval is in seconds, so an interval of 5 waits 5000 ms before continuing.
        delay(action.interval * 1000L)
        progressDialog.showProgressBar()
        val client = RalbeZoClient.instance
        // When isSetupAllowed is true, the client timeout is set to 0 and discovery starts
        // asynchronously, with its result routed through ResultDispatcher with code 9. Otherwise,
        // after a one-second pause, the dialog closes and the warning is shown on the main thread,
        // because this may run on IO.
        if (isSetupAllowed()) {
            client.timeout = 0
            client.discoverAsync(deviceState.device.apInfo, deviceState.macBytes, ResultDispatcher(this, 9))
        } else {
            delay(1000)
            progressDialog.dismissWithResume()
            withContext(Dispatchers.Main) { showConfirmDialog() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeStateFlow()

        settingItems.clear()
        settingItems.addAll(buildSettingItems(viewModel.uiState.value))
        // The adapter is created only here, after the first build, so onStart can rely on it.
        adapterSettings = AvailableTimeAdapter(settingItems)

        binding!!.recyclerView.apply {
            adapter = adapterSettings
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    /**
     * The method row, which carries a ResetHandler, always comes first. The bridge header and
     * toggle are added only for InternetAtStartUiState, and the plain and unknown states add
     * nothing more.
     */
    fun buildSettingItems(uiState: Ipv6SettingsUiState): ArrayList<Any> {
        return ArrayList<Any>().apply {
            add(AvailableTimeAdapter.TimerSettingItem(getString(R.string.wan_ipv6_method),
                DeviceUtil.getWanIpv6MethodLabel(requireContext(), uiState.method),
                ResetHandler(this@FragmentIpv6Settings)))
            when(uiState) {
                is Ipv6SettingsUiState.InternetAtStartUiState -> {
                    add(AvailableTimeAdapter.SsidHeaderItem(getString(R.string.ipv6_bridge_settings)))
                    add(AvailableTimeAdapter.Item.ToggleItem(getString(R.string.ipv6_bridge_enabled),
                        SwitchChangeHandler(this@FragmentIpv6Settings),
                        uiState.allowBridge))
                }

                is Ipv6SettingsUiState.PlainUiState -> {}
                is Ipv6SettingsUiState.UnknownUiState -> {}
            }
        }
    }

    /**
     * Both collectors use whenStarted, so they collect only while the view lifecycle is at least
     * STARTED and stop when it is destroyed.
     */
    private fun observeStateFlow() {
        viewLifecycleOwner.lifecycleScope.launch {
            whenStarted {
                viewModel.uiState.collect {
                    requireActivity().invalidateOptionsMenu()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            whenStarted {
                viewModel.eventFlow.collect { event ->
                    when (event) {
                        Ipv6SettingsNavigationEvent.SendSettings -> {
                            progressDialog.show(parentFragmentManager, "FragmentIpv6SettingsProgress")

                            // The save runs on IO in the fragment's lifecycleScope. Its reply
                            // comes back through handleActionReply, which switches to Main for the
                            // dialog.
                            lifecycleScope.launch(Dispatchers.IO) {
                                SaveIpv6Settings()
                            }
                        }
                        Ipv6SettingsNavigationEvent.TransitionMethodSettings -> {
                            openScreen(
                                MainActivity.ListScreen.Ipv6MethodSettings,
                                MainActivity.Direction.LEFT,
                                tag
                            )
                        }
                        // Ignored here; back navigation goes through isSecondaryScreen.
                        Ipv6SettingsNavigationEvent.TransitionPreviousPage -> {}
                    }
                }
            }
        }
    }

    /**
     * The dialog cannot be canceled, so the user must press OK, which hands control to
     * NavigationClickListener with code 1.
     */
    fun showConfirmDialog() {
        val parentActivity = requireContext()

        AlertDialog.Builder(parentActivity).apply {
            setTitle(getString(R.string.caption_warning))
            setMessage(getString(R.string.message_timezone_change))
            setPositiveButton(R.string.ok, NavigationClickListener(this@FragmentIpv6Settings, 1))
            setCancelable(false)
        }.show()
    }

    /**
     * Empty data is ignored. Otherwise the arguments are replaced with a new Bundle that holds the
     * WanIpv6 only if the first element is one.
     */
    override fun onNotify(vararg data: Any?) {
        if (data.isEmpty()) {
            return
        }
        val first = data[0]
        // WanIpv6 を受け取った場合は引数に格納する
        arguments = Bundle().apply {
            if (first is WanIpv6) {
                putSerializable("ARG_WAN_IPV6_INFO", first)
            }
        }
    }

}
