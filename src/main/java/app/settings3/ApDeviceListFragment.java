/*
 * Lists the kids-timer devices of the current access point, sorted by display name, and sends a
 * tapped device to the screen this list was opened for. Parameters arrive as a FragmentParams
 * parcel in the arguments, set through onNotify or by the caller. onCreateView reads them, pushes
 * any earlier set onto paramStack, and applies the screens, title, header flag and filter before
 * building the adapter. onResume rebuilds deviceItems from the AP state every time, and
 * onViewCreated shows or hides the header using the same parameters.
 */
package app.settings3;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;

import app.ap.ui.ApListAdapter;
import app.ap.ui.ApState;
import app.common.DeviceInfo;
import app.common.WindowInsetsKt;
import app.database.dao.DataDevice;
import app.database.dao.DataStation;
import app.database.dao.DeviceInfoFactory;
import app.filter.Predicate2;
import jp.belviren.ralbezo.JNIInterface.DevctlDevice;
import jp.belviren.ralbezo.JNIInterface.DeviceList;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.database.DataBaseDevice;

public class ApDeviceListFragment extends ApSettingsFragment2 {

    public RecyclerView deviceRecycler;
    public ApListAdapter deviceAdapter;
    /**
     * The adapter holds this same list instance, so onResume clears and refills it in place and
     * then notifies the adapter; assigning a new list would leave the adapter showing the old one.
     */
    public final ArrayList<ApListAdapter.ApItem> deviceItems = new ArrayList<>();
    public TextView emptyText;
    /**
     * Refreshed on each onResume from getDeviceState; its kidsTimers supply the devices that are
     * listed.
     */
    public ApState currentDevice;
    public View rootView;
    /**
     * Null rows and text-only rows ignore taps, and nothing happens while the fragment is
     * detached. A tap opens rightScreen, DeviceDetail or KidsTimerReferSetting, for the device;
     * with any other rightScreen it does nothing.
     */
    public final ApListAdapter.OnItemClickListener itemClickListener = position -> {
        // position must be a valid index into deviceItems, or get throws.
        ApListAdapter.ApItem item = deviceItems.get(position);
        if (item == null || item.textOnly) {
            return;
        }
        MainActivity activity = (MainActivity)getActivity();
        if (activity == null) {
            return;
        }
        // the screen this list was opened for decides where a tapped device leads
        switch (this.rightScreen) {
        // DeviceDetail slides left and passes the whole device object plus APKidsTimerList, while
        // KidsTimerReferSetting slides right and passes only the MAC.
        case DeviceDetail:
            activity.showScreen(
                    MainActivity.ListScreen.DeviceDetail,
                    MainActivity.Direction.LEFT,
                    false,
                    item.device,
                    MainActivity.ListScreen.APKidsTimerList);
            break;
        case KidsTimerReferSetting:
            activity.showScreen(
                    MainActivity.ListScreen.KidsTimerReferSetting,
                    MainActivity.Direction.RIGHT,
                    false,
                    item.device.mac);
            break;
        }
    };
    /**
     * These defaults apply when no FragmentParams are found: leftScreen is where the back action
     * leads and rightScreen is where a tapped device leads.
     */
    public MainActivity.ListScreen leftScreen = MainActivity.ListScreen.APSetting;
    public MainActivity.ListScreen rightScreen = MainActivity.ListScreen.DeviceDetail;
    public String title = "";
    public boolean showHeader = true;
    /**
     * A device is listed only when this filter's test returns true; UnsetStatusFilter is used
     * unless the parameters bring another.
     */
    public Predicate2<DeviceInfo> itemFilter = new UnsetStatusFilter();

    public ApDeviceListFragment.FragmentParams currentParams = null;
    /**
     * Entries go in at the end and come out from the end, so the most recently saved parameters
     * are restored first.
     */
    public final ArrayDeque paramStack = new ArrayDeque();

    @Override
    public void onNotify(Object... args) {
        // Only a FragmentParams in the first argument is stored, and it replaces the whole
        // arguments bundle; any other or missing argument leaves the arguments unchanged.
        if (args.length >= 1) {
            Bundle bundle = new Bundle();
            if (args[0] instanceof ApDeviceListFragment.FragmentParams) {
                bundle.putParcelable("ARG_PARAMS ", (ApDeviceListFragment.FragmentParams)args[0]);
                setArguments(bundle);
            }
        }
    }

    @Override
    public String getPageId() {
        return "8170-0000";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ap_device_list, container, false);

        deviceRecycler = (RecyclerView)rootView.findViewById(R.id.device_list);
        emptyText = (TextView)rootView.findViewById(R.id.empty_view);

        MainActivity activity = (MainActivity)getActivity();
        // Without an activity the bare inflated view is returned, skipping parameter handling, the
        // toolbar and the adapter setup.
        if (activity == null) {
            return rootView;
        }

