/*
 * Shows the access points found by a scan in a sticky-header list and drives the scan itself.
 * startScan marks every stored AP absent and rebuilds the list from the activity's AP database. It
 * then either offers the Wi-Fi settings when Wi-Fi is unusable, or starts the activity's scan task
 * and poll thread and shows progress. addOrUpdateItem inserts or refreshes single rows in sorted
 * place. The items list is the same instance the DeviceListAdapter renders, so edits show once the
 * adapter is told to refresh. Arguments set by onNotify are read in onCreateView and onResume, and
 * resumed2 gates most dialogs to the resumed period.
 */
package app.settings3;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.kodmap.library.kmrecyclerviewstickyheader.KmRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import app.action.ViewClickHandler;
import app.ap.ui.ActionClickListener;
import app.ap.ui.ApRefreshTask;
import app.ap.ui.ApState;
import app.ap.ui.DeviceListAdapter;
import app.ap.ui.UniqueIdStore;
import app.common.NetworkUtils;
import app.common.ViewUtil;
import app.common.WindowInsetsKt;
import app.compare.ApStatusComparator;
import androidx.activity.result.contract.ActivityResultContracts;
import app.database.dao.AccessPoint;
import app.dialog.ButtonDialogFragment;
import app.dialog.ConfirmDialogFragment;
import app.dialog.MessageDialogFragment;
import app.refresh.DeferredRefreshRunnable;
import app.restore.wizard.LaunchClickListener;
import app.scheduler.RunnableScheduler;
import app.shape.CircleShape;
import app.tooltip.ConnectionStateProvider;
import app.tooltip.ListController;
import app.tooltip.TooltipFadeAnimation;
import app.tooltip.TooltipScaleAnimation;
import app.tooltip.TooltipView;
import app.transition.CallbackAdapter;
import app.util.DelayedButtonRunnable;

import jp.belviren.ralbezo.ApScanTask;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.ActivityEventReceiver;
import jp.belviren.stationradar.BaseActivity;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

public class ApScanFragment extends ApSettingsFragment2 {

    public View rootView;
    public KmRecyclerView recyclerView;
    /**
     * Renders the items list by reference, assigned in onCreateView; its compactMode is switched
     * by setAdapterBusy.
     */
    public DeviceListAdapter adapter;
    /**
     * Built in onCreateView; its ConnectionStateProvider decides whether the first list build is
     * deferred through pendingRefresh.
     */
    public ListController listController;
    public TextView emptyView = null;
    /**
     * Set in onPrepareOptionsMenu; until then setScanningState returns without effect.
     */
    public MenuItem refreshMenuItem = null;
    /**
     * Rows in display order, each header row (isHeaderItem) followed by its AP rows. The adapter
     * holds this same instance, so it is only cleared and refilled, never replaced.
     */
    public final ArrayList<DeviceListAdapter.ListItem> items = new ArrayList<>();

    /**
     * False until the first onCreateView finishes; while false, a view creation always starts a
     * scan, and startScan may act on a notification's open-device extras.
     */
    public boolean initialized = false;
    /**
     * True between onResume and onPause; the alert, IP-conflict and feature-guide dialogs are
     * shown only while it is true.
     */
    public boolean resumed2 = false;
    /**
     * Set when the feature guide is requested while not resumed; onResume clears it and shows the
     * guide then.
     */
    public boolean pendingFeatureGuide = false;
    /**
     * Set in onCreateView when the state provider's sequence position is not -1. While set,
     * startScan and the add and settings menu items do nothing, until onPrepareOptionsMenu clears
     * it and posts a DeferredRefreshRunnable.
     */
    public boolean pendingRefresh = false;
    /**
     * Read only as a guard: while true, startScan and the add and settings menu items do nothing.
     */
    public boolean busy = false;
    /**
     * Given to the adapter as its listener; it only carries a reference back to this fragment.
     */
    public final ParentRef itemListener = new ParentRef(this);

    /**
     * Replaces the fragment arguments with a fresh Bundle: an ApStateHolder goes under the
     * IP-setting result key and a Boolean under ARG_NEED_REFRESH, and other types are ignored. If
     * several values of one type arrive, the last one wins. Null args leaves the current arguments
     * untouched, but any other call discards keys set earlier.
     */
    @Override
    public final void onNotify(Object... args) {
        if (args==null) return;

        final Bundle bs = new Bundle();
        for (Object arg: args) {
            if (arg instanceof ApStateHolder) {
                // The key ends in a space; onResume reads and removes the same spelling, so the
                // two must change together.
                bs.putSerializable("ARG_IPSET_RESULT ", (ApStateHolder) arg);
            } else if (arg instanceof Boolean) {
                bs.putBoolean("ARG_NEED_REFRESH", (Boolean) arg);
            }
        }

        setArguments(bs);
    }

