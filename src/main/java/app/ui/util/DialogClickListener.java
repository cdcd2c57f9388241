/*
 * Runs the button action for dialogs raised by many different screens, with kind choosing the
 * action and target supplying the screen it acts on. The button index passed to onClick is
 * ignored, so the same action runs for whichever button this listener is attached to. Most kinds
 * either finish the host activity with a result code or step back through the fragment's
 * navigation. The rest switch MainActivity screens, re-enable buttons, cancel the setup guide or
 * restart a camera preview. target must have the type the chosen case casts to, otherwise onClick
 * throws ClassCastException.
 */
package app.ui.util;

import jp.belviren.stationradar.R;
import kotlin.jvm.internal.Intrinsics;

import netutil.NavigationHelper;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import jp.belviren.ixvazo.wizard.backup.BW010Fragment;
import jp.belviren.ixvazo.wizard.backup.BW070Fragment;
import jp.belviren.ixvazo.wizard.common.AbaraWizardActivity;
import jp.belviren.ixvazo.wizard.legacydevice.LD010Fragment;
import jp.belviren.ixvazo.wizard.legacydevice.LD020Fragment;
import jp.belviren.ixvazo.wizard.restore.RW010Fragment;
import jp.belviren.ixvazo.wizard.restore.RW040Fragment;
import jp.belviren.ixvazo.wizard.restore.RW061Fragment;
import jp.belviren.ixvazo.wizard.restore.RW099Fragment;
import jp.belviren.ixvazo.wizard.restore.RW160Fragment;
import jp.belviren.ixvazo.wizard.stop.SW021Fragment;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.fragment.FragmentSeldeRix;
import jp.belviren.stationradar.fwupdatewizard.FwConfirmationFragment;
import jp.belviren.stationradar.setupguide.ui.common.SetUpGuideActivity;
import jp.belviren.stationradar.setupguide.ui.guidance.pelnonor.IS11000000Fragment;
import jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.qrsetup.CaptureActivity;

