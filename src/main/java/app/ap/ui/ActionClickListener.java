package app.ap.ui;

import android.view.ActionMode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.databinding.RowBinding;
import app.settings3.ApScanFragment;
import app.settings3.KidsTimerManualSettingFragment;
import app.settings3.ShareWifiFragment;
import app.station.StationPagerFragment;

import blocklist.AvailableTimeAdapter;

import i0.A_2;

import java.util.ArrayList;
import java.util.List;

import jp.belviren.stationradar.MainActivity;

/**
 * One click listener shared by several screens. actionId picks the branch, and receiver and
 * argument must have the types that branch casts them to, or the click throws ClassCastException.
 */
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
            case 0:
                BlockEntry.EntryKind.Item entryItem = (BlockEntry.EntryKind.Item) this.receiver;
                EntryChangeNotifier changeNotifier = (EntryChangeNotifier) this.argument;
                // Flip the flag first, then refresh, so the redraw reads the new value.
                entryItem.checked = !entryItem.checked;
                changeNotifier.refresh();
                return;
            case 1:
                BlockEntry.LineGroup.Item lineItem = (BlockEntry.LineGroup.Item) this.receiver;
                LineChangeNotifier changeNotifier2 = (LineChangeNotifier) this.argument;
                lineItem.checked = !lineItem.checked;
                changeNotifier2.refresh();
                return;
            case 2:
                KidsTimerAdapter adapter = (KidsTimerAdapter) this.receiver;
                KidsTimerAdapter.KidsTimerViewHolder holder = (KidsTimerAdapter.KidsTimerViewHolder) this.argument;
                // In edit mode the holder's selection flips and the checkbox mirrors it before the
                // listener reads the checkbox below.
                if (adapter.editMode) {
                    holder.selected = !holder.selected;
                    ((CheckBox) holder.binding.checkBox).setChecked(holder.selected);
                }
                KidsTimerAdapter.ItemListener itemListener = adapter.listener;
                if (itemListener != null) {
                    View root = holder.binding.root;
                    int schedule = holder.b();
                    KidsTimerManualSettingFragment kidsTimerManualSettingFragment = ((KidsTimerManualSettingFragment.ItemListener) itemListener).fragment;
                    if (kidsTimerManualSettingFragment.deleteMode) {
                        CompoundButton button;
                        boolean checked;
                        // A missing row root or checkbox counts as unchecked, which removes the
                        // schedule from the delete list.
                        if (root != null && (button = (CheckBox) root.findViewById(2131231416)) != null) {
                            checked = button.isChecked();
                        } else {
                            checked = false;
                        }
                        ArrayList delflag = kidsTimerManualSettingFragment.deleteList;
                        if (checked) {
                            delflag.add(Integer.valueOf(schedule));
                        } else {
                            // Boxing to Integer makes remove drop the matching value. A plain int
                            // would select ArrayList.remove(int) and delete by index instead.
                            delflag.remove(Integer.valueOf(schedule));
                        }
                        ActionMode editDeleteTimerMode = kidsTimerManualSettingFragment.actionMode;
                        if (editDeleteTimerMode != null) {
                            // Invalidating the action mode lets its menu reflect the new delete
                            // list.
                            editDeleteTimerMode.invalidate();
                        }
                    } else {
                        kidsTimerManualSettingFragment.openScreen(MainActivity.ListScreen.KidsTimerManualEdit, MainActivity.Direction.UP, schedule);
                    }
                }
                return;
            case 3:
                AvailableTimeAdapter.Holder.Item timeItem = (AvailableTimeAdapter.Holder.Item) this.receiver;
                AvailableTimeAdapter.Holder timeHolder = (AvailableTimeAdapter.Holder) this.argument;
                AvailableTimeAdapter.Holder.Item.ToggleItem toggleItem = (AvailableTimeAdapter.Holder.Item.ToggleItem) timeItem;
                // The callback receives the toggle's new value, computed before the switch itself
                // flips. The visible switch is updated only after the callback returns.
                toggleItem.pendingClick = null;
                RowBinding rowBinding = (RowBinding) timeHolder.binding;
                Boolean bool = Boolean.valueOf(!rowBinding.toggle.isChecked());
                ((S4.l_2) toggleItem.callback).w(bool);
                SwitchCompat toggle = rowBinding.toggle;
                toggle.setChecked(!toggle.isChecked());
                return;
            case 4:
                StationPagerFragment pagerFragment = (StationPagerFragment) this.receiver;
                List pages = (List) this.argument;
                // On the page given by G4.o_2.l(pages), the button leaves for the StartUp screen.
                // On any other page it advances by one.
                if (((ViewPager2) pagerFragment.binding.pager).getCurrentItem() == G4.o_2.l(pages)) {
                    pagerFragment.openScreen(MainActivity.ListScreen.StartUp, MainActivity.Direction.LEFT);
                    return;
                }
                ViewPager2 pager = (ViewPager2) pagerFragment.binding.pager;
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                return;
            case 5:
                l0.d_2.a((A_2) this.receiver, (l0.c_2) this.argument);
                return;
            case 6:
                ((ApScanFragment) this.receiver).checkIpConflict((RouterAdapter.RouterItem) this.argument);
                return;
            // Every actionId not listed above ends here and opens the share dialog.
            default:
                View shareButton = (AppCompatButton) this.receiver;
                ShareWifiFragment shareFragment = (ShareWifiFragment) this.argument;
                if (shareButton.getContext() == null) {
                    return;
                }
                shareFragment.showDialog(-1, shareFragment.getString(2131821950), shareFragment.getString(2131821949), shareFragment.getString(2131820996));
                return;
        }
    }
}
