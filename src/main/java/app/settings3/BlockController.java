/*
 * Screen for the AP's URL rules, switched between a list, an editor and a device picker by mode;
 * updateMenu shows the matching panel and title. The rules list is the same object as
 * apState.rules, so reload refills the shared state in place. Saving disables the button and
 * clears upToDate, then hands the request to ActionRequest on a new thread. Returning to the list
 * with upToDate false reads the rules from the AP again. Selection mode uses the isChecked flag on
 * each rule, counted for the action mode's title and its delete item.
 */
package app.settings3;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.net.IDN;
import java.util.ArrayList;

import activation.ActivationResponse;
import app.ap.ui.ApState;
import app.database.dao.DataDevice;
import app.dialog.ConfirmDialogFragment;
import app.elmelia.ConnectionManager;
import app.elmelia.DeviceLimits;
import app.elmelia.SecurityUrlTask;
import blocklist.SecurityBlockAdapter;
import jp.belviren.ralbezo.JNIInterface.SecurityBlockURLDetail;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.RalbeZoClient;
import jp.belviren.stationradar.database.DataBaseDevice;

/**
 * The URL rules of the AP's security service (ListScreen.APSecurityBlockUrlList): the list, read
 * from the AP on entry; several rules selected in an action mode (SelectionActionModeCallback) and
 * deleted; one rule added or edited in the editor of the same screen (URL, allow or block, the
 * device it applies to, picked from the AP's devices in DeviceStationListFragment).
 */
public class BlockController extends ApSettingsFragment2 {
    /** A tap on a row of the list (SecurityBlockAdapter). */
    public interface BlockListener {
        void onItemClick(View view, int position);
    }

    /** What the screen shows: the list, the editor, or the device choice of the editor. */
    public enum Mode {
        list,
        editor,
        device
    }

    public ApState apState;
    /** The AP's URL rules (ApState.rules). */
    public ArrayList urlDetails;
    public SecurityBlockAdapter adapter;
    public RecyclerView listView;
    public View rootView;
    /** The action mode of the row selection is on: the rows show their check boxes. */
    public Boolean allSelected = Boolean.FALSE;
    public ActionMode actionMode;
    public TextView countView;
    public MenuItem deleteItem;
    /** The list holds what the AP has; false after a change, so the list is read again. */
    public boolean upToDate;

    /**
     * Read by updateMenu to choose the visible panel and by back handling to decide what back
     * closes.
     */
    public Mode mode = Mode.list;
    /** The rule in the editor: a copy of the row edited, or a new rule. */
    public SecurityBlockURLDetail editingDetail;
    /** The editor changes an existing rule (false: it adds one). */
    public Boolean editMode = Boolean.FALSE;
    /**
     * Enabled only while the trimmed URL text is non-empty, and disabled while a save is in
     * flight.
     */
    public Button actionButton;
    /** Closes the device choice of the editor (set while one was opened). */
    public ChildFragmentReplacer replacer;
    public EditText urlEdit;
    public RadioGroup actionGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity activity = getMainActivity();
        if (activity == null) {
            // With no activity, no view is built.
            return null;
        }
        apState = getDeviceState();
        // Holds the same list object as the AP state rather than a copy, so clearing and refilling
        // it in reload also changes apState.rules.
        urlDetails = apState.rules;
        rootView = inflater.inflate(R.layout.fragment_block_url_list, container, false);

        listView = rootView.findViewById(R.id.block_url_list);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SecurityBlockAdapter();
        adapter.activity = activity;
        adapter.details = urlDetails;
        // The adapter receives the Boolean object held at this moment; startSelection therefore
        // has to assign the new value to the adapter again.
        adapter.allChecked = allSelected;
        adapter.bitmaps = new ArrayList<>();
        adapter.listener = this::onItemClick;
        listView.setAdapter(adapter);
        rootView.findViewById(R.id.button_block_url_add).setOnClickListener(v -> openEditor(null));
        rootView.findViewById(R.id.button_block_url_select).setOnClickListener(v -> startSelection());

