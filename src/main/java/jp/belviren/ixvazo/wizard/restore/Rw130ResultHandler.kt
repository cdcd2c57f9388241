/*
 * Observes the reply to a restore request on RW130Fragment and turns it into either the next
 * screen or a dialog. An error pair shows an error dialog built from its result code. A success
 * pair is dispatched on the reply's action status, and the selected access point's product name,
 * switch flag and device mode decide whether a multi-mode notice is added. Every dialog here uses
 * the parent fragment manager and the same tag.
 */
package jp.belviren.ixvazo.wizard.restore

import app.core.ErrorMessages
import androidx.lifecycle.Observer
import app.core.Pair
import app.dialog.ConfirmDialogFragment
import app.dialog.ErrorDialog
import app.restore.wizard.Rw130ClickListener
import app.restore.wizard.Rw130NavClickListener
import jp.belviren.ixvazo.R
import jp.belviren.decodesettinglib.generic.CommonContainer.RunMode
import jp.belviren.ralbezo.Bufpkt2
import jp.belviren.ralbezo.JNIInterface.APInfo
import jp.belviren.ralbezo.JNIInterface.ReplyAction
import netutil.NavigationHelper

class Rw130ResultHandler(private val fragment: RW130Fragment) : Observer<Pair<ReplyAction, Bufpkt2.ResultCode>> {
    override fun onChanged(result: Pair<ReplyAction, Bufpkt2.ResultCode>) {
        when (result) {
            is Pair.Empty -> {
                // An empty pair carries no reply yet, so nothing is shown.
                return
            }

            is Pair.Reversed -> {
                // The result code must be present; its message is looked up with the fragment's
                // context.
                ErrorDialog(
                    fragment.requireContext().let{ ErrorMessages.getMessage(it, result.second!!) },
                    Rw130ClickListener(fragment, 3)
                ).show(fragment.parentFragmentManager, "RW130Error")
            }

            is Pair.Copy -> {
                // Throws if a Copy pair has no reply action, and on the next lines if no access
                // point is selected.
                val action = result.first!!
                val message = fragment.getString(R.string.common_setting_change_action_description_multi_mode_ap)
                val apInfo = fragment.viewModel.selectedApInfo!!
                // True only for a non-null product name found in the fixed list of seven names; a
                // null name is never excluded.
                val isNoticeExcludedModel = apInfo.productName != null
                        && apInfo.productName!! in listOf(
                    "WSR-2533DHPLB", "WSR-2533DHPLS",
                    "WSR-1500AX2L-KH",
                    "WSR-3000AX4P",
                    "WSR-1500AX2B",
                    "WSR-1500AX2L",
                    "WSR-1500AX2S"
                )
                // Example: a product outside the list, with a switch flag other than UNSUPPORTED
                // and device mode ROUTER, gives true; a listed product, UNSUPPORTED, AUTO_ROUTER
                // or AUTO_BRIDGE gives false.
                val showsMultiModeNotice = if (
                            (!isNoticeExcludedModel
                                && apInfo.flagPhySwAuto != APInfo.PhySwAuto.UNSUPPORTED
                                && apInfo.deviceMode != APInfo.DeviceMode.AUTO_BRIDGE
                                && apInfo.deviceMode != APInfo.DeviceMode.AUTO_ROUTER)
                        ) {
                            true
                        } else {
                            false
                        }

                // The empty string marks "no notice" and is tested for in the success branch
                // below.
                val multiModeNotice = if (!showsMultiModeNotice) {
                    ""
                } else {
                    fragment.requireContext().getString(R.string.common_setting_change_action_description_multi_mode_router)
                }
                // Any status not listed below reaches the else branch and throws.
                when(action.replyActionStatus) {
                    // A missing status is treated as a broken state rather than skipped.
                    null -> throw IllegalStateException("ReplyAction must not be null here")

                    ReplyAction.ActionStatus.ActionSuccessful -> {
                        // With a notice, the user confirms it before leaving; without one, the
                        // wizard goes straight to layout_rw005.
                        if( multiModeNotice != "") {
                            val dialog = ConfirmDialogFragment().apply {
                                title = message
                                this.message = multiModeNotice
                                positiveListener = Rw130NavClickListener(fragment, 0)
                            }
                            dialog.show(fragment.parentFragmentManager, "RW130Error")
                        } else {
                            NavigationHelper.findNavController(fragment).navigate(R.id.layout_rw005, null)
                        }
                    }

                    // The when over the device mode below has no else branch, so it must list
                    // every DeviceMode value and a new value fails to compile here; UNKNOWN maps
                    // to an empty label.
                    ReplyAction.ActionStatus.ActionSettingChanged -> {
                        // 設定が変わった場合
                        val deviceModeLabel = when (fragment.viewModel.selectedApInfo!!.deviceMode) {
                            APInfo.DeviceMode.UNKNOWN -> ""
                            APInfo.DeviceMode.MANUAL_AP,
                            APInfo.DeviceMode.AUTO_AP,
                            APInfo.DeviceMode.BRIDGE ->
                                fragment.getString(R.string.common_restore_log_unit_ap)
                            APInfo.DeviceMode.ROUTER,
                            APInfo.DeviceMode.AUTO_ROUTER ->
                                fragment.getString(R.string.common_restore_log_unit_router)
                            APInfo.DeviceMode.AUTO_BRIDGE,
                            APInfo.DeviceMode.WIRELESS_BRIDGE ->
                                fragment.getString(R.string.common_restore_log_unit_wireless_bridge)
                            APInfo.DeviceMode.OTHER,
                            APInfo.DeviceMode.ETHERNET_CONVERTER ->
                                fragment.getString(R.string.common_restore_log_unit_other)
                        }
                        // Throws if the restore target has not been loaded into its LiveData.
                        val restoredMode = fragment.viewModel.restoreTargetLiveData.value!!.common.Mode

                        // Also exhaustive without else: every RunMode value needs a label here.
                        val restoredModeLabel = when (restoredMode) {
                            RunMode.Unknown -> ""
                            RunMode.WirelessBridge -> fragment.getString(R.string.common_restore_log_unit_wireless_bridge)
                            RunMode.AccessPoint -> fragment.getString(R.string.common_restore_log_unit_ap)
                            RunMode.Router -> fragment.getString(R.string.common_restore_log_unit_router)
                        }
                        // Fills the format with the current label first and the restored label
                        // second, e.g. the router label then the access point label for a ROUTER
                        // device given an AccessPoint target.
                        val changeDescription = fragment.requireContext()
                            .getString(
                                R.string.common_setting_change_result_description_format,
                                deviceModeLabel, restoredModeLabel
                            )
                        // When no notice applies, the text starts
                        // with a line break.
                        val dialogMessage = "${multiModeNotice}\n$changeDescription"
                        val dialog = ConfirmDialogFragment().apply {
                            title = message
                            this.message = dialogMessage
                            positiveListener = Rw130ClickListener(fragment, 1)
                        }
                        dialog.show(fragment.parentFragmentManager, "RW130Error")
                    }
                    // The 5G warning and the bridge-cancel confirmation use ErrorDialog with a
                    // fixed message and never include the multi-mode notice.
                    ReplyAction.ActionStatus.ActionNeed5gMacWarning -> {

                        ErrorDialog(
                            fragment.getString(R.string.common_restore_log_error_5g_not_available),
                            Rw130NavClickListener(fragment, 1)
                        ).show(fragment.parentFragmentManager, "RW130Error")
                    }
                    ReplyAction.ActionStatus.ActionNeedConfirmCancelBridge -> {

                        ErrorDialog(
                            fragment.getString(R.string.common_restore_log_unit_common_error_need_confirm),
                            Rw130ClickListener(fragment, 2)
                        ).show(fragment.parentFragmentManager, "RW130Error")
                    }

                    else -> throw IllegalStateException("ReplyAction must not be handled")
                }
            }
        }
    }

}