        Bundle args = this.getArguments();
        if (args != null) {
            ApDeviceListFragment.FragmentParams params =
                    (ApDeviceListFragment.FragmentParams)args.getParcelable("ARG_PARAMS ");
            if (params != null) {
                // keep the previous parameters so they can be restored when no new ones are passed
                if (currentParams != null) {
                    paramStack.offerLast(currentParams);
                }
                currentParams = params;
                // Removing the parcel makes a later onCreateView with the same bundle take the
                // restore branch instead of pushing the same parameters again.
                args.remove("ARG_PARAMS ");
            } else {
                // Example: shown with A, then with B, the stack holds A under current B; a later
                // view creation with no parcel pops A back as current and drops B. An empty stack
                // gives null, and the fields below keep their earlier values.
                currentParams = (ApDeviceListFragment.FragmentParams)paramStack.pollLast();
            }
            if (currentParams != null) {
                // The names cross over: fromScreen becomes rightScreen, the tap target, and
                // toScreen becomes leftScreen, the back target.
                rightScreen = currentParams.fromScreen;
                leftScreen = currentParams.toScreen;
                title = currentParams.title;
                showHeader = currentParams.showHeader;
                itemFilter = currentParams.itemFilter;
            }
        }
        // The title is set even when no parameters were found, using the field's current value,
        // which is empty by default.
        activity.setToolbarTitle(title);
        activity.setBackButtonVisible(true);
        activity.setToolbarVisible(false, true);

        deviceRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        deviceAdapter = new ApListAdapter(activity);
        // The adapter gets deviceItems by reference; it stays empty here until onResume fills it.
        deviceAdapter.items = deviceItems;
        deviceAdapter.listener = itemClickListener;
        deviceRecycler.setAdapter(deviceAdapter);

        WindowInsetsKt.applyPaddingInsets(deviceRecycler, 13, false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the list is rebuilt from scratch from the current AP state and
        // not merged with earlier items.
        currentDevice = this.getDeviceState();

        deviceItems.clear();
        MainActivity activity = this.getMainActivity();

        // The device database is selected by the AP's MAC, and per-device rows come from its
        // station DAO.
        DataBaseDevice deviceDb = activity.getDeviceDatabase(currentDevice.device.mac);

        ArrayList<DevctlDevice> snapshot = new ArrayList<>();
        snapshot.addAll(currentDevice.kidsTimers.devices);
        snapshot.toString();
        // The loop walks a copy of the kids-timer device list, not the state's own list.
        ArrayList<DevctlDevice> devices = new ArrayList<>();
        devices.addAll(currentDevice.kidsTimers.devices);

        for(DevctlDevice device : devices) {
            DeviceInfo di = currentDevice.kidsTimers.findDevice(device.getDeviceMacaddress());
            // Devices the filter rejects are left out of the list and out of the count shown
            // below.
            if (!itemFilter.test(di)) {
                continue;
            }
            // A saved station row is used when one exists; otherwise newDataDevice builds one from
            // the kids-timer entry alone.
            DataDevice d = deviceDb.getStationDao().findByMac(device.getDeviceMacaddress());
            if (d == null) {
                d = newDataDevice(device);
            }
            // Station data is built from the same database and MAC whether or not a saved row was
            // found.
            DataStation ds = DeviceInfoFactory.create(deviceDb, device.getDeviceMacaddress());
            ApListAdapter.ApItem item = new ApListAdapter.ApItem(d.mac, d, ds, activity.sharedState, currentDevice);
            deviceItems.add(item);
        }

        // Sorted case-insensitively by display name before the adapter is notified, so the
        // refreshed list appears already in order.
        Collections.sort(deviceItems, new DeviceNameComparator2());
        deviceAdapter.notifyDataSetChanged();

        // The count text uses the number of filtered, listed items, not the total of kids-timer
        // devices.
        emptyText.setText(getString(R.string.apSetting_device_count, deviceItems.size()));
    }