    /**
     * Builds a tooltip anchored to the view targetResId in the main activity, with text as a white
     * title and pos as the subtitle. It is not dismissible and has no arrow or shadow, and with
     * scaleAnimationEnabled false it gets the fade animation. It is left invisible, so the caller
     * must show it.
     */
    public final TooltipView buildTooltip(String text, int targetResId, String pos) {
        SpannableString ts = new SpannableString(text);
        int white = Color.parseColor("#FFFFFF");
        // The colour span covers the whole text, 0 to length; EXCLUSIVE_EXCLUSIVE keeps text later
        // inserted at either edge uncoloured.
        ts.setSpan (
                new ForegroundColorSpan(white),
                0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        MainActivity activity = getMainActivity();
        TooltipView tooltip = new TooltipView(activity);
        tooltip.clickable = false;
        tooltip.dismissible = false;
        tooltip.offset = 10;
        tooltip.arrowEnabled = false;
        tooltip.shadowEnabled = false;
        tooltip.fullWidthEnabled = false;
        tooltip.autoPosition = true;
        tooltip.scaleAnimationEnabled = false;
        tooltip.duration = 300L;
        tooltip.delay = 0L;
        tooltip.customPos = 0;
        tooltip.menuEnabled = false;
        tooltip.cancelOnOutside = true;
        tooltip.setWillNotDraw(false);
        tooltip.listeners = new ArrayList<>();
        tooltip.layoutListener = tooltip.new LayoutListener();
        tooltip.getViewTreeObserver().addOnGlobalLayoutListener(tooltip.layoutListener);
        tooltip.setOnTouchListener(tooltip);
        tooltip.color = Color.parseColor("#dd335075");
        tooltip.setVisibility(View.INVISIBLE);
        // With attachToRoot true, inflate returns the tooltip itself with the layout added as its
        // child, so the lookups below search the inflated content.
        View view = LayoutInflater.from (
                tooltip.getContext()
        ).inflate(R.layout.tooltipview, tooltip, true);
        tooltip.contentView = view.findViewById(R.id.tooltip_body);
        tooltip.titleText = (TextView) view.findViewById(R.id.text_title);
        tooltip.subtitleText = (TextView) view.findViewById(R.id.text_subtitle);
        (tooltip.positiveText = (TextView) view.findViewById(R.id.positive_button)).setOnClickListener(tooltip);
        (tooltip.negativeText = (TextView) view.findViewById(R.id.negative_button)).setOnClickListener(tooltip);
        View v = getMainActivity().findViewById(targetResId);
        // Only the wrapped anchor view is kept here; the shape step below casts target back to
        // RunnableScheduler, so setTarget must store this object as given.
        tooltip.setTarget(new RunnableScheduler(v, 13));
        TooltipView.setTitle(tooltip, ts);
        TooltipView.setSubtitle(tooltip, pos);
        TooltipView.updateProperties(tooltip);

        // With no shape set, a circle is fitted to the target: radius is half the larger side, so
        // 96 by 48 bounds give radius 48.
        if (tooltip.shape == null) {
            Rect bounds = ((RunnableScheduler) tooltip.target).getBounds();
            int radius = Math.max (
                    bounds.width(), bounds.height()
            ) / 2;
            CircleShape s = new CircleShape();
            s.radius = radius;
            tooltip.setShape(s);
        }

        // scaleAnimationEnabled was set false above, so the fade animation is the branch taken
        // unless that setting changes.
        if (tooltip.animationFactory == null) {
            if (!tooltip.scaleAnimationEnabled) {
                TooltipFadeAnimation animation = new TooltipFadeAnimation();
                new AccelerateDecelerateInterpolator();
                tooltip.setAnimationFactory(animation);
            } else {
                TooltipScaleAnimation animation = new TooltipScaleAnimation();
                new AccelerateDecelerateInterpolator();
                tooltip.setAnimationFactory(animation);
            }
        }

        // shape is non-null here through the block above; its padding takes the offset of 10.
        tooltip.shape.setPadding(tooltip.offset);
        return tooltip;
    }

    /**
     * Shows an alert that no AP is present, but returns without one as soon as any stored AP has
     * existence 1, or when there is no activity.
     */
    public final void showNoDeviceAlert() {
        MainActivity activity = getMainActivity();
        if (activity == null) return;
        String deviceCr = String.valueOf(activity.apDatabase.getApDao().countAps());
        // The loop relies on AP ids running from 0 to count minus 1 in findApById.
        for (int i = 0; i < activity.apDatabase.getApDao().countAps(); i++) {
            AccessPoint device = activity.apDatabase.getApDao().findApById(i);
            if (device.existence == 1) return;
        }

        // The dialog is shown only with a fragment manager and while resumed, yet updateEmptyView
        // below runs either way.
        MessageDialogFragment dlg = new MessageDialogFragment();
        dlg.title = getString(R.string.AP_Device);
        dlg.message = getString(R.string.SetSiteStation);
        FragmentManager fm = getFragmentManager();
        if (fm != null && resumed2) {
            dlg.show(fm, "tagAlert");
        }
        updateEmptyView();
    }

    public final void startScan() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;
        // A second scan is not started while one runs, while a refresh is deferred, or while busy.
        if (activity.isScanning() || pendingRefresh || busy) return;

        // Any disconnected-AP button from the last scan is hidden; showDisconnectedHint sets it up
        // again.
        if (rootView != null) {
            Button btn = rootView.findViewById(R.id.btn_alert);
            btn.setVisibility(View.GONE);
        }

        // The process is bound to Wi-Fi before the connection state is read below.
        NetworkUtils.bindProcessToWifi(activity, true);
        // Every stored AP is marked absent and not pending, in the database and in its live
        // ApState record. Only APs that the new scan reports become present again.
        for (int i = 0; i < activity.apDatabase.getApDao().countAps(); i++) {
            AccessPoint dd = activity.apDatabase.getApDao().findApById(i);
            dd.existence = 0;
            dd.pendingUpdate = false;
            activity.apDatabase.getApDao().update(dd);
            if (activity.getApState(dd.mac).device != null) activity.getApState(dd.mac).device.existence = 0;
        }

        // After the reset no row has existence 1, so the rebuilt list holds only opened APs under
        // the first header.
        rebuildList();
        adapter.refreshList();
        // The activity is fetched again and may now be null, which counts as Wi-Fi unavailable.
        MainActivity current = (MainActivity) getActivity();

        // states 1 and 2: no usable Wi-Fi, so the Wi-Fi settings are offered
        boolean wifiUnavailable = current == null
                || NetworkUtils.getWifiConnectionState(current) == 2
                || NetworkUtils.getWifiConnectionState(current) == 1;

        if (wifiUnavailable) {
            updateEmptyView();
            // On the first creation only, a notification's extras may open an AP's detail screen
            // instead of showing the Wi-Fi dialog.
            if (!initialized) {
                Intent intent = activity.getIntent();
                Bundle extras = intent.getExtras();
                if (extras != null) { // start from notification
                    ActivityEventReceiver.EventKind notifyType = (ActivityEventReceiver.EventKind) extras.getSerializable("ARG_NOTIFY_TYPE");
                    if (notifyType != null) {
                        // The type is removed at once so the same notification is not handled
                        // twice.
                        intent.removeExtra("ARG_NOTIFY_TYPE");

                        // Firmware notifications are left to openApDetail; every other kind may
                        // open the AP here.
                        if (notifyType != ActivityEventReceiver.EventKind.NotifyNewFwExists) {
                            String deviceId = extras.getString("ARG_OPEN_DEVICEID");
                            if (deviceId!=null && !deviceId.isEmpty()) {
                                intent.removeExtra("ARG_OPEN_DEVICEID");
                                AccessPoint temp = activity.
                                        apDatabase.getApDao().findById(deviceId);
                                // The AP is opened only when it is absent, pending an update or at
                                // setupStep 0, and no AP state is current yet.
                                if (temp != null && (temp.existence != 1 ||
                                        temp.pendingUpdate || temp.setupStep == 0)) {
                                    if (activity.currentState == null) {
                                        activity.currentState = activity.getApState(temp.mac);
                                        activity.currentState.device = temp;
                                        // An absent AP pending security goes straight to its
                                        // detail screen with reason Security. Its state is set
                                        // active and not loaded and its mode set to 0, and the
                                        // return skips the Wi-Fi dialog.
                                        if (temp.existence != 1 && temp.pendingSecurity) {
                                            activity.currentState.active = true;
                                            activity.currentState.loaded = false;
                                            temp.mode = 0;
                                            activity.setCurrentDeviceId(temp.securityDeviceId);
                                            activity.selectMenuItem(R.id.item_device);
                                            activity.showScreen (
                                                    MainActivity.ListScreen.APDetail,
                                                    MainActivity.Direction.UP,
                                                    false, temp, BackupFragment.OpenReason.Security
                                            );

                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Unlike the other dialogs here, this one does not check resumed2; OK opens the system
            // Wi-Fi settings in a new task.
            ConfirmDialogFragment dlg = new ConfirmDialogFragment();
            dlg.title = getString(R.string.DeviceAddFailed);
            dlg.message = getString(R.string.DlgPermissionRequired);
            dlg.positiveLabel = getString(R.string.Common_Label_OK);
            dlg.positiveListener = (dialog, which) -> {
                Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            };
            dlg.negativeLabel = getString(R.string.Common_Label_Cancel);
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                dlg.show(fm, "tagAlert");
            }
        } else {
            // Requires onCreateView to have set emptyView.
            emptyView.setVisibility(View.INVISIBLE);
            // A new ApScanTask starts only when none is running. Each ApState indicator is reset
            // with -1, and the output list activity.apList and the failed and pending lists are
            // emptied first.
            if (activity.scanTask == null || activity.scanTask.getStatus() != AsyncTask.Status.RUNNING) {
                Iterator<Map.Entry<String, ApState>> it;
                for ( it = activity.apStates.entrySet().iterator(); it.hasNext(); ) {
                    ApState apState = it.next().getValue();
                    apState.indicator.setActivated(-1);
                }
                ArrayList result = activity.apList;
                result.clear();
                activity.failedList.clear();
                activity.pendingList.clear();
                byte[] us = UniqueIdStore.getUniqueId(activity);
                activity.scanTask = new ApScanTask (
                        activity, result, activity.scanCallback, 2, us, null
                );
                // The task runs on the shared thread pool, so the call returns at once and the
                // list fills in the background.
                activity.scanTask.executeOnExecutor (
                        AsyncTask.THREAD_POOL_EXECUTOR, new Integer[] { 0 }
                );
            }

            // At most one poll thread is kept alive; its queue is cleared before a new one starts
            // so no stale entries are handled.
            if (activity.pollThread == null || !activity.pollThread.isAlive()) {
                activity.pollQueue.clear();
                Runnable r = new ApRefreshTask(activity);
                activity.pollThread = new Thread(r);
                activity.pollThread.start();
            }

            // The UI enters scanning mode: a spinner in the refresh item, the adapter in compact
            // mode and a non-cancelable progress dialog.
            activity.syncQueue.clear();
            setScanningState(true);
            setAdapterBusy(true);
            String str = getString(R.string.ProgressMessage_Search);
            BaseActivity a = getMainActivity();
            if (a != null) {
                a.showProgressDialog(str, false, false);
            }
        }
    }

    /**
     * The view is looked up in the whole activity, not in rootView, and a missing view is ignored;
     * enabled must not be null, since it is unboxed.
     */
    public final void setViewEnabled(int viewId, Boolean enabled) {
        View v = getMainActivity().findViewById(viewId);
        if (v != null) {
            v.setEnabled(enabled);
        }
    }



    /**
     * While scanning, the refresh item shows the progress layout as its action view and is
     * disabled; a null action view restores its icon.
     */
    public final void setScanningState(boolean scanning) {
        if (refreshMenuItem == null) return;

        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;

        View actionView = null;

        if (scanning) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                actionView = inflater.inflate(R.layout.progress, null);
            }
        }

        // Before the activity is known this is not reached, so the item keeps its last state.
        refreshMenuItem.setActionView(actionView);
        refreshMenuItem.setEnabled(!scanning);
    }

    /**
     * The parameter shadows the busy field, so the field is not changed here; the list is
     * refreshed only when compactMode actually changes.
     */
    public final void setAdapterBusy(boolean busy) {
        DeviceListAdapter adapter = this.adapter;
        if (adapter == null || busy == adapter.compactMode) return;

        adapter.compactMode = busy;
        adapter.refreshList();
    }

    /**
     * Compares the item's LAN IP with every other present row that has apInfo and a different MAC.
     * On the first match a warning is shown whose continue button goes through LaunchClickListener
     * mode 2; with no match the detail opens at once. item.device and its apInfo must be non-null.
     */
    public final void checkIpConflict(DeviceListAdapter.ListItem item) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;
        boolean match = false;
        String lanIpHex = "";
        // Header rows have a null device and are skipped by the first check.
        for (Iterator<DeviceListAdapter.ListItem> it = items.iterator(); it.hasNext(); ) {
            DeviceListAdapter.ListItem ac = it.next();
            if (ac.device == null) continue;
            if (ac.device.mac==null) continue;
            if (ac.device.mac.equals(item.device.mac)) continue;
            if (ac.device.existence != 1) continue;
            if (ac.device.apInfo == null) continue;
            if (ac.device.apInfo.getLANipaddr_getHostAddress().equals (
                    item.device.apInfo.getLANipaddr_getHostAddress()
            )) {
                byte[] lanIp = item.device.apInfo.getLANipaddr_getAddress();
                lanIpHex = String.format("%02X%02X%02X%02X", lanIp[0], lanIp[1], lanIp[2], lanIp[3]);
                match = true;
                break;
            }
        }

        if (match) {
            ConfirmDialogFragment dlg = new ConfirmDialogFragment();
            dlg.title = getString(R.string.Common_IpDuplicated);
            dlg.message = getString(R.string.Common_IpDuplicated2);
            dlg.positiveLabel = getString(R.string.Common_NoticeContinue);
            dlg.negativeLabel = getString(R.string.Common_Label_Cancel);
            dlg.positiveListener = new LaunchClickListener(this, item, 2);

            FragmentManager fm = getFragmentManager();
            // When not resumed, neither the dialog nor the detail screen appears.
            if (fm != null && resumed2) {
                // For example, this logs "8000-0000-D01-C0A80B01", built on getPageId's prefix.
                String screenName = "8000-0000-D01-".concat(lanIpHex);
                mFirebaseAnalyticsUtil.logScreenView(screenName);
                dlg.show(fm, "tagAlert");
            }
        } else {
            openApDetail(item);
        }
    }

    /**
     * Reloads the AP by MAC from the database, marks it opened and saves it, and makes its state
     * current. It then picks the open reason and shows the detail screen, or the EasyMesh warning
     * first.
     */
    public final void openApDetail(DeviceListAdapter.ListItem d) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;

        d.device = activity.apDatabase.getApDao().findApByMac(d.device.mac);
        d.device.opened = true;
        activity.apDatabase.getApDao().update(d.device);
        activity.currentState = activity.getApState(d.device.mac);
        activity.currentState.device = d.device;

        String key = d.device.mac;
        Intent intent = activity.getIntent();
        Bundle bs = intent.getExtras();
        BackupFragment.OpenReason reason = BackupFragment.OpenReason.Normal;
        // A notification naming this AP changes the reason; its extras are removed as soon as a
        // type is present, even when the AP differs.
        if (bs != null) {
            String deviceId = bs.getString("ARG_OPEN_DEVICEID");
            if (deviceId != null && !deviceId.isEmpty()) {
                ActivityEventReceiver.EventKind notifyType =
                        (ActivityEventReceiver.EventKind) bs.getSerializable("ARG_NOTIFY_TYPE");
                if (notifyType != null) {
                    intent.removeExtra("ARG_OPEN_DEVICEID");
                    intent.removeExtra("ARG_NOTIFY_TYPE");
                    AccessPoint temp;
                    // A firmware notification carries a MAC, so it is looked up by MAC; the other
                    // kinds are looked up by id.
                    if (notifyType == ActivityEventReceiver.EventKind.NotifyNewFwExists) {
                        temp = activity.apDatabase.getApDao().findApByMac(deviceId);
                    } else {
                        temp = activity.apDatabase.getApDao().findById(deviceId);
                    }
                    if (temp != null && temp.mac.equals(key)) {
                        // Dispatch is by enum ordinal, so ordinal 0 gives Security and ordinal 2
                        // gives FwUpdate; any other keeps Normal. Reordering EventKind changes
                        // this mapping.
                        switch (notifyType.ordinal()) {
                            case 0:
                                reason = BackupFragment.OpenReason.Security;
                                break;
                            case 2:
                                reason = BackupFragment.OpenReason.FwUpdate;
                                break;
                        }
                    }
                }
            }
        }

        activity.setCurrentDeviceId(d.device.securityDeviceId);
        activity.selectMenuItem(R.id.item_device);
        boolean isEasyMeshController = d.device.apInfo.getEasyMeshRole() == APInfo.EasyMeshRole.Controller;
        // True when the last scan's list holds more than one AP.
        boolean isRepeaterEnabled = activity.apList.size() > 1;

        MainActivity.Direction dir = MainActivity.Direction.UP;
        // The warning screen is also passed AP_list and the same reason.
        if (isEasyMeshController && isRepeaterEnabled && !d.device.isUnneededToShowEasyMeshAlert) {
            activity.showScreen (
                    MainActivity.ListScreen.EasyMeshWarning, dir, false,
                    d.device, MainActivity.ListScreen.AP_list, reason
            );
        } else {
            activity.showScreen(MainActivity.ListScreen.APDetail, dir, false, d.device, reason);
        }
    }

    /**
     * The guide's dismiss goes through LaunchClickListener mode 3, and its cancel through
     * DismissOnCancelListener. onCreateView finds it by the DialogFeatureGuide tag in the child
     * fragment manager and dismisses it before scanning.
     */
    public final void showFeatureGuide() {
        Context context = getContext();
        if (context == null) return;

        ButtonDialogFragment dlg = new ButtonDialogFragment();
        dlg.dismissListener = new LaunchClickListener(this, dlg, 3);
        dlg.cancelListener = new DismissOnCancelListener(dlg);
        dlg.messageText = context.getString(R.string.EasySetting);
        dlg.positiveLabel = context.getString(R.string.Go);
        dlg.negativeLabel = context.getString(R.string.WifiNoCheck);
        // When called from onCreate the fragment is never resumed yet, so the guide is deferred to
        // onResume.
        if (resumed2) {
            dlg.show(getChildFragmentManager(), "DialogFeatureGuide");
        } else {
            pendingFeatureGuide = true;
        }
    }

    public final void showDisconnectedHint() {
        // Collects present rows whose apInfo reports internet DISCONNECTED.
        ArrayList<DeviceListAdapter.ListItem> arr = new ArrayList<>();
        for (Iterator<DeviceListAdapter.ListItem> it = items.iterator(); it.hasNext(); ) {
            DeviceListAdapter.ListItem ac = it.next();
            if (ac.device == null) continue;
            if (ac.device.existence != 1) continue;

            APInfo info = ac.device.apInfo;
            if (info == null) continue;

            if (info.getInternetStatus() == APInfo.InternetStatus.DISCONNECTED) {
                arr.add(ac);
            }
        }

        if (rootView != null) {
            Button btn = rootView.findViewById(R.id.btn_alert);
            if (arr.isEmpty()) {
                btn.setVisibility(View.GONE);
            } else {
                // Only the first row after sorting with ApStatusComparator(1) is tied to the
                // button, through ActionClickListener action 6.
                arr.sort(new ApStatusComparator(1));
                DeviceListAdapter.ListItem d = arr.get(0);
                btn.setOnClickListener(new ActionClickListener(6, this, d));
                btn.setVisibility(View.GONE);
                // The button stays hidden here and DelayedButtonRunnable is posted 500 ms later.
                // new Handler() binds to the calling thread's looper, so this must run on a thread
                // that has one.
                new Handler().postDelayed (
                        new DelayedButtonRunnable(7, this, btn), 500
                );
            }
        }
    }

    /* update list */

    public final void updateEmptyView() {
        // Only ever shows the empty view, and only when items is empty; startScan and onCreateView
        // hide it. emptyView must be set.
        if (items.size()==0) emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Synchronized on the fragment so that concurrent calls cannot interleave their edits of
     * items. It updates an existing row for the AP's MAC, or for a new or unopened AP it inserts a
     * row under the second header. It then notifies the adapter on the UI thread.
     */
    public final synchronized void addOrUpdateItem(AccessPoint device) {
        MainActivity a = getMainActivity();
        if (a == null) return;

        device.apInfo.getProductName();
        boolean newItem = true;
        int parentIndex = -1;
        int thisIndex = -1;
        // One pass finds the second header, by matching its title text, and the row with this MAC;
        // an existing row takes the new device and state.
        for ( int i = 0; i < items.size(); i++ ) {
            DeviceListAdapter.ListItem item = items.get(i);
            if (item.isHeaderItem) {
                if (item.title.equals(getString(R.string.AP_scan_listtitle_2))) parentIndex = i;
            } else if (item.device.mac.equals(device.mac)) {
                newItem = false;
                item.device = device;
                item.securityInfo = a.getApState(device.mac);
                thisIndex = i;
            }
        }

        // An existing row for an opened AP gets no insertion, only the refresh below.
        if (newItem || !device.opened) {
            // A missing second header is appended at the end, so its section is always last.
            if (parentIndex == -1) {
                DeviceListAdapter.ListItem i = new DeviceListAdapter.ListItem(true, getString(R.string.AP_scan_listtitle_2), null);
                items.add(i);
                parentIndex = items.size() - 1;
            }

            if (thisIndex == -1) {
                DeviceListAdapter.ListItem i = new DeviceListAdapter.ListItem(false,null, device);
                i.securityInfo = a.getApState(device.mac);

                // The new row's place is found by sorting a copy of the rows after the header.
                // With the header at 3, rows A and C and a new B, the copy sorts to A, B, C and
                // idx 1 puts B at 5. This relies on the section running to the end of items.
                ArrayList<DeviceListAdapter.ListItem> arr = new ArrayList<>(items.subList(parentIndex + 1, items.size()));
                arr.add(i);
                Collections.sort(arr, new ProductNameComparator());
                int idx = arr.indexOf(i);
                items.add(parentIndex + 1 + idx, i);
                thisIndex = parentIndex + 1 + idx;
            }
        }

        final int position = thisIndex;
        a.runOnUiThread (
                () -> {
                    // Notifies from position to the visible child count, at least 1 row: with 8
                    // children and position 5 it notifies 3 rows, and with position 9 it notifies
                    // 1.
                    int itemCount = recyclerView.getChildCount()-position>0?
                            recyclerView.getChildCount()-position: 1;
                    adapter.notifyItemRangeChanged(position, itemCount, null);
                }
        );

        reloadMainView();
    }

    /**
     * Refills items from the database: opened APs under the first header and other present APs
     * under the second, each sorted by product name. Absent, unopened APs are dropped, and an
     * empty section gets no header. The adapter is not notified here; callers call refreshList.
     */
    public final void rebuildList() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;

        ArrayList<DeviceListAdapter.ListItem> addingItems = new ArrayList<>();
        ArrayList<DeviceListAdapter.ListItem> masterItems = new ArrayList<>();
        // Ids are walked from 0 to count minus 1, as in the other database loops.
        for (int i = 0; i < activity.apDatabase.getApDao().countAps(); i++) {
            AccessPoint device = activity.apDatabase.getApDao().findApById(i);
            // A row shows the AP's live record when its state has one: what this run learnt of the
            // AP (its answers, the login and its error) is not stored in the table.
            if (activity.getApState(device.mac).device != null) device = activity.getApState(device.mac).device;
            DeviceListAdapter.ListItem e = new DeviceListAdapter.ListItem(false, null, device);
            e.securityInfo = activity.getApState(device.mac);
            if (device.opened) {
                    String title = e.device.mac;
                    addingItems.add(e);
            } else if (device.existence == 1) {
                String title = e.device.mac;
                masterItems.add(e);
            }
        }

        // Both sections use ProductNameComparator, the same order addOrUpdateItem keeps when it
        // inserts.
        Collections.sort(addingItems, new ProductNameComparator());
        Collections.sort(masterItems, new ProductNameComparator());
        items.clear();

        if (addingItems.size() > 0) {
            items.add(new DeviceListAdapter.ListItem(true, getString(R.string.AP_scan_listtitle_1), null));
            items.addAll(addingItems);
        }

        if (masterItems.size() > 0) {
            items.add(new DeviceListAdapter.ListItem(true, getString(R.string.AP_scan_listtitle_2), null));
            items.addAll(masterItems);
        }
    }

    @Override
    public final String getPageId() {
        return "8000-0000";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Android 13 on, notification permission is requested when missing.
        // registerForActivityResult is allowed here because the fragment is still being created,
        // and CallbackAdapter(26) receives the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Context context = requireContext();
            if (context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                registerForActivityResult(new ActivityResultContracts.RequestPermission(), new CallbackAdapter(26)).launch(Manifest.permission.POST_NOTIFICATIONS, null);
        }
        // The list's first creation offers the feature guide (the restore wizard); it shows once
        // the list is resumed (pendingFeatureGuide).
        showFeatureGuide();
    }

    /* fragment lifecycle */

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.ap_scan, menu);
    }

    /**
     * Inflates the list and sets up the toolbar, the options menu, the ListController and the
     * adapter. With no activity it returns the previous rootView, which may be null. It then
     * either shows the disconnected hint or scans, and sets initialized at the end so the first
     * creation always takes the scan branch.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return rootView;
        rootView = inflater.inflate(R.layout.fragment_ap_scan, container, false);

        // Change animations are turned off below, so notifyItemRangeChanged redraws rows in place
        // without a cross-fade.
        recyclerView = rootView.findViewById(R.id.devices);
        emptyView = rootView.findViewById(R.id.empty);
        emptyView.setVisibility(View.INVISIBLE);

        View bottomNav = rootView.findViewById(R.id.bottom_nav);
        WindowInsetsKt.applyBottomInsets(bottomNav);

        TextView advUi = rootView.findViewById(R.id.text_alert);
        advUi.setVisibility(View.INVISIBLE);

        ((SimpleItemAnimator)recyclerView.getItemAnimator()) .setSupportsChangeAnimations(false);

        Button skipBtn = rootView.findViewById(R.id.skip_button);
        skipBtn.setPaintFlags(skipBtn.getPaintFlags() + Paint.UNDERLINE_TEXT_FLAG);
        skipBtn.setOnClickListener(new ViewClickHandler(this, 23));

        activity.setToolbarTitle(getString(R.string.AP_scan_title));
        activity.setBackButtonVisible(false);
        activity.setToolbarVisible(false, true);
        setHasOptionsMenu(true);
        ListController controller = new ListController();
        controller.enabled = false;
        controller.position = 0;
        controller.nextItem = null;
        controller.listener = null;
        controller.activity = activity;
        controller.queue = new LinkedList<>();
        controller.enabled = true;
        ConnectionStateProvider stateProvider = new ConnectionStateProvider();
        stateProvider.context = activity;
        controller.stateProvider = stateProvider;
        listController = controller;

        // A position of -1 builds the list now; any other defers it. The pendingRefresh set here
        // also makes the startScan call below return early.
        int connState = stateProvider.getSequencePosition();
        pendingRefresh = !(connState==-1);
        if (connState==-1) rebuildList();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        DeviceListAdapter configAdapter = new DeviceListAdapter(activity);
        adapter = configAdapter;
        configAdapter.items = this.items;
        configAdapter.listener = this.itemListener;
        recyclerView.setAdapter(configAdapter);

        // ARG_NEED_REFRESH is removed after reading, so a later view creation does not scan again
        // because of it.
        Bundle args = getArguments();
        boolean val = false;
        if (args != null) {
            val = args.getBoolean("ARG_NEED_REFRESH", false);
            args.remove("ARG_NEED_REFRESH");
        }

        if (initialized && !val) {
            showDisconnectedHint();
            if (!activity.isScanning()) updateEmptyView();
        } else {
            // Any open feature guide is dismissed so it does not cover the scan's progress dialog.
            FragmentManager fm = getChildFragmentManager();
            Fragment dlg = fm.findFragmentByTag("DialogFeatureGuide");
            if (dlg != null) ((ButtonDialogFragment) dlg).dismiss();
            startScan();
        }

        initialized = true;
        return rootView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        // Reload is left to startScan's own guards, while add and settings are blocked during a
        // deferred refresh or while busy; other ids go to the superclass.
        int id = item.getItemId();
        MainActivity.Direction direction = MainActivity.Direction.UP;
        if (id == R.id.item_add_ap) {
            if (!pendingRefresh && !busy) {
                reloadMainView();
                openScreen(MainActivity.ListScreen.AddApSettings, direction, null);
            }
        } else if (id == R.id.item_reload) {
            startScan();
        } else if (id == R.id.item_settings) {
            if (!pendingRefresh && !busy) {
                reloadMainView();
                openScreen(MainActivity.ListScreen.AppSettings, direction, null);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Cleared first so that no gated dialog appears after the pause.
        resumed2 = false;

        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;

        // Notification extras are dropped on pause so that a later return does not reopen the same
        // AP.
        Intent i = activity.getIntent();
        Bundle bs = i.getExtras();
        if (bs!=null) {
            i.removeExtra("ARG_OPEN_DEVICEID");
            i.removeExtra("ARG_NOTIFY_TYPE");
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;

        // Stored for setScanningState; the three action icons are tinted with the accent colour.
        refreshMenuItem = menu.findItem(R.id.item_reload);
        MenuItem actionItem = menu.findItem(R.id.item_settings);
        MenuItem addItem = menu.findItem(R.id.item_add_ap);
        ViewUtil.tintMenuIcon (
                refreshMenuItem,
                R.color.colorAccent, activity
        );
        ViewUtil.tintMenuIcon (
                actionItem,
                R.color.colorAccent, activity
        );
        ViewUtil.tintMenuIcon (
                addItem, R.color.colorAccent, activity
        );

        // Keeps the spinner in step with a scan that may have started before the menu existed.
        setScanningState(activity.isScanning());

        // The deferred refresh runs once; post queues it behind the current message, so it runs
        // after menu preparation ends.
        if (pendingRefresh) {
            pendingRefresh = false;
            Handler h = new Handler();
            h.post(new DeferredRefreshRunnable(this, 10));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        resumed2 = true;

        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;

        // Clearing the current AP state lets startScan treat the next notification as opening a
        // new AP.
        activity.currentState = null;

        // An enabled IP-setting result is consumed once: its key is removed and holder.ssid is
        // passed to findApByMac, which must find an AP.
        Bundle bs = getArguments();
        if (bs != null) {
            ApStateHolder holder = (ApStateHolder) bs.getSerializable("ARG_IPSET_RESULT ");
            if (holder != null && holder.enabled) {
                bs.remove("ARG_IPSET_RESULT ");
                AccessPoint dev = activity.apDatabase.getApDao().findApByMac(holder.ssid);
                // Polling resumes only for an available AP on the same segment that awaits
                // reconnection and has pending data, and only while no scan runs.
                if (dev.isAvailable() && !dev.apInfo.isSegmentDiffered() && dev.reconnectPending && dev.pending != null) {
                    String key = dev.mac;
                    MainActivity current = (MainActivity) getActivity();
                    if (current != null && !current.isScanning()) {
                        NetworkUtils.bindProcessToWifi(current, true);
                        MainActivity latest = (MainActivity) getActivity();
                        // Wi-Fi states 1 and 2 count as unusable, as in startScan, and lead to the
                        // Wi-Fi settings dialog.
                        if (latest == null ||
                            NetworkUtils.getWifiConnectionState(latest)
                                == 2 ||
                            NetworkUtils.getWifiConnectionState(latest)
                                == 1) {
                            ConfirmDialogFragment dlg = new ConfirmDialogFragment();
                            dlg.title = getString(R.string.DeviceAddFailed);
                            dlg.message = getString(R.string.DlgPermissionRequired);
                            dlg.positiveLabel = getString(R.string.Common_Label_OK);
                            dlg.positiveListener = new WifiSettingsClickListener(this);
                            dlg.negativeLabel = getString(R.string.Common_Label_Cancel);
                            FragmentManager fm = getFragmentManager();
                            if (fm != null) {
                                dlg.show(fm, "tagAlert");
                            }
                        } else {
                            // The AP is read again after the bind so that the saved pendingUpdate
                            // change applies to the latest record.
                            dev = current.apDatabase.getApDao().findApByMac(key);

                            dev.pendingUpdate = false;
                            current.apDatabase.getApDao().update(dev);
                            rebuildList();
                            adapter.refreshList();
                            // The executor calls the thread's run method on a pool thread, and
                            // PairingResultListener receives the outcome.
                            Thread th = current.createPollThread(dev, dev.apInfo, new PairingResultListener(current, dev));
                            current.executor.execute(th);
                        }
                    }
                }
            }
        }

        // Shows a feature guide deferred while the fragment was not resumed.
        if (pendingFeatureGuide) {
            pendingFeatureGuide = false;
            showFeatureGuide();
        }
    }

    /**
     * The error dialog of a row asked to enter the admin password again: the AP is opened as a
     * tap on its row would open it, and the detail screen logs in anew.
     */
    public final void showDeviceDetail(DeviceListAdapter.ListItem item) {
        checkIpConflict(item);
    }

    /**
     * The error dialog of a row asked to try again: the APs are scanned and polled anew.
     */
    public final void showSettings() {
        startScan();
    }

    @Override
    public final boolean isSecondaryScreen() {
        // Finishes the activity when asked and returns true either way.
        Activity activity = getActivity();
        if (activity == null) return true;
        activity.finish();
        return true;
    }
}
