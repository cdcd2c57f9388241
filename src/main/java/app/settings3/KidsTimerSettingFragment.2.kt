package app.settings3

import app.common.BaseFragment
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.KidsTimerDeviceInfo
import common.KidsTimerInfo
import app.common.KidsTimerMode
import common.applyPaddingInsets
import compat.SerializableArgs
import app.ap.ui.ListItemAdapter
import databinding.FragmentKidsTimerSettingBinding
import app.dialog.ConfirmDialogFragment
import jp.belviren.stationradar.KidsTimerSettingViewModel
import jp.belviren.stationradar.KidsTimerSettingViewModelFactory
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.util.DialogClickListener
import app.setupflow.SetUpParamsExtractor
import viewutil.ViewFinder

class KidsTimerSettingFragment : BaseFragment() {

    /**
     * The factory reads kidsTimerInfo, kidsTimerDeviceInfo and routerData when the view model is
     * first requested, so viewModel must not be touched before onCreate has assigned them.
     */
    private val viewModelLazy: KidsTimerSettingViewModel by viewModels {
        KidsTimerSettingViewModelFactory(
            kidsTimerInfo,
            kidsTimerDeviceInfo,
            routerData
        )
    }

    lateinit var kidsTimerInfo: KidsTimerInfo
    lateinit var kidsTimerDeviceInfo: KidsTimerDeviceInfo

    lateinit var adapterKidsTimerSetting: ListItemAdapter

    override val pageId: String?
        get() = "8250-0000"

    protected var binding: FragmentKidsTimerSettingBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the lateinit fields stay unset, and the first viewModel access after
        // that throws.
        val arguments = arguments ?: return

