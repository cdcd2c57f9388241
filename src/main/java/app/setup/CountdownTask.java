/*
 * Runs on a Timer thread and, while the fragment is attached, posts a UI update that shows the
 * fragment's countdown through its page format and then decrements it, never below zero.
 */
package app.setup;

import android.app.Activity;

import java.util.TimerTask;

import jp.belviren.stationradar.setupwizard.SetupFragment;

public final class CountdownTask extends TimerTask {
    public final SetupFragment setupWizard;

    public CountdownTask(SetupFragment setupWizard) {
        this.setupWizard = setupWizard;
    }

    @Override
    public final void run() {
        Activity activity = this.setupWizard.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupWizard.messageView.setText(
                String.format(setupWizard.page.countdownFormat, setupWizard.countdown));
                setupWizard.countdown--;
                // The clamp makes the display settle at 0: from 1 it shows 1, then shows 0 on
                // every later tick.
                if (setupWizard.countdown < 0) {
                    setupWizard.countdown = 0;
                }
            }
        });
    }
}
