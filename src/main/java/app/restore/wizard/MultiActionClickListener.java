/*
 * Handles one dialog button click by running one of five fragment actions picked by the id set at
 * construction, ignoring which button was pressed. The fragment and data are cast per id, so each
 * id must be paired with its fragment type and data type or the click throws ClassCastException.
 * Most branches ask the fragment to open another screen through openScreenDeferred. Id 0 refreshes
 * a login form's next button, and id 1 lets a backup fragment confirm its dialog before that
 * dialog is dismissed.
 */
package app.restore.wizard;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.binding.LoginFormBinding;
import app.database.dao.AccessPoint;
import app.dialog.ButtonDialogFragment;
import app.settings3.BackupFragment;
import app.settings3.FragmentIpv6Settings;
import app.settings3.GuestportSettingsFragment;
import app.selderix.GuestportSettingsViewModel;

import jp.belviren.ixvazo.wizard.restore.RW170Fragment;
import jp.belviren.ralbezo.JNIInterface.Wlinfo;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.fragment.FragmentSeldeRix;

import kotlin.jvm.internal.Intrinsics;

public final class MultiActionClickListener implements DialogInterface.OnClickListener {
    public final int id;
    public final Fragment fragment;
    /**
     * Typed per id: LoginFormBinding for 0, ButtonDialogFragment for 1, and AccessPoint for 2 and
     * every higher id.
     */
    public final Object data;

    public MultiActionClickListener(Fragment fragment, Object data, int id) {
        this.id = id;
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.id) {
            case 0: {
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
                BackupFragment fragment = (BackupFragment) this.fragment;
                // onDialogConfirm runs before dismiss, so the fragment acts while its dialog is
                // still showing.
                fragment.onDialogConfirm();
                ((ButtonDialogFragment) this.data).dismiss();
                break;
            }
            case 2: {
                GuestportSettingsFragment frag = (GuestportSettingsFragment) this.fragment;
                // A null launch page is not equal to ShareWifi, so it takes the else branch and
                // opens APDetail.
                MainActivity.ListScreen launchPage = (MainActivity.ListScreen) frag.launchPage.getValue();
                MainActivity.ListScreen sharableType = MainActivity.ListScreen.ShareWifi;
                MainActivity.ListScreen APDetail = MainActivity.ListScreen.APDetail;
                MainActivity.Direction DOWN = MainActivity.Direction.DOWN;
                AccessPoint data = (AccessPoint) this.data;
                // When the launch page is ShareWifi, the view model's UI state decides: a
                // DisableUiState opens the access point detail, any other state reopens ShareWifi
                // with guest-port entries only. Any other launch page opens the detail screen.
                if (launchPage == sharableType) {
                    if (frag.getViewModel().getUiState().getValue() instanceof GuestportSettingsViewModel.UiState.DisableUiState) {
                        // Here the AccessPoint is passed directly, not wrapped in an array as ids
                        // 3 and above do.
                        frag.openScreenDeferred(APDetail, DOWN, true, data);
                    } else {
                        // Keeps only wlinfo entries whose type is GUESTPORT, in their original
                        // order; from three entries where the first and last are GUESTPORT, the
                        // list gets those two. An empty result still opens ShareWifi.
                        Iterable wlinfoList = frag.getDeviceState().device.apInfo.getWlinfos();
                        Intrinsics.checkNotNullExpressionValue(wlinfoList, "wlinfos");
                        ArrayList destination = new ArrayList();
                        for (Object element : wlinfoList) {
                            Wlinfo wlinfo = (Wlinfo) element;
                            if (wlinfo.getType() == Wlinfo.WlinfoType.GUESTPORT) {
                                destination.add(element);
                            }
                        }
                        frag.openScreenDeferred(sharableType, DOWN, true, destination);
                    }
                } else {
                    frag.openScreenDeferred(APDetail, DOWN, true, data);
                }
                break;
            }
            // Ids 3 and above open APSetting with the access point wrapped in a one-element array.
            // Id 3 expects FragmentSeldeRix, and higher ids expect FragmentIpv6Settings.
            case 3: {
                FragmentSeldeRix fragment = (FragmentSeldeRix) this.fragment;
                MainActivity.ListScreen screen = MainActivity.ListScreen.APSetting;
                MainActivity.Direction direction = MainActivity.Direction.RIGHT;
                Object[] data = new Object[]{(AccessPoint) this.data};
                fragment.openScreenDeferred(screen, direction, true, data);
                break;
            }
            default: {
                FragmentIpv6Settings fragment = (FragmentIpv6Settings) this.fragment;
                MainActivity.ListScreen screen = MainActivity.ListScreen.APSetting;
                MainActivity.Direction direction = MainActivity.Direction.RIGHT;
                Object[] data = new Object[]{(AccessPoint) this.data};
                fragment.openScreenDeferred(screen, direction, true, data);
                break;
            }
        }
    }
}
