/*
 * A dialog click listener that leaves the current screen through openScreenDeferred, whichever
 * button was pressed. Kind 0 returns to APSetting sliding right. Any other kind goes to AP_list
 * sliding down with an extra Boolean.FALSE argument.
 */
package app.settings3;

import android.content.DialogInterface;

import jp.belviren.stationradar.MainActivity;

public final class NavigationClickListener implements DialogInterface.OnClickListener {

    public final ApSettingsFragment2 fragment;
    public final int kind;

    public NavigationClickListener(ApSettingsFragment2 fragment, int index) {
        this.kind = index;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                ApSettingsFragment2 fragment = this.fragment;
                fragment.openScreenDeferred(
                        MainActivity.ListScreen.APSetting, MainActivity.Direction.RIGHT,
                        true);
                return;
            }
            // Every kind other than 0 lands here, negative values included.
            default: {
                ApSettingsFragment2 fragment = this.fragment;
                fragment.openScreenDeferred(
                        MainActivity.ListScreen.AP_list, MainActivity.Direction.DOWN,
                        true, Boolean.FALSE);
                return;
            }
        }
    }
}
