/*
 * Lets the user choose the kids-timer mode of one device: a template, a user-defined schedule or a
 * reference device. onNotify stores the arguments and onCreate copies them into the lateinit
 * fields that the view-model factory reads. onCreateView builds the binding, the save menu and two
 * LiveData observers: modeLiveData rebinds the three rows, and hasChanges sets menuEnabled.
 * menuEnabled enables the save item and decides whether back asks first. Saving runs
 * saveKidsTimerMenu on IO in the view's scope.
 */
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
import app.common.DeviceInfo
import app.common.ChildTimerManager
import app.common.KidsTimerMode
import app.common.applyPaddingInsets
import compat.SerializableArgs
import app.ap.ui.ListItemAdapter
import jp.belviren.stationradar.databinding.FragmentKidsTimerSettingBinding
import app.dialog.ConfirmDialogFragment
import jp.belviren.stationradar.KidsTimerSettingViewModel
import jp.belviren.stationradar.KidsTimerSettingViewModelFactory
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.util.DialogClickListener
import app.setupflow.SetUpParamsExtractor
import androidx.viewbinding.ViewBindings

class KidsTimerSettingFragment3 : ApSettingsFragment2() {

    /**
     * The factory reads kidsTimerInfo, kidsTimerDeviceInfo and routerData when the view model is
     * first requested, so viewModel must not be touched before onCreate has assigned them.
     */
    private val viewModelLazy: KidsTimerSettingViewModel by viewModels {
        KidsTimerSettingViewModelFactory(
            kidsTimerInfo,
            kidsTimerDeviceInfo,
            deviceState
        )
    }

    /**
     * Both are set only in onCreate from the arguments and are read by the view-model factory.
     */
    lateinit var kidsTimerInfo: ChildTimerManager
    lateinit var kidsTimerDeviceInfo: DeviceInfo

    /**
     * Set in onViewCreated; the modeLiveData observer registered in onCreateView calls it.
     */
    lateinit var adapterKidsTimerSetting: ListItemAdapter

    override val pageId: String?
        get() = "8250-0000"

    /**
     * Null before onCreateView and after onDestroyView.
     */
    protected var binding: FragmentKidsTimerSettingBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the lateinit fields stay unset, and the first viewModel access after
        // that throws.
        val arguments = arguments ?: return

