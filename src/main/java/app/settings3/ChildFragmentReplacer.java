/*
 * Moves a block-settings fragment from its child station picker into editor mode.
 * replaceWithDetail sets the toolbar title when an activity is attached and copies the chosen
 * device's MAC into the detail being edited. It then marks the fragment as editor, removes the
 * picker child in an animated transaction, and refreshes the menu.
 */
package app.settings3;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.database.dao.DataDevice;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

public final class ChildFragmentReplacer {
   public final DeviceStationListFragment picker;
   public final BlockController fragment;

   public ChildFragmentReplacer(BlockController fragment, DeviceStationListFragment picker) {
      this.fragment = fragment;
      this.picker = picker;
   }

   public final void replaceWithDetail(DataDevice device) {
      BlockController detailFragment = this.fragment;
      MainActivity activity = detailFragment.getMainActivity();
      if (activity != null) {
         activity.setToolbarTitle(detailFragment.getString(R.string.security_detail_edit_title));
      }

      // A null device, which ActionResultTask passes after a successful action, leaves the MAC
      // already in the edited detail unchanged.
      if (device != null) {
         detailFragment.editingDetail.setMac(device.mac);
      }

      detailFragment.mode = BlockController.Mode.editor;
      FragmentManager manager = detailFragment.getChildFragmentManager();
      FragmentTransaction transaction = manager.beginTransaction();
      transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out_fast, 0, 0);
      transaction.remove(this.picker);
      transaction.commit();
      detailFragment.updateMenu();
   }
}
