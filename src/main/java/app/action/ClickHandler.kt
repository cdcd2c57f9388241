/*
 * Routes every click to one branch chosen by the integer kind. The constructor stores an untyped
 * target and a kind. onClick casts the target to the type that kind expects and runs that branch.
 * A branch does one of these: finishes the host activity with RESULT_OK, moves to another screen
 * through NavigationHelper's nav controller, launches an activity through the target's launcher,
 * or starts a view-model call whose LiveData is observed on the target's view lifecycle. The
 * caller must pair each kind with the right target type, because a wrong target only fails when
 * the cast runs at click time. Any kind outside 0 to 28, negative values included, falls to the
 * ShareWifiFragment branch.
 */
package app.action

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import app.ap.ui.ListItemAdapter
import app.ap.ui.UniqueIdStore
import app.common.AppConfig
import app.common.NetworkUtils
import app.core.RouterCredential
import app.dialog.ButtonDialogFragment
import app.dialog.MessageDialogFragment
import app.restore.wizard.ObserverDelegate
import app.restore.wizard.Rw010FragmentArgs
import app.settings3.ApDeviceListFragment
import app.settings3.ApListFragment2
import app.settings3.AddApSettingsFragment
import app.settings3.KidsTimerManualSettingFragment
import app.settings3.KidsTimerSettingFragment2
import app.settings3.ShareWifiFragment
import app.settings3.UserDeviceFilter
import app.settings3.WifiRouterSetupFragment
import app.ui.textfield.IconDelegate
import com.google.android.material.textfield.TextInputLayout
import app.ui2.ConfirmDialogFragment
import jp.belviren.ixvazo.wizard.backup.BW080Fragment
import jp.belviren.ixvazo.wizard.backup.BW081Fragment
import jp.belviren.ixvazo.wizard.legacydevice.FunctionObserver
import jp.belviren.ixvazo.wizard.legacydevice.LD010Fragment
import jp.belviren.ixvazo.wizard.legacydevice.LD020Fragment
import jp.belviren.ixvazo.wizard.legacydevice.LD041Fragment
import jp.belviren.ixvazo.wizard.melcoid.MI020Fragment
import jp.belviren.ixvazo.wizard.restore.RW099Fragment
import jp.belviren.ixvazo.wizard.restore.RW110Fragment
import jp.belviren.ixvazo.wizard.restore.RW160Fragment
import jp.belviren.ixvazo.wizard.restore.RW170Fragment
import jp.belviren.ixvazo.wizard.restore.RW180Fragment
import jp.belviren.ixvazo.wizard.restore.Rw099ResultHandler
import jp.belviren.ixvazo.wizard.restore.RestoreWizardActivity
import jp.belviren.ixvazo.wizard.stop.SW010Fragment
import jp.belviren.ixvazo.wizard.stop.SW030Fragment
import jp.belviren.decodesettinglib.generic.types.MacAddress
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.R
import jp.belviren.stationradar.setupguide.ui.guidance.installationguide.InstallationGuideActivity
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.PelnoNorActivity
import jp.belviren.stationradar.setupguide.ui.guidance.wirelessmoving.WirelessMovingGuideActivity
import jp.belviren.stationradar.setupguide.ui.wizard.easymeshsetup.EM03109999Fragment
import jp.belviren.stationradar.setupguide.ui.wizard.easymeshsetup.EasymeshSetUpActivity
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.IS00000000Fragment
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.NW00100000Fragment
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.NW00109999Fragment
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.NewSetUpActivity
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.SG00110000Fragment
import jp.belviren.stationradar.setupguide.ui.wizard.wirelessmovingsetup.MW02100000Fragment
import jp.belviren.stationradar.setupguide.ui.wizard.wirelessmovingsetup.MW02109999Fragment
import jp.belviren.stationradar.setupguide.ui.wizard.wirelessmovingsetup.WirelessMovingSetUpActivity
import netutil.CoroutineScopes
import netutil.NavigationHelper

/**
 * target and kind never change after construction. target is nullable, but every branch casts it
 * with a plain `as` to a non-null type, so a null target throws on click.
 */
class ClickHandler(val target: Any?, val kind: Int) : View.OnClickListener {

    // Always handles kind 20; the int argument is ignored.
    constructor(item: ListItemAdapter.Item, @Suppress("Unused") dummy1: Int): this(item as Any, 20)

