/*
 * Lets a dialog on an RW130Fragment either advance or step back depending on the id fixed at
 * construction; neither the dialog nor the pressed button index is read.
 */
package app.restore.wizard;

import android.content.DialogInterface;

import jp.belviren.ixvazo.wizard.restore.RW130Fragment;

import kotlin.jvm.internal.Intrinsics;

import netutil.NavigationHelper;

/**
 * Uses the same two actions as Rw130ClickListener with the ids swapped. Id 0 navigates by
 * rw040_to_150, and every other id pops the back stack.
 */
public final class Rw130NavClickListener implements DialogInterface.OnClickListener {
    public final int id;
    public final RW130Fragment fragment;

    public Rw130NavClickListener(RW130Fragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {
        switch (this.id) {
            case 0: {
                // The null Bundle passes no arguments, and this branch reads the fragment field
                // directly, without the null check that the other branches make.
                NavigationHelper.findNavController(fragment).navigate(app.R.id.rw040_to_150, null);
                break;
            }
            case 1: {
                RW130Fragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                NavigationHelper.findNavController(fragment).popBackStack();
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