import app.settings3.APRebootFragment;
import app.settings3.ApSettingsFragment2;
import app.common.BaseFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Selects the action. Kinds 0 to 16 each cast target to a specific fragment or activity type,
     * and any other value treats it as a CaptureActivity.
     */
    public final int kind;
    /**
     * The fragment or activity the action runs against; it is kept as a plain Object and cast
     * separately in each case.
     */
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Defaults shared by the screen-switching cases: kind 11 uses both, kind 12 only the
        // screen, and kind 13 only the direction.
        MainActivity.ListScreen screen = MainActivity.ListScreen.AP_list;
        MainActivity.Direction direction = MainActivity.Direction.RIGHT;
        Object target = this.target;
        switch (kind) {
            case 0: {
                int code = BW010Fragment.DEFAULT_CODE;
                Fragment fragment = (BW010Fragment) target;
                // Throws at once when target is null. Kinds 11, 15 and the default have no such
                // check and throw a NullPointerException on first use instead.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // requireActivity throws IllegalStateException if the click arrives after the
                // fragment has been detached from its activity.
                Activity activity = fragment.requireActivity();
                // Result 0 is Activity.RESULT_CANCELED, so the activity's caller sees a
                // cancellation. Kinds 3, 4, 5, 6, 9 and 14 do the same for their own fragments.
                activity.setResult(0);
                activity.finish();
                return;
            }
            case 1: {
                BW070Fragment fragment = (BW070Fragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Steps back through the fragment's navigation instead of finishing the activity;
                // kinds 7 and 10 do the same.
                NavigationHelper.findNavController(fragment).popBackStack();
                return;
            }
            case 2: {
                int code = AbaraWizardActivity.DEFAULT_FLAGS;
                AbaraWizardActivity activity = (AbaraWizardActivity)target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // 1 is Activity.RESULT_FIRST_USER, a code distinct from both cancel and OK, so the
                // caller can tell this exit apart from the fragment-level cancels.
                activity.setResult(1);
                activity.finish();
                // The dialog is dismissed explicitly after the activity is told to finish, as in
                // kinds 14 and 15.
                dialog.dismiss();
                return;
            }
            case 3: {
                int code = LD010Fragment.defaultValue;
                Fragment fragment = (LD010Fragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Activity activity = fragment.requireActivity();
                activity.setResult(0);
                activity.finish();
                return;
            }
            case 4: {
                int code = LD020Fragment.DEFAULT_CODE;
                Fragment fragment = (LD020Fragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Activity activity = fragment.requireActivity();
                activity.setResult(0);
                activity.finish();
                return;
            }
            case 5: {
                Fragment fragment = (RW010Fragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Activity activity = fragment.requireActivity();
                activity.setResult(0);
                activity.finish();
                return;
            }
            case 6: {
                Fragment fragment = (RW040Fragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Activity activity = fragment.requireActivity();
                activity.setResult(0);
                activity.finish();
                return;
            }
            case 7: {
                RW061Fragment fragment = (RW061Fragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                NavigationHelper.findNavController(fragment).popBackStack();
                return;
            }
            case 8: {
                RW099Fragment fragment = (RW099Fragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Leaves the screen in place and only re-enables its buttons.
                fragment.setButtonsEnabled(true);
                return;
            }
            case 9: {
                String tag = RW160Fragment.TAG;
                Fragment fragment = (RW160Fragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Activity activity = fragment.requireActivity();
                activity.setResult(0);
                activity.finish();
                return;
            }
            case 10: {
                SW021Fragment fragment = (SW021Fragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                NavigationHelper.findNavController(fragment).popBackStack();
                return;
            }
            case 11: {
                // getActivity returns null once the fragment is detached, and instanceof is then
                // false, so the click does nothing. An activity other than MainActivity is ignored
                // in the same way.
                FragmentActivity activity = ((APRebootFragment)target).getActivity();
                MainActivity mainActivity;
                if (activity instanceof MainActivity) {
                    mainActivity = (MainActivity) activity;
                } else {
                    mainActivity = null;
                }
                if (mainActivity != null) {
                    mainActivity.setToolbarVisible(false, false);
                    // pendingData is cleared before the switch to AP_list, which enters in the
                    // RIGHT direction.
                    mainActivity.pendingData = null;
                    mainActivity.showScreen(screen, direction);
                }
                return;
            }
            case 12: {
                BaseFragment fragment = (FragmentSeldeRix)target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Opens AP_list moving DOWN, while kind 13 opens DeviceDetail moving RIGHT; both
                // cases go through the fragment's openScreenDeferred.
                fragment.openScreenDeferred(screen, MainActivity.Direction.DOWN, true, Boolean.FALSE);
                return;
            }
            case 13: {
                BaseFragment fragment = (ApSettingsFragment2)target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.openScreenDeferred(MainActivity.ListScreen.DeviceDetail, direction, true);
                return;
            }
            case 14: {
                Fragment fragment = (FwConfirmationFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // requireActivity is called twice, and both calls need the fragment to still be
                // attached.
                fragment.requireActivity().setResult(0);
                fragment.requireActivity().finish();
                dialog.dismiss();
                return;
            }
            case 15: {
                int code = SetUpGuideActivity.DEFAULT_RESULT;
                SetUpGuideActivity activity = (SetUpGuideActivity)target;
                // Cancellation is left to onUserCancel; the dialog is dismissed afterwards.
                activity.onUserCancel();
                dialog.dismiss();
                return;
            }
            // Steps back through the fragment's navigation, like kinds 1, 7 and 10.
            case 16: {
                IS11000000Fragment fragment = (IS11000000Fragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                NavigationHelper.findNavController(fragment).popBackStack();
                return;
            }
            default: {
                // Reached by every kind above 16 and by any negative kind, so target must then be
                // a CaptureActivity.
                CaptureActivity activity = (CaptureActivity) target;
                Handler handler = activity.decodeHandler;
                if (handler != null) {
                    // R.id.restart_preview is posted after 200 ms only when decodeHandler is set;
                    // the alertDialog field is cleared either way.
                    handler.sendEmptyMessageDelayed(R.id.restart_preview, 200L);
                }
                activity.alertDialog = null;
                return;
            }
        }
    }
}
