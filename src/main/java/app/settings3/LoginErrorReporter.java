/*
 * UI-thread runnable that reports a login reply with a failed action status: while the fragment is
 * added, it reloads the main view and shows an alert titled with the login string, its text built
 * by ViewUtil from the result code and the reply's action status.
 */
package app.settings3;

import android.content.Context;

import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.ReplyAction;
import jp.belviren.stationradar.R;
import app.common.ViewUtil;

public final class LoginErrorReporter implements Runnable {
    public final BackupFragment owner;
    public final Bufpkt2.ResultCode errorCode;
    public final ReplyAction response;

    public LoginErrorReporter(BackupFragment owner, Bufpkt2.ResultCode errorCode, ReplyAction response) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.response = response;
    }

    @Override
    public void run() {
        // Checked first because getString and requireContext need an attached fragment, and
        // requireContext throws otherwise.
        if (!owner.isAdded()) return;
        owner.reloadMainView();
        String title = owner.getString(R.string.login);
        Context context = owner.requireContext();
        String message = ViewUtil.getActionErrorText(context, errorCode, response.getReplyActionStatus(), null);
        owner.showSimpleAlert(title, message);
    }
}
