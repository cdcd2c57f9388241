/*
 * Opens the kids-timer settings screen for a device when its dialog option is clicked.
 */
package app.settings3;

import android.content.DialogInterface;

import app.common.DeviceInfo;
import jp.belviren.stationradar.MainActivity;

/**
 * キッズタイマー設定開始選択
 */
public final class KidsTimerSettingClickListener implements DialogInterface.OnClickListener {
    public final DeviceDetailFragment owner;
    public final MainActivity activity;
    public final DeviceInfo value;

    public KidsTimerSettingClickListener(DeviceDetailFragment deviceDetailFragment, MainActivity mainActivity, DeviceInfo deviceInfo) {
        this.owner = deviceDetailFragment;
        this.activity = mainActivity;
        this.value = deviceInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index is ignored. The screen receives the owner's controller device and the
        // stored device info as a two-element argument array, sliding in from the left.
        activity.showScreen(MainActivity.ListScreen.KidsTimerSetting,
                MainActivity.Direction.LEFT, false, new Object[]{owner.controller.device, value});
    }
}
