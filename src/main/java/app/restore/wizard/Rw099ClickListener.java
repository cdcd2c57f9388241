/*
 * Cancels the wizard from an RW099Fragment's dialog: whatever the id, the hosting activity gets
 * RESULT_CANCELED and finishes, since both branches run the same steps.
 */
package app.restore.wizard;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import jp.belviren.ixvazo.wizard.restore.RW099Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class Rw099ClickListener implements DialogInterface.OnClickListener {
    public final int id;
    public final RW099Fragment fragment;

    public Rw099ClickListener(RW099Fragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        switch (this.id) {
            case 0: {
                Fragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // requireActivity throws IllegalStateException when the fragment is no longer
                // attached, so a click after detachment fails here.
                Activity activity = fragment.requireActivity();
                // setResult has to come before finish for the result to reach the activity that
                // started this one.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            }
            default: {
                Fragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Activity activity = fragment.requireActivity();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            }
        }
    }
}
