/*
 * Dispatches one dialog button click to one of five fragment actions chosen by the id given at
 * construction; the pressed button index is ignored. The fragment and the data object are cast to
 * the types each id expects, so a listener built with a mismatched pair throws ClassCastException
 * on click. Ids 1 and 3 gather app-wide config, the device's unique id and a file-location map
 * into a Params object, start a wizard activity, then dismiss the ButtonDialogFragment held as
 * data. Id 0 refreshes a login form's next button, id 2 opens an access point's detail, and any
 * other id opens the Wi-Fi sharing screen.
 */
package app.restore.wizard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Map;

import app.ap.ui.DeviceListAdapter;
import app.ap.ui.UniqueIdStore;
import app.ap.ui.ApState;
import app.binding.LoginFormBinding;
import app.common.AppConfig;
import app.dialog.ButtonDialogFragment;
import app.notification.IntentFactory;
import app.settings3.ApScanFragment;
import app.settings3.BackupFragment;
import app.settings3.SsidSettingsFragment;
import app.webapi.AppAuthParams;
import app.wizard.AppReviewParams;

import jp.belviren.ixvazo.wizard.backup.BackupWizardActivity;
import jp.belviren.ixvazo.wizard.restore.RW170Fragment;
import jp.belviren.ixvazo.wizard.restore.RestoreWizardActivity;
import jp.belviren.stationradar.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import netutil.CoroutineScopes;

public final class LaunchClickListener implements DialogInterface.OnClickListener {
  /**
   * Selects the branch in onClick: 0 to 3 each have their own case, and any other value takes the
   * default.
   */
  public final int id;
  public final Fragment fragment;
  /**
   * Typed per id: LoginFormBinding for 0, ButtonDialogFragment for 1 and 3,
   * DeviceListAdapter.ListItem for 2, and an ArrayList for any other id.
   */
  public final Object data;

  public LaunchClickListener(Fragment fragment, Object data, int id) {
    this.id = id;
    this.fragment = fragment;
    this.data = data;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    switch (this.id) {
      case 0: {
        // Id 0 hands the binding's next button to the RW170Fragment so that fragment can update
        // it.
        RW170Fragment fragment = (RW170Fragment) this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        LoginFormBinding binding = (LoginFormBinding) this.data;
        Intrinsics.checkNotNullParameter(binding, "$binding");
        AppCompatButton nextButton = binding.nextButton;
        Intrinsics.checkNotNullExpressionValue(nextButton, "nextButton");
        fragment.updateNextButton(nextButton);
        break;
      }
      case 1: {
        BackupFragment backupFragment = (BackupFragment) this.fragment;
        backupFragment.getClass();

        int code = BackupWizardActivity.defaultFlags;
        MainActivity activity = backupFragment.getMainActivity();
        String tag = AppConfig.tag;
        Context context = backupFragment.requireContext();
        Intrinsics.checkNotNullParameter(context, "context");
        // The unique id is read from the fragment's current context at click time, so the wizard
        // gets the value stored at that moment.
        byte[] uniqueId = UniqueIdStore.getUniqueId(context);
        AppAuthParams authConfig = AppConfig.authConfig;
        Map fileLocations = CoroutineScopes.createParamMap(backupFragment.requireContext());
        ApState apState = backupFragment.apState;
        // Credentials, LAN address, port and the AP's name are read when the click happens, from
        // the fragment's current AP state and status.
        String userName = apState.name;
        String password = apState.hostName;
        String lanIpAddress = backupFragment.accessPoint.apInfo.getLANipaddr_getHostAddress();
        int tcpIpPort = backupFragment.accessPoint.apInfo.getTcp_ip_port();
        String apName = backupFragment.accessPoint.userDefinedName;
        // Request code 1002 lets this fragment recognise the backup wizard's result when it comes
        // back; the dialog is dismissed only after the activity start has been issued.
        backupFragment.startActivityForResult(
            BackupWizardActivity.Launcher.createIntent(
                activity,
                new BackupWizardActivity.Params(
                    tag,
                    false,
                    false,
                    uniqueId,
                    authConfig,
                    fileLocations,
                    userName,
                    password,
                    lanIpAddress,
                    tcpIpPort,
                    apName)),
            1002);

        ((ButtonDialogFragment) this.data).dismiss();
        break;
      }
      case 2: {
        ((ApScanFragment) this.fragment).openApDetail((DeviceListAdapter.ListItem) this.data);
        break;
      }
      case 3: {
        ApScanFragment fragment = (ApScanFragment) this.fragment;
        Map fileLocations = CoroutineScopes.createParamMap(fragment.requireContext());
        int code = RestoreWizardActivity.DEFAULT_CODE;
        MainActivity activity = fragment.getMainActivity();
        String tag = AppConfig.tag;
        Context context = fragment.requireContext();
        Intrinsics.checkNotNullParameter(context, "context");
        byte[] uniqueId = UniqueIdStore.getUniqueId(context);
        AppAuthParams authConfig = AppConfig.authConfig;
        Context context2 = fragment.requireContext();
        Context context3 = fragment.requireActivity().getApplicationContext();
        // The notification factory is built around an Intent aimed at MainActivity from the
        // application context, and travels to the restore wizard inside its Params.
        IntentFactory intentFactory =
          AppConfig.NotificationFactory.createNotification(
            context2, new Intent(context3, MainActivity.class));
        AppReviewParams appReview = AppConfig.noopAction;
        RestoreWizardActivity.Params param =
            new RestoreWizardActivity.Params(
                    tag,
                    false,
                    false,
                    uniqueId,
                    authConfig,
                    fileLocations,
                    intentFactory,
                    appReview);
        Intrinsics.checkNotNullParameter(activity, "packageContext");
        // The parameters go into the EXTRA_PARAMS extra; this uses startActivity, unlike id 1, so
        // no result returns to this fragment.
        Intent intent = new Intent(activity, RestoreWizardActivity.class);
        intent.putExtra("EXTRA_PARAMS", param);
        fragment.startActivity(intent);
        ((ButtonDialogFragment) this.data).dismiss();
        break;
      }
      default: {
          SsidSettingsFragment fragment = (SsidSettingsFragment) this.fragment;
          MainActivity.ListScreen screen = MainActivity.ListScreen.ShareWifi;
          MainActivity.Direction direction = MainActivity.Direction.DOWN;
          // The list becomes the single element of an Object array passed as the screen's
          // arguments, opened with direction DOWN.
          Object[] data = new Object[]{(ArrayList) this.data};
          fragment.openScreenDeferred(screen, direction, true, data);
          break;
      }
    }
  }
}
