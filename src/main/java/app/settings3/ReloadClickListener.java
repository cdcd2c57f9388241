package app.settings3;

import android.content.DialogInterface;

import app.ap.ui.DeviceListAdapter;

/**
 * 端末種別に応じて、情報を再読み込みして詳細を表示するか設定画面を表示する
 */
public final class ReloadClickListener implements DialogInterface.OnClickListener {
    public final ParentRef owner;
    public final DeviceListAdapter.ListItem item;

    public ReloadClickListener(ParentRef parentRef, DeviceListAdapter.ListItem listItem) {
        this.owner = parentRef;
        this.item = listItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int errorCode = item.device.errorCode;
        // Error codes 8 and 11 (admin password, login) open the detail screen, which asks for the
        // password. Every other code tries again.
        boolean needsPassword = errorCode == 8 || errorCode == 11;

        if (needsPassword) {
            // Clears the loaded flag so the detail screen loads the security info again.
            item.securityInfo.loaded = false;
            owner.fragment.showDeviceDetail(item);
        } else {
            owner.fragment.showSettings();
        }
    }
}
