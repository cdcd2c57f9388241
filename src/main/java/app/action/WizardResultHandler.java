/*
 * Routes several unrelated callbacks through one object. The kind given at construction picks the
 * behaviour, and origin is cast to whatever type that path expects. As an activity-result callback
 * it hands the result of a launched screen or permission request back to the fragment that started
 * it, which then moves forward, finishes the setup activity, stores router data, writes a settings
 * file or opens the access point list. The same object also serves as an SQLite open-helper
 * factory with origin as the Context, as a discovery callback that saves access point info and
 * then sends settings, and as a list activation listener that selects the tapped key. No path
 * checks origin's type, so kind and origin must be paired correctly.
 */
package app.action;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MotionEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.selection.OnItemActivatedListener;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import app.ap.ui.ApState;

import app.common.ViewExtKt;

import java.io.File;
import java.io.Serializable;

import jp.belviren.ixvazo.wizard.legacydevice.LD020Fragment;
import jp.belviren.ixvazo.wizard.restore.RW100Fragment;
import jp.belviren.ixvazo.wizard.restore.RW101Fragment;
import jp.belviren.ralbezo.Bufpkt2;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.RalbeZoClient;
import jp.belviren.stationradar.NotifyLicensePeriod;
import jp.belviren.stationradar.fragment.FragmentSeldeRix;
import jp.belviren.stationradar.setupguide.ui.guidance.wificonnect.WifiConnectActivity;
import jp.belviren.stationradar.setupguide.ui.wizard.easymeshsetup.EM03100000Fragment;
import jp.belviren.stationradar.setupguide.ui.wizard.easymeshsetup.EasymeshSetUpActivity;
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.NW00100040Fragment;
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.NW00100040Fragment.ReturnToWizardDelay;
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.NW00100040Fragment.ReturnToWizardRetry;
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.NewSetUpActivity;
import jp.belviren.stationradar.setupguide.ui.wizard.newsetup.WS00130000Fragment;

import app.settings3.EasymeshSetupFragment;
import app.settings3.SeldeRixProgressListener;
import app.settings3.WifiRouterSetupFragment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import app.setupflow.SetUpParamsExtractor;

import app.core.DecryptErrorCode;

import netutil.CoroutineScopes;
import netutil.NavigationHelper;

import kotlin.io.FilesKt;

public final class WizardResultHandler implements ActivityResultCallback, SupportSQLiteOpenHelper.Factory, OnItemActivatedListener<String>, RalbeZoClient.DiscoveryCallback {
    /**
     * Picks the branch in onActivityResult and onItemActivated; create and onResult never read it.
     */
    public final int kind;
    /**
     * The object each callback acts on. Its required type depends on the method and the kind: for
     * example a Context for create and a FragmentSeldeRix for onResult. A mismatch ends in a
     * ClassCastException.
     */
    public final Object origin;

    public WizardResultHandler(Object origin, int kind) {
        this.kind = kind;
        this.origin = origin;
    }