        // From API 33 the values come through the typed extractors, while older releases read the
        // serializable extras by key. In both branches a missing value throws instead of giving
        // null.
        if (Build.VERSION.SDK_INT >= 33) {
            this.kidsTimerInfo =
                SetUpParamsExtractor.getKidsTimerInfo(arguments)!! as KidsTimerInfo
            this.kidsTimerDeviceInfo =
                SerializableArgs.getKidsTimerDeviceInfo(arguments)!! as KidsTimerDeviceInfo
        } else {
            this.kidsTimerInfo =
                arguments.getSerializable("ARG_KIDS_TIMER_INFO") as KidsTimerInfo
            this.kidsTimerDeviceInfo =
                arguments.getSerializable("ARG_KIDS_TIMER_DEVICE_INFO") as KidsTimerDeviceInfo
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_kids_timer_setting, container, false)
        // Fails fast if the layout has no recyclerView, and the message names the missing
        // resource.
        val recyclerView = ViewFinder.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerView)
            )
        this.binding = FragmentKidsTimerSettingBinding(view as ConstraintLayout, recyclerView, 6)
        applyPaddingInsets(recyclerView, 13, false)

        // The toolbar title, back button and toolbar buttons are set only when the host is
        // MainActivity.
        requireActivity().apply {
            if (this is MainActivity) {
                setToolbarTitle(this@KidsTimerSettingFragment.getString(R.string.kids_timer_setting_title))
                setBackButtonVisible(true)
                setToolbarVisible(false, true)
            }
        }

        // The provider is bound to viewLifecycleOwner, so it is removed with the view and is not
        // added twice when the view is recreated.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.menu_send) {
                    showProgress(false)
                    // The save runs off the main thread and is cancelled if the view is destroyed
                    // first.
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        saveCoroutine()
                    }
                }
                return true
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_save, menu)
                menu.findItem(R.id.menu_send).isEnabled = this@KidsTimerSettingFragment.menuEnabled
            }

            // This runs after every invalidateOptionsMenu, so the enabled state and the title
            // color always follow menuEnabled.
            override fun onPrepareMenu(menu: Menu) {
                val menuSend = menu.findItem(R.id.menu_send)
                menuSend.setEnabled(this@KidsTimerSettingFragment.menuEnabled)
                val title = menuSend.getTitle()
                if (title != null) {
                    // The title gets a color span over its whole length, so the text shows the
                    // enabled or the disabled color.
                    val spannableString = SpannableString.valueOf(title)
                    if (spannableString != null) {
                        val color = if (menuSend.isEnabled()) {
                            this@KidsTimerSettingFragment.requireContext().getColor(R.color.default_button_color)
                        } else {
                            this@KidsTimerSettingFragment.requireContext().getColor(R.color.disable_menu_text)
                        }
                        spannableString.setSpan(
                            ForegroundColorSpan(color),
                            0,
                            spannableString.length,
                            0
                        )
                        menuSend.setTitle(spannableString)
                    }
                }
            }
        }, viewLifecycleOwner)

        // The row texts are lambdas that read the mode, so every row is rebound when the mode
        // changes.
        viewModel.modeLiveData.observe(getViewLifecycleOwner()) { kidsTimerMode: KidsTimerMode? ->
            this.adapterKidsTimerSetting.notifyDataSetChanged()
        }

        // menuEnabled also decides in isSecondaryScreen whether leaving asks for confirmation
        // first.
        viewModel.hasChanges.observe(getViewLifecycleOwner()) { enabled ->
            this.menuEnabled = enabled
            requireActivity().invalidateOptionsMenu()
        }
        return this.binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The selected row shows the active text in black. The other rows show the inactive text
        // with no color given.
        val colorCheckedText = Pair(
            getString(R.string.kids_timer_setting_url_active), requireContext().getColor(
                R.color.black
            )
        )
        val colorUnCheckedText = Pair(
            getString(R.string.kids_timer_setting_url_not_active), null
        )

        val items = arrayOf(ListItemAdapter.Item(
            { getString(R.string.kids_timer_setting_template_title) },
            {
                // The modes with ordinals 0 to 6 count as template modes
                val mode = viewModel.modeLiveData.value
                // This depends on the declaration order of KidsTimerMode. A null mode counts as
                // not selected.
                if (mode != null && mode.ordinal < 7) {
                    colorCheckedText
                } else {
                    colorUnCheckedText
                }
            },
            object : ListItemAdapter.Item.Callback {
                override fun perform() {
                    openScreen(
                        MainActivity.ListScreen.KidsTimerTemplateSetting,
                        MainActivity.Direction.LEFT
                    )
                }
            },
        ), ListItemAdapter.Item(
            { getString(R.string.kids_timer_setting_user_setting) }, {
                if (viewModel.modeLiveData.value == KidsTimerMode.USER_DEFINED) {
                    colorCheckedText
                } else {
                    colorUnCheckedText
                }
            }, object : ListItemAdapter.Item.Callback {
                override fun perform() {
                    // The mode is switched before the manual screen opens, so the save button is
                    // already enabled even if the user comes back without editing.
                    viewModel.modeLiveData.value = KidsTimerMode.USER_DEFINED
                    viewModel.updateHasChanges()
                    openScreen(
                        MainActivity.ListScreen.KidsTimerManualSetting,
                        MainActivity.Direction.LEFT
                    )
                }
            },
        ), ListItemAdapter.Item({ getString(R.string.kids_timer_setting_reference_setting) },
            {
                if (viewModel.modeLiveData.value == KidsTimerMode.REFERENCE) {
                    colorCheckedText
                } else {
                    colorUnCheckedText
                }
            },
            object : ListItemAdapter.Item.Callback {
                override fun perform() {
                    // If reference mode is already chosen, the reference screen opens directly
                    // with the current reference MAC, which may be null. Otherwise a device has to
                    // be picked first.
                    if (viewModel.modeLiveData.value == KidsTimerMode.REFERENCE) {
                        openScreen(
                            MainActivity.ListScreen.KidsTimerReferSetting,
                            MainActivity.Direction.LEFT,
                            viewModel.referenceDeviceLiveData.value?.deviceMacaddress
                        )
                    } else {
                        openScreen(
                            MainActivity.ListScreen.APKidsTimerList, MainActivity.Direction.LEFT,
                            ApDeviceListFragment.Args(
                                MainActivity.ListScreen.KidsTimerReferSetting,
                                MainActivity.ListScreen.KidsTimerSetting,
                                getString(R.string.kids_timer_setting_device_select),
                                false
                            ) {
                                // Candidates come from the attached, guest, other-SSID and
                                // extended device lists, in that order.
                                val devicesInfo: MutableList<KidsTimerDeviceInfo> = ArrayList()
                                devicesInfo.addAll(
                                    DataBaseManager.getInstance()
                                        .getUserAttachedDevices(routerData.userDeviceAttachId)
                                )
                                devicesInfo.addAll(
                                    DataBaseManager.getInstance()
                                        .getGuestDevices(routerData.macBytes)
                                )
                                devicesInfo.addAll(
                                    DataBaseManager.getInstance()
                                        .getDevicesOfOtherSSID(routerData.macBytes)
                                )
                                devicesInfo.addAll(
                                    DataBaseManager.getInstance()
                                        .getUserExtendDevices(
                                            routerData.userDeviceAttachId,
                                            routerData.macBytes
                                        )
                                )
                                // Drops the device being configured so it cannot be its own
                                // reference. remove takes out only the first entry equal to it.
                                devicesInfo.remove(kidsTimerDeviceInfo)
                                devicesInfo

                            })
                    }
                }
            },
        )
        ).also {
            adapterKidsTimerSetting = ListItemAdapter(it.asList())
        }

        binding!!.run {
            recyclerView.adapter = adapterKidsTimerSetting
            // The list always has exactly three rows.
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views, so binding!! after this point throws.
        binding = null
    }

    private val viewModel: KidsTimerSettingViewModel
        get() = viewModelLazy

    private var menuEnabled = false

    /**
     * Back is always consumed here. With unsaved changes a confirmation dialog is shown, otherwise
     * the device detail screen opens from the right.
     */
    override fun isSecondaryScreen(): Boolean {
        if (menuEnabled) {
            ConfirmDialogFragment().apply {
                title = this@KidsTimerSettingFragment.getString(R.string.save)
                message = this@KidsTimerSettingFragment.getString(R.string.kids_timer_setting_warning_msg)
                positiveListener = DialogClickListener(this@KidsTimerSettingFragment, 13)
                show(this@KidsTimerSettingFragment.childFragmentManager, "kids_timer_warning_dialog")
            }
            return true
        } else {
            openScreenDeferred(
                MainActivity.ListScreen.DeviceDetail,
                MainActivity.Direction.RIGHT,
                true
            )
            return true
        }
    }
}
