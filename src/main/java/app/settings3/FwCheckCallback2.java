/*
 * Kotlin Function4 callback for a firmware new-version check started from BackupFragment. It first
 * hides progress. If the reply carries an APInfo, it stores it on the fragment's access point,
 * saves it and rebuilds the list adapter. It then chooses one reaction: an error dialog for a
 * failed request or action, a message for no internet or no server reply, an up-to-date dialog
 * that also clears a flag bit and hides the update button, or the firmware update wizard when a
 * newer version exists. A null status or null check result shows nothing. It returns Unit.INSTANCE
 * on every path.
 */
package app.settings3;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.common.ViewUtil;
import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.ralbezo.JNIInterface.ActionContainerFwCheckNewVersion;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.fwupdatewizard.FwUpdateWizardActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class FwCheckCallback2 implements Function4 {
    public final BackupFragment owner;
    public final Context context;


    public FwCheckCallback2(BackupFragment backupFragment, Context context) {
        this.owner = backupFragment;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {

        // Function4 passes untyped arguments, and these casts fix their order: result code,
        // APInfo, action status, check result. Arguments in any other order throw
        // ClassCastException.
        Bufpkt2.ResultCode resultCode = (Bufpkt2.ResultCode) obj;
        APInfo apInfo = (APInfo) obj2;
        ReplyAction.ActionStatus actionStatus = (ReplyAction.ActionStatus) obj3;
        ActionContainerFwCheckNewVersion checkResult = (ActionContainerFwCheckNewVersion) obj4;
        BackupFragment backupFragment = this.owner;
        backupFragment.hideProgress();
        // The reply's APInfo is applied before the result code is checked, so even a failed
        // request can refresh the stored info.
        if (apInfo != null) {
            // When the state is loaded and the current info supports SSID-key retrieval, the new
            // info takes the wlinfos and exinfos from apState.device. A null current info counts
            // as unsupported.
            if (backupFragment.apState.loaded) {
                APInfo currentInfo = backupFragment.accessPoint.apInfo;
                if (currentInfo == null ? false : currentInfo.isSupportSsidKeyGet()) {
                    apInfo.setWlinfos(backupFragment.apState.device.apInfo.getWlinfos());
                    apInfo.setExinfos(backupFragment.apState.device.apInfo.getExinfos());
                }
            }
            backupFragment.accessPoint.apInfo = apInfo;
            // apState.device is pointed at the same accessPoint object, so both references see the
            // new info.
            backupFragment.apState.device = backupFragment.accessPoint;
            MainActivity activity = (MainActivity) backupFragment.getActivity();
            if (activity != null) {
                activity.apDatabase.getApDao().update(backupFragment.accessPoint);
            }
            // activity may be null here; in that case only the database save above is skipped.
            backupFragment.adapter.items = backupFragment.buildItems(activity, backupFragment.accessPoint);
            backupFragment.adapter.notifyDataSetChanged();
        }
        Bufpkt2.ResultCode success = Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS;
        if (resultCode != success) {
            String string = ViewUtil.getErrorText(this.context, resultCode);
            backupFragment.showDialog(-1, backupFragment.getString(R.string.title_error), string, backupFragment.getString(R.string.dialog_ok));
        } else if (actionStatus == null) {

        } else {
            // For ActionErrFirmwareCheckNewVersion, the message comes from the check result's
            // error detail instead of the generic action error text.
            if (actionStatus != ReplyAction.ActionStatus.ActionSuccessful) {
                if (actionStatus != ReplyAction.ActionStatus.ActionErrFirmwareCheckNewVersion) {
                    String error_text = ViewUtil.getActionErrorText(this.context, resultCode, actionStatus, null);
                    backupFragment.showDialog(-1, backupFragment.getString(R.string.title_error), error_text, backupFragment.getString(R.string.dialog_ok));
                } else if (checkResult == null) {

                } else {
                    ActionContainerFwCheckNewVersion.ErrorDetail errorDetail = checkResult.getErrorDetail();
					String alert_mesg;
                    // Only NotConnectedToInternet and NoResponseServer have messages. Any other
                    // detail reaches the default branch and shows no dialog.
                    switch (errorDetail) {
						case NotConnectedToInternet:
                        	alert_mesg = backupFragment.getString(R.string.fw_check_no_internet);
                        	break;
                    	case NoResponseServer:
                        	alert_mesg = backupFragment.getString(R.string.fw_check_no_server_response);
                        	break;
                        default:
                        	alert_mesg = "";
                        	break;
                    }
                    // The default branch assigns the literal "", which is the same interned
                    // instance compared here, so that case skips the dialog.
                    if (alert_mesg != "" && alert_mesg != null){
						backupFragment.showDialog(-1, backupFragment.getString(R.string.title_error), alert_mesg, backupFragment.getString(R.string.dialog_ok));
					}
                }
            } else if (checkResult == null) {

            } else {
                ActionContainerFwCheckNewVersion.NewVersionExist newVersionExist = checkResult.getNewVersionExist();
                switch (newVersionExist) {
                    case NotExists:
                        String title = backupFragment.getString(R.string.fw_check_latest_title);
                        String message = backupFragment.getString(R.string.fw_check_latest_message);
                        String buttonText = backupFragment.getString(R.string.dialog_ok);
                        backupFragment.showDialog(-1, title, message, buttonText);
                        // Mask example: flags 0x13 become 0x03. Because the long mask has only its
                        // low sixteen bits set apart from 0x10, any higher bits are cleared too.
                        APInfo storedInfo = backupFragment.accessPoint.apInfo;
                        // Clear the update-available flag bit
                        storedInfo.setFlagsstatus(storedInfo.getFlagsstatus() & 0xffefL);
                        backupFragment.apState.device = backupFragment.accessPoint;
                        MainActivity activity2 = (MainActivity) backupFragment.getActivity();
                        if (activity2 != null) {
                            activity2.apDatabase.getApDao().update(backupFragment.accessPoint);
                        }
                        backupFragment.rootView.findViewById(R.id.button_fw_update).setVisibility(View.GONE);
                        break;

                    case Exists:
                        String newVersionNumber = checkResult.getNewVersionNumber();
                        String newVersionReleaseNote = checkResult.getNewVersionReleaseNote();
                        // The requester supplies the IP, port and MAC that the wizard intent
                        // receives. They are taken from apState.device's info, which now holds the
                        // reply's APInfo when one arrived.
                        RequestUtils.RequestTarget requester = RequestUtils.createRequester(backupFragment.apState.device.apInfo);
                        int defaultResultCode = FwUpdateWizardActivity.DEFAULT_RESULT_CODE;
                        Context requireContext = backupFragment.requireContext();
                        Intent createIntent = FwUpdateWizardActivity.LaunchIntentFactory.createIntent(requireContext, backupFragment.apState.name, backupFragment.apState.hostName, requester.ip, requester.port, requester.mac, backupFragment.apState.device.apInfo.getFwVersion(), newVersionNumber, newVersionReleaseNote, backupFragment.apState.macBytes);
                        // resolveActivity returns null when no activity can handle the intent, and
                        // the wizard starts only otherwise. Its outcome returns to the fragment
                        // under request code 1003.
                        if (createIntent.resolveActivity(backupFragment.requireContext().getPackageManager()) != null) {
                            backupFragment.startActivityForResult(createIntent, 1003);
                        }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
