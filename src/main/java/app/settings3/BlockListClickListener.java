/*
 * Click handler that hides the activity overlay and slides in the security block URL list screen
 * from the left, doing nothing once the owning fragment no longer has its main activity.
 */
package app.settings3;

import android.view.View;

import jp.belviren.stationradar.MainActivity;

public final class BlockListClickListener implements View.OnClickListener {
    public final ApSettingsFragment owner;

    public BlockListClickListener(ApSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = owner.getMainActivity();
        if (activity == null) {
            return;
        }

        activity.hideOverlayDelayed();

        activity.showScreen(MainActivity.ListScreen.APSecurityBlockUrlList,
                MainActivity.Direction.LEFT);
    }
}
