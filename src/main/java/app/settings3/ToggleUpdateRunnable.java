/*
 * Runs on the UI thread after LicenseFetchRunnable decides not to proceed. It ends the pending
 * refresh, undoes the device-control flip, and shows an alert. The alert names the pairing model
 * when the license request succeeded but the license was expired, and reports a network error when
 * the request failed.
 */
package app.settings3;

import androidx.appcompat.widget.SwitchCompat;

import blocklist.MenuItemModel;
import jp.belviren.stationradar.R;
import app.ap.ui.ApState;

public final class ToggleUpdateRunnable implements Runnable {

    public final LicenseFetchRunnable owner;
    public final boolean success;
    public final StringBuilder errorDetail;

    public ToggleUpdateRunnable(LicenseFetchRunnable owner, boolean success, StringBuilder errorDetail) {
        this.owner = owner;
        this.success = success;
        this.errorDetail = errorDetail;
    }

    @Override
    public final void run() {
        ConfirmToggleListener listener = owner.owner;
        ToggleClickListener clickListener = listener.owner;
        ApSettingsFragment fragment = clickListener.fragment;
        fragment.reloadMainView();
        fragment.refreshPending = false;

        SwitchCompat compat = listener.toggle;
        // All three inverses are read before state changes in the last write, so the switch, the
        // item and state end with the same value.
        boolean isChecked = !fragment.state.deviceControlEnabled;
        compat.setChecked(isChecked);

        MenuItemModel item = clickListener.item;
        boolean isChecked2 = !fragment.state.deviceControlEnabled;
        item.checked = isChecked2;

        ApState state = fragment.state;
        boolean isChecked3 = !fragment.state.deviceControlEnabled;
        state.deviceControlEnabled = isChecked3;

        if (success) {
            String modelName;
            // WTB2 devices get their own model name in the alert; every other security function
            // uses the generic AP name.
            switch (fragment.state.device.getSecurityFunctions()) {
                case WTB2:
                    modelName = fragment.getString(R.string.wtb2_set_pairing);
                    break;
                default:
                    modelName = fragment.getString(R.string.ap_set_pairing);
                    break;
            }
            fragment.showSimpleAlert(
                    fragment.getString(R.string.error_dialog_title),
                    clickListener.fragment.getString(R.string.ap_settings_pairing_alert, modelName));
        } else {
            String baseMsg = fragment.getString(R.string.ap_settings_pairing_network_error);
            // Detail text, when present, is added in parentheses, so a base message M with detail
            // D becomes M(D).
            if (errorDetail.length() > 0) {
                StringBuilder sb = new StringBuilder(baseMsg).append("(");
                sb.append(errorDetail.toString());
                sb.append(")");
                baseMsg = sb.toString();
            }
            fragment.showSimpleAlert(fragment.getString(R.string.error_dialog_title), baseMsg);
        }
    }
}
