/*
 * Shows error dialog 1000 for a failed statistics-day request, reaching the fragment through the
 * StatisticsDayCallback's outer object. The message comes from ViewUtil.getErrorText, given the
 * callback's context and the result converted by ConnectionManager.toErrorCode. The title and OK
 * button text come from string resources.
 */
package app.settings3;

import app.common.ViewUtil;
import app.elmelia.ConnectionManager;
import jp.belviren.stationradar.R;

public final class ErrorDialogRunnable implements Runnable {

    public final TrafficStatisticsFragment.Callbacks.StatisticsDayCallback outerTask;
    public final ConnectionManager.ConnectionResult result;

    public ErrorDialogRunnable(TrafficStatisticsFragment.Callbacks.StatisticsDayCallback outerTask, ConnectionManager.ConnectionResult result) {
        this.outerTask = outerTask;
        this.result = result;
    }

    @Override
    public void run() {
        TrafficStatisticsFragment.Callbacks.StatisticsDayCallback task = this.outerTask;
        TrafficStatisticsFragment fragment = task.outer.fragment;
        TrafficStatisticsFragment.Callbacks.StatisticsDayCallback outerTask = task;
        fragment.showDialog(1000, fragment.getString(R.string.ap_finish_title),
                    ViewUtil.getErrorText(outerTask.context, ConnectionManager.toErrorCode(result)),
                            task.outer.fragment.getString(R.string.button_ok));
    }

}
