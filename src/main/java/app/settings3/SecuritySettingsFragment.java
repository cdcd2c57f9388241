/*
 * Lists the AP's security notifications and shows its licence state, both read from the ApState
 * obtained in onCreateView. onNotify stores a keep-data flag as an argument. onResume skips the
 * fetch when that flag is set, when a query is already running, or when no state or activity is
 * present; otherwise it sets busy, shows progress and starts the check. The rows are rebuilt from
 * apState.mappings into the shown list, and row clicks use that list's positions to pick the
 * notification, so shown and the adapter's items must always be rebuilt together.
 */
package app.settings3;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

import app.ap.ui.ApState;
import app.ap.ui.DeviceListAdapter2;
import jp.belviren.ralbezo.JNIInterface.SecurityNotificationDetail;
import jp.belviren.ralbezo.JNIInterface.SecurityStatusLicense;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

/**
 * The security state of the open AP (ListScreen.APSecurity): its licence and the security
 * notifications the AP reported. On entry the URL list, the licence and the notifications are read
 * from the AP (LicenseCheckRunnable); coming back from a notification's detail
 * (SecurityDetailFragment passes Boolean.TRUE) shows the ones already read.
 */
public class SecuritySettingsFragment extends ApSettingsFragment2 {
    /**
     * Set in onCreateView from getDeviceState. Until then refreshList and refreshHeader return
     * early, onResume skips the fetch and isSecondaryScreen returns false.
     */
    public ApState apState;
    /** A query runs; set until its callback (ScanResultCallback) or the connection check ends it. */
    public boolean busy;
    public View rootView;
    public DeviceListAdapter2 adapter;
    /** The notifications in the order the rows show them, newest first. */
    public final ArrayList<SecurityNotificationDetail> shown = new ArrayList<>();

    /** Oldest first, so the last entry is the newest notification (ScanResultCallback reads it). */
    public static final class TimeComparator implements Comparator<SecurityNotificationDetail> {
        @Override
        public int compare(SecurityNotificationDetail a, SecurityNotificationDetail b) {
            return Long.compare(a.getTime(), b.getTime());
        }
    }

    @Override
    public void onNotify(Object... args) {
        Bundle arguments = new Bundle();
        // Only a first argument equal to Boolean.TRUE keeps the data. No arguments, a null array
        // or any other value leaves the flag false, so onResume fetches again.
        arguments.putBoolean("ARG_KEEP_DATA", args != null && args.length > 0 && Boolean.TRUE.equals(args[0]));
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity activity = getMainActivity();
        if (activity == null) {
            return null;
        }
        apState = getDeviceState();
        rootView = inflater.inflate(R.layout.fragment_security_settings, container, false);
        RecyclerView list = rootView.findViewById(R.id.security_notice_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new DeviceListAdapter2(activity);
        // The click maps the adapter position straight into shown, which works only because
        // refreshList fills both lists in the same order.
        adapter.itemClickListener = position -> openNotification(shown.get(position));
        list.setAdapter(adapter);

        activity.setToolbarTitle(getString(R.string.security_notification));
        activity.setBackButtonVisible(true);
        refreshHeader();
        refreshList();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity activity = getMainActivity();
        Bundle arguments = getArguments();
        // The flag stays in the arguments, so every later resume of this instance also skips the
        // fetch until onNotify replaces them.
        boolean keep = arguments != null && arguments.getBoolean("ARG_KEEP_DATA", false);
        if (activity == null || apState == null || busy || keep) {
            return;
        }
        busy = true;
        showProgress(false);
        // The connection check runs here; LicenseCheckRunnable starts the queries on their own thread.
        new LicenseCheckRunnable(this, activity).run();
    }

    /** One row per notification, newest first: what it is about and when it came. */
    public final void refreshList() {
        if (adapter == null || apState == null) {
            return;
        }
        shown.clear();
        for (Object notice : apState.mappings) {
            // Inserting each entry at index 0 reverses the stored order: with mappings A, B, C the
            // rows read C, B, A. The newest therefore comes first only if mappings is kept oldest
            // first.
            shown.add(0, (SecurityNotificationDetail) notice);
        }
        ArrayList<DeviceListAdapter2.ListItem> items = new ArrayList<>();
        for (SecurityNotificationDetail notice : shown) {
            // Type 8 entries get a fixed title. Other entries show the remote FQDN, or the remote
            // IP when the FQDN is empty; getRemote_fqdn must not return null here.
            String title = notice.getType() == 8 ? getString(R.string.upnp_block)
                    : !notice.getRemote_fqdn().isEmpty() ? notice.getRemote_fqdn() : notice.getRemote_ip();
            // Date and time are formatted separately with the device's locale settings and joined
            // with a space.
            String time = DateFormat.getDateFormat(getContext()).format(new Date(notice.getTime())) + " "
                    + DateFormat.getTimeFormat(getContext()).format(new Date(notice.getTime()));
            items.add(new DeviceListAdapter2.ListItem(title, time, DeviceListAdapter2.ListItem.ItemKind.content, true, true, -1));
        }
        adapter.items = items;
        adapter.refresh();
        // The empty-state view is visible only when there is no notification row.
        rootView.findViewById(R.id.security_notice_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The licence of the AP's security service. */
    public final void refreshHeader() {
        if (rootView == null || apState == null) {
            return;
        }
        SecurityStatusLicense license = apState.license;
        int text;
        // A null licence is handled like UNDEFINED and, like every state not listed, shows the
        // unknown text.
        switch (license == null ? SecurityStatusLicense.State.UNDEFINED : license.getState()) {
            case ENABLED:
                text = R.string.secserv_status_license_enabled;
                break;
            case DISABLED:
                text = R.string.secserv_status_license_disabled;
                break;
            case EXPIRED:
                text = R.string.secserv_status_license_expired;
                break;
            case DELETED:
                text = R.string.secserv_status_license_unregistered;
                break;
            default:
                text = R.string.secserv_status_license_unknown;
        }
        ((TextView) rootView.findViewById(R.id.security_license_status)).setText(text);
    }

    /** The detail of one notification, from which the device it names can be blocked. */
    public final void openNotification(SecurityNotificationDetail notice) {
        MainActivity activity = getMainActivity();
        // Row taps do nothing while busy is set, so no detail screen opens during a query.
        if (activity == null || busy) {
            return;
        }
        activity.showScreen(MainActivity.ListScreen.APSecurityDetail, MainActivity.Direction.LEFT, false, notice);
    }

    /** The notifications could not be read (dialog 1000 of ScanResultCallback): the screen is left. */
    @Override
    public void onButtonClicked(int requestCode, int whichButton) {
        if (requestCode != 1000) {
            return;
        }
        // The flag and the progress are cleared before leaving. isSecondaryScreen is called only
        // for its navigation, and its return value is not used.
        hideProgress();
        busy = false;
        isSecondaryScreen();
    }

    @Override
    public void onCancelled(int requestCode) {
        // Cancelling the dialog is handled as a press of button 0, so for request 1000 it also
        // leaves the screen.
        onButtonClicked(requestCode, 0);
    }

    /** Back leads to the AP's detail screen. */
    @Override
    public boolean isSecondaryScreen() {
        MainActivity activity = getMainActivity();
        if (activity == null || apState == null) {
            return false;
        }
        // The device from the state is passed on, so the detail screen opens on the same AP.
        activity.showScreen(MainActivity.ListScreen.APDetail, MainActivity.Direction.RIGHT, false, apState.device);
        return true;
    }
}
