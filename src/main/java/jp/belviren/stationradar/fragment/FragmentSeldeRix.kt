/*
 * Shows and edits the router's WAN IPv4 connection settings as a RecyclerView list whose rows are
 * rebuilt from SeldeRixViewModel's current UiState. Each editable row carries a handler object
 * built from this fragment. Two coroutines follow the ViewModel: one re-prepares the save menu
 * item whenever uiState changes, and one reacts to one-off events by showing progress and sending
 * settings, navigating to sub-screens, or listing errors. After sending, handleSettingsResult
 * reports failures, waits the interval from the reply, and then either starts rediscovery through
 * the RalbeZoClient singleton or shows a dialog that cannot be cancelled. Router state comes from
 * the fragment arguments, which onNotify can replace, or else is a new RouterData keyed by the
 * device's unique id.
 */
package jp.belviren.stationradar.fragment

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
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.MutableCreationExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.ap.ui.ApState as RouterData
import app.ap.ui.UniqueIdStore
import app.common.DeviceUtil
import app.common.ViewUtil
import app.common.applyPaddingInsets
import app.common.dismissWithResume
import app.common.showProgressBar
import jp.belviren.stationradar.databinding.FragmentKidsTimerSettingBinding
import app.dialog.ConfirmDialogFragment
import app.dialog.ProgressDialogFragment
import app.selderix.SeldeRixViewModel
import app.settings3.ApSettingsFragment2
import app.settings3.NameInputHandler
import app.settings3.SeldeRixFieldHandler
import app.settings3.SeldeRixLoader
import app.settings3.SeldeRixStringHandler
import app.settings3.SeldeRixSwitchHandler
import app.settings3.SeldeRixTextHandler
import app.settings3.SeldeRixTextHandler2
import app.settings3.PasswordInputHandler
import app.settings3.KeyInputHandler
import app.settings3.ResetLambda
import app.settings3.ResetSettingsAction
import app.settings3.SanitizingInputFilter
import app.settings3.saveSettings
import app.settings3.SsidInputHandler
import app.setupflow.SetUpParamsExtractor
import app.ui.util.CharFilter
import app.ui.util.DialogClickListener
import app.action.WizardResultHandler
import blocklist.AvailableTimeAdapter
import blocklist.AvailableTimeAdapter.SsidEditItem
import app.settings3.NavigationClickListener
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.ActionContainerSettingsUpdate
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.RalbeZoClient
import jp.belviren.stationradar.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Back handling, both from the toolbar menu and from the back-press callback, goes through
 * isSecondaryScreen, so unsaved edits are always confirmed before leaving.
 */
