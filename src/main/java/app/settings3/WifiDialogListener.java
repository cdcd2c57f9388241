/*
 * Answers a dialog button for SsidSettingsFragment, with the value given at construction choosing
 * the action; the index of the pressed button is never consulted.
 */
package app.settings3;

import android.content.DialogInterface;

import app.selderix.SsidSaveButtonConsumer;
import app.selderix.SsidSettingsViewModel;
import jp.belviren.stationradar.MainActivity;

public final class WifiDialogListener implements DialogInterface.OnClickListener {
    public final int i;
    public final SsidSettingsFragment wrapper;

    public WifiDialogListener(SsidSettingsFragment wrapper, int i) {
        this.i = i;
        this.wrapper = wrapper;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        switch (i) {
        case 0:
            // Value 0 opens the Wi-Fi sharing screen sliding down. Every other value creates an
            // SsidSaveButtonConsumer for the fragment's view model and passes it to m6.i.b.
            wrapper.openScreenDeferred(MainActivity.ListScreen.ShareWifi, MainActivity.Direction.DOWN, true);
            break;
        default:
            SsidSettingsViewModel viewModel = wrapper.getViewModel();
            m6.i.b(Z5.D_2.x(viewModel), null, new SsidSaveButtonConsumer(viewModel, null), 3);
            break;
        }
    }
}
