/*
 * When run, refreshes MainActivity from the holder's access point. The configured state follows
 * whether the point is available, the toolbar is shown, and two rows receive the summary for its
 * MAC address and the fragment's status text.
 */
package app.settings3;

import app.settings3.BackupFragment.FragmentHolder;
import jp.belviren.stationradar.MainActivity;
import jp.belviren.stationradar.R;

public final class UpdateViewsRunnable implements Runnable {
    public final FragmentHolder mfh;
    public final MainActivity activity;

    public UpdateViewsRunnable(FragmentHolder mfh, MainActivity activity) {
        this.mfh = mfh;
        this.activity = activity;
    }


    @Override
    public void run() {

        boolean isActive = mfh.fragment.accessPoint.isAvailable();
        activity.setConfigured(isActive);
        activity.setToolbarVisible(true, true);
        activity.setRowText(R.id.rw_0834, mfh.fragment.summaryFor(mfh.fragment.accessPoint.mac));
        activity.setRowText(R.id.rw_0835, mfh.fragment.getStatusText());
    }
}
