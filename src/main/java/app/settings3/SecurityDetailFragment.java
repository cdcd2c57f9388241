/*
 * Shows one security notification for a device on the access point as a list of rows plus a block
 * or unblock button. The notification arrives as a serialized argument, stored by onNotify and
 * read in onCreateView, which also chooses the button logic and toolbar title from the
 * notification type. onActivityCreated either builds the rows at once or, for type 1, first
 * fetches incident details on a background thread and hands off to IncidentUpdateTask on the UI
 * thread. populateDetailList finds the local device in the station database and fills the
 * BlockListAdapter. The button opens a confirmation dialog whose positive listener depends on the
 * type.
 */
package app.settings3;

import app.common.BaseFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import app.ap.ui.ApListAdapter;
import app.ap.ui.ApState;
import app.common.DeviceUtil;
import app.common.WindowInsetsKt;
import app.database.dao.DataDevice;
import app.database.dao.DataStation;
import app.database.dao.DeviceInfoFactory;
import app.dialog.ConfirmDialogFragment;
import activation.ActivationResponse;
import app.elmelia.ConnectionManager;
import app.elmelia.TokenFetchTask;
import blocklist.BlockListAdapter;
import blocklist.DetailItem;
import jp.belviren.ralbezo.JNIInterface.DeviceList;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockDevice;
import jp.belviren.ralbezo.JNIInterface.SecurityNotificationDetail;
import jp.belviren.ralbezo.JNIInterface.SecurityUPnPBlockDevice;
import jp.belviren.stationradar.BaseActivity;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.database.DataBaseDevice;

public class SecurityDetailFragment extends ApSettingsFragment2 implements View.OnClickListener {
    /**
     * Created on the first populateDetailList call and reused afterwards, so later calls clear and
     * refill the same entry list instead of adding a new adapter.
     */
    public BlockListAdapter detailAdapter = null;
    public View rootView;
    /**
     * Notification being shown; the ARG_NOTIFY_DETAIL argument must be present so it is set in
     * onCreateView before onActivityCreated and the click handler read it.
     */
    public SecurityNotificationDetail detailInfo = null;
    /**
     * Captured in onActivityCreated; populateDetailList uses its device MAC to choose the
     * database, and onClick returns early while it is null.
     */
    public ApState apState;
    /**
     * Incident details from TokenFetchTask; while null, the incident section falls back to the
     * notification's own category and fixed explanation text.
     */
    public ActivationResponse incidentInfo = null;

    public SecurityDetailFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // apState has to be set before populateDetailList runs, because that method reads
        // apState.device without a check.
        apState = getDeviceState();

        getContext();

        BaseActivity activity = (BaseActivity)getActivity();
        // Type 1 delays the list until the incident fetch answers; every other type builds it at
        // once from the notification alone.
        if (detailInfo.getType() == 1) {
            // fetch incident details
            showProgress(false);
            // The listener is called off the UI thread, so it only stores the response and posts
            // the UI work through the activity.
            ConnectionManager.ActivationListener listener = (code, response) -> {
                Objects.toString(code);
                incidentInfo = response;

                activity.runOnUiThread(new IncidentUpdateTask(this));
            };
            // The fetch is keyed by the notification's incident id.
            new Thread(new TokenFetchTask(getContext(), listener, detailInfo.getIncident_id())).start();
        }
        else {
            populateDetailList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity activity = getMainActivity();
        if (activity == null) {
            return null;
        }

        rootView = inflater.inflate(R.layout.fragment_blocking_detail, container, false);

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        Button blockButton = rootView.findViewById(R.id.blocked_button);
        blockButton.setOnClickListener(this);

        // The notification is read from the arguments here, so onNotify or the caller must have
        // set them before the view is created.
        Bundle args = getArguments();
        if (args != null) {
            detailInfo = (SecurityNotificationDetail)args.getSerializable("ARG_NOTIFY_DETAIL");
            detailInfo.getLocal_mac();
        }

        // Type 8 uses the UPnP entry check and the upnp_block toolbar title; every other type uses
        // the block list check and the security notification title.
        if (detailInfo.getType() == 8) {
            updateUpnpButtonState();
        }
        else {
            updateBlockButtonState();
        }

        activity.setToolbarTitle(detailInfo.getType() == 8 ? getString(R.string.upnp_block) : getString(R.string.security_notification));
        activity.setBackButtonVisible(true);
        activity.setToolbarVisible(false, true);
        return rootView;
    }

