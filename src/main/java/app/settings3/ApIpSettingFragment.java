/*
 * Edits a router's address, subnet mask and DHCP flag and sends them to the router in a single
 * request. The router and the return page arrive through onNotify, which stores them as fragment
 * arguments; onCreateView reads them back and fills the form. onClick validates both fields,
 * starts the send on a new thread and leaves for the return page straight away, without waiting
 * for the send to finish.
 */
package app.settings3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.common.WindowInsetsKt;
import app.selderix.SeldeRixViewModel;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import net.fendarel.ConfigPacket;
import net.fendarel.RouterInfo;

/**
 * The IP address settings of one router (ListScreen.APIPSetting): its address, subnet mask and
 * DHCP on or off, sent to it over the configuration protocol (ConfigPacket.createRequest); then
 * back to the return page. The router and the return page come from the arguments.
 */
public class ApIpSettingFragment extends ApSettingsFragment2 implements View.OnClickListener {

    /**
     * Stays null when the arguments carried no router; in that case the form is left empty and
     * onClick ignores every tap.
     */
    public RouterInfo airStation = null;

    /**
     * Defaults to AP_list in onCreateView when the arguments name no page.
     */
    public MainActivity.ListScreen returnPage = null;

    public EditText ipAddressEdit;

    public EditText subnetMaskEdit;

    public CheckBox dhcpCheck;

    @Override
    public final void onNotify(Object... args) {
        // An empty or null call leaves the current arguments untouched.
        if (args == null || args.length == 0) return;
        Bundle bundle = new Bundle();
        // Arguments are matched by type, so when two arguments share a type the later one wins.
        for (Object arg : args) {
            if (arg instanceof RouterInfo)
                bundle.putSerializable("ARG_DATA_AIRSTATION", (RouterInfo) arg);
            if (arg instanceof MainActivity.ListScreen)
                bundle.putSerializable("ARG_RETURN_PAGE", (MainActivity.ListScreen) arg);
        }
        // Replaces the whole argument bundle, so a value from an earlier call that is not passed
        // again is lost.
        this.setArguments(bundle);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ap_ip_setting, container, false);
        WindowInsetsKt.applyPaddingInsets(rootView.findViewById(R.id.root_view), 0xd, false);
        ipAddressEdit = rootView.findViewById(R.id.edit_ip_address);
        subnetMaskEdit = rootView.findViewById(R.id.edit_subnet_mask);
        dhcpCheck = rootView.findViewById(R.id.check_dhcp);

        final MainActivity activity = (MainActivity) getActivity();
        // Without an activity, the views are bound but never filled, and the send button gets no
        // listener.
        if (activity == null) {
            return rootView;
        }
        activity.setToolbarTitle(getString(R.string.ap_detail_ip_setting));
        activity.setBackButtonVisible(true);
        activity.setToolbarVisible(false, true);

        Bundle arguments = getArguments();
        if (arguments != null) {
            airStation = (RouterInfo) arguments.getSerializable("ARG_DATA_AIRSTATION");
            returnPage = (MainActivity.ListScreen) arguments.getSerializable("ARG_RETURN_PAGE");
        }
        if (returnPage == null) returnPage = MainActivity.ListScreen.AP_list;
        // Only the three form fields come from the router; the name and MAC are read again in
        // onClick.
        if (airStation != null) {
            ipAddressEdit.setText(airStation.ipAddress);
            subnetMaskEdit.setText(airStation.subnetMask);
            dhcpCheck.setChecked(airStation.flagEnabledDhcp);
        }

        ((Button) rootView.findViewById(R.id.button_send)).setOnClickListener(this);
        return rootView;
    }

    /** Sends the settings to the router (on a worker thread) and goes back to the return page. */
    @Override
    public void onClick(View v) {
        // Copies the router and field values into finals here, on the UI thread, so the worker
        // thread reads fixed values.
        if (airStation == null) return;
        final RouterInfo router = airStation;
        final String ipAddress = ipAddressEdit.getText().toString();
        final String subnetMask = subnetMaskEdit.getText().toString();
        final boolean dhcpEnabled = dhcpCheck.isChecked();
        // As the Internet settings' form does: each wrong field is named in one warning, and nothing is sent.
        List<String> errors = new ArrayList<>();
        // The same check serves both fields, with its second argument false for the address and
        // true for the mask.
        if (!SeldeRixViewModel.Companion.isValidIpv4Address(ipAddress, false)) {
            errors.add(getString(R.string.error_dialog_01, getString(R.string.ip_address)));
        }
        if (!SeldeRixViewModel.Companion.isValidIpv4Address(subnetMask, true)) {
            errors.add(getString(R.string.error_dialog_01, getString(R.string.subnet_mask)));
        }
        // For example, a bad address and a bad mask give the defect header followed by two lines
        // joined with a newline.
        if (!errors.isEmpty()) {
            showSimpleAlert(getString(R.string.title_common_warning), getString(R.string.body_settings_internet_internet_defect_error) + TextUtils.join("\n", errors));
            return;
        }
        // Network I/O stays off the UI thread. Failures are only printed, because the screen has
        // already gone by the time the send ends.
        new Thread(() -> {
            try {
                // A router without a name is sent with an empty one.
                String name = router.name != null ? router.name : "";
                // The MAC string is converted to bytes with the platform's default charset, and
                // each send gets a new random int.
                router.getMeshInfo().send(ConfigPacket.createRequest(router.macAddress.getBytes(), ipAddress, subnetMask, dhcpEnabled, name, new Random().nextInt()));
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }).start();
        // Called only for its navigation; the returned value is ignored.
        isSecondaryScreen();
    }

    @Override
    public final boolean isSecondaryScreen() {
        // Goes back to returnPage, sliding to the right, and reports the back step as handled.
        openScreen(returnPage, MainActivity.Direction.RIGHT);
        return true;
    }
}
