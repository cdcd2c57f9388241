/*
 * Dispatches clicks on many screens through one View.OnClickListener, choosing the action by the
 * integer kind and casting target to the type that kind expects. Each branch does one job: it
 * launches an activity, navigates with a nav controller, shows a dialog, writes view model
 * LiveData or opens a list screen. The caller must pair kind with a target of the matching type,
 * because a mismatch only fails as a ClassCastException when the view is clicked. Kinds 0 to 28
 * have their own branches, and any other value falls to the last branch, which expects a
 * KidsTimerSettingFragment2.
 */
package app.action

import app.ap.ui.KidsTimerAdapter
import app.ap.ui.TextListAdapter
import blocklist.AvailableTimeAdapter
import callbacks.ItemClickCallback
import com.google.android.material.datepicker.MaterialDatePicker
import app.dialog.ButtonDialogFragment
import app.dialog.ConfirmDialogFragment
import app.dialog.MessageDialogFragment
import app.dialog.ErrorDialog
import jp.belviren.ixvazo.wizard.backup.BW010Fragment
import jp.belviren.ixvazo.wizard.backup.BW041Fragment
import jp.belviren.ixvazo.wizard.backup.BW081Fragment
import jp.belviren.ixvazo.wizard.legacydevice.LD011Fragment
import jp.belviren.ixvazo.wizard.legacydevice.LD020Fragment
import jp.belviren.ixvazo.wizard.legacydevice.LD030Fragment
import jp.belviren.ixvazo.wizard.legacydevice.LD041Fragment
import jp.belviren.ixvazo.wizard.melcoid.MI020Fragment
import jp.belviren.ixvazo.wizard.melcoid.MelcoIdLoginActivity
import jp.belviren.ixvazo.wizard.restore.RW010Fragment
import jp.belviren.ixvazo.wizard.restore.RW060Fragment
import jp.belviren.ixvazo.wizard.restore.RW099Fragment
import jp.belviren.ixvazo.wizard.restore.RW101Fragment
import jp.belviren.ixvazo.wizard.restore.RW150Fragment
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.stationradar.KidsTimerSettingViewModel
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.MainActivity.Direction
import jp.belviren.stationradar.MainActivity.ListScreen
import jp.belviren.stationradar.R
import jp.belviren.stationradar.common.KidsTimerScheduleData
import jp.belviren.stationradar.setupguide.ui.guidance.easymesh.EasymeshGuideActivity
import jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.WifiConnectActivity
import jp.belviren.stationradar.setupguide.ui.wizard.easymeshsetup.EM03100000Fragment
import jp.belviren.stationradar.setupguide.ui.wizard.easymeshsetup.EasymeshSetUpActivity
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.NewSetUpActivity
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.WS00130000Fragment
import netutil.NavigationHelper
import app.core.NetworkUtils.ConnectivityChecker
import app.settings3.APRebootFragment
import app.settings3.ApListFragment2
import app.settings3.ApScanFragment
import app.settings3.ApSettingsFragment
import app.settings3.KidsTimerManualSettingFragment
import app.settings3.KidsTimerSettingFragment2
import app.settings3.MenuListFragment
import app.station.StationPagerFragment
import app.ui.textfield.PasswordEndIconDelegate
import app.ui.util.DialogClickListener
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ViewClickHandler(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {
    /**
     * Kind 19 only forwards the click to callback.onItemClicked().
     */
    constructor(callback: ItemClickCallback) : this(callback, 19)

    // The passed kind is ignored; text items always use kind 16.
    constructor(item: TextListAdapter.TextItem, ignoredKind: Int) : this(item as Any, 16)

    /**
     * The clicked view is never read, so a null view is harmless; each branch takes everything it
     * needs from target.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val f = target as EM03100000Fragment
                val intent = Intent(f.requireContext(), EasymeshGuideActivity::class.java)
                // options is null when the host activity is not an EasymeshSetUpActivity, and the
                // launcher then starts the guide without custom transition options.
                val options = (f.requireActivity() as? EasymeshSetUpActivity)?.createTransitionOptions()
                f.guidanceLauncher.launch(intent, options)
            }
            1 -> {
                val f = target as WS00130000Fragment
                // Wi-Fi 接続画面へ遷移する
                val intent = WifiConnectActivity.createIntent(
                    f.requireContext(),
                    WifiConnectActivity.Params(WifiConnectActivity.Mode.ManualConnect)
                )
                val options = (f.requireActivity() as? NewSetUpActivity)?.createTransitionOptions()
                f.guidanceLauncher.launch(intent, options)
            }
            2 -> {
                val f = target as BW010Fragment
                // The progress dialog is shown before the status fetch starts, and nothing in this
                // branch dismisses it.
                f.progressDialog.show(f.parentFragmentManager, "ProgressDialog")
                val vm = f.viewModel
                // A fresh LiveData is made for each click, so a result from an earlier click never
                // reaches this observer.
                val errorLiveData = MutableLiveData<Any?>()
                vm.viewModelScope.launch {
                    vm.fetchStatus(errorLiveData)
                }
                // The observer is added after the coroutine is launched, which still works because
                // LiveData hands its latest value to an observer when it becomes active.
                errorLiveData.observe(
                    f.viewLifecycleOwner,
                    BW010Fragment.ObserverAdapter(BW010Fragment.StateObserver(f))
                )
            }
            3 -> {
                val f = target as BW041Fragment
                NavigationHelper.findNavController(f).navigate(R.id.action_go_bw060, null)
            }
            4 -> {
                val f = target as BW081Fragment
                val context = f.requireContext()
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_backup_support)))
                // Without this check, a URL that no installed app can open would make
                // startActivity throw ActivityNotFoundException; here the click just does nothing.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                }
            }
            5 -> {
                val f = target as LD011Fragment
                NavigationHelper.findNavController(f).navigate(R.id.action_to_ld030, null)
            }
            6 -> {
                val f = target as LD020Fragment
                // Toggles between the default value and the alternate value
                f.viewModel.selectedValue.value = (
                    if (f.viewModel.currentValue.value == f.defaultValue()) {
                        f.alternateValue
                    } else {
                        f.defaultValue()
                    }
                )
            }
            7 -> {
                val f = target as LD030Fragment
                NavigationHelper.findNavController(f).navigate(R.id.action_go_ld040, null)
            }
            8 -> {
                val f = target as LD041Fragment
                val activity = f.requireActivity()
                // The result is set before finish so the calling activity receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            9 -> {
                val f = target as MI020Fragment
                // The cast throws if this fragment is hosted by any activity other than
                // MelcoIdLoginActivity.
                val activity = f.requireActivity() as MelcoIdLoginActivity
                activity.finishLogin(MelcoIdLoginActivity.LoginResult.Cancel, null, null)
            }
            10 -> {
                val f = target as RW010Fragment
                f.progressDialog.show(f.parentFragmentManager, "ProgressDialog")
                val vm = f.viewModel
                val errorLiveData = MutableLiveData<Any?>()
                vm.viewModelScope.launch {
                    // The observer is tied to the view lifecycle, so it stops receiving updates
                    // once the fragment's view is destroyed.
                    vm.validateAppToken().observe(f.viewLifecycleOwner, RW010Fragment.Companion.StateObserver(f))
                }
            }
            11 -> {
                val f = target as RW060Fragment
                // Connectivity is checked at click time; with no connected network, the error
                // dialog tagged RW060Error is shown and no navigation happens.
                if (ConnectivityChecker.hasConnectedNetwork(f.requireContext())) {
                    NavigationHelper.findNavController(f).navigate(R.id.action_go_rw070, null)
                } else {
                    ErrorDialog.ConnectionErrorDialog(f.requireContext(), null)
                        .show(f.parentFragmentManager, "RW060Error")
                }
            }
            12 -> {
                val f = target as RW099Fragment
                NavigationHelper.findNavController(f).navigate(R.id.action_go_rw090, null)
            }
            13 -> {
                val f = target as RW101Fragment
                val dataSetIdLiveData = f.viewModel.dataSetIdLiveData
                var dataSetId: String? = null
                val selection = f.selectionTracker
                if (selection != null) {
                    val items = selection.selection
                    if (items != null) {
                        // Only the first selected key is kept; an empty selection, or a missing
                        // tracker above, leaves dataSetId null.
                        dataSetId = items.firstOrNull()
                    }
                }
                // Null is written too, and the value is set synchronously on the main thread
                // before the pop, so stepTwo sees the new id.
                dataSetIdLiveData.value = dataSetId
                val navController = NavigationHelper.findNavController(f)
                // Pops back to stepTwo without removing it; the pop itself reports the destination
                // change.
                navController.popBackStack(R.id.stepTwo, false, false)
            }
            14 -> {
                val f = target as RW150Fragment
                // A detached fragment makes this click a no-op, whereas kind 8 uses
                // requireActivity and would throw instead.
                val activity = f.activity
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }
            15 -> {
                val holder = target as KidsTimerAdapter.KidsTimerViewHolder
                // The row click is forwarded to the checkbox, so the checkbox toggles and runs its
                // own listener exactly as a direct tap would.
                holder.binding.checkBox.performClick()
            }
            16 -> {
                val item = target as TextListAdapter.TextItem
                val action = item.action
                val fragment = action.fragment
                val vm = fragment.viewModel
                // The mode is set first so that updateHasChanges and refreshViews both work from
                // the new mode.
                vm.modeLiveData.value = action.state
                vm.updateHasChanges()
                fragment.refreshViews()
            }
            17 -> {
                val picker = target as MaterialDatePicker<*>
                // Switches between calendar and text input mode through the picker's own toggle
                picker.view?.findViewById<View>(com.google.android.material.R.id.mtrl_picker_header_toggle)?.performClick()
            }
            18 -> {
                val item = target as AvailableTimeAdapter.TimerSettingItem
                // A null callback makes this click do nothing.
                item.callback?.invoke()
            }
            19 -> {
                val callback = target as ItemClickCallback
                callback.onItemClicked()
            }
            20 -> {
                val f = target as StationPagerFragment
                f.openScreen(
                    ListScreen.AP_list,
                    Direction.LEFT,
                    true
                )
            }
            21 -> {
                val delegate = target as PasswordEndIconDelegate
                val editText = delegate.editText
                if (editText != null) {
                    // The cursor end is captured before the transformation method changes, because
                    // that change can move the cursor; -1 means there is no selection and is not
                    // restored.
                    val selectionEnd = editText.selectionEnd
                    val current = delegate.editText
                    // A field that shows its text as a password is switched to plain text;
                    // otherwise, including the plain-text case, the password transformation is
                    // applied.
                    if (current != null && current.transformationMethod is PasswordTransformationMethod) {
                        delegate.editText!!.transformationMethod = null
                    } else {
                        delegate.editText!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        delegate.editText!!.setSelection(selectionEnd)
                    }
                    // The icon is refreshed after the toggle so it matches the new visibility.
                    delegate.refreshIconState()
                }
            }
            22 -> {
                val f = target as ButtonDialogFragment
                // The listener gets a null dialog and 0 as its second argument; if dismissListener
                // is null, nothing happens.
                f.dismissListener?.onClick(null, 0)
            }
            23 -> {
                val f = target as ApScanFragment
                val fragment = MessageDialogFragment()
                fragment.title = f.getString(R.string.ap_other_wifi_supplement)
                fragment.message = f.getString(R.string.ap_wifi_description)
                val fm = f.fragmentManager
                // The dialog is shown only when a fragment manager exists and resumed2 is true;
                // otherwise the click is dropped without a message.
                if (fm != null && f.resumed2) {
                    fragment.show(fm, "tagAlert")
                }
            }
            24 -> {
                val f = target as APRebootFragment
                // A detached fragment returns early, before any dialog is created.
                if (f.context == null) {
                    return
                }
                val dialog = ConfirmDialogFragment()
                val context = f.context
                if (context != null) {
                    dialog.title = context.getString(R.string.reboot_confirm_title)
                    dialog.message = context.getString(R.string.reboot_confirm_message)
                    dialog.positiveLabel = context.getString(R.string.reboot_confirm_button)
                    dialog.negativeLabel = context.getString(R.string.cancel_btn)
                    // The positive button is routed through DialogClickListener kind 11 on this
                    // fragment.
                    dialog.positiveListener = DialogClickListener(f, 11)
                    dialog.show(f.parentFragmentManager, "FragmentAPReboot_warning")
                }
            }
            25 -> {
                val f = target as ApSettingsFragment
                // The checks run in order. For example, flagPhySwAuto UNSUPPORTED with deviceMode
                // AUTO_ROUTER still takes this first branch; any mode other than ROUTER or
                // AUTO_ROUTER with phySwAuto supported opens nothing.
                if (f.state.device.apInfo.flagPhySwAuto == APInfo.PhySwAuto.UNSUPPORTED ||
                    f.state.device.apInfo.deviceMode == APInfo.DeviceMode.ROUTER
                ) {
                    // A null activity skips showScreen through the safe call, but a non-null
                    // activity that is not a MainActivity throws.
                    val activity = f.activity as MainActivity?
                    activity?.showScreen(
                        ListScreen.SeldeRix,
                        Direction.ADD_LEFT_POP_RIGHT,
                        false,
                        f.state
                    )
                } else if (f.state.device.apInfo.deviceMode == APInfo.DeviceMode.AUTO_ROUTER) {
                    val activity = f.activity as MainActivity?
                    activity?.showScreen(ListScreen.SeldeRixAutoMode, Direction.LEFT)
                }
            }
            26 -> {
                val f = target as ApListFragment2
                f.openScreen(ListScreen.SetUpExtender, Direction.LEFT)
            }
            27 -> {
                val f = target as MenuListFragment
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(f.getString(R.string.link_to_privacy_policy)))
                if (intent.resolveActivity(f.requireContext().packageManager) != null) {
                    f.startActivity(intent)
                }
            }
            28 -> {
                val f = target as KidsTimerManualSettingFragment
                // The current schedules are merged before being handed over, and
                // KidsTimerManualSetting is passed as the screen the timetable was opened from.
                f.openScreen(
                    ListScreen.KidsTimerTimeTable,
                    Direction.UP,
                    ListScreen.KidsTimerManualSetting,
                    KidsTimerSettingViewModel.merge(f.viewModel.currentSchedules)
                )
            }
            else -> {
                // Any kind not matched above lands here, so the target must be a
                // KidsTimerSettingFragment2.
                val f = target as KidsTimerSettingFragment2
                val vm = f.getViewModel()
                // If the reference device is unknown, macAddress stays null.
                val device = vm.referenceDeviceLiveData.value
                var macAddress: String? = null
                if (device != null) {
                    macAddress = device.deviceMacaddress
                }
                // Schedules of the selected device, or none when it is unknown
                var schedules: List<KidsTimerScheduleData> = emptyList()
                if (macAddress != null) {
                    // A known device with no entry in schedulesByDevice also leaves the list
                    // empty. For example, a MAC absent from the map passes merge(emptyList()) to
                    // the timetable.
                    val list = vm.schedulesByDevice[macAddress]
                    if (list != null) {
                        schedules = list
                    }
                }
                // This branch opens the same timetable as kind 28 but passes KidsTimerReferSetting
                // as the origin screen.
                f.openScreen(
                    ListScreen.KidsTimerTimeTable,
                    Direction.UP,
                    ListScreen.KidsTimerReferSetting,
                    KidsTimerSettingViewModel.merge(schedules)
                )
            }
        }
    }
}