class FragmentSeldeRix : ApSettingsFragment2() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the !! uses in this class are only
     * valid while a view exists.
     */
    private var binding : FragmentKidsTimerSettingBinding? = null
    /**
     * Created in onViewCreated, which runs before onStart, so onStart can always call
     * notifyDataSetChanged on it.
     */
    private lateinit var adapterSettings : AvailableTimeAdapter

    // ViewModel
    // 本 Fragment をスコープとし、WanIpv4 を CreationExtras で渡して生成する
    val viewModel: SeldeRixViewModel by viewModels(
        extrasProducer = {
            MutableCreationExtras(defaultViewModelCreationExtras).apply {
                set(
                    SeldeRixViewModel.WAN_IPV4_KEY,
                    routerData.internet.wanIpv4
                )
            }
        },
        factoryProducer = { SeldeRixViewModel.FACTORY }
    )

    // ap state
    private val routerData: RouterData by lazy {
        // Lazy, so the router state is read from the arguments once, on first access; the
        // ViewModel's extrasProducer is one such access. Arguments set after that point no longer
        // change routerData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.let { SetUpParamsExtractor.getRouterData(it) as RouterData? }
                ?: RouterData(UniqueIdStore.getUniqueId(requireContext()))
        } else {
            // Reads the same "ARG_ROUTER_DATE" key that onNotify writes, and falls back to a fresh
            // RouterData when the value is missing or of another type.
            @Suppress("DEPRECATION")
            ((arguments?.getSerializable("ARG_ROUTER_DATE") as? RouterData
                ?: RouterData(UniqueIdStore.getUniqueId(requireContext()))))
        }
    }

    // progress
    val progressDialog : ProgressDialogFragment by lazy { ProgressDialogFragment().apply { dismissWhenPause = false } }

    /**
     * Only the first element is used. Every non-empty call replaces the arguments with a new
     * bundle, so a first element that is not RouterData leaves the arguments with no router data
     * at all.
     */
    override fun onNotify(vararg data: Any?) {
        if (data.isEmpty()) return

        val bundle : Bundle = Bundle()
        val argValue = data[0]
        if (argValue is RouterData) {
            bundle.putSerializable("ARG_ROUTER_DATE", argValue)
        }
        arguments = bundle
    }

    /**
     * Refilled in place by onViewCreated and onStart rather than replaced, and it is the list
     * handed to the adapter.
     */
    private val settingsItems : ArrayList<Any> = ArrayList()
    /**
     * Order of rows: the method row always comes first, then the section for the concrete state,
     * then an extra-settings section if the state has a gateway or DNS servers. For example, a
     * ManualUiState that implements HasDefaultGateway but not HasDnsServers gives six rows:
     * method, manual header, IP address, subnet mask, extra header, gateway.
     */
    private fun buildSettingItems(state: SeldeRixViewModel.UiState): java.util.ArrayList<Any> {
        val items : ArrayList<Any> = ArrayList()
        val titleTxt = getString(R.string.title_settings_internet_wan_ipv4_method)
        val methodTxt = DeviceUtil.getWanIpv4MethodLabel(requireContext(), state.method)
        // Tapping this row goes through ResetLambda; the screen change comes back as a
        // TransitionMethodSettings event.
        items.add(AvailableTimeAdapter.TimerSettingItem(titleTxt, methodTxt, ResetLambda(this)))
        when(state) {
            is SeldeRixViewModel.UiState.InternetAtStartUiState -> {
                // With hasAls false, this state adds nothing beyond the method row and any
                // extra-settings rows.
                if (state.hasAls) {
                    val headTxt = getString(R.string.text_settings_internet_wanip_section_automatic_protection)
                    items.add(AvailableTimeAdapter.SsidHeaderItem(headTxt))
                    val alsTxt = getString(R.string.text_settings_internet_wanip_section_auto_ip_link_local)
                    items.add(AvailableTimeAdapter.Item.ToggleItem(alsTxt, SeldeRixSwitchHandler(this), state.als))
                }
            }
            is SeldeRixViewModel.UiState.DhcpServerUiState -> {
            }
            is SeldeRixViewModel.UiState.PppoeUiState -> {
                val headTxt = getString(R.string.text_settings_internet_wanip_section_pppoe_settings)
                items.add(AvailableTimeAdapter.SsidHeaderItem(headTxt))
                val usernameTxt = getString(R.string.text_settings_internet_wanip_username)
                // Each edit row pairs its own handler class with an input filter and a
                // 64-character length cap. The password row is the only one here that passes true
                // as the second argument and sets hasDefaultText with a defaultTextListener.
                items.add(SsidEditItem(SeldeRixTextHandler2(this), false, title = usernameTxt, value = state.user, inputFilters = arrayOf(SanitizingInputFilter(2), InputFilter.LengthFilter(64))))
                val passwordTxt = getString(R.string.text_settings_internet_wanip_password)
                items.add(SsidEditItem(SeldeRixStringHandler(this), true, title = passwordTxt, value = state.password, hasDefaultText = state.hasPassword, defaultTextListener = ResetSettingsAction(this), inputFilters = arrayOf(CharFilter(3), InputFilter.LengthFilter(64))))
                val serviceNameTxt = getString(R.string.text_settings_internet_wanip_service_name)
                val optionalTxt = getString(R.string.label_settings_ap_optional)
                items.add(SsidEditItem(SsidInputHandler(this), false, title = serviceNameTxt, value = state.service, hint = optionalTxt, inputFilters = arrayOf(SanitizingInputFilter(3), InputFilter.LengthFilter(64))))
            }
            is SeldeRixViewModel.UiState.IpUnnumberedUiState -> {
                val txt = getString(R.string.section_settings_internet_wanip_auto_obtain_ipaddress)
                // Shows a fixed label row with no input field.
                items.add(AvailableTimeAdapter.SsidValueItem(txt, false))
            }
            is SeldeRixViewModel.UiState.IPoEUiState -> {
            }
            is SeldeRixViewModel.UiState.DsLiteUiState -> {
                val headTxt = getString(R.string.text_settings_internet_wanip_section_dslite_settings)
                items.add(AvailableTimeAdapter.SsidHeaderItem(headTxt))
                val itemLabelTxt = getString(R.string.text_settings_internet_wanip_aftr_address)
                val optionalTxt = getString(R.string.label_settings_ap_optional)
                items.add(SsidEditItem(SeldeRixTextHandler(this), false, title = itemLabelTxt, value = state.gateAddress, hint = optionalTxt, inputFilters = arrayOf(CharFilter(4), InputFilter.LengthFilter(39))))
            }
            is SeldeRixViewModel.UiState.ManualUiState -> {
                val headTxt = getString(R.string.text_settings_internet_wanip_section_manual_protection)
                items.add(AvailableTimeAdapter.SsidHeaderItem(headTxt))
                val itemLabelTxt = getString(R.string.text_settings_internet_wanip_ip_address)
                items.add(SsidEditItem(SeldeRixFieldHandler(this), false, title = itemLabelTxt, value = state.ipAddress, inputFilters = arrayOf(SanitizingInputFilter(4), InputFilter.LengthFilter(15))))
                val keyTxt = getString(R.string.text_settings_internet_wanip_subnet_mask)
                // The subnet mask is shown as a value row with a SeldeRixLoader rather than as a
                // text field; picking one is a separate screen, reached through the
                // TransitionSubnetMaskSettings event.
                items.add(AvailableTimeAdapter.TimerSettingItem(keyTxt, state.subnetMask, SeldeRixLoader(this)))
            }
            is SeldeRixViewModel.UiState.UnknownUiState -> {
            }
        }
        // The safe cast gives null for any state that does not implement HasDefaultGateway, so the
        // gateway row exists only for states that carry one.
        val gatewayItem = (state as? SeldeRixViewModel.UiState.HasDefaultGateway)?.let {
            val nameTxt = getString(R.string.text_settings_internet_wanip_gateaddress)
            val hint = getString(R.string.label_settings_ap_optional)
            SsidEditItem(PasswordInputHandler(this), false, title = nameTxt, value = it.defaultGateway, hint = hint, inputFilters = arrayOf(CharFilter(5), InputFilter.LengthFilter(15)))
        }
        val addressItems = (state as? SeldeRixViewModel.UiState.HasDnsServers)?.let {
            val firstTxt = getString(R.string.text_settings_internet_wanip_address_1)
            val firstHint = getString(R.string.label_settings_ap_optional)
            val firstItem = SsidEditItem(KeyInputHandler(this), false, title = firstTxt, value = it.dnsPrimary, hint = firstHint, inputFilters = arrayOf(SanitizingInputFilter(5), InputFilter.LengthFilter(15)))
            val secondTxt = getString(R.string.text_settings_internet_wanip_address_2)
            val secondHint = getString(R.string.label_settings_ap_optional)
            val secondItem = SsidEditItem(NameInputHandler(this), false, title = secondTxt, value = it.dnsSecondary, hint = secondHint, inputFilters = arrayOf(CharFilter(6), InputFilter.LengthFilter(15)))
            listOf(firstItem, secondItem)
        }
        // The header is added only when at least one of the two groups exists, and the gateway row
        // always comes before the two DNS rows.
        if (gatewayItem != null || addressItems != null) {
            val headTxt = getString(R.string.text_settings_internet_wanip_section_extra_settings)
            items.add(AvailableTimeAdapter.SsidHeaderItem(headTxt))
            if (gatewayItem != null) {
                items.add(gatewayItem)
            }
            if (addressItems != null) {
                items.addAll(addressItems)
            }
        }
        return items
    }

    override val pageId: String get() = "8290-0000"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentKidsTimerSettingBinding.bind(inflater.inflate(R.layout.fragment_kids_timer_setting, container, false))
        // Padding insets are applied to the list.
        binding!!.recyclerView.applyPaddingInsets(13, false)

        (requireActivity() as? MainActivity)?.let {
            it.setToolbarTitle(getString(R.string.title_settings_internet_wanip_screen_wan_ipv4))
            it.setBackButtonVisible(true)
            // Toolbar setup happens only when the host is MainActivity; any other host keeps its
            // toolbar unchanged.
            it.setToolbarVisible(false, true)
        }

        val provider : MenuProvider = object : MenuProvider {
            override fun onMenuItemSelected(menuItem : MenuItem): Boolean {
                when (menuItem.itemId) {
                    // The home button and both navigation ids go through isSecondaryScreen, so
                    // leaving with changed fields always asks first.
                    android.R.id.home, R.id.navigation_wan_setting, R.id.navigation_setting -> isSecondaryScreen()
                    R.id.menu_menu_common_save -> {
                        // Action SAVE
                        viewModel.onClickSave()
                    }
                }
                // Returns true for every id, including ones not listed, so this provider consumes
                // all menu selections.
                return true
            }

            override fun onCreateMenu(menu : Menu, menuInflater : MenuInflater) {
                menuInflater.inflate(R.menu.menu_save, menu)
            }

            // Called again after each invalidateOptionsMenu from the uiState collector, so the
            // save item's enabled state follows isEnableSaveButton.
            override fun onPrepareMenu(menu : Menu) {
                // 保存ボタンの有効状態と文字色を UiState に合わせる
                val item = menu.findItem(R.id.menu_menu_common_save).apply {
                    isEnabled = viewModel.uiState.value.isEnableSaveButton
                }
                item.title?.let {
                    val s = SpannableString.valueOf(it)

                    // The colour span covers the whole title, from 0 to its length, and the title
                    // is replaced with the styled copy.
                    s.setSpan(
                        ForegroundColorSpan(
                            if (item.isEnabled) requireContext().getColor(R.color.md_theme_warning_mediumContrast)
                            else requireContext().getColor(R.color.label_inactive_color)
                        ), 0, s.length, 0
                    )
                    item.title = s
                }
            }
        }

        // Tied to viewLifecycleOwner, so the provider is removed when the view is destroyed.
        requireActivity().addMenuProvider(provider, viewLifecycleOwner)

        // The back-press callback is registered only when mainActivity is null. It is owned by the
        // activity, not the view lifecycle.
        if(mainActivity == null) {
            activity?.let { activity ->
                activity.onBackPressedDispatcher.addCallback(activity) { isSecondaryScreen() }
            }
        }
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Rebuilds the rows each time the fragment starts, for example on return from the method or
     * subnet mask screens. The uiState collector only redraws the menu; it does not refresh the
     * list.
     */
    override fun onStart() {
        super.onStart()
        settingsItems.clear()
        settingsItems.addAll(buildSettingItems(viewModel.uiState.value))
        adapterSettings.notifyDataSetChanged()
    }

    override fun onViewCreated(view : View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors run only while the fragment is at least STARTED and are cancelled
            // with the view's scope.
            this@FragmentSeldeRix.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiState.collect {
                    // UiState が変わるたびにメニューを再描画する
                    requireActivity().invalidateOptionsMenu()
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            this@FragmentSeldeRix.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when(event) {
                        is SeldeRixViewModel.ViewEffect.SendSettings -> {
                            // The progress dialog is shown on the main thread before the send
                            // starts.
                            progressDialog.show(parentFragmentManager, "FragmentSeldeRixProgress")

                            // Uses the fragment's lifecycleScope, not the view's, and the IO
                            // dispatcher, so the send is not cancelled when only the view is torn
                            // down.
                            lifecycleScope.launch(Dispatchers.IO) {
                                // 設定を送信し、結果を処理する
                                saveSettings()
                            }
                        }
                        is SeldeRixViewModel.ViewEffect.TransitionMethodSettings -> {
                            // findNavController throws IllegalStateException when there is no
                            // NavController. In that case the same screen is opened through
                            // openScreen, and the fragment tag is passed either way.
                            try {
                                findNavController().navigate(R.id.nav_graph_internet_method_settings, Bundle().apply { putString("ARG_VIEW_MODEL_OWNER_TAG", tag) })
                            } catch (exe: IllegalStateException) {
                                openScreen(
                                    MainActivity.ListScreen.InternetMethodSettings,
                                    MainActivity.Direction.LEFT,
                                    tag
                                )
                            }
                        }
                        is SeldeRixViewModel.ViewEffect.TransitionSubnetMaskSettings -> {
                            try {
                                findNavController().navigate(R.id.nav_graph_internet_subnetmask_settings, Bundle().apply { putString("ARG_VIEW_MODEL_OWNER_TAG", tag) })
                            } catch (exe: IllegalStateException) {
                                openScreen(
                                    MainActivity.ListScreen.InternetManualSubnetMaskSettings,
                                    MainActivity.Direction.LEFT,
                                    tag
                                )
                            }
                        }
                        is SeldeRixViewModel.ViewEffect.ShowErrorDialog -> { // ShowErrorDialog
                            // Each error is turned into text by StatusLabelMapper and joined with
                            // newlines, then appended right after the body text. For example, two
                            // errors a and b give body + "a\nb".
                            val list = event.errorList.joinToString(separator = "\n", transform = StatusLabelMapper(this@FragmentSeldeRix))
                            showSimpleAlert(getString(R.string.title_common_warning), getString(R.string.body_settings_internet_internet_defect_error) + list)
                        }
                        is SeldeRixViewModel.ViewEffect.TransitionPreviousPage -> {}
                    }
                }
            }
        }
        // Builds the first rows and the adapter; this must come before onStart, which uses
        // adapterSettings.
        settingsItems.clear()
        settingsItems.addAll(buildSettingItems(viewModel.uiState.value))
        adapterSettings = AvailableTimeAdapter(items = settingsItems)
        binding!!.recyclerView.apply {
            adapter = adapterSettings
            this.setHasFixedSize(false)
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        }
    }

    /**
     * Always returns true, which marks the back action as handled even when only the confirm
     * dialog is shown. Code 0 goes to NavigationClickListener when the user agrees to leave.
     */
    override fun isSecondaryScreen(): Boolean {
        if (viewModel.uiState.value.hasChangedField) {
            ConfirmDialogFragment().apply {
                title = this@FragmentSeldeRix.getString(R.string.button_common_reset)
                message = this@FragmentSeldeRix.getString(R.string.body_settings_internet_progress_abort)
                positiveListener = NavigationClickListener(this@FragmentSeldeRix, 0)
            }.show(childFragmentManager, "internet_settings_warning_dialog")
        } else {
            // The same NavController fallback as for the forward transitions: no back stack leads
            // to a deferred return to the AP settings screen.
            try {
                findNavController().popBackStack()
            } catch (exe: IllegalStateException) {
                openScreenDeferred(MainActivity.ListScreen.APSetting, MainActivity.Direction.RIGHT, true)
            }
        }
        return true
    }

    // 設定送信結果の処理
    suspend fun handleSettingsResult(resultCode: Bufpkt2.ResultCode, replyAction: ReplyAction) {
        // Checks run in order: transport result first, then the action status in the reply. Each
        // failure closes the progress dialog and shows a warning.
        if(resultCode != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            progressDialog.dismissWithResume()
            showSimpleAlert(getString(R.string.button_common_warning), ViewUtil.getErrorText(requireContext(), resultCode))
            return
        }

        if(replyAction.replyActionStatus != ReplyAction.ActionStatus.ActionSuccessful) {
            // The device's error message is included only when the reply container is
            // ActionContainerSettingsUpdate; otherwise null is passed.
            val errorText = ViewUtil.getActionErrorText(requireContext(), resultCode, replyAction.replyActionStatus, (replyAction.replyActionContainer as? ActionContainerSettingsUpdate)?.errorMessage)
            progressDialog.dismissWithResume()
            showSimpleAlert(getString(R.string.button_common_warning), errorText)
            return
        }
        // 応答で指定された秒数だけ待機する
        delay(replyAction.interval * 1000L)
        // Without MainActivity, rediscovery is skipped. The dialog is shown on the main dispatcher
        // because this function may run on the IO dispatcher that saved the settings.
        if (mainActivity == null) {
            progressDialog.dismissWithResume()
            withContext(Dispatchers.Main) {
                showResetDialog()
            }
            return
        }
        progressDialog.showProgressBar()
        val client = RalbeZoClient.getInstance()
        if (isSetupAllowed()) {
            // The timeout is set on the shared client before discoverAsync; the result goes to
            // WizardResultHandler with code 9, and the progress bar stays shown.
            client.timeout = 0
            client.discoverAsync(deviceState.device.apInfo, deviceState.macBytes, WizardResultHandler(this, 9))
            return
        }
        // Reached when setup is not allowed; this ends the same way as the no-MainActivity case.
        progressDialog.dismissWithResume()
        withContext(Dispatchers.Main) {
            showResetDialog()
        }
    }

    // キャンセル不可のダイアログを表示する
    fun showResetDialog() {
        // Cannot be cancelled, so only the OK button, handled by DialogClickListener with code 12,
        // closes it.
        val builder = AlertDialog.Builder(requireContext()).apply {
            setTitle(getString(R.string.title_common_warning))
            setMessage(getString(R.string.body_settings_ap_reset_settings))
            setPositiveButton(R.string.button_common_ok, DialogClickListener(this@FragmentSeldeRix, 12))
            setCancelable(false)
        }
        builder.show()
    }
}
