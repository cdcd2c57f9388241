/*
 * Shows the devices stored for the current access point as a tabbed list in two sections with
 * sticky headers. onResume loads the access point state and all stored devices, and rebuildList
 * then splits, sorts and flattens them into the items list. The adapter built in onCreateView
 * reads that same list. Switching tabs reruns rebuildList on the cached devices without reloading
 * them. Tapping a non-header row opens the device detail screen, and back navigation returns to
 * the access point list.
 */
package app.settings3;

import app.common.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.kodmap.library.kmrecyclerviewstickyheader.KmRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.ap.ui.ApListAdapter;
import app.ap.ui.ApListAdapter.ApItem;
import app.ap.ui.ApState;
import app.database.dao.DataDevice;
import app.database.dao.DataStation;
import app.database.dao.DeviceInfoFactory;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.MainActivity.Direction;
import jp.belviren.stationradar.MainActivity.ListScreen;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.database.DataBaseDevice;

public class DeviceListFragment extends BaseFragment {
   public ApListAdapter adapter;
   public TextView countLabel;
   /**
    * Filled from the database in onResume and reused by every rebuild until the next resume.
    */
   public List<DataDevice> devices;
   /**
    * Only the first resume scrolls to the top, so later returns keep the user's scroll position.
    */
   public boolean firstResume = true;
   /**
    * Flattened rows with headers included. The adapter holds this same list, so it is cleared and
    * refilled in place rather than replaced.
    */
   public final ArrayList<ApItem> items = new ArrayList<>();
   public final ApListAdapter.OnItemClickListener itemListener = new ApListAdapter.OnItemClickListener() {
      @Override
      public final void onItemClick(int position) {
         DeviceListFragment fragment = DeviceListFragment.this;
         ApItem item = fragment.items.get(position);
         // Header rows are text-only and open nothing. A device row opens the detail screen with
         // its device and the DeviceList screen id as arguments.
         if (item != null && !item.textOnly) {
            MainActivity activity = (MainActivity)fragment.getActivity();
            if (activity != null) {
               ListScreen screen = ListScreen.DeviceDetail;
               Direction direction = Direction.LEFT;
               Object[] arguments = new Object[]{item.device, ListScreen.DeviceList};
               activity.showScreen(screen, direction, false, arguments);
            }
         }

      }
   };
   public ApState apState;
   /**
    * Count of device rows shown, headers excluded; onResume displays it in the count label.
    */
   public int pinnedCount = 0;
   public View rootView;
   public KmRecyclerView recyclerView;
   public final TabLayout.OnTabSelectedListener tabListener;
   /**
    * Selected tab index, kept on the fragment so onCreateView can select the same tab again after
    * the view is recreated.
    */
   public int tabPosition = 0;

