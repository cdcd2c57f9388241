/*
 * Handles the reply to a firmware new-version check for the ApSettingsFragment reached through
 * owner.owner. invoke takes four untyped arguments in the order result code, AP info, action
 * status and check container, and always returns Unit.INSTANCE. It first reloads the main view.
 * When AP info came back, it stores that info in the fragment's AccessPoint, the ApState and the
 * AP database before any error check, so new info is saved even when the check failed. It then
 * shows an error dialog or a no-update dialog, or launches FwUpdateWizardActivity when a newer
 * version exists.
 */
package app.settings3;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import app.ap.ui.ApState;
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

public final class FwCheckCallback implements Function4 {
    /**
     * Click listener that started the check; its owner is the ApSettingsFragment whose state, data
     * and dialogs are used here.
     */
    public final FwUpdateClickListener owner;
    /**
     * Context used to look up error texts.
     */
    public final Context context;

    public FwCheckCallback(FwUpdateClickListener owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final Object invoke(Object errorCode, Object info, Object status, Object container) {
        Bufpkt2.ResultCode errorCode1 = (Bufpkt2.ResultCode)errorCode;
        @Nullable APInfo info1 = (APInfo)info;
        final ReplyAction.ActionStatus status1 = (ReplyAction.ActionStatus)status;
        @Nullable ActionContainerFwCheckNewVersion container1 = (ActionContainerFwCheckNewVersion)container;
        owner.owner.reloadMainView();

        if (info1 != null) {

            // The copy happens only when the state is loaded and the stored apInfo is non-null and
            // reports isSupportSsidKeyGet. Otherwise the reply's own wlinfos and exinfos are kept.
            if (owner.owner.state.loaded) {

                // SSID、KEYの情報はAPデータから取得したデータをコピー
                boolean isSupportSsidKeyGet = false;
                if (owner.owner.apData.apInfo != null) {
                    if (owner.owner.apData.apInfo.isSupportSsidKeyGet()) {
                        isSupportSsidKeyGet = true;
                    }
                }
                if (isSupportSsidKeyGet) {
                    info1.setWlinfos(owner.owner.state.device.apInfo.getWlinfos());
                    info1.setExinfos(owner.owner.state.device.apInfo.getExinfos());
                }
            }

            // APデータを書き換え
            owner.owner.apData.apInfo = info1;

            // ApStateデータ更新
            owner.owner.state.device = owner.owner.apData;

            // データを保存
            MainActivity activity = (MainActivity) owner.owner.getActivity();
            if (activity != null) {
                activity.apDatabase.getApDao().update(owner.owner.apData);
            }
        }

        // A non-success result code ends here with the generic error text for that code; status
        // and container are not examined.
        if (errorCode1 != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            String errTxt = ViewUtil.getErrorText(context, errorCode1);

            // ダイアログ表示
            owner.owner.showDialog(-1, owner.owner.getString(R.string.Err_Status_g_be8),
                    errTxt,
                    owner.owner.getString(R.string.App_Confirm_Positive));
            return Unit.INSTANCE;
        }

        // Without a status there is nothing further to report.
        if (status1 == null) return Unit.INSTANCE;

        // A failed action other than the firmware-check error gets the generic action error
        // dialog. The firmware-check error is refined below by the container's error detail.
        if (status1 != ReplyAction.ActionStatus.ActionSuccessful) {
            if (status1 != ReplyAction.ActionStatus.ActionErrFirmwareCheckNewVersion) {
                String errTxt = ViewUtil.getActionErrorText(context, errorCode1, status1, null);

                owner.owner.showDialog(-1, owner.owner.getString(R.string.Err_Status_g_be8),
                        errTxt,
                        owner.owner.getString(R.string.App_Confirm_Positive));
                return Unit.INSTANCE;
            }
            if (container1 == null) {
                return Unit.INSTANCE;
            }

            // Only NotConnectedToInternet and NoResponseServer show a dialog; any other detail
            // ends without one.
            switch (container1.getErrorDetail()) {
                case NotConnectedToInternet:
                    owner.owner.showDialog(-1, owner.owner.getString(R.string.Err_Status_g_be8),
                            owner.owner.getString(R.string.web_site_connect_err_message),
                            owner.owner.getString(R.string.App_Confirm_Positive));
                    break;
                case NoResponseServer:
                    owner.owner.showDialog(-1, owner.owner.getString(R.string.Err_Status_g_be8),
                            owner.owner.getString(R.string.web_site_timeout_err_message),
                            owner.owner.getString(R.string.App_Confirm_Positive));
                    break;
            }

            return Unit.INSTANCE;
        }

        // On a successful action the container decides the outcome, and a null container shows
        // nothing.
        if (container1 == null) return Unit.INSTANCE;

        switch (container1.getNewVersionExist()) {
            case NotExists:
                //ファーム更新なし: ダイアログ表示
                owner.owner.showDialog(-1, owner.owner.getString(R.string.settings_health_new_firmware),
                        owner.owner.getString(R.string.fw_update_new_message_noversion),
                        owner.owner.getString(R.string.App_Confirm_Positive));
                // Bit 0x10 of flagsstatus is cleared and saved only when it is set. Example:
                // 0x0013 & 0xffef gives 0x0003.
                if((owner.owner.apData.apInfo.getFlagsstatus() & 0x10L) != 0L) {
                    // Bufpkt2のファームアップ有りフラグが立っている場合はフラグを落とす
                    long flgStatus = owner.owner.apData.apInfo.getFlagsstatus();
                    flgStatus &= 0xffefL;
                    owner.owner.apData.apInfo.setFlagsstatus(flgStatus);
                    // ApStateデータ更新
                    owner.owner.state.device = owner.owner.apData;
                    // データを保存
                    MainActivity activity = (MainActivity) owner.owner.getActivity();
                    if (activity != null) {
                        activity.apDatabase.getApDao().update(owner.owner.apData);
                    }
                }
                return Unit.INSTANCE;
            case Exists:
                // ファーム更新あり: ダウンロードへ
                ApSettingsFragment fragment = owner.owner;
                String newVersionNumer  = container1.getNewVersionNumber();
                String newVersionReleaseNote = container1.getNewVersionReleaseNote();

                RequestUtils.RequestTarget tgt = RequestUtils.createRequester(fragment.state.device.apInfo);
                Context ctx = fragment.requireContext();
                ApState state = fragment.state;
                // The wizard receives the names, request target, current and new firmware
                // versions, release note and MAC bytes. It starts with request code 1003 only when
                // some activity resolves the intent; otherwise nothing happens.
                Intent intent = FwUpdateWizardActivity.LaunchIntentFactory.createIntent(ctx, state.name, state.hostName, tgt.ip, tgt.port, tgt.mac, fragment.state.device.apInfo.getFwVersion(), newVersionNumer, newVersionReleaseNote, fragment.state.macBytes);
                if (intent.resolveActivity(fragment.requireContext().getPackageManager()) != null) {
                    fragment.startActivityForResult(intent, 1003);
                }

                return Unit.INSTANCE;
            default: {
                return Unit.INSTANCE;
            }
        }
    }
}
