/*
 * Handles taps on a blocking switch row by flipping the row model and the switch at once, then
 * either keeping, rolling back or acting on that change. Turning blocking on runs BlockTask on a
 * new thread, which waits for a pairing-status query and then, if another device is paired, asks
 * for confirmation before ApSettingsFragment.startSecurityPairing runs. Turning it off starts a
 * SecurityUnpairingTask that reports to a PairingCallback. The listener's item model and the
 * switch view are shared by the task and the dialog handlers, which reset both to off when the
 * user backs out.
 */
package app.settings3;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.RalbeZoClient;
import jp.belviren.stationradar.R;
import app.dialog.ConfirmDialogFragment;
import app.elmelia.SecurityPairingStatusTask;
import app.elmelia.SecurityUnpairingTask;
import blocklist.MenuItemModel;

public final class BlockSwitchListener implements View.OnClickListener {
    /**
     * Row model whose checked flag is toggled on each tap and forced back to false by the
     * negative, cancel and dismiss handlers in BlockTask.
     */
    public final MenuItemModel itemState;
    public final ApSettingsFragment owner;

    public BlockSwitchListener(ApSettingsFragment owner, MenuItemModel itemState) {
        this.owner = owner;
        this.itemState = itemState;
    }

    @Override
    public void onClick(View v) {
        ApSettingsFragment fragment = owner;
        MainActivity activity = fragment.getMainActivity();
        if (activity == null) {
            return;
        }
        activity.hideOverlayDelayed();

        // The model is toggled and the switch mirrored before any check, so the locked case below
        // keeps the new value without sending any request.
        boolean initialState = itemState.checked;
        itemState.checked = !initialState;
        SwitchCompat switchButton = v.findViewById(R.id.switch_button_menu_item);
        switchButton.setChecked(itemState.checked);
        if (fragment.state.locked) {
            return;
        }
        // Without setup permission, both the switch and the model are put back to their pre-tap
        // value before the warning dialog appears.
        if (!fragment.isSetupAllowed()) {
            switchButton.setChecked(initialState);
            itemState.checked = initialState;
            fragment.showDialog(-1,
                    fragment.getString(R.string.warning_show_parent_setting_no_password_title),
                    fragment.getString(R.string.no_parent_password_alert_message),
                    fragment.getString(R.string.button_ok));
            return;
        }

        fragment.showProgress(false);

        // Set before the work starts; the negative, cancel and dismiss handlers in BlockTask clear
        // it again.
        fragment.refreshPending = true;

        // The branch uses the pre-tap value, so a switch that was off before the tap takes the
        // enabling path.
        if (!initialState) {
            // Enable blocking
            new Thread(new BlockTask(this, activity, switchButton)).start();
        }
        else {
            // Disable blocking
            RalbeZoClient napClient = RalbeZoClient.getInstance();
            Context context = fragment.getContext();
            APInfo apInfo = fragment.state.device.apInfo;
            String userName = fragment.state.name;
            String password = fragment.state.hostName;
            PairingCallback handler =
                    new PairingCallback(fragment, activity, switchButton, itemState);
            // Unpairing runs on its own thread with the same AP info, name, hostName and MAC bytes
            // that BlockTask passes to the pairing-status query.
            new Thread(new SecurityUnpairingTask(handler, context,
                    userName, password, apInfo, napClient, fragment.state.macBytes)).start();
        }
    }

    /**
     * Worker for the enabling path; it blocks on a join, so it has to run off the UI thread, as
     * onClick does by starting it on a new thread.
     */
    public static final class BlockTask implements Runnable {

        public BlockTask(BlockSwitchListener listener, MainActivity activity, SwitchCompat switchButton) {
            this.listener = listener;
            this.activity = activity;
            this.switchButton = switchButton;
        }

        public final MainActivity activity;
        public final BlockSwitchListener listener;
        public final SwitchCompat switchButton;

