/*
 * Runs a click action picked by actionId, casting receiver and argument to the types each case
 * expects. Id 2 hands the holder's current adapter position to an available-time item's action.
 * Any other id opens the share-WiFi WPA3 note dialog when the button still has a context.
 */
package app.ap.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import app.settings3.ShareWifiFragment;

import blocklist.AvailableTimeAdapter;
import jp.belviren.stationradar.R;

public final class ButtonClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object receiver;
    public final Object argument;

    public ButtonClickListener(int actionId, Object receiver, Object argument) {
        this.actionId = actionId;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 2:
                AvailableTimeAdapter.Item timeItem = (AvailableTimeAdapter.Item) this.receiver;
                AvailableTimeAdapter.Holder holder = (AvailableTimeAdapter.Holder) this.argument;
                // The position is read at click time, so it reflects where the holder is bound
                // now.
                Integer num = holder.getBindingAdapterPosition();
                ((AvailableTimeAdapter.Item.Selectable.AvailableTimeItem) timeItem).getAction().invoke(num);
                return;
            default:
                View shareButton = (AppCompatButton) this.receiver;
                ShareWifiFragment shareFragment = (ShareWifiFragment) this.argument;
                // Without a context, no dialog is shown and the click is dropped.
                if (shareButton.getContext() == null) {
                    return;
                }
                shareFragment.showDialog(-1, shareFragment.getString(R.string.share_wifi_wpa3_note_title), shareFragment.getString(R.string.share_wifi_wpa3_note_message), shareFragment.getString(R.string.dialog_ok));
                return;
        }
    }
}
