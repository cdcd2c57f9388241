/*
 * Handles a dialog button click for an RW040Fragment according to the id given at construction,
 * ignoring the button index onClick receives. Any id other than 0 cancels the whole wizard by
 * giving the hosting activity RESULT_CANCELED and finishing it.
 */
package app.restore.wizard;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import jp.belviren.ixvazo.wizard.restore.RW040Fragment;

import kotlin.jvm.internal.Intrinsics;

import netutil.NavigationHelper;

public final class Rw040ClickListener implements DialogInterface.OnClickListener {
    public final int id;
    public final RW040Fragment fragment;

    public Rw040ClickListener(RW040Fragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        switch (this.id) {
            // Id 0 pops the fragment's navigation back stack.
            case 0: {
                RW040Fragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                NavigationHelper.findNavController(fragment).popBackStack();
                break;
            }
            default: {
                Fragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Activity activity = fragment.requireActivity();
                // The result is set before finish, so the activity that started this one for a
                // result receives RESULT_CANCELED.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            }
        }
    }
}
