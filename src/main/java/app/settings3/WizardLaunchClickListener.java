/*
 * Gathers the app tag, a device-unique id, the auth config and a parameter map built from the
 * context, together with the AP's stored user id, password, address, port and name. It then
 * launches a wizard activity for result, so the fragment hears back when the wizard ends.
 */
package app.settings3;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.ap.ui.UniqueIdStore;
import app.common.AppConfig;
import jp.belviren.ixvazo.wizard.backup.BackupWizardActivity;
import jp.belviren.ixvazo.wizard.stop.StopWizardActivity;
import netutil.CoroutineScopes;

/**
 * Opens the stop wizard when state.updated is set (the AP holds the cloud backup's access token), and the backup wizard otherwise. Both receive
 * the AP's credentials, LAN host address, TCP port and name.
 */
public final class WizardLaunchClickListener implements View.OnClickListener {
    public WizardLaunchClickListener(ApSettingsFragment apSettingsFragment) {
        this.fragment = apSettingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ApSettingsFragment apSettingsFragment = this.fragment;
        if (apSettingsFragment.state.updated) {
            Context context = apSettingsFragment.requireContext();
            // The stop branch builds its own intent and puts the params under the EXTRA_PARAMS
            // key, while the backup branch asks the activity's Launcher to build the intent.
            StopWizardActivity.Params params = new StopWizardActivity.Params(AppConfig.tag, false, UniqueIdStore.getUniqueId(apSettingsFragment.requireContext()), AppConfig.authConfig, CoroutineScopes.createParamMap(apSettingsFragment.requireContext()), apSettingsFragment.apData.userId, apSettingsFragment.apData.password, apSettingsFragment.apData.apInfo.getLANipaddr_getHostAddress(), apSettingsFragment.apData.apInfo.getTcp_ip_port(), apSettingsFragment.apData.userDefinedName);
            Intent createIntent = new Intent(context, StopWizardActivity.class);
            createIntent.putExtra("EXTRA_PARAMS", params);
            // Request code 51 is the code the fragment's onActivityResult receives when the stop
            // wizard returns.
            apSettingsFragment.startActivityForResult(createIntent, 51);
            // The early return keeps the backup wizard from also starting.
            return;
        }
        // BackupWizardActivity.Params takes two leading false flags where the stop params take
        // one; their meaning is defined by those classes.
        Intent createIntent2 = BackupWizardActivity.Launcher.createIntent(apSettingsFragment.requireContext(), new BackupWizardActivity.Params(AppConfig.tag, false, false, UniqueIdStore.getUniqueId(apSettingsFragment.requireContext()), AppConfig.authConfig, CoroutineScopes.createParamMap(apSettingsFragment.requireContext()), apSettingsFragment.apData.userId, apSettingsFragment.apData.password, apSettingsFragment.apData.apInfo.getLANipaddr_getHostAddress(), apSettingsFragment.apData.apInfo.getTcp_ip_port(), apSettingsFragment.apData.userDefinedName));
        // Request code 18 lets onActivityResult tell the backup wizard's result apart from the
        // stop wizard's.
        apSettingsFragment.startActivityForResult(createIntent2, 18);
    }

    public final ApSettingsFragment fragment;
}