        // From API 33 the values come through the typed extractors, while older releases read the
        // serializable extras by key. In both branches a missing value throws instead of giving
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.kidsTimerInfo =
                SetUpParamsExtractor.getKidsTimerInfo(arguments)!! as ChildTimerManager
            this.kidsTimerDeviceInfo =
                SerializableArgs.getKidsTimerDeviceInfo(arguments)!! as DeviceInfo
        } else {
            this.kidsTimerInfo =
                arguments.getSerializable("ARG_KIDS_TIMER_INFO") as ChildTimerManager
            this.kidsTimerDeviceInfo =
                arguments.getSerializable("ARG_KIDS_TIMER_DEVICE_INFO") as DeviceInfo
        }
    }

    /**
     * Takes the AP's kids-timer settings (a ChildTimerManager) and the device's entry (a
     * DeviceInfo), as the device detail screen passes them. With no data the earlier arguments
     * stay, so coming back from a sub-screen keeps the device.
     */
    override fun onNotify(vararg data: Any?) {
        // An empty call keeps the current arguments.
        if (data.isEmpty()) return
        // Each call replaces the whole Bundle, so both values must come in one call. A call with
        // only a DeviceInfo leaves no ARG_KIDS_TIMER_INFO, and the next onCreate read of it
        // throws.
        val bundle = Bundle()
        data.forEach {
            when (it) {
                is ChildTimerManager -> bundle.putSerializable("ARG_KIDS_TIMER_INFO", it)
                is DeviceInfo -> bundle.putSerializable("ARG_KIDS_TIMER_DEVICE_INFO", it)
            }
        }
        arguments = bundle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_kids_timer_setting, container, false)
        // Fails fast if the layout has no recyclerView, and the message names the missing
        // resource.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view)
            )
        // The binding is built by hand from the inflated root and the recycler view found above.
        this.binding = FragmentKidsTimerSettingBinding(view as ConstraintLayout, recyclerView, 6)
        recyclerView.applyPaddingInsets(13, false)

        // The toolbar title, back button and toolbar buttons are set only when the host is
        // MainActivity.
        requireActivity().apply {
            if (this is MainActivity) {
                setToolbarTitle(this@KidsTimerSettingFragment3.getString(R.string.kids_timer_setting_title))
                setBackButtonVisible(true)
                setToolbarVisible(false, true)
            }
        }

        // The provider is bound to viewLifecycleOwner, so it is removed with the view and is not
        // added twice when the view is recreated.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Only the send item starts a save; every item still counts as handled.
                if (menuItem.itemId == R.id.menu_send) {
                    // Progress shows on the main thread before the save starts.
                    showProgress(false)
                    // The save runs off the main thread and is cancelled if the view is destroyed
                    // first.
                    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        saveKidsTimerMenu()
                    }
                }
                return true
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_save, menu)
                // The item starts with the current menuEnabled, before any hasChanges value
                // arrives.
                menu.findItem(R.id.menu_send).isEnabled = this@KidsTimerSettingFragment3.menuEnabled
            }

            // This runs after every invalidateOptionsMenu, so the enabled state and the title
            // color always follow menuEnabled.
            override fun onPrepareMenu(menu: Menu) {
                // Each call sets the enabled state again and recolors the title.
                val menuSend = menu.findItem(R.id.menu_send)
                menuSend.setEnabled(this@KidsTimerSettingFragment3.menuEnabled)
                val title = menuSend.getTitle()
                if (title != null) {
                    // The title gets a color span over its whole length, so the text shows the
                    // enabled or the disabled color.
                    val spannableString = SpannableString.valueOf(title)
                    if (spannableString != null) {
                        val color = if (menuSend.isEnabled()) {
                            this@KidsTimerSettingFragment3.requireContext().getColor(R.color.default_button_color)
                        } else {
                            this@KidsTimerSettingFragment3.requireContext().getColor(R.color.disable_menu_text)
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
            // invalidateOptionsMenu makes onPrepareMenu run again, and it reads the new
            // menuEnabled.
            requireActivity().invalidateOptionsMenu()
        }
        // binding was assigned above, so the !! cannot fail here.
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
        // The two pairs are built once per view and shared by the lambdas of all three rows.
        val colorUnCheckedText = Pair(
            getString(R.string.kids_timer_setting_url_not_active), null
        )

        // Each row holds a title lambda, a lambda giving the text and color, and a tap callback.
        // The lambdas read modeLiveData when the row is bound, which is why notifyDataSetChanged
        // is enough to update them.
        val items = arrayOf(ListItemAdapter.Item(
            { getString(R.string.kids_timer_setting_template_title) },
            {
                // The modes with ordinals 0 to 6 count as template modes
                val mode = viewModel.modeLiveData.value
                // This depends on the declaration order of KidsTimerMode. A null mode counts as
                // not selected.
                if (mode != null && mode.ordinal < 7) {
                    // For example, a mode with ordinal 6 marks this row, while one with ordinal 7
                    // does not.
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
                // Only an exact USER_DEFINED match marks this row.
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
                    // hasChanges is recomputed after the mode changes, and its observer then
                    // enables the save item.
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
                        // The third argument is the current reference MAC, and null is passed as
                        // it is.
                        openScreen(
                            MainActivity.ListScreen.KidsTimerReferSetting,
                            MainActivity.Direction.LEFT,
                            viewModel.referenceDeviceLiveData.value?.deviceMacaddress
                        )
                    } else {
                        openScreen(
                            MainActivity.ListScreen.APKidsTimerList, MainActivity.Direction.LEFT,
                            ApDeviceListFragment.FragmentParams(
                                MainActivity.ListScreen.KidsTimerReferSetting,
                                MainActivity.ListScreen.KidsTimerSetting,
                                getString(R.string.kids_timer_setting_device_select),
                                false,
                                // Candidates are the enabled devices with a manual schedule of
                                // their own, except the device being configured.
                                UserDeviceFilter(this@KidsTimerSettingFragment3, 1)
                            ))
                    }
                }
            },
        )
        ).also {
            // The adapter is set here, after the observers in onCreateView. LiveData delivers to
            // an observer only once the view lifecycle reaches STARTED, so the mode observer finds
            // the adapter already set.
            adapterKidsTimerSetting = ListItemAdapter(it.asList())
        }

        binding!!.run {
            recyclerView.adapter = adapterKidsTimerSetting
            // The list always has exactly three rows.
            recyclerView.setHasFixedSize(true)
            // A vertical LinearLayoutManager, as in the guest-port screen.
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views, so binding!! after this point throws.
        binding = null
    }

    /**
     * Every access goes through viewModelLazy, and the first one builds the view model with the
     * factory.
     */
    val viewModel: KidsTimerSettingViewModel
        get() = viewModelLazy

    /**
     * Stays false until hasChanges first emits true; the menu and isSecondaryScreen both read it.
     */
    var menuEnabled = false

    /**
     * Back is always consumed here. With unsaved changes a confirmation dialog is shown, otherwise
     * the device detail screen opens from the right.
     */
    override fun isSecondaryScreen(): Boolean {
        // Unsaved changes are judged only by menuEnabled, which follows hasChanges.
        if (menuEnabled) {
            ConfirmDialogFragment().apply {
                title = this@KidsTimerSettingFragment3.getString(R.string.save)
                message = this@KidsTimerSettingFragment3.getString(R.string.kids_timer_setting_warning_msg)
                positiveListener = DialogClickListener(this@KidsTimerSettingFragment3, 13)
                show(this@KidsTimerSettingFragment3.childFragmentManager, "kids_timer_warning_dialog")
            }
            return true
        } else {
            openScreenDeferred(
                MainActivity.ListScreen.DeviceDetail,
                MainActivity.Direction.RIGHT,
                true
            )
            // Both branches return true, so back never goes past this screen.
            return true
        }
    }
}
