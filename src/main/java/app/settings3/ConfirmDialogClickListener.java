/*
 * Asks the user to confirm deleting a device from the device list and performs the deletion if
 * they accept. A single list item is shared between the alert text choice and the deletion step.
 * The parent fragment is reached through the owner reference.
 */
package app.settings3;

import android.content.DialogInterface;

import app.ap.ui.DeviceListAdapter;
import app.dialog.ConfirmDialogFragment;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

/**
 * 端末削除の確認ダイアログ
 */
public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final ParentRef owner;
    public final DeviceListAdapter.ListItem target;
    public final MainActivity activity;

    public ConfirmDialogClickListener(ParentRef parentRef, DeviceListAdapter.ListItem listItem, MainActivity mainActivity) {
        this.owner = parentRef;
        this.target = listItem;
        this.activity = mainActivity;
    }

    /**
     * The button index is ignored, so any click on the first dialog opens this second confirmation
     * dialog.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.title = owner.fragment.getString(R.string.devicelist_delete_dialog_title);

        String message = owner.fragment.getString(R.string.devicelist_delete_alert);
        // Removable devices get a different warning text. All other devices keep the default
        // alert.
        if (target.device.isRemovable) {
            message = owner.fragment.getString(R.string.devicelist_delete_alert_eco);
        }

        dialogFragment.message = message;

        // The deletion runs only from the positive button. It deletes the device, rebuilds the
        // fragment's list and then asks the adapter to refresh, so the adapter sees the rebuilt
        // data.
        dialogFragment.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                activity.hideProgress();
                owner.fragment.deleteAccessPoint(target.device);
                owner.fragment.rebuildList();
                owner.fragment.adapter.refreshList();
            }
        };

        dialogFragment.show(owner.fragment.getFragmentManager(), "");
    }
}