    @Override
    public void onActivityResult(Object resultObj) {
        int kind = this.kind;
        // Kind 10 is handled in the final else. Kinds 0, 1, 2 and 4 have their own branches, and
        // any other value (for example 3) lands in the EasymeshSetupFragment branch.
        if(kind != 10) {
            if(kind == 0) {
                ActivityResult result = (ActivityResult) resultObj;
                EM03100000Fragment fragment = (EM03100000Fragment) this.origin;
                // A null result gives a null code, which matches neither test below, so nothing
                // happens.
                Integer resultCode = result != null ? Integer.valueOf(result.getResultCode()) : null;
                // -1 is Activity.RESULT_OK, so a successful step navigates to the next Easymesh
                // destination.
                if(resultCode != null && resultCode.intValue() == -1) {
                    NavigationHelper.findNavController(fragment).navigate(R.id.action_EM0310_0000_to_EM0310_9999, null);
                } else if(resultCode != null && resultCode.intValue() == 0) {
                    // On RESULT_CANCELED (0) the setup activity finishes with code 0, but only
                    // when the host is an EasymeshSetUpActivity; under any other host the cancel
                    // is ignored.
                    FragmentActivity fa = fragment.requireActivity();
                    EasymeshSetUpActivity setupActivity = fa instanceof EasymeshSetUpActivity ? (EasymeshSetUpActivity) fa : null;
                    if(setupActivity != null) {
                        setupActivity.setResultAndFinish(0);
                    }
                }
            } else if(kind == 1) {
                ActivityResult recoveryResult = (ActivityResult) resultObj;
                NW00100040Fragment fragment = (NW00100040Fragment) this.origin;
                Integer recCode = recoveryResult != null ? Integer.valueOf(recoveryResult.getResultCode()) : null;
                if(recCode != null && recCode.intValue() == -1) {
                    Intent data = recoveryResult.getData();
                    if(data != null) {
                        ApState applied = null;
                        // From API level 33 the router data is read through the extractor. Below
                        // that it is read with getSerializableExtra under "ARG_ROUTER_DATA", and a
                        // value of any other type is dropped.
                        if(Build.VERSION.SDK_INT >= 33) {
                            applied = (ApState) SetUpParamsExtractor.getRouterData(data);
                        } else {
                            Serializable ser = data.getSerializableExtra("ARG_ROUTER_DATA");
                            if(ser instanceof ApState) {
                                applied = (ApState) ser;
                            }
                        }
                        // The logged-in router is replaced only when data was present and parsed;
                        // the follow-up below runs either way.
                        if(applied != null) {
                            fragment.getViewModel().setLoggedInRouter(applied);
                        }
                    }
                    // Runs for every RESULT_OK, with or without data. The return coroutine is then
                    // launched in the fragment's lifecycle scope, so it ends with that lifecycle.
                    NotifyLicensePeriod.schedulePeriodicCheck();
                    BuildersKt.launch(CoroutineScopes.lifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReturnToWizardDelay(fragment, null));
                } else if(recCode != null && recCode.intValue() == 0) {
                    try {
                        // On cancel the calling thread pauses 250 ms before the retry coroutine
                        // starts. An interrupt during the pause is rethrown unchecked through
                        // sneakyThrow.
                        Thread.sleep(250L);
                    } catch (InterruptedException e) {
                        throw sneakyThrow(e);
                    }
                    BuildersKt.launch(CoroutineScopes.lifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReturnToWizardRetry(fragment, null));
                }
            } else if(kind == 2) {
                // For this kind the result is a Boolean from a permission request, not an
                // ActivityResult.
                boolean camGranted = ((Boolean) resultObj).booleanValue();
                WS00130000Fragment fragment = (WS00130000Fragment) this.origin;
                // If the permission is denied while a rationale may still be shown, neither branch
                // matches and the result is dropped.
                if(camGranted) {
                    Context ctx = fragment.requireContext();
                    // Opens the Wi-Fi connect screen in QR code mode through the fragment's
                    // guidance launcher. Transition options are passed only when the host is a
                    // NewSetUpActivity; otherwise they are null.
                    Intent intent = WifiConnectActivity.IntentFactory.createIntent(ctx, new WifiConnectActivity.Params(WifiConnectActivity.Mode.QrCodeConnect));
                    FragmentActivity fa1 = fragment.requireActivity();
                    NewSetUpActivity wizardActivity = fa1 instanceof NewSetUpActivity ? (NewSetUpActivity) fa1 : null;
                    ActivityOptionsCompat navOpts = wizardActivity != null ? wizardActivity.createTransitionOptions() : null;
                    ActivityResultLauncher<Intent> launcher = fragment.guidanceLauncher;
                    launcher.launch(intent, navOpts);
                } else if(!fragment.shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    // Permission permanently denied: tell the user without offering a retry.
                    AlertDialog.Builder ba = new AlertDialog.Builder(fragment.requireContext());
                    ba.setTitle(fragment.getString(R.string.title_alert));
                    ba.setMessage(fragment.getString(R.string.camera_permission_denied));
                    ba.setPositiveButton(fragment.getString(R.string.dialog_ok), null);
                    // The dialog cannot be cancelled, so the user must press OK to close it.
                    ba.setCancelable(false);
                    ba.show();
                }
            } else if(kind == 4) {
                ActivityResult result = (ActivityResult) resultObj;
                LD020Fragment fragment = (LD020Fragment) this.origin;
                // Any code other than RESULT_OK shows the decrypt error. RESULT_OK without a
                // settingFilePath does nothing at all.
                if(result.getResultCode() == -1) {
                    if(fragment.settingFilePath != null) {
                        Intent data = result.getData();
                        if(data != null) {
                            // The settings text arrives as bytes under "EXTRA_AS_SETTING_TXT". The
                            // bytes overwrite the file at settingFilePath, then the view model
                            // gets the path and the fragment carries on.
                            byte[] settingBytes = data.getByteArrayExtra("EXTRA_AS_SETTING_TXT");
                            if(settingBytes != null) {
                                FilesKt.writeBytes(new File(fragment.settingFilePath), settingBytes);
                                fragment.getViewModel().getSettingFilePath().update(fragment.settingFilePath);
                                fragment.onSettingFileReady();
                                // Returning here skips the error below, which is reached only when
                                // the intent or the bytes are missing.
                                return;
                            }
                        }
                        fragment.showError(DecryptErrorCode.ERROR_ASSETTINGS_DECRYPT);
                    }
                } else {
                    fragment.showError(DecryptErrorCode.ERROR_ASSETTINGS_DECRYPT);
                }
            } else {
                ActivityResult otherResult = (ActivityResult) resultObj;
                EasymeshSetupFragment fragment = (EasymeshSetupFragment) this.origin;
                Integer otherCode = otherResult != null ? Integer.valueOf(otherResult.getResultCode()) : null;
                // Only RESULT_OK opens the access point list, sliding in from the right; any other
                // code is ignored.
                if(otherCode != null && otherCode.intValue() == -1) {
                    fragment.openScreen(MainActivity.ListScreen.AP_list, MainActivity.Direction.RIGHT, Boolean.TRUE);
                }
            }
        } else {
            ActivityResult result10 = (ActivityResult) resultObj;
            WifiRouterSetupFragment fragment = (WifiRouterSetupFragment) this.origin;
            Integer code10 = result10 != null ? Integer.valueOf(result10.getResultCode()) : null;
            // Same handling as the default branch, but here origin is a WifiRouterSetupFragment.
            if(code10 != null && code10.intValue() == -1) {
                fragment.openScreen(MainActivity.ListScreen.AP_list, MainActivity.Direction.RIGHT, Boolean.TRUE);
            }
        }
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration params) {
        // Here origin must be a Context; kind is not consulted.
        Context ctx = (Context) this.origin;
        SupportSQLiteOpenHelper.Callback cb = params.callback;
        String name = params.name;
        // Both null and empty names are rejected. As the message states, this configuration keeps
        // the database in the no-backup directory, which needs a file name.
        if(name == null || name.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        // The first true flag selects the no-backup directory, which is the case the name check
        // above guards.
        return new FrameworkSQLiteOpenHelper(ctx, name, cb, true, true);
    }

    @Override
    public void onResult(Bufpkt2.ResultCode result, Object payload) {
        // Here origin must be a FragmentSeldeRix; kind is ignored.
        FragmentSeldeRix fragment = (FragmentSeldeRix) this.origin;
        // Any result other than success dismisses the progress dialog and posts the reset dialog
        // to the UI thread through runOnUiThread. Nothing is sent in that case.
        if(result != Bufpkt2.ResultCode.BUFPKT2_ERROR_SUCCESS) {
            ViewExtKt.dismissWithResume(fragment.getProgressDialog());
            fragment.requireActivity().runOnUiThread(fragment::showResetDialog);
            return;
        }
        // On success, an APInfo payload replaces the device's stored AP info and the device row is
        // written through the DAO. Any other payload keeps the previous info.
        if(payload instanceof APInfo) {
            fragment.getDeviceState().device.apInfo = (APInfo) payload;
            fragment.getMainActivity().apDatabase.getApDao().update(fragment.getDeviceState().device);
        }
        // Settings are sent on every success, using the apInfo the device holds after the step
        // above. Progress is reported through a SeldeRixProgressListener bound to the fragment.
        fragment.getMainActivity().sendSettings(fragment.getDeviceState().device.apInfo, fragment.getDeviceState().name, fragment.getDeviceState().hostName, new SeldeRixProgressListener(fragment));
    }

    @Override
    public boolean onItemActivated(ItemDetailsLookup.ItemDetails<String> detail, MotionEvent event) {
        int kind = this.kind;
        // Kind 5 targets RW100Fragment; every other kind is treated as RW101Fragment.
        if(kind != 5) {
            RW101Fragment fragment = (RW101Fragment) this.origin;
            String key = detail.getSelectionKey();
            // An item without a key, or a fragment whose tracker is still null, is skipped without
            // error.
            if(key != null) {
                SelectionTracker<String> tracker = fragment.selectionTracker;
                if(tracker != null) {
                    tracker.select(key);
                }
            }
            // Returns true in both branches, even when nothing was selected, so the activation
            // always counts as handled.
            return true;
        }
        RW100Fragment fragment = (RW100Fragment) this.origin;
        String key = detail.getSelectionKey();
        if(key != null) {
            SelectionTracker<String> tracker = fragment.selectionTracker;
            if(tracker != null) {
                tracker.select(key);
            }
        }
        return true;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked, so a checked exception such as
        // InterruptedException can leave a method that does not declare it. The RuntimeException
        // return type exists only so callers can write throw.
        throw (T) thrown;
    }
}
