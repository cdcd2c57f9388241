/*
 * Starts a firmware new-version check for the AP shown in ApSettingsFragment when its button is
 * clicked. It calls showProgress first, then builds a FwCheckCallback bound to this listener and
 * the fragment's context. It hands that callback, with the singleton RalbeZoClient, to a
 * FwUpdateLauncher. The request goes at foreground priority to the target built from the state's
 * apInfo, with the state's MAC bytes, name and host name, and the callback handles the reply.
 */
package app.settings3;

import android.content.Context;
import android.view.View;

import app.ap.ui.ApState;
import jp.belviren.ralbezo.RequestUtils;
import jp.belviren.stationradar.RalbeZoClient;
import jp.belviren.stationradar.fwupdatewizard.FwUpdateLauncher;
import kotlin.jvm.internal.Intrinsics;

public final class FwUpdateClickListener implements View.OnClickListener {

    public final ApSettingsFragment owner;

    public FwUpdateClickListener(ApSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ApSettingsFragment fragment = owner;
        fragment.showProgress(false);

        Context context = fragment.getContext();
        // Without a context no callback is built and no check is sent.
        if (context == null) return;

        RalbeZoClient ralbeZoClient = RalbeZoClient.getInstance();
        FwCheckCallback callback = new FwCheckCallback(FwUpdateClickListener.this, context);
        Intrinsics.checkNotNullParameter(ralbeZoClient, "ralbeZoClient");

        FwUpdateLauncher launcher = new FwUpdateLauncher(ralbeZoClient, callback);
        RequestUtils.RequestTarget requestTarget = RequestUtils.createRequester(fragment.state.device.apInfo);
        ApState apState = fragment.state;
        launcher.start(requestTarget, apState.macBytes, apState.name, apState.hostName, FwUpdateLauncher.Priority.FOREGROUND);
    }
}
