/*
 * Runs one of several click actions picked by the integer actionId fixed at construction. receiver
 * and argument are held as Object and cast inside each case, so a creator must pair each id with
 * objects of the types that case expects, or the click throws ClassCastException. Id 3 flips a row
 * switch in the available-time list, 4 moves a station pager, and 6 starts an IP conflict check on
 * the AP scan screen. Any other id opens the share-WiFi backslash note dialog when the button has
 * a context.
 */
package app.ap.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.databinding.RowBinding;
import app.settings3.ApScanFragment;
import app.settings3.ShareWifiFragment;
import app.station.StationPagerFragment;

import blocklist.AvailableTimeAdapter;

import java.util.List;

import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

public final class ActionClickListener implements View.OnClickListener {
    public final int actionId;
    public final Object receiver;
    public final Object argument;

    public ActionClickListener(int actionId, Object receiver, Object argument) {
        this.actionId = actionId;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 3:
                AvailableTimeAdapter.Item timeItem = (AvailableTimeAdapter.Item) this.receiver;
                AvailableTimeAdapter.Holder timeHolder = (AvailableTimeAdapter.Holder) this.argument;
                AvailableTimeAdapter.Item.ToggleItem toggleItem = (AvailableTimeAdapter.Item.ToggleItem) timeItem;
                toggleItem.pendingClick = null;
                RowBinding rowBinding = (RowBinding) timeHolder.binding;
                // The callback gets the value the switch is about to take: if the switch is
                // checked now, false is passed, and the switch is then unchecked below.
                Boolean bool = Boolean.valueOf(!rowBinding.toggle.isChecked());
                toggleItem.callback.invoke(bool);
                SwitchCompat toggle = rowBinding.toggle;
                // The switch is flipped only after the callback, so the view shows the same value
                // that was reported.
                toggle.setChecked(!toggle.isChecked());
                return;
            case 4:
                StationPagerFragment pagerFragment = (StationPagerFragment) this.receiver;
                List pages = (List) this.argument;
                // On the last page of pages, the button leaves for the StartUp screen.
                // On any other page it advances by one.
                if (((ViewPager2) pagerFragment.getBinding().viewPager).getCurrentItem() == pages.size() - 1) {
                    pagerFragment.openScreen(MainActivity.ListScreen.StartUp, MainActivity.Direction.LEFT);
                    return;
                }
                ViewPager2 pager = (ViewPager2) pagerFragment.getBinding().viewPager;
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                return;
            case 6:
                ((ApScanFragment) this.receiver).checkIpConflict((DeviceListAdapter.ListItem) this.argument);
                return;
            default:
                View shareButton = (AppCompatButton) this.receiver;
                ShareWifiFragment shareFragment = (ShareWifiFragment) this.argument;
                // When the button has no context, the click is dropped before any dialog work.
                if (shareButton.getContext() == null) {
                    return;
                }
                shareFragment.showDialog(-1, shareFragment.getString(R.string.share_wifi_backslash_note_title), shareFragment.getString(R.string.share_wifi_backslash_note_message), shareFragment.getString(R.string.dialog_ok));
                return;
        }
    }
}