   public DeviceListFragment() {
      this.tabListener = new TabLayout.OnTabSelectedListener() {
         @Override
         public final void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            DeviceListFragment fragment = DeviceListFragment.this;
            // The tab is recorded so the next onResume rebuilds with it. The list scrolls to the
            // top because the sections change.
            fragment.tabPosition = position;
            fragment.rebuildList(position);
            fragment.recyclerView.scrollToPosition(0);
         }

         @Override
         public final void onTabUnselected(TabLayout.Tab tab) {
         }

         @Override
         public final void onTabReselected(TabLayout.Tab tab) {
         }
      };
   }

   /**
    * Splits existing devices into two sections: on tab 1 by whether station info is known,
    * otherwise by whether they were first detected within the last day.
    */
   public final void rebuildList(int tab) {
      ArrayList primary = new ArrayList();
      ArrayList secondary = new ArrayList();
      MainActivity activity = (MainActivity)this.getActivity();
      if (activity != null) {
         // Each access point has its own device database, opened by that access point's MAC.
         DataBaseDevice database = activity.getDeviceDatabase(this.apState.device.mac);
         Iterator iterator = this.devices.iterator();

         while(true) {
            while(iterator.hasNext()) {
               DataDevice device = (DataDevice)iterator.next();
               String mac = device.mac;
               // Only devices whose existence is 1 are considered; all others are skipped.
               if(device.existence == 1) {
                  // A listed device is flagged and saved the first time it is seen, so later
                  // rebuilds don't write it again.
                  if (!device.isNewChecked) {
                     device.isNewChecked = true;
                     database.getStationDao().update(device);
                  }

                  String key = device.mac;
                  // Devices whose MAC has its own access point state in the activity are left out
                  // of both sections.
                  if (activity.apStates.get(key) == null) {
                     DataStation station = DeviceInfoFactory.findStation(database, device.mac);
                     if (tab != 1) {
                        // Age is in whole seconds. Example: first detection 90,000,000 ms ago
                        // gives 90000 s, which is not below 86400, so the device goes to the
                        // second section. Every tab index other than 1 uses this split.
                        if ((System.currentTimeMillis() - device.firstDetectionDate) / 1000L < 86400L) {
                           primary.add(new ApItem(device.mac, device, station, activity.sharedState, this.apState));
                        } else {
                           secondary.add(new ApItem(device.mac, device, station, activity.sharedState, this.apState));
                        }
                     } else if (station != null) {
                        primary.add(new ApItem(device.mac, device, station, activity.sharedState, this.apState));
                     } else {
                        secondary.add(new ApItem(device.mac, device, station, activity.sharedState, this.apState));
                     }
                  }
               }
            }

            // Sorting happens before the headers are inserted, so each header stays at index 0.
            Collections.sort(primary, new DeviceNameComparator());
            Collections.sort(secondary, new DeviceNameComparator());
            if (tab != 1) {
               // Each header's count text uses its section's size taken before the header is
               // added, so it counts only devices.
               primary.add(0, new ApItem(this.getString(R.string.device_list_header_this_ap), this.getString(R.string.device_list_count, Integer.valueOf(primary.size()))));
               secondary.add(0, new ApItem(this.getString(R.string.device_list_header_other_ap), this.getString(R.string.device_list_count, Integer.valueOf(secondary.size()))));
            } else {
               primary.add(0, new ApItem(this.getString(R.string.device_list_header_online), this.getString(R.string.device_list_count, Integer.valueOf(primary.size()))));
               secondary.add(0, new ApItem(this.getString(R.string.device_list_header_offline), this.getString(R.string.device_list_count, Integer.valueOf(secondary.size()))));
            }

            this.items.clear();
            this.pinnedCount = 0;
            // A section holding only its header (size 1) is left out entirely, header included.
            if (primary.size() > 1) {
               Iterator primaryIterator = primary.iterator();

               while(primaryIterator.hasNext()) {
                  this.items.add((ApItem)primaryIterator.next());
               }

               this.pinnedCount = primary.size() - 1;
            }

            if (secondary.size() > 1) {
               Iterator secondaryIterator = secondary.iterator();

               while(secondaryIterator.hasNext()) {
                  this.items.add((ApItem)secondaryIterator.next());
               }

               // Example: sections of 4 and 2 devices give 5 and 3 rows, so pinnedCount becomes 4
               // + 2 = 6.
               this.pinnedCount += secondary.size() - 1;
            }

            // adapter is null until onCreateView runs, so an earlier rebuild only refills items.
            if (this.adapter != null) {
               this.adapter.notifyDataSetChanged();
            }
            break;
         }
      }

   }

   @Override
   public final String getPageId() {
      return "8110-0000";
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = inflater.inflate(R.layout.fragment_device_list, container, false);
      this.recyclerView = (KmRecyclerView)this.rootView.findViewById(R.id.device_list_recycler);
      this.countLabel = (TextView)this.rootView.findViewById(R.id.device_list_empty);
      TabLayout tabs = (TabLayout)this.rootView.findViewById(R.id.device_list_tabs);
      MainActivity activity = (MainActivity)this.getActivity();
      if (activity == null) {
         return this.rootView;
      } else {
         activity.setToolbarTitle(this.getString(R.string.device_list_title));
         activity.setBackButtonVisible(true);
         activity.setToolbarVisible(true, true);
         activity.setMenuItemVisible(R.id.item_ap_settings, false);
         // The listener is attached before the remembered tab is selected, so the tab strip
         // matches tabPosition.
         tabs.addOnTabSelectedListener(this.tabListener);
         TabLayout.Tab selectedTab = tabs.getTabAt(this.tabPosition);
         TabLayout parent = selectedTab.parent;
         // A tab that has no parent layout can't be selected, so this throws instead.
         if (parent == null) {
            throw new IllegalArgumentException("Tab not attached to a TabLayout");
         } else {
            parent.selectTab(selectedTab, true);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            ApListAdapter listAdapter = new ApListAdapter(activity);
            this.adapter = listAdapter;
            // The adapter shares the fragment's items list, so a rebuild shows up after
            // notifyDataSetChanged without rebinding the adapter.
            listAdapter.items = this.items;
            listAdapter.listener = this.itemListener;
            this.recyclerView.setAdapter(listAdapter);
            return this.rootView;
         }
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      MainActivity activity = (MainActivity)this.getActivity();
      if (activity != null) {
         // apState must be set before rebuildList, which uses its device MAC and passes it into
         // every row.
         this.apState = this.getDeviceState();
         DataBaseDevice database = activity.getDeviceDatabase(this.apState.device.mac);
         this.devices = database.getStationDao().getAll();
         this.rebuildList(this.tabPosition);
         if (this.firstResume) {
            this.recyclerView.scrollToPosition(0);
            this.firstResume = false;
         }

         // Shows the device-row count from the rebuild just done.
         this.countLabel.setText(this.getString(R.string.device_list_count, Integer.valueOf(this.pinnedCount)));
      }

   }

   @Override
   public final boolean isSecondaryScreen() {
      MainActivity activity = (MainActivity)this.getActivity();
      if (activity == null) {
         return false;
      } else {
         // Back navigation. For an access point that isn't registered, its loaded flag and names
         // are reset before the deferred move to the access point list. The method returns false
         // only when no activity is attached.
         if (!this.apState.device.isRegistered()) {
            this.apState.loaded = false;
            this.apState.name = "";
            this.apState.hostName = "";
         }

         activity.setToolbarVisible(false, false);
         activity.pendingData = null;
         this.openScreenDeferred(ListScreen.AP_list, Direction.DOWN, true, (Object[])null);
         return true;
      }
   }
}
