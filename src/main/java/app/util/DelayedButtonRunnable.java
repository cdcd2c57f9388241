/*
 * A Runnable whose run picks one of two fixed actions by kind, casting owner and argument to that
 * action's types at run time. Only kind 6 is matched; any other kind takes the AP-list branch.
 */
package app.util;

import android.view.View;
import android.widget.Button;

import app.settings3.ApScanFragment;
import app.settings3.BackupFragment;
import jp.belviren.ralbezo.Bufpkt2;

/**
 * Posted work of two screens; kind says which, and the owner and argument must have the types
 * that kind casts them to.
 * <ul>
 * <li>6: the web UI login token request of the AP-detail screen (owner) failed with the code
 * (argument): the screen redraws and shows the error.</li>
 * <li>7: the AP list (owner) shows the disconnected-AP button (argument) it prepared hidden.</li>
 * </ul>
 */
public final class DelayedButtonRunnable implements Runnable {
    /**
     * The three fields are final and are the runnable's only state, so every run of one instance
     * performs the same action.
     */
    public final int kind;
    public final Object owner;
    public final Object argument;

    public DelayedButtonRunnable(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6: {
                BackupFragment fragment = (BackupFragment) owner;
                fragment.reloadMainView();
                fragment.showErrorMessage((Bufpkt2.ResultCode) argument);
                return;
            }
            // A wrong owner or argument type surfaces as ClassCastException only when the runnable
            // runs, not when it is posted.
            default: {
                ApScanFragment fragment = (ApScanFragment) owner;
                // The list may have been left during the delay.
                if (fragment.isAdded()) {
                    ((Button) argument).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
