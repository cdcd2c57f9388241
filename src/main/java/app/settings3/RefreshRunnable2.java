/*
 * Redraws the traffic statistics list from the fragment's current items and then refreshes the
 * menu title, reaching the fragment through the callback's outer object.
 */
package app.settings3;

public final class RefreshRunnable2 implements Runnable {
    public final TrafficStatisticsFragment.Callbacks.StatisticsDayCallback task;

    public RefreshRunnable2(TrafficStatisticsFragment.Callbacks.StatisticsDayCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        TrafficStatisticsFragment.Callbacks.StatisticsDayCallback task = this.task;
        TrafficStatisticsFragment fragment = task.outer.fragment;
        fragment.populateList(fragment.items);
        task.outer.fragment.updateMenuTitle();
    }
}