    /**
     * A kids-timer device that is not among the AP's hosts now, as the list shows it: its name,
     * MAC and the type of its icon, with no address.
     */
    public static DataDevice newDataDevice(DevctlDevice device) {
        DataDevice d = new DataDevice();
        d.mac = device.getDeviceMacaddress();
        d.deviceList = new DeviceList();
        d.deviceList.setDevicemacaddress(device.getDeviceMacaddress());
        d.deviceList.setDevicehostname(device.getDeviceName());
        d.deviceList.setDeviceipaddr("0.0.0.0");
        d.deviceList.setDeviceos("");
        DeviceList.EDeviceTypeJNI deviceType;
        // The device's icon value is converted to EDevctlIconImage, and each listed icon picks the
        // matching device type.
        switch (DevctlDevice.EDevctlIconImage.valueOf(device.getDevctlIconImage())) {
        case IconImage_AP:
            deviceType = DeviceList.EDeviceTypeJNI.router;
            break;
        case IconImage_PC:
            deviceType = DeviceList.EDeviceTypeJNI.personalcomputer;
            break;
        case IconImage_MOBILE:
            deviceType = DeviceList.EDeviceTypeJNI.smartphone;
            break;
        case IconImage_TABLET:
            deviceType = DeviceList.EDeviceTypeJNI.tablet;
            break;
        case IconImage_NAS:
            deviceType = DeviceList.EDeviceTypeJNI.nas;
            break;
        case IconImage_IP_CAMERA:
            deviceType = DeviceList.EDeviceTypeJNI.ipcamera;
            break;
        case IconImage_TV:
            deviceType = DeviceList.EDeviceTypeJNI.television;
            break;
        case IconImage_GAME:
            deviceType = DeviceList.EDeviceTypeJNI.gamemachine;
            break;
        case IconImage_KADEN:
            deviceType = DeviceList.EDeviceTypeJNI.consumerelectronics;
            break;
        case IconImage_STB:
            deviceType = DeviceList.EDeviceTypeJNI.settopbox;
            break;
        case IconImage_PRINTER:
            deviceType = DeviceList.EDeviceTypeJNI.printer;
            break;
        case IconImage_EXTENDER:
            deviceType = DeviceList.EDeviceTypeJNI.wirelessextender;
            break;
        case IconImage_PHOTO_FRAME:
            deviceType = DeviceList.EDeviceTypeJNI.omoidebako;
            break;
        // default shares the IconImage_UNKNOWN branch, so deviceType is assigned for every enum
        // constant before toInteger is called.
        default:
        case IconImage_UNKNOWN:
            deviceType = DeviceList.EDeviceTypeJNI.unknown;
        }
        d.deviceList.setDevicetype(deviceType.toInteger());
        return d;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both views are looked up through the activity rather than the fragment's own view, and
        // both follow the single showHeader flag; requireActivity throws when the fragment is
        // detached.
        TextView headerText = (TextView)this.requireActivity().findViewById(R.id.device_count_area);
        TextView noDevText = (TextView)this.requireActivity().findViewById(R.id.empty_view);
        if (showHeader) {
            headerText.setVisibility(View.VISIBLE);
            noDevText.setVisibility(View.VISIBLE);
        } else {
            headerText.setVisibility(View.GONE);
            noDevText.setVisibility(View.GONE);
        }
    }

    /**
     * The parcel layout is fixed: two screens as Serializable, the title string, the header flag
     * as one byte, then the filter as Serializable. createFromParcel must read the fields in
     * exactly the order writeToParcel writes them.
     */
    public static final class FragmentParams implements Parcelable {
        public MainActivity.ListScreen fromScreen;
        public MainActivity.ListScreen toScreen;
        public String title;
        public boolean showHeader;
        public Predicate2<DeviceInfo> itemFilter;
        public static final Parcelable.Creator<ApDeviceListFragment.FragmentParams> CREATOR =
                new Parcelable.Creator<ApDeviceListFragment.FragmentParams>() {
                    @Override
                    public ApDeviceListFragment.FragmentParams createFromParcel(Parcel paramAnonymousParcel) {
                        ApDeviceListFragment.FragmentParams parms = new ApDeviceListFragment.FragmentParams();
                        parms.fromScreen = (MainActivity.ListScreen)paramAnonymousParcel.readSerializable();
                        parms.toScreen = (MainActivity.ListScreen)paramAnonymousParcel.readSerializable();
                        parms.title = paramAnonymousParcel.readString();
                        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
                        parms.showHeader = (paramAnonymousParcel.readByte() != 0);
                        parms.itemFilter = (Predicate2<DeviceInfo>)paramAnonymousParcel.readSerializable();
                        return parms;
                    }

                    @Override
                    public ApDeviceListFragment.FragmentParams[] newArray(int paramAnonymousInt) {
                        return new ApDeviceListFragment.FragmentParams[paramAnonymousInt];
                    }
                };


        public FragmentParams() {}

        public FragmentParams(MainActivity.ListScreen fromScreen, MainActivity.ListScreen toScreen,
                String title, boolean showHeader, Predicate2<DeviceInfo> itemFilter) {
            this.fromScreen = fromScreen;
            this.toScreen = toScreen;
            this.title = title;
            this.showHeader = showHeader;
            this.itemFilter = itemFilter;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel paramParcel, int paramInt) {
            paramParcel.writeSerializable(fromScreen);
            paramParcel.writeSerializable(toScreen);
            paramParcel.writeString(title);
            paramParcel.writeByte((byte)(showHeader ? 1 : 0));
            // The filter object must be Serializable at runtime, or this cast throws
            // ClassCastException.
            paramParcel.writeSerializable((Serializable)itemFilter);
        }
    }

    /**
     * Asks the activity to show leftScreen sliding right and returns true; when detached it
     * navigates nowhere and returns false.
     */
    @Override
    public boolean isSecondaryScreen() {
        MainActivity activity = (MainActivity)this.getActivity();
        if (activity == null) {
            return false;
        }

        activity.showScreen(leftScreen, MainActivity.Direction.RIGHT, false, null);
        return true;
    }
}