        @Override
        public void run() {
            RalbeZoClient napClient = RalbeZoClient.getInstance();

            ApSettingsFragment fragment = listener.owner;
            {
                Context context = fragment.getContext();
                APInfo apInfo = fragment.state.device.apInfo;
                String userName = fragment.state.name;
                String password = fragment.state.hostName;
                byte[] apMacAddress = fragment.state.macBytes;
                // The status query runs on a nested thread and is joined, so the
                // isOtherDevicePaired check below only runs after the query thread has finished.
                Thread thread = new Thread(new SecurityPairingStatusTask(apInfo, napClient, apMacAddress,
                        userName, password, context, fragment.state));
                thread.start();
                try {
                    thread.join();
                }
                catch (Exception e) {
                }
            }

            // When another device is paired, pairing waits for the user's answer in the warning
            // dialog; otherwise it starts right away.
            if (fragment.state.device.isOtherDevicePaired) {
                FragmentActivity host = fragment.getActivity();
                // With no host activity there is no fragment manager to show the dialog on, so the
                // task ends here without pairing and without resetting the switch or model.
                if (host == null) {
                    return;
                }
                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                dialog.title = fragment.getString(R.string.warning);
                dialog.message = fragment.getString(R.string.warning_blocking_desc_2);

                dialog.positiveListener = new PositiveListener(this);
                dialog.negativeListener = new NegativeListener(this);

                dialog.cancelListener = new CancelListener(this);

                dialog.callback = new DismissCallback(this);

                dialog.show(host.getSupportFragmentManager(), "warning");
                return;
            }

            // Reached only when no other device is paired.
            ApSettingsFragment.startSecurityPairing(fragment, activity, switchButton, listener.itemState);
        }

        /**
         * The negative, cancel and dismiss handlers all restore the off state: switch unchecked,
         * model unchecked, main view reloaded and refreshPending cleared.
         */
        public static final class DismissCallback implements ConfirmDialogFragment.DismissCallback {
            public final BlockTask task;

            public DismissCallback(BlockTask task) {
                this.task = task;
            }

            @Override
            public void onDismissed() {
                SwitchCompat switchButton = task.switchButton;
                switchButton.setChecked(false);
                MenuItemModel itemState = task.listener.itemState;
                itemState.checked = false;
                ApSettingsFragment fragment = task.listener.owner;
                fragment.reloadMainView();
                fragment.refreshPending = false;
            }
        }

        /**
         * Runs when the dialog is cancelled rather than answered, for example by the back key, and
         * applies the same reset as the negative button.
         */
        public static final class CancelListener implements DialogInterface.OnCancelListener {
            public final BlockTask task;

            public CancelListener(BlockTask task) {
                this.task = task;
            }

            @Override
            public void onCancel(DialogInterface dlgInterface) {

                SwitchCompat switchButton = task.switchButton;
                switchButton.setChecked(false);
                MenuItemModel itemState = task.listener.itemState;
                itemState.checked = false;
                ApSettingsFragment fragment = task.listener.owner;
                fragment.reloadMainView();
                fragment.refreshPending = false;
            }
        }

        public static final class NegativeListener implements DialogInterface.OnClickListener {
            public final BlockTask task;

            public NegativeListener(BlockTask task) {
                this.task = task;
            }

            @Override
            public void onClick(DialogInterface dlgInterface, int which) {

                SwitchCompat switchButton = task.switchButton;
                switchButton.setChecked(false);
                MenuItemModel itemState = task.listener.itemState;
                itemState.checked = false;
                ApSettingsFragment fragment = task.listener.owner;
                fragment.reloadMainView();
                fragment.refreshPending = false;
            }
        }

        /**
         * Confirming the warning leads to the same startSecurityPairing call that the task makes
         * directly when no other device is paired.
         */
        public static final class PositiveListener implements DialogInterface.OnClickListener {
            public final BlockTask task;

            public PositiveListener(BlockTask task) {
                this.task = task;
            }

            @Override
            public void onClick(DialogInterface dlgInterface, int which) {

                BlockSwitchListener listener = task.listener;
                MainActivity activity = task.activity;
                SwitchCompat switchButton = task.switchButton;
                MenuItemModel itemState = listener.itemState;
                ApSettingsFragment.startSecurityPairing(listener.owner, activity, switchButton, itemState);
            }
        }
    }
}
