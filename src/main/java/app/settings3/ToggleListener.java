/*
 * Handles a dialog button by storing the checkbox state on the holder's access point and
 * persisting it by MAC address. It then launches the web UI for that same access point.
 */
package app.settings3;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.database.dao.AccessPoint;
import jp.belviren.stationradar.MainActivity;

public final class ToggleListener implements DialogInterface.OnClickListener {
    public final SettingsBinding binding;
    public final CheckBox checkBox;

    public ToggleListener(SettingsBinding binding, CheckBox checkBox) {
        this.binding = binding;
        this.checkBox = checkBox;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean needsAlert = checkBox.isChecked();
        BackupFragment.FragmentHolder wrapper = binding.wrapper;
        wrapper.fragment.accessPoint.isUnneededToShowUsernameAlert = needsAlert;
        final MainActivity activity = binding.activity;
        AccessPoint ap = wrapper.fragment.accessPoint;
        // The in-memory field is set first because this write reads its value back from the same
        // access point object.
        activity.apDatabase.getApDao().setShowAlert(ap.mac, ap.isUnneededToShowUsernameAlert);
        BackupFragment.launchWebUi(wrapper.fragment, activity, wrapper.fragment.accessPoint);
    }
}