        urlEdit = rootView.findViewById(R.id.edit_block_url);
        urlEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits reach the rule only while one is open. The text is stored trimmed, so "
                // a.com " becomes "a.com", and text made only of spaces keeps the save button
                // disabled.
                if (editingDetail != null) {
                    editingDetail.setUrlfqdn(s.toString().trim());
                    actionButton.setEnabled(!s.toString().trim().isEmpty());
                }
            }
        });
        actionGroup = rootView.findViewById(R.id.radio_block_action);
        actionGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (editingDetail != null) {
                // The allow button maps to action 1; any other checked button maps to 0.
                editingDetail.setAction(checkedId == R.id.radio_block_allow ? 1 : 0);
            }
        });
        rootView.findViewById(R.id.text_block_edit_target).setOnClickListener(v -> showDevicePicker());
        actionButton = rootView.findViewById(R.id.button_block_url_save);
        // A save from the button has no target and is unconfirmed, so the duplicate check always
        // runs first.
        actionButton.setOnClickListener(v -> saveDetail(null, false, null));

        updateMenu();
        refreshList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // upToDate starts false, so the first resume in list mode reads the AP. The editor and the
        // device picker are never reloaded under the user.
        if (!upToDate && mode == Mode.list) {
            reload();
        }
    }

    @Override
    public void onDestroyView() {
        // Ends the selection's action mode so it does not outlive the list it acts on.
        if (actionMode != null) {
            actionMode.finish();
        }
        super.onDestroyView();
    }

    /** In the selection a tap checks or unchecks the row; otherwise it opens the rule in the editor. */
    public final void onItemClick(View view, int position) {
        // Ignores positions that fall outside the current list.
        if (position < 0 || position >= urlDetails.size()) {
            return;
        }
        SecurityBlockURLDetail detail = (SecurityBlockURLDetail) urlDetails.get(position);
        if (allSelected.booleanValue()) {
            // Toggles only the flag; the title count and the delete item are recomputed from every
            // row right after.
            detail.setIsChecked(!detail.getIsChecked().booleanValue());
            adapter.notifyItemChanged(position);
            updateSelectedCount(this);
            updateDeleteItem(this);
            return;
        }
        openEditor(detail);
    }

    /** The rows get their check boxes, and the action mode offers to delete the checked ones. */
    public final void startSelection() {
        MainActivity activity = getMainActivity();
        // Does nothing when there are no rules or the selection is already on.
        if (activity == null || urlDetails.isEmpty() || allSelected.booleanValue()) {
            return;
        }
        allSelected = Boolean.TRUE;
        // The adapter holds its own reference to the old Boolean, so it must be given the new one
        // before it redraws.
        adapter.allChecked = allSelected;
        adapter.notifyDataSetChanged();
        actionMode = activity.startActionMode(new SelectionActionModeCallback(this, activity));
    }

    /** The number of checked rows in the action mode's title. */
    public static void updateSelectedCount(BlockController fragment) {
        if (fragment.countView != null) {
            fragment.countView.setText(fragment.getString(R.string.selection_count, checkedCount(fragment)));
        }
    }

    /** Delete can be chosen once a row is checked. */
    public static void updateDeleteItem(BlockController fragment) {
        if (fragment.deleteItem != null) {
            fragment.deleteItem.setEnabled(checkedCount(fragment) > 0);
        }
    }

    /**
     * Counts the rules whose isChecked flag is set; for example, 3 checked out of 5 shows 3 in the
     * title and enables delete.
     */
    private static int checkedCount(BlockController fragment) {
        int count = 0;
        for (Object detail : fragment.urlDetails) {
            if (((SecurityBlockURLDetail) detail).getIsChecked().booleanValue()) {
                count++;
            }
        }
        return count;
    }

    public final void refreshList() {
        // Calls that come before onCreateView has built the adapter are ignored.
        if (adapter == null) {
            return;
        }
        adapter.details = urlDetails;
        adapter.notifyDataSetChanged();
        // The empty-list message is shown only when there are no rules.
        rootView.findViewById(R.id.block_url_empty).setVisibility(urlDetails.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void refreshToolbar() {
        MainActivity activity = getMainActivity();
        if (activity == null) {
            return;
        }
        // In device mode the title is left unchanged; only the back button is made visible.
        if (mode == Mode.list) {
            activity.setToolbarTitle(getString(R.string.setting_block_list));
        } else if (mode == Mode.editor) {
            activity.setToolbarTitle(getString(editMode.booleanValue() ? R.string.security_detail_edit_title : R.string.block_url_add));
        }
        activity.setBackButtonVisible(true);
    }

    /**
     * Reads the AP's URL rules (the primary list) into the list; the connection is checked first,
     * as for every request to the AP.
     */
    public final void reload() {
        MainActivity activity = getMainActivity();
        if (activity == null) {
            return;
        }
        showProgress(false);
        ApState state = apState;
        new Thread(() -> {
            RalbeZoClient client = RalbeZoClient.getInstance();
            boolean monitored = false;
            // If the AP answers on the LAN, the connection monitor is started on guestIp and the
            // client timeout is set to 10. Otherwise the timeout is 0, and the request goes ahead
            // only when isSetupAllowed permits it.
            if (DeviceLimits.probeLanAddress(activity, activity.apDatabase, state.device, state)) {
                activity.connectionMonitor.start(state.device.guestIp);
                client.timeout = 10;
                monitored = true;
            } else {
                client.timeout = 0;
                if (!isSetupAllowed()) {
                    activity.runOnUiThread(() -> {
                        hideProgress();
                        showDialog(-1, getString(R.string.title_alert), getString(R.string.message_communication_failed), getString(R.string.dialog_ok));
                    });
                    // Ends the thread without sending a request; the list stays as it was.
                    return;
                }
            }
            // A final copy so the callback lambda can read it.
            final boolean stopMonitor = monitored;
            // Filled by the task. It is copied into the shared list only after a success, so a
            // failed read keeps the old rules on screen.
            ArrayList<SecurityBlockURLDetail> read = new ArrayList<>();
            new SecurityUrlTask(state.device.apInfo, (ConnectionManager.ConnectionResult result, ActivationResponse response) -> {
                // The monitor is stopped only if this thread started it.
                if (stopMonitor) {
                    activity.connectionMonitor.stop();
                }
                activity.runOnUiThread(() -> {
                    hideProgress();
                    if (result != ConnectionManager.ConnectionResult.Success) {
                        showDialog(-1, getString(R.string.title_error), ConnectionManager.getErrorMessage(activity, result), getString(R.string.dialog_ok));
                        return;
                    }
                    urlDetails.clear();
                    urlDetails.addAll(read);
                    upToDate = true;
                    refreshList();
                });
            }, 0, read, client, state.macBytes, state.name, state.hostName).run();
        }).start();
    }

    /** Opens the editor on a copy of [detail], or on a new rule for all devices when it is null. */
    public final void openEditor(SecurityBlockURLDetail detail) {
        if (detail == null) {
            // A new rule has id 0 and an empty URL, targets all devices and has action 0, which
            // the editor shows as block.
            editingDetail = new SecurityBlockURLDetail(0, "", "", SecurityBlockURLDetail.TARGET_ALL_DEVICE, 0);
            editMode = Boolean.FALSE;
        } else {
            // The editor works on a copy, so the row in the list stays unchanged until a save
            // reloads it.
            editingDetail = new SecurityBlockURLDetail(detail.getId(), detail.getUrlfqdn(), detail.getIpv4(), detail.getMac(), detail.getAction());
            editMode = Boolean.TRUE;
        }
        mode = Mode.editor;
        updateMenu();
        // Rules are stored in ASCII form, since saveDetail converts them, and are shown in
        // Unicode. setText triggers afterTextChanged, which writes the trimmed text back into
        // editingDetail, so editingDetail must already be set at this point.
        urlEdit.setText(IDN.toUnicode(editingDetail.getUrlfqdn()));
        actionButton.setEnabled(!editingDetail.getUrlfqdn().isEmpty());
        updateViews();
    }

    /** Shows the part of the screen that belongs to the mode, and its title. */
    public final void updateMenu() {
        // Nothing to show before the view is inflated.
        if (rootView == null) {
            return;
        }
        rootView.findViewById(R.id.block_list_panel).setVisibility(mode == Mode.list ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.block_edit_panel).setVisibility(mode == Mode.editor ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.block_device_container).setVisibility(mode == Mode.device ? View.VISIBLE : View.GONE);
        // Leaving device mode drops the replacer, so back handling no longer routes to a closed
        // picker.
        if (mode != Mode.device) {
            replacer = null;
        }
        refreshToolbar();
        if (mode == Mode.editor) {
            updateViews();
        }
    }

    /** The editor's allow/block choice and target device from the rule being edited. */
    public final void updateViews() {
        if (editingDetail == null || rootView == null) {
            return;
        }
        // Checking a button triggers the change listener, which writes back the same action the
        // rule already has.
        actionGroup.check(editingDetail.getAction() == 1 ? R.id.radio_block_allow : R.id.radio_block_block);
        TextView target = rootView.findViewById(R.id.text_block_edit_target);
        if (editingDetail.isTargetAllDevice()) {
            target.setText(R.string.target_all_devices);
            return;
        }
        MainActivity activity = getMainActivity();
        // Looks up the target MAC in this AP's device database. It falls back to the bare MAC when
        // the device is not found or there is no activity.
        DataDevice device = activity == null ? null
                : activity.getDeviceDatabase(apState.device.mac).getStationDao().findByMac(editingDetail.getMac());
        target.setText(device != null ? device.getDisplayName() : editingDetail.getMac());
    }

    /** The devices of the AP to choose the rule's target from; the choice comes back through replacer. */
    public final void showDevicePicker() {
        MainActivity activity = getMainActivity();
        if (activity == null) {
            return;
        }
        DataBaseDevice database = activity.getDeviceDatabase(apState.device.mac);
        Bundle args = new Bundle();
        // Both lists come from the AP's device database as they are stored now.
        args.putSerializable(DeviceStationListFragment.ARGS_DEVICE_LIST, database.getStationDao().getAll());
        args.putSerializable(DeviceStationListFragment.ARGS_STATION_LIST, database.getStationInfoDao().getAll());
        DeviceStationListFragment picker = new DeviceStationListFragment();
        picker.setArguments(args);
        // The same replacer receives the picker's choice and lets back close the picker.
        replacer = new ChildFragmentReplacer(this, picker);
        picker.listener = replacer;
        // Mode is switched first so updateMenu makes the container visible before the picker is
        // added to it.
        mode = Mode.device;
        updateMenu();
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.fade_out_fast, 0, 0)
                .add(R.id.block_device_container, picker)
                .commit();
    }

    /**
     * Sends the rule of the editor. Unless [confirmed], a rule for the same URL and device is
     * looked for first; if there is one, the user is asked whether this rule replaces it
     * (SecurityDetailClickListener calls back with it as [target] and the rule being edited as
     * [removed]). A [target] is updated with the editor's action and [removed] deleted; otherwise
     * the rule edited is updated, or the new one added.
     */
    public final void saveDetail(SecurityBlockURLDetail target, boolean confirmed, SecurityBlockURLDetail removed) {
        MainActivity activity = getMainActivity();
        if (activity == null || editingDetail == null) {
            return;
        }
        String url = editingDetail.getUrlfqdn();
        try {
            // toASCII turns non-ASCII labels into their "xn--" form. If the input is rejected, the
            // exception is printed and the text is sent unconverted.
            url = IDN.toASCII(url);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        editingDetail.setUrlfqdn(url);
        if (!confirmed) {
            for (Object item : urlDetails) {
                SecurityBlockURLDetail other = (SecurityBlockURLDetail) item;
                // A rule counts as a duplicate when it is not the rule being edited, has the same
                // URL ignoring case, and has the same target. For example, a new "a.com" for all
                // devices matches an existing "A.COM" for all devices, but not "A.COM" for one
                // MAC.
                if ((editMode.booleanValue() && other.getId() == editingDetail.getId())
                        || !url.equalsIgnoreCase(other.getUrlfqdn())
                        || editingDetail.isTargetAllDevice() != other.isTargetAllDevice()
                        || (!other.isTargetAllDevice() && !other.getMac().equalsIgnoreCase(editingDetail.getMac()))) {
                    continue;
                }
                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                dialog.title = getString(R.string.block_url_duplicate_title);
                dialog.message = getString(R.string.block_url_duplicate_message);
                dialog.positiveListener = new SecurityDetailClickListener(this, other);
                dialog.show(getFragmentManager(), "dialog");
                // Only the first duplicate is offered. Nothing is sent until the user confirms.
                return;
            }
        }
        SecurityBlockURLDetail sent;
        boolean add = false;
        if (target != null) {
            // The existing rule keeps its id, URL and target and takes only the action chosen in
            // the editor.
            sent = new SecurityBlockURLDetail(target.getId(), target.getUrlfqdn(), target.getIpv4(), target.getMac(), editingDetail.getAction());
        } else {
            sent = editingDetail;
            // A request adds a rule only when the editor holds a new rule and there is no target;
            // otherwise it updates one.
            add = !editMode.booleanValue();
        }
        // The button stays disabled so the same rule cannot be sent twice. upToDate is cleared so
        // the list reads the AP again when shown.
        actionButton.setEnabled(false);
        upToDate = false;
        showProgress(false);
        new Thread(new ActionRequest(this, activity, sent, removed, add)).start();
    }

    /** Back closes the device choice, then the editor, then leads to the AP settings. */
    @Override
    public boolean isSecondaryScreen() {
        if (mode == Mode.device && replacer != null) {
            replacer.replaceWithDetail(null);
            return true;
        }
        if (mode == Mode.editor) {
            mode = Mode.list;
            updateMenu();
            // After a save, returning to the list reads the AP's rules again; an editor closed
            // without saving keeps the current list.
            if (!upToDate) {
                reload();
            }
            return true;
        }
        // From the list, back always opens the AP settings and reports the back press as handled.
        openScreen(MainActivity.ListScreen.APSetting, MainActivity.Direction.RIGHT);
        return true;
    }
}
