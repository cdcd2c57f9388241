/*
 * Lists client devices together with the station record that best matches each one, and hands the
 * chosen device to a ChildFragmentReplacer. The device and station lists arrive as serialized
 * arguments. Devices whose existence flag is not 1, and devices whose MAC appears in the
 * activity's apStates, are left out. Each remaining device becomes an ApListAdapter.ApItem built
 * from its MAC, the device, the matched station or null, the activity's shared state and the
 * device state. Tapping a row passes its device to the listener, while the home menu item and back
 * handling both pass null.
 */
package app.settings3;

import app.common.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ap.ui.ApListAdapter;
import app.ap.ui.ApState;
import app.database.dao.DataDevice;
import app.database.dao.DataStation;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

public class DeviceStationListFragment extends BaseFragment {

    /**
     * Keys under which callers store the two lists in the fragment arguments.
     */
    static final String ARGS_DEVICE_LIST = "ARGS_DEVICE_LIST";
    static final String ARGS_STATION_LIST = "ARGS_STATION_LIST";

    /**
     * Receives the tapped device, or null from home and back. When it is unset, taps do nothing
     * and back still reports true.
     */
    public ChildFragmentReplacer listener;

    public RecyclerView recyclerView;
    /**
     * Rows in adapter order, so a click position indexes straight into this list.
     */
    public ArrayList items;

    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            Bundle savedInstanceState) {
        final MainActivity activity = getMainActivity();
        if (activity != null) {
            activity.setToolbarTitle(this.getString(R.string.wirelessaplistactibity_scan_setting_wps));
        }
        View view = inflater.inflate(R.layout.fragment_devicestation_list, null);

        setHasOptionsMenu(true);//オプションメニュー有効

        //デバイス設定
        recyclerView = view.findViewById(R.id.recyclerView);

        final Bundle bundle = getArguments();

        if (bundle != null) {
            final List<DataDevice> deviceList = (List<DataDevice>) bundle.getSerializable(ARGS_DEVICE_LIST);
            final List<DataStation> stationList = (List<DataStation>) bundle.getSerializable(ARGS_STATION_LIST);

            // Both lists are required; if either is missing, no items are built.
            if (deviceList != null && stationList != null) {
                items = new ArrayList<>();
                for (DataDevice device : deviceList) {
                    if (device.existence != 1) continue;
                    String mac = device.mac;
                    // A MAC found in apStates belongs to an access point rather than a client,
                    // so that device is skipped.
                    final ApState apState = activity.apStates.get(mac);
                    if (apState != null) continue;
                    // Among stations with existence 1 whose MLD station MAC equals the device MAC,
                    // the one with the higher RSSI wins, and a tie keeps the first seen. Example:
                    // matches at -70 and then -50 yield the -50 record.
                    DataStation station = null;
                    for (DataStation staGroup : stationList) {
                        if (staGroup.existence != 1) continue;
                        // MAC アドレスで接続元と接続先をマッチング
                        if (!Objects.equals(device.mac, staGroup.stationList.getSta_mld_macaddress())) continue;

                        if (station != null) {
                            // 既にある
                            if (station.stationList.getSta_rssi() < staGroup.stationList.getSta_rssi()) {
                                // 受信感度が上のものがあるので交換
                                station = staGroup;
                            }
                        } else {
                            station = staGroup;
                        }
                    }
                    // Fallback when nothing matched by MLD MAC: the first station whose own mac
                    // equals the device MAC, with no existence check.
                    if (station == null) {
                        for (DataStation staGroup : stationList) {
                            if (staGroup.mac.equals(device.mac)) {
                                station = staGroup;
                                break;
                            }
                        }
                    }
                    ApListAdapter.ApItem item = new ApListAdapter.ApItem(mac, device, station, activity.sharedState, getDeviceState());
                    items.add(item);
                }
            }
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final ApListAdapter adapter = new ApListAdapter(activity);
        adapter.items = items;
        // The click position is used directly as an index into items, so items and the adapter
        // must keep the same order.
        adapter.listener = new ApListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                if (listener != null) {
                    final ApListAdapter.ApItem item = (ApListAdapter.ApItem) items.get(position);
                    listener.replaceWithDetail(item.device);
                }
            }
        };
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            if (listener != null) listener.replaceWithDetail(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back is always reported as handled, after null is passed to the listener when one is set.
     */
    @Override
    public boolean isSecondaryScreen() {
        if (listener != null) listener.replaceWithDetail(null);
        return true;
    }
}