    /**
     * The clicked view v is read only by kind 22, which passes it on to the icon listener; all
     * other branches ignore it.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // setResultAndFinish runs only when the host is an EasymeshSetUpActivity; any
                // other host makes the safe cast null, and the click then does nothing.
                val fragment = target as EM03109999Fragment
                ((fragment.requireActivity()) as? EasymeshSetUpActivity)?.setResultAndFinish(RESULT_OK)
            }
            1 -> {
                val fragment = target as IS00000000Fragment
                val context = fragment.requireContext()
                // Connection states 2 and 1 show the error dialog instead of the guidance.
                if ((NetworkUtils.getWifiConnectionState(context) == 2)
                    || (NetworkUtils.getWifiConnectionState(context) == 1)) {
                    // The error dialog is shown on the parent fragment manager, and no guidance
                    // activity is launched on this path.
                    ConfirmDialogFragment.ResourceConfirmDialogFragment(fragment.requireContext(), null)
                        .show(fragment.parentFragmentManager, "IS00000000FragmentError")
                }
                else {
                    ((fragment.requireActivity()) as? NewSetUpActivity)?.let { activity ->
                        val loggedInRouterDataMap = activity.params.loggedInRouterDataMap
                        // The logged-in router map is handed to PelnoNorActivity through
                        // EXTRA_PARAMS.
                        val params = PelnoNorActivity.Params(loggedInRouterDataMap)
                        val intent = Intent(fragment.requireContext(), PelnoNorActivity::class.java)
                        intent.putExtra("EXTRA_PARAMS", params)//パラメータの指定
                        val options = ((fragment.requireActivity()) as? NewSetUpActivity)?.createTransitionOptions()
                        // The intent and the transition options from the host activity both go
                        // through the fragment's guidanceLauncher, so any result comes back to
                        // that fragment.
                        fragment.guidanceLauncher.launch(intent, options)
                    }
                }
            }
            2 -> {
                val fragment = target as NW00100000Fragment
                // Moves on with a null arguments bundle, so the next screen gets no arguments from
                // this click.
                NavigationHelper.findNavController(fragment).navigate(R.id.Action_NW00100000_To_MI020, null)
            }
            3 -> {
                val fragment = target as NW00109999Fragment
                ((fragment.requireActivity()) as? NewSetUpActivity)?.let { activity ->
                    val data = activity.viewModel.loggedInRouter?.let {
                        // The result intent is built only when the view model holds a logged-in
                        // router; otherwise data stays null.
                        Intent().apply { putExtra("EXTRA_ROUTER_DATA_KEY", it) }
                    }
                    // Both paths report RESULT_OK, and only the extra differs, so the caller has
                    // to check for EXTRA_ROUTER_DATA_KEY rather than the result code.
                    if (data != null) {
                        activity.setResult(RESULT_OK, data)
                    } else {
                        activity.setResult(RESULT_OK)
                    }
                    // finish comes after setResult, because Android delivers the result that is
                    // set when the activity finishes.
                    activity.finish()
                }
            }
            4 -> {
                val fragment = target as SG00110000Fragment
                val intent = Intent(fragment.requireContext(), InstallationGuideActivity::class.java)
                // When the host is not a NewSetUpActivity, options is null and the guide launches
                // without custom transitions.
                val options = (fragment.requireActivity() as? NewSetUpActivity)?.createTransitionOptions()
                fragment.guidanceLauncher.launch(intent, options)
            }
            5 -> {
                val fragment = target as MW02100000Fragment
                val intent = Intent(fragment.requireContext(), WirelessMovingGuideActivity::class.java)
                // Same pattern as kind 4, but the options come from a WirelessMovingSetUpActivity
                // host.
                val options = (fragment.requireActivity() as? WirelessMovingSetUpActivity)?.createTransitionOptions()
                fragment.guidanceLauncher.launch(intent, options)
            }
            6 -> {
                val fragment = target as MW02109999Fragment
                ((fragment.requireActivity()) as? WirelessMovingSetUpActivity)?.setResultAndFinish(RESULT_OK)
            }
            7 -> {
                val fragment = target as BW080Fragment
                NavigationHelper.findNavController(fragment).navigate(R.id.Action_BW080FragmentToBW081Fragment, null)
            }
            8 -> {
                val fragment = target as BW081Fragment
                with(fragment) {
                    val activity = requireActivity()
                    // Finishes the host with RESULT_OK and no data intent. Kind 19 does the same.
                    activity.setResult(RESULT_OK)
                    activity.finish()
                }
            }
            9 -> {
                val fragment = target as LD010Fragment
                with(fragment) {
                    // Each click starts a new acceptMigration call and adds a new observer.
                    // Because it is tied to viewLifecycleOwner, the observer is dropped when the
                    // fragment's view is destroyed.
                    val liveData = viewModel.acceptMigration()
                    val state = FunctionObserver(LD010Fragment.StateHandler(fragment))
                    liveData.observe(viewLifecycleOwner, state)
                }
            }
            10 -> {
                val fragment = target as LD020Fragment
                // binding must be non-null when this fires; the `!!` throws if the view binding
                // has already been released.
                fragment.binding!!.flw.reload()
            }
            11 -> {
                val fragment = target as LD041Fragment
                // The flag fromLegacyDevice=true reaches the restore wizard's first screen through
                // the Rw010FragmentArgs bundle.
                val arguments = hashMapOf<String, Any>("fromLegacyDevice" to true)
                val action = Rw010FragmentArgs(arguments)
                NavigationHelper.findNavController(fragment).navigate(
                    R.id.Action_LD041FragmentToRW010Fragment, action.toBundle())
            }
            12 -> {
                val fragment = target as MI020Fragment
                // The progress dialog opens and both buttons are disabled before setToConsented is
                // called. While they stay disabled, a second tap cannot start another request.
                fragment.progressDialog.show(fragment.parentFragmentManager, "ProgressDialog")
                fragment.binding!!.consentButton.isEnabled = false
                fragment.binding!!.cancelButton.isEnabled = false
                fragment.viewModel.setToConsented().let { liveData ->
                    val state = MI020Fragment.ConsentResultHandler(fragment)
                    liveData.observe(fragment.viewLifecycleOwner, state)
                }
            }
            13 -> {
                val fragment = target as RW099Fragment
                fragment.progressDialog.show(fragment.parentFragmentManager, "ProgressDialog")
                // Buttons are disabled before loadRestoreData(true) starts, for the same reason as
                // in kind 12.
                fragment.setButtonsEnabled(false)
                with (fragment) {
                    val liveData = viewModel.loadRestoreData(true)
                    val state = ObserverDelegate(Rw099ResultHandler(fragment))
                    liveData.observe(viewLifecycleOwner, state)
                }
            }
            14 -> {
                val fragment = target as RW110Fragment
                fragment.viewModel.selectedMacAddress
                    .value = fragment.tracker.selection.first()
                NavigationHelper.findNavController(fragment).navigate(R.id.Action_RW110FragmentToRW150Fragment, null)
            }
            15 -> {
                val fragment = target as RW160Fragment

                with(fragment.viewModel) {
                    // selectedMacAddress must hold a value that MacAddress.toByteArray can parse;
                    // either `!!` throws otherwise.
                    val address = MacAddress(MacAddress.toByteArray(selectedMacAddress.value!!)!!)
                    // The lookup key is address.toString(), not the raw selected value, so
                    // apInfoMap must be keyed in the MacAddress string form.
                    val loggedInRouterData = apInfoMap[address.toString()]
                    // A stored credential for this router fills the login and sets isLoading
                    // true; otherwise the ADMIN default is used and isLoading is false.
                    if (loggedInRouterData != null) {
                        userIdLiveData.value = loggedInRouterData.userId
                        passwordLiveData.value = loggedInRouterData.password
                        isLoading.value = true
                    }
                    else {
                        val defaultUserId = RouterCredential.ADMIN
                        userIdLiveData.value = defaultUserId.userId
                        passwordLiveData.value = defaultUserId.password
                        isLoading.value = false
                    }
                    // If tokenLiveData or dataSetLiveData is null, the `?.` leaves the matching
                    // restore value null instead of throwing.
                    restoreKeyLiveData.value = tokenLiveData.value?.copyOf()
                    restoreTargetLiveData.value = dataSetLiveData.value?.copy()
                }
                // Navigation happens only after all view-model fields are set, so the next screen
                // reads the values filled in above.
                NavigationHelper.findNavController(fragment).navigate(R.id.Action_RW160FragmentToRW170Fragment, null)
            }
            16 -> {
                val fragment = target as RW170Fragment
                // All of the login work is done by the fragment's startLogin; nothing is set up
                // here first.
                fragment.startLogin()
            }
            17 -> {
                val fragment = target as RW180Fragment
                NavigationHelper.findNavController(fragment).navigate(R.id.Action_RW180FragmentToRW190Fragment, null)
            }
            18 -> {
                val fragment = target as SW010Fragment
                NavigationHelper.findNavController(fragment).navigate(R.id.Action_SW010FragmentToSW020Fragment, null)
            }
            19 -> {
                val fragment = target as SW030Fragment
                with(fragment) {
                    val activity = requireActivity()
                    // Same as kind 8: the host finishes with RESULT_OK and no data.
                    activity.setResult(RESULT_OK)
                    activity.finish()
                }
            }
            20 -> {
                val item = target as ListItemAdapter.Item
                // Kind 20 is the one the secondary constructor sets. The list item's own onClick
                // action does the work.
                item.onClick.perform()
            }
            21 -> {
                val view = target as TextInputLayout
                val editText = view.editText
                // If the layout has no EditText, the click does nothing.
                if (editText != null) {
                    editText.text?.clear()
                    // The end icon's drawable state is refreshed after the text is cleared, so the
                    // icon reflects the now-empty field.
                    view.refreshEndIconDrawableState()
                }
            }
            22 -> {
                val item = target as IconDelegate
                // Forwards the same clicked view, so the icon listener sees which view was tapped.
                item.onIconClickListener.onClick(v)
            }
            23 -> {
                val fragment = target as ButtonDialogFragment
                with(fragment) {
                    val listener = cancelListener
                    // When a cancel listener is set, it gets the dialog from requireDialog and the
                    // dialog is not dismissed here, so that listener must close it. Only with no
                    // listener does this branch dismiss.
                    if (listener != null) {
                        listener.onCancel(requireDialog())
                    }
                    else {
                        fragment.dismiss()
                    }
                }
            }
            24 -> {
                val fragment = target as ApListFragment2
                fragment.openScreen(MainActivity.ListScreen.SetUpWifiRouter, MainActivity.Direction.LEFT)
            }
            25 -> {
                val fragment = target as KidsTimerManualSettingFragment
                // The schedule limit is 10. With 10 schedules the alert shows; with 9 the manual
                // editor opens, passing -1.
                if (fragment.viewModel.currentSchedules.size >= 10) {
                    val dialog = MessageDialogFragment().apply {
                        title = fragment.getString(R.string.msg_ap_over)
                        message = fragment.getString(R.string.msg_ap_over_detail)
                    }
                    // The alert goes on the child fragment manager under the tag tagAlert.
                    dialog.show(fragment.childFragmentManager, "tagAlert")
                }
                else {
                    fragment.openScreen(MainActivity.ListScreen.KidsTimerManualEdit, MainActivity.Direction.UP, -1)
                }
            }
            26 -> {
                val fragment = target as KidsTimerSettingFragment2
                // The params bundle two screen ids, the tab title string, false and a
                // UserDeviceFilter built from this fragment and 0. The device list screen receives
                // them through openScreen.
                val entry = ApDeviceListFragment.FragmentParams(MainActivity.ListScreen.KidsTimerReferSetting, MainActivity.ListScreen.KidsTimerSetting,
                    fragment.getString(R.string.tab_use_devices), false, UserDeviceFilter(fragment, 0))
                fragment.openScreen(
                    MainActivity.ListScreen.APKidsTimerList, MainActivity.Direction.LEFT, entry)
            }
            27 -> {
                // target is a val, so after this cast it is smart-cast to WifiRouterSetupFragment
                // for the rest of the branch, and later uses need no cast.
                val context = (target as WifiRouterSetupFragment).requireContext()
                val parameterMap = CoroutineScopes.createParamMap(context)
                val params = RestoreWizardActivity.Params(
                    AppConfig.tag,
                    false,
                    false,
                    UniqueIdStore.getUniqueId(target.requireContext()),
                    AppConfig.authConfig,
                    parameterMap,
                    AppConfig.NotificationFactory.createNotification(
                        target.requireContext(),
                        Intent(target.requireActivity().applicationContext, MainActivity::class.java)
                    ),
                    AppConfig.launchAction
                )
                // The intent carries the params under EXTRA_PARAMS and also asks for a finish
                // animation through EXTRA_KEY_NEED_FINISH_ANIMATION.
                val intent = Intent(target.requireContext(), RestoreWizardActivity::class.java).apply {
                    putExtra("EXTRA_PARAMS", params)
                    putExtra("EXTRA_KEY_NEED_FINISH_ANIMATION", true)
                }
                // setupLauncher is nullable. When it is null nothing launches, although the params
                // and the notification have already been built.
                target.setupLauncher?.launch(intent, ActivityOptionsCompat.makeCustomAnimation(
                    target.requireContext(), R.anim.activity_open_scale, R.anim.activity_close_translate))
            }
            28 -> {
                val fragment = target as AddApSettingsFragment
                fragment.openScreen(MainActivity.ListScreen.SetUpMovingSettings, MainActivity.Direction.LEFT)
            }
            else -> {
                val fragment = target as ShareWifiFragment
                // The password text from keyText is copied with the label "Wi-Fi password".
                // shareWifiBinding must be non-null, or the `!!` throws.
                fragment.copyToClipboard(fragment.shareWifiBinding!!.keyText.text, "Wi-Fi password")
            }
        }
    }
}
