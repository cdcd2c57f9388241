/*
 * Runs one of three wizard actions for a dialog button on an RW130Fragment, chosen by the id set
 * at construction; the pressed button index is ignored. Id 1 moves forward along the rw040_to_150
 * action, id 2 ends the wizard as cancelled, and the remaining ids step back in navigation.
 */
package app.restore.wizard;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import jp.belviren.ixvazo.wizard.restore.RW130Fragment;

import kotlin.jvm.internal.Intrinsics;

import netutil.NavigationHelper;

public final class Rw130ClickListener implements DialogInterface.OnClickListener {
    public final int id;
    public final RW130Fragment fragment;

    public Rw130ClickListener(RW130Fragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        switch (this.id) {
            // Id 0 and any id above 2 both pop the navigation back stack.
            case 0: {
                RW130Fragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                NavigationHelper.findNavController(fragment).popBackStack();
                break;
            }
            case 1: {
                // The null Bundle means the target destination receives no arguments.
                NavigationHelper.findNavController(fragment).navigate(app.R.id.rw040_to_150, null);
                break;
            }
            case 2: {
                // Cancel click - finish wizard
                Fragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Activity activity = fragment.requireActivity();
                // RESULT_CANCELED is set before finish so the activity that started the wizard
                // receives it.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            }
            default: {
                RW130Fragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                NavigationHelper.findNavController(fragment).popBackStack();
                break;
            }
        }
    }
}
