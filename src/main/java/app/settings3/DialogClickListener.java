/*
 * Handles a dialog button on the guest-port settings screen, with the action chosen by mode. Mode
 * 0 defers opening the screen held in the fragment's launchPage, moving downward. Any other mode
 * launches the view model's save action as a coroutine in that view model's scope, adding no extra
 * context and scheduling it at once.
 */
package app.settings3;

import android.content.DialogInterface;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.selderix.GuestportSettingsViewModel;
import app.selderix.SaveButtonClickAction;
import jp.belviren.stationradar.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import netutil.CoroutineScopes;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public DialogClickListener(GuestportSettingsFragment guestportSettingsFragment, int i) {
        this.mode = i;
        this.owner = guestportSettingsFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                GuestportSettingsFragment guestportSettingsFragment = this.owner;
                Intrinsics.checkNotNullParameter(guestportSettingsFragment, "this$0");
                guestportSettingsFragment.openScreenDeferred((MainActivity.ListScreen) guestportSettingsFragment.launchPage.getValue(), MainActivity.Direction.DOWN, true);
                return;
            default:
                GuestportSettingsViewModel viewModel = this.owner.getViewModel();
                // The result is unused. The call dereferences viewModel, so a null view model
                // fails here with NullPointerException.
                viewModel.getClass();
                BuildersKt.launch(CoroutineScopes.viewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveButtonClickAction(viewModel, null));
                return;
        }
    }

    public final int mode;
    public final GuestportSettingsFragment owner;
}