    /**
     * Rebuilds every row from detailInfo, incidentInfo and the device records, then gives the
     * adapter an ApItem for the device. Because the entry list is cleared on each call, repeated
     * calls replace the rows rather than adding duplicates.
     */
    public final void populateDetailList() {
        Context context = getContext();
        // With no context or notification, the method returns before touching the adapter or its
        // rows.
        if (context == null || detailInfo == null) {
            return;
        }
        if (detailAdapter == null) {
            ArrayList<DetailItem> items = new ArrayList<>();
            FragmentActivity activity = getActivity();
            BlockListAdapter adapter = new BlockListAdapter();
            adapter.activity = activity;
            detailAdapter = adapter;
            adapter.entries = items;
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.setAdapter(detailAdapter);

        ArrayList<DetailItem> items = detailAdapter.entries;
        // Rows are cleared before the activity check, so a missing main activity leaves an empty
        // list and notifyDataSetChanged is not called.
        items.clear();

        MainActivity activity = getMainActivity();
        if (activity == null) {
            return;
        }
        DataBaseDevice database = activity.getDeviceDatabase(apState.device.mac);

        // Lookup order is the stored station with the notification's local MAC first, then the
        // first station whose device IP equals the notification's local IP.
        DataDevice device = database.getStationDao().findByMac(detailInfo.getLocal_mac());
        if (device == null) {
            for (DataDevice candidate : database.getStationDao().getAll()) {
                if (candidate.deviceList.getDeviceipaddr().equals(detailInfo.getLocal_ip())) {
                    device = candidate;
                    break;
                }
            }
        }
        // When no stored station matches, a placeholder is built, named by the MAC and with first
        // detection 0. This lets the rows below and the ApItem read device fields without null
        // checks.
        if (device == null) {
            device = new DataDevice();
            device.userDefinedName = detailInfo.getLocal_mac();
            device.deviceList = new DeviceList();
            device.deviceList.setDeviceipaddr(detailInfo.getLocal_ip());
            device.deviceList.setDevicemacaddress(detailInfo.getLocal_mac());
            device.mac = detailInfo.getLocal_mac();
            device.firstDetectionDate = 0L;
        }

        // Station data is looked up by the notification's MAC alone, whichever device record was
        // resolved above.
        DataStation station = DeviceInfoFactory.create(database, detailInfo.getLocal_mac());

        // The list always starts with a device row that has empty texts, followed by type-specific
        // sections.
        items.add(new DetailItem(DetailItem.Kind.device, "", "", false));
        // Type 8 adds device info (local IP, port) and one security explanation; other types add
        // detection info, a count and an incident section.
        if (detailInfo.getType() == 8) {
            {
                String text = getString(R.string.device_info);
                DetailItem item = new DetailItem(DetailItem.Kind.header, text, "", false);
                items.add(item);
            }
            {
                String header = getString(R.string.local_ip);
                String feat = detailInfo.getLocal_ip();
                DetailItem item = new DetailItem(DetailItem.Kind.detail, header, feat, true);
                items.add(item);
            }
            {
                String text = getString(R.string.route_port);
                String port = String.valueOf(detailInfo.getExternal_port());
                DetailItem item = new DetailItem(DetailItem.Kind.detail, text, port, false);
                items.add(item);
            }

            {
                String text = getString(R.string.detail_security);
                DetailItem item = new DetailItem(DetailItem.Kind.header, text, "", false);
                items.add(item);
            }
            // The display name comes from the resolved device, so a placeholder shows the MAC set
            // above as its userDefinedName.
            String name = device.getDisplayName();
            // Action 0 gets block wording and any other action gets unblock wording. Both strings
            // are filled with the device's display name and the external port.
            if (detailInfo.getAction() == 0) {
                // Ports 22, 23, 8545 and 52869 get the dangerous-service wording; for example,
                // action 0 with port 23 uses action_desc_block_dangerous_service, while port 80
                // uses action_desc_block.
                switch (detailInfo.getExternal_port()) {
                    case 22:
                    case 23:
                    case 8545:
                    case 52869: {
                        String header = getString(R.string.detail_security);
                        String feat = getString(R.string.action_desc_block_dangerous_service,
                                name, detailInfo.getExternal_port());
                        DetailItem item = new DetailItem(DetailItem.Kind.explain, header, feat, false);
                        items.add(item);
                        break;
                    }
                    default: {
                        String header = getString(R.string.detail_security);
                        String feat = getString(R.string.action_desc_block,
                                name, detailInfo.getExternal_port());
                        DetailItem item = new DetailItem(DetailItem.Kind.explain, header, feat, false);
                        items.add(item);
                    }
                }
            }
            else {
                switch (detailInfo.getExternal_port()) {
                    case 22:
                    case 23:
                    case 8545:
                    case 52869: {
                        String header = getString(R.string.detail_security);
                        String feat = getString(R.string.action_desc_unblock_dangerous_service,
                                name, detailInfo.getExternal_port());
                        DetailItem item = new DetailItem(DetailItem.Kind.explain, header, feat, false);
                        items.add(item);
                        break;
                    }
                    default: {
                        String header = getString(R.string.detail_security);
                        String feat = getString(R.string.action_desc_unblock,
                                name, detailInfo.getExternal_port());
                        DetailItem item = new DetailItem(DetailItem.Kind.explain, header, feat, false);
                        items.add(item);
                    }
                }
            }
        }
        else {
            {
                String text = getString(R.string.detect_info);
                DetailItem item = new DetailItem(DetailItem.Kind.header, text, "", false);
                items.add(item);
            }
            // Remote URL and remote IP rows are added only when their text is not empty; both
            // getters must return non-null values here.
            if (!detailInfo.getRemote_fqdn().equals("")) {
                String header = getString(R.string.remote_url);
                String feat = detailInfo.getRemote_fqdn();
                DetailItem item = new DetailItem(DetailItem.Kind.detail, header, feat, true);
                items.add(item);
            }
            if (!detailInfo.getRemote_ip().equals("")) {
                String header = getString(R.string.remote_ip);
                String feat = detailInfo.getRemote_ip();
                DetailItem item = new DetailItem(DetailItem.Kind.detail, header, feat, true);
                items.add(item);
            }

            {
                String text = getString(R.string.blocking_count);
                // The detect count is inserted into the counter_text resource, so the row shows
                // formatted text rather than the bare number.
                String count = getString(R.string.counter_text, detailInfo.getDetect_count());
                DetailItem item = new DetailItem(DetailItem.Kind.detail, text, count, false);
                items.add(item);
            }

            {
                String text = getString(R.string.detail_incident);
                DetailItem item = new DetailItem(DetailItem.Kind.header, text, "", false);
                items.add(item);
            }
            // Without incident details, the category comes from the notification's incident
            // category, and both the security and the note sections show action_desc_internet.
            if (incidentInfo == null) {
                {
                    String category = getString(R.string.category);
                    String value = ConnectionManager.getCategoryName(context, detailInfo.getIncident_category());
                    DetailItem item = new DetailItem(DetailItem.Kind.detail, category, value, false);
                    items.add(item);
                }

                {
                    String text = getString(R.string.detail_security);
                    DetailItem item = new DetailItem(DetailItem.Kind.header, text, "", false);
                    items.add(item);
                }
                {
                    String text = getString(R.string.detail_security);
                    String note = getString(R.string.action_desc_internet);
                    DetailItem item = new DetailItem(DetailItem.Kind.explain, text, note, false);
                    items.add(item);
                }

                {
                    String text = getString(R.string.note);
                    DetailItem item = new DetailItem(DetailItem.Kind.header, text, "", false);
                    items.add(item);
                }
                {
                    String text = getString(R.string.note);
                    String note = getString(R.string.action_desc_internet);
                    DetailItem item = new DetailItem(DetailItem.Kind.explain, text, note, false);
                    items.add(item);
                }
            }
            else {
                // Category fallback order is localized category, then raw category, then the name
                // derived from the notification; for example, a null localizedCategory with
                // category set uses category.
                String category = (String) incidentInfo.localizedCategory != null ? (String) incidentInfo.localizedCategory :
                        (String) incidentInfo.category != null ? (String) incidentInfo.category :
                        ConnectionManager.getCategoryName(context, detailInfo.getIncident_category());
                {
                    String text = getString(R.string.category);
                    DetailItem item = new DetailItem(DetailItem.Kind.detail, text, category, false);
                    items.add(item);
                }

                // Each optional section adds its header only together with its text, so a missing
                // explanation or note leaves no empty header behind.
                if ((String) incidentInfo.explanation != null) {
                    String text = getString(R.string.detail_security);
                    DetailItem item = new DetailItem(DetailItem.Kind.header, text, "", false);
                    items.add(item);
                    {
                        String header = getString(R.string.detail_security);
                        String feat = (String) incidentInfo.explanation;
                        DetailItem item2 = new DetailItem(DetailItem.Kind.explain, header, feat, false);
                        items.add(item2);
                    }
                }

                if ((String) incidentInfo.note != null) {
                    String text = getString(R.string.note);
                    DetailItem item = new DetailItem(DetailItem.Kind.header, text, "", false);
                    items.add(item);
                    {
                        String header = getString(R.string.note);
                        String feat = (String) incidentInfo.note;
                        DetailItem item2 = new DetailItem(DetailItem.Kind.explain, header, feat, false);
                        items.add(item2);
                    }
                }
            }
        }
        // For a placeholder device, the ApItem name is the notification's local MAC.
        String name = device.mac;
        // The activity's sharedState map goes to ApItem together with the device, station and AP
        // state.
        HashMap<String, String> vendorNames = activity.sharedState;
        ApListAdapter.ApItem filterState = new ApListAdapter.ApItem(name, device, station, vendorNames, apState);
        detailAdapter.filterState = filterState;

        // Called once after all rows are built, so the recycler only redraws after the whole
        // rebuild.
        detailAdapter.notifyDataSetChanged();
    }

    /**
     * Navigates rather than only reporting: it shows the APSecurity screen from the right with
     * Boolean.TRUE as the extra argument and returns true, or returns false with no activity
     * attached.
     */
    @Override
    public boolean isSecondaryScreen() {
        MainActivity activity = (MainActivity)getActivity();
        if (activity == null) {
            return false;
        }
        Boolean param = Boolean.TRUE;
        MainActivity.Direction direction = MainActivity.Direction.RIGHT;
        activity.showScreen(MainActivity.ListScreen.APSecurity, direction, false, param);
        return true;
    }

    /**
     * Hides the button when the notification's local MAC is already in the AP's block list,
     * otherwise shows it; a null AP state or block list leaves the button as inflated. Matching is
     * an exact string comparison, so the notification MAC must have the same text form as
     * formatMacAddress produces.
     */
    public final void updateBlockButtonState() {
        ApState apState = getDeviceState();
        if (apState == null) {
            return;
        }

        ArrayList<SecurityBlockDevice> blocklist = apState.blockDevices;
        if (blocklist == null) {
            return;
        }
        boolean matched = false;
        for (SecurityBlockDevice blockItem : blocklist) {
            String mac = format.MacAddressUtils.formatMacAddress(blockItem.getMacAddress());
            if (mac.equals(detailInfo.getLocal_mac())) {
                matched = true;
                break;
            }
        }
        Button blockButton = rootView.findViewById(R.id.blocked_button);
        if (matched) {
            blockButton.setVisibility(View.GONE);
            // From API 35, the inset padding (sides mask 13) goes to whichever view sits at the
            // bottom: the recycler when the button is hidden, otherwise the button.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)) {
                RecyclerView recyclerView = rootView.findViewById(R.id.recycler);
                int insetSides = 13;
                WindowInsetsKt.applyPaddingInsets(recyclerView, insetSides, false);
            }
        }
        else {
            blockButton.setVisibility(View.VISIBLE);
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)) {
                int insetSides = 13;
                WindowInsetsKt.applyPaddingInsets(blockButton, insetSides, true);
            }
        }
    }

    /**
     * The button is hidden when the first UPnP entry for the local MAC already has the opposite
     * action code: for notification action 0, an entry with action 1; for any other action, an
     * entry with action 0. For example, notification action 0 whose first matching entry has
     * action 1 hides the button. upnpBlockDevices must be non-null here.
     */
    public final void updateUpnpButtonState() {
        ApState apState = getDeviceState();
        if (apState == null) {
            return;
        }

        boolean matched = false;
        for (SecurityUPnPBlockDevice blockItem : apState.upnpBlockDevices) {
            String mac = format.MacAddressUtils.formatMacAddress(blockItem.getMacAddress());
            if (!mac.equals(detailInfo.getLocal_mac())) {
                continue;
            }

            // only the first entry for this MAC address decides
            if (detailInfo.getAction() == 0 ?
                    blockItem.getAction() == 1 : blockItem.getAction() == 0) {
                matched = true;
            }
            break;
        }
        Button blockButton = rootView.findViewById(R.id.blocked_button);
        // The label follows the notification action (0 gives block, anything else unblock) and is
        // set even when the button ends up hidden.
        if (detailInfo.getAction() == 0) {
            blockButton.setText(R.string.block);
        }
        else {
            blockButton.setText(R.string.unblock);
        }

        if (matched) {
            blockButton.setVisibility(View.GONE);
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)) {
                RecyclerView recyclerView = rootView.findViewById(R.id.recycler);
                int insetSides = 13;
                WindowInsetsKt.applyPaddingInsets(recyclerView, insetSides, false);
            }
        }
        else {
            blockButton.setVisibility(View.VISIBLE);
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)) {
                int insetSides = 13;
                WindowInsetsKt.applyPaddingInsets(blockButton, insetSides, true);
            }
        }
    }

    /**
     * Only args[0] is used and it has to be a SecurityNotificationDetail, since any other type
     * throws ClassCastException; it becomes the argument that onCreateView reads.
     */
    @Override
    public void onNotify(Object... args) {
        if (args == null || args.length == 0) {
            return;
        }

        SecurityNotificationDetail notifyDetail = (SecurityNotificationDetail)args[0];
        Bundle arguments = new Bundle();
        arguments.putSerializable("ARG_NOTIFY_DETAIL", notifyDetail);
        setArguments(arguments);
    }

    /**
     * Only the block button is handled. Type 8 asks to confirm UPnP blocking or unblocking (action
     * 1 picks the unblock message) and then runs BlockConfirmListener; other types confirm an
     * immediate unblock through UnblockConfirmListener. Both paths return without a dialog when
     * there is no main activity or AP state.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.blocked_button) {
            if (detailInfo.getType() == 8) {
                MainActivity activity = getMainActivity();
                if (activity == null) {
                    return;
                }
                if (apState == null) {
                    return;
                }

                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                dialog.title = getString(R.string.confirm);
                if (detailInfo.getAction() == 1) {
                    dialog.message = getString(R.string.confirm_unblock_upnp);
                }
                else {
                    dialog.message = getString(R.string.confirm_block_upnp);
                }
                dialog.positiveListener = new BlockConfirmListener(this, activity);
                dialog.show(getFragmentManager(), "dialog");
            }
            else {
                MainActivity activity = getMainActivity();
                if (activity == null) {
                    return;
                }
                if (apState == null) {
                    return;
                }

                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                dialog.title = getString(R.string.dialog_immediately_unblock_title);
                dialog.message = getString(R.string.dialog_immediately_unblock_message);
                dialog.positiveListener = new UnblockConfirmListener(this, activity);
                dialog.show(getFragmentManager(), "dialog");
            }
        }
    }
}
