package app.ap.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import app.settings3.ShareWifiFragment;

import blocklist.AvailableTimeAdapter;

/**
 * Same dispatch pattern as ActionClickListener, but its actionId values are numbered
 * independently.
 */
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
            case 0:
                BlockEntry.LineStyle.Item styleItem = (BlockEntry.LineStyle.Item) this.receiver;
                LineStyleChangeNotifier changeNotifier = (LineStyleChangeNotifier) this.argument;
                // Flip the flag first, then refresh, so the redraw reads the new value.
                styleItem.checked = !styleItem.checked;
                changeNotifier.refresh();
                return;
            case 1:
                BlockEntry.Group.Item groupItem = (BlockEntry.Group.Item) this.receiver;
                GroupChangeNotifier changeNotifier2 = (GroupChangeNotifier) this.argument;
                groupItem.checked = !groupItem.checked;
                changeNotifier2.refresh();
                return;
            case 2:
                AvailableTimeAdapter.Holder.Item timeItem = (AvailableTimeAdapter.Holder.Item) this.receiver;
                AvailableTimeAdapter.Holder holder = (AvailableTimeAdapter.Holder) this.argument;
                Integer num = holder.c();
                ((S4.l_2) ((AvailableTimeAdapter.Holder.Item.AvailableTimeItem) timeItem).callback).w(num);
                return;
            // Every other actionId opens the share dialog. Only the string resources differ from
            // ActionClickListener's default branch.
            default:
                View shareButton = (AppCompatButton) this.receiver;
                ShareWifiFragment shareFragment = (ShareWifiFragment) this.argument;
                if (shareButton.getContext() == null) {
                    return;
                }
                shareFragment.showDialog(-1, shareFragment.getString(2131821953), shareFragment.getString(2131821952), shareFragment.getString(2131820996));
                return;
        }
    }
}
