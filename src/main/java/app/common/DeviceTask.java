/*
 * Runs one of two background jobs, chosen by mode. Mode 0 finds a network device with its mesh
 * scanner, opens an HTTP connection to it, and then, on the UI thread, updates the stored access
 * point and opens the web UI, starts the legacy-device wizard, or shows a dialog that fits the
 * result. Any other mode checks that a host name resolves to a non-site-local address, downloads
 * one URL to a file, copies it elsewhere on success, and reports completion. The three Object
 * fields mean different things in each mode, and the caller must set them before execute().
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import app.ap.ui.UniqueIdStore;
import app.database.dao.AccessPoint;
import app.database.dao.DeviceInfoFactory;
import app.settings3.SettingsBinding;
import app.settings3.BackupFragment;
import app.settings3.ShowDialogRunnable;
import app.settings3.ToggleListener;
import app.settings3.WifiSettingsLauncher;
import app.settings3.WifiSettingsOpener;
import app.transition.ValueUtils;
import device2.NetworkDevice;
import jp.belviren.ixvazo.wizard.legacydevice.LegacyDeviceActivity;
import jp.belviren.ralbezo.JNIInterface.APInfo;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;
import jp.belviren.stationradar.database.DataBaseAP;
import net.fendarel.ApScanner;
import net.fendarel.RouterInfo;
import netutil.CoroutineScopes;

public final class DeviceTask extends AsyncTask {

    /**
     * 0 selects the device probe; any other value selects the download. Only mode 1 drops progress
     * updates.
     */
    public final int mode;
    /**
     * In mode 0 this holds a BackupFragment.FragmentHolder; if it is null, all UI handling is
     * skipped. In the download mode it holds the path of the file the download is written to,
     * which is also the copy source.
     */
    public Object callback;
    /**
     * In mode 0, doInBackground sets this to the first NetworkDevice passed in. In the download
     * mode the caller must set it to a MainActivity.DownloadHandler, because onPostExecute casts
     * it and calls it without a null check.
     */
    public Object target;
    /**
     * In mode 0 this is the MainActivity passed to the mesh scan. In the download mode it is the
     * destination path for copyRecursive.
     */
    public Object path;

    @Override
    public void onPreExecute() {
        // Both branches call the superclass, so no mode adds any pre-execute work.
        switch(this.mode) {
            case 1:
                super.onPreExecute();
                return;
            default:
                super.onPreExecute();
        }
    }

    @Override
    public void onProgressUpdate(Object[] objectArr) {
        // Mode 1 discards the running byte counts published by the download loop. Every other mode
        // forwards them to the superclass.
        switch(this.mode) {
            case 1:
                Integer[] progress = (Integer[]) objectArr;
                return;
            default:
                super.onProgressUpdate(objectArr);
        }
    }

    public DeviceTask(int mode) {
        this.mode = mode;
    }

    /**
     * Creates the target's parent directories and an empty target file if they are missing. It
     * then copies the whole source through file channels, starting at position 0. If anything
     * throws, both channels that were opened are closed and the exception is rethrown. On success
     * they are closed after the transfer.
     */
    public static void copyFile(File file, File file2) throws IOException {
        Objects.toString(file);
        Objects.toString(file2);
        if (!file2.getParentFile().exists()) {
            file2.getParentFile().mkdirs();
        }
        if (!file2.exists()) {
            file2.createNewFile();
        }
        FileChannel channel = null;
        FileChannel channel2 = null;
        try {
            channel = new FileInputStream(file).getChannel();
            channel2 = new FileOutputStream(file2).getChannel();
            channel2.transferFrom(channel, 0L, channel.size());
        } catch (Throwable t) {
            if (channel != null) {
                channel.close();
            }
            if (channel2 != null) {
                channel2.close();
            }
            throw t;
        }
        channel.close();
        channel2.close();
    }

    /**
     * Mirrors a directory tree by recursing into each child name under the matching name in str2.
     * Plain files go through copyFile. Each call catches its own exceptions, so a failing entry is
     * skipped without stopping its siblings. Empty directories are not recreated, because only
     * copyFile creates directories, as parents of a file.
     */
    public static void copyRecursive(String str, String str2) {
        try {
            File file = new File(str);
            File file2 = new File(str2);
            if (file.isDirectory()) {
                for (String name : file.list()) {
                    File child = new File(file, name);
                    copyRecursive(child.getPath(), new File(file2, name).getPath());
                }
                return;
            }
            copyFile(file, file2);
        } catch (Exception e) {
        }
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0: {
                // FAILURE is what comes back when there is no device, no mesh scanner, the task is
                // cancelled, or a non-timeout IOException occurs.
                ConnectionResult result = ConnectionResult.HTTP_CONNECTION_FAILURE;
                NetworkDevice[] devices = (NetworkDevice[]) objArr;
                if (devices != null && devices.length > 0) {
                    this.target = devices[0];
                    ApScanner meshInfo = this.target != null ? ((NetworkDevice) this.target).getMeshInfo() : null;
                    if (meshInfo != null && this.target != null) {
                        // The first device the scan returns is merged into target, so the
                        // ipAddress used next comes from this scan rather than from the value
                        // stored before.
                        ArrayList found = meshInfo.scan(((NetworkDevice) this.target).macAddress, (MainActivity) this.path, null, 10, 1000);
                        // A cancelled scan is reported as FAILURE, not as a separate result.
                        if (isCancelled()) {
                            return result;
                        }
                        if (found.isEmpty()) {
                            return ConnectionResult.HTTP_CONNECTION_DEVICE_NOT_FOUND;
                        }
                        ((NetworkDevice) this.target).mergeFrom((NetworkDevice) found.get(0));
                        String url = ValueUtils.appendStringTo(new StringBuilder("http://"), ((NetworkDevice) this.target).ipAddress, "/");
                        try {
                            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                            if (httpURLConnection != null) {
                                httpURLConnection.setRequestMethod("GET");
                                // Only the connect timeout is set (5000 ms); a
                                // SocketTimeoutException maps to TIMEOUT. The response code is
                                // never read, so success means only that connect() returned.
                                httpURLConnection.setConnectTimeout(5000);
                                httpURLConnection.connect();
                                try {
                                    // Waits a fixed 2 seconds after connecting. If the wait is
                                    // interrupted, the stack trace is printed and the result is
                                    // still SUCCESS.
                                    Thread.sleep(2000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                result = ConnectionResult.HTTP_CONNECTION_SUCCESS;
                            }
                        } catch (SocketTimeoutException e) {
                            result = ConnectionResult.HTTP_CONNECTION_TIMEOUT;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return result;
            }
            default: {
                URL[] urlArr = (URL[]) objArr;
                // Only download when the host resolves to a non site-local address
                Boolean reachable = Boolean.FALSE;
                try {
                    // If resolving the host fails, reachable stays FALSE, and the task returns
                    // FALSE without opening any URL.
                    InetAddress byName = InetAddress.getByName("check.vendor.example");
                    byName.getHostAddress();
                    reachable = !byName.isSiteLocalAddress() ? Boolean.TRUE : Boolean.FALSE;
                } catch (Exception e) {
                    e.getMessage();
                }
                Boolean notDownloaded = Boolean.FALSE;
                if (!reachable) {
                    return notDownloaded;
                }
                HttpURLConnection httpURLConnection = null;
                try {
                    // Only the first URL passed to execute() is downloaded.
                    HttpURLConnection opened = (HttpURLConnection) new URL(urlArr[0].toString()).openConnection();
                    httpURLConnection = opened;
                    opened.connect();
                    httpURLConnection.getContentLength();
                    // Any status other than 200 falls through to disconnect, and the task returns
                    // FALSE.
                    if (httpURLConnection.getResponseCode() == 200) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        DataInputStream dataInputStream = new DataInputStream(inputStream);
                        // Writes to the file path held in callback, replacing whatever that file
                        // held before.
                        FileOutputStream fileOutputStream = new FileOutputStream((String) this.callback);
                        DataOutputStream dataOutputStream = new DataOutputStream(fileOutputStream);
                        byte[] buffer = new byte[4096];
                        int total = 0;
                        while (true) {
                            int read = dataInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            dataOutputStream.write(buffer, 0, read);
                            total += read;
                            // Publishes the running total, not the size of each read. For example,
                            // three full 4096-byte reads publish 4096, 8192 and then 12288.
                            publishProgress(new Integer[]{total});
                        }
                        dataOutputStream.close();
                        fileOutputStream.close();
                        dataInputStream.close();
                        inputStream.close();
                        // A download shorter than 2000 bytes counts as failed
                        Boolean downloaded = total < 2000 ? Boolean.FALSE : Boolean.TRUE;
                        httpURLConnection.disconnect();
                        return downloaded;
                    }
                    httpURLConnection.disconnect();
                } catch (IOException e) {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                } catch (Throwable t) {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    throw t;
                }
                return notDownloaded;
            }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0: {
                ConnectionResult connectionResult = (ConnectionResult) obj;
                super.onPostExecute(connectionResult);
                // The holder gives access to the BackupFragment. All of the following work is
                // skipped if the holder is null or the fragment has no activity.
                BackupFragment.FragmentHolder deviceListener = (BackupFragment.FragmentHolder) this.callback;
                if (deviceListener != null) {
                    NetworkDevice device = (NetworkDevice) this.target;
                    device.getMeshInfo();
                    BackupFragment backupFragment = deviceListener.fragment;
                    MainActivity mainActivity = (MainActivity) backupFragment.getActivity();
                    if (mainActivity != null) {
                        backupFragment.refreshViews();
                        // For a router, the scanned data is copied into the stored access point
                        // and saved through the DAO only when the MACs match. The adapter list is
                        // rebuilt either way.
                        boolean isRouter = device instanceof RouterInfo;
                        if (isRouter) {
                            DataBaseAP dataBaseAP = mainActivity.apDatabase;
                            AccessPoint accessPoint = backupFragment.accessPoint;
                            RouterInfo routerInfo = (RouterInfo) device;
                            if (accessPoint != null) {
                                if (routerInfo.macAddress.getMacString().equals(accessPoint.mac)) {
                                    DeviceInfoFactory.copyFrom(accessPoint, routerInfo);
                                    dataBaseAP.getApDao().update(accessPoint);
                                }
                            }
                            backupFragment.accessPoint = accessPoint;
                            backupFragment.adapter.items = backupFragment.buildItems(mainActivity, accessPoint);
                            backupFragment.adapter.refresh();
                        }
                        if (connectionResult == ConnectionResult.HTTP_CONNECTION_SUCCESS) {
                            // 0: open the web UI, 1: start the legacy device wizard
                            int state = backupFragment.connectState.ordinal();
                            if (state != 0) {
                                if (state == 1) {
                                    String productName = backupFragment.accessPoint.apInfo.getProductName();
                                    String lanMacAddresstoString = backupFragment.accessPoint.apInfo.getLAN_macAddresstoString();
                                    int modeType;
                                    // The device-mode ordinal is looked up in modeTypes, and the
                                    // result is folded into a byte code. Table values 1 and 2
                                    // become 1, 3 and 4 become 2, 5 becomes 3, and anything else
                                    // becomes 0.
                                    switch (BackupFragment.DeviceModeSwitch.modeTypes[backupFragment.accessPoint.apInfo.getDeviceMode().ordinal()]) {
                                        case 1:
                                        case 2:
                                            modeType = 1;
                                            break;
                                        case 3:
                                        case 4:
                                            modeType = 2;
                                            break;
                                        case 5:
                                            modeType = 3;
                                            break;
                                        default:
                                            modeType = 0;
                                            break;
                                    }
                                    String url = "http://" + backupFragment.accessPoint.apInfo.getLANipaddr_getHostAddress() + "/";
                                    Map params = CoroutineScopes.createParamMap(backupFragment.requireContext());
                                    Context requireContext = backupFragment.requireContext();
                                    LegacyDeviceActivity.ActivityParams activityParams = new LegacyDeviceActivity.ActivityParams(
                                            AppConfig.tag, false, false, UniqueIdStore.getUniqueId(backupFragment.requireContext()),
                                            AppConfig.authConfig, params, productName, lanMacAddresstoString,
                                            (byte) modeType, url, AppConfig.NotificationFactory.createNotification(
                                            backupFragment.requireContext(),
                                            new Intent(backupFragment.requireActivity().getApplicationContext(), MainActivity.class)));
                                    Intent intent = new Intent(requireContext, LegacyDeviceActivity.class);
                                    intent.putExtra("EXTRA_PARAMS", activityParams);
                                    // The wizard starts only if some activity can handle the
                                    // intent. Its result comes back under request code 1001.
                                    if (intent.resolveActivity(backupFragment.requireContext().getPackageManager()) != null) {
                                        backupFragment.startActivityForResult(intent, 1001);
                                    }
                                }
                            } else {
                                AccessPoint current = backupFragment.accessPoint;
                                // When needSet is true, the web UI opens with no dialog. When
                                // needSet is false, the dialog is skipped only if seamless login
                                // is supported and isUnneededToShowUsernameAlert is true.
                                if (!current.needSet) {
                                    APInfo apInfo = current.apInfo;
                                    if ((apInfo == null || !apInfo.isSupportWebuiSeamlessLogin()) || !backupFragment.accessPoint.isUnneededToShowUsernameAlert) {
                                        // Bit 0 of the support flags chooses the seamless message.
                                        // For example, flags 5 (binary 101) have bit 0 set, so the
                                        // seamless text is used.
                                        String message = backupFragment.getString((backupFragment.accessPoint.apInfo.getFlagssupport() & 1L) != 0L ? R.string.web_settings_message_seamless : R.string.web_settings_message);
                                        String title = backupFragment.getString(R.string.web_settings_title);
                                        String checkboxText = backupFragment.getString(R.string.web_settings_do_not_show_again);
                                        String positiveText = backupFragment.getString(R.string.dialog_open_web_settings);
                                        SettingsBinding agreementAction = new SettingsBinding(deviceListener, mainActivity);
                                        String negativeText = backupFragment.getString(R.string.dialog_cancel);
                                        Activity activity = backupFragment.getActivity();
                                        if (activity != null) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                            View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_checkbox, null);
                                            if (title != null) {
                                                builder.setTitle(title);
                                            }
                                            if (message != null) {
                                                builder.setMessage(message);
                                            }
                                            builder.setView(inflate);
                                            CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkbox_agreement);
                                            checkBox.setText(checkboxText);
                                            checkBox.setChecked(false);
                                            // The positive button passes the checkbox state to the
                                            // SettingsBinding action through ToggleListener. The
                                            // negative button has no listener. The dialog is shown
                                            // through runOnUiThread.
                                            builder.setPositiveButton(positiveText, new ToggleListener(agreementAction, checkBox));
                                            builder.setNegativeButton(negativeText, null);
                                            activity.runOnUiThread(new ShowDialogRunnable(builder));
                                        }
                                    } else {
                                        BackupFragment.launchWebUi(backupFragment, mainActivity, backupFragment.accessPoint);
                                    }
                                } else {
                                    BackupFragment.launchWebUi(backupFragment, mainActivity, backupFragment.accessPoint);
                                }
                            }
                        } else if (connectionResult == ConnectionResult.HTTP_CONNECTION_DEVICE_NOT_FOUND) {
                            // A Wi-Fi state other than 0 offers to open Wi-Fi settings; state 0
                            // shows the "not reachable" dialog.
                            if (NetworkUtils.getWifiConnectionState(mainActivity) != 0) {
                                backupFragment.showConfirmation(backupFragment.getString(R.string.web_settings_connect_wifi_title), backupFragment.getString(R.string.web_settings_connect_wifi), backupFragment.getString(R.string.dialog_open_wifi_settings), new WifiSettingsOpener(deviceListener), backupFragment.getString(R.string.dialog_ok));
                            } else {
                                backupFragment.showDialog(-1, backupFragment.getString(R.string.web_settings_not_reachable_title), backupFragment.getString(R.string.web_settings_not_reachable), backupFragment.getString(R.string.dialog_ok));
                            }
                        } else if (connectionResult == ConnectionResult.HTTP_CONNECTION_FAILURE || connectionResult == ConnectionResult.HTTP_CONNECTION_TIMEOUT) {
                            // State 2 shows "not reachable". State 0 shows the troubleshooting
                            // guide, but only for routers. State 1 offers Wi-Fi settings through
                            // WifiSettingsLauncher. Any other value shows nothing.
                            if (NetworkUtils.getWifiConnectionState(mainActivity) == 2) {
                                backupFragment.showDialog(-1, backupFragment.getString(R.string.web_settings_not_reachable_title), backupFragment.getString(R.string.web_settings_not_reachable), backupFragment.getString(R.string.dialog_ok));
                            } else if (NetworkUtils.getWifiConnectionState(mainActivity) == 0) {
                                if (isRouter) {
                                    backupFragment.showTroubleshootGuide((RouterInfo) device, true, MainActivity.ListScreen.APDetail);
                                }
                            } else if (NetworkUtils.getWifiConnectionState(mainActivity) == 1) {
                                backupFragment.showConfirmation(backupFragment.getString(R.string.web_settings_connect_wifi_title), backupFragment.getString(R.string.web_settings_connect_wifi), backupFragment.getString(R.string.dialog_open_wifi_settings), new WifiSettingsLauncher(deviceListener), backupFragment.getString(R.string.dialog_ok));
                            }
                        }
                        // Cleared after every handled result, so the next probe needs connectState
                        // set again.
                        backupFragment.connectState = null;
                    }
                }
                return;
            }
            default: {
                // On TRUE, the downloaded path in callback is copied to path. onDownloadFinished
                // is called whether or not the download succeeded.
                Boolean success = (Boolean) obj;
                super.onPostExecute(success);
                if (success) {
                    copyRecursive((String) this.callback, (String) this.path);
                }
                MainActivity.DownloadHandler downloadHandler = (MainActivity.DownloadHandler) this.target;
                downloadHandler.outer.onDownloadFinished();
            }
        }
    }
}
