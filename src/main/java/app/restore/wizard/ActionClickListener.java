/*
 * Wraps a no-argument Kotlin function so a dialog button runs it when clicked; the dialog and the
 * pressed button index are ignored, and both id branches run the same steps, so the id does not
 * change the result.
 */
package app.restore.wizard;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int id;
    public final Function0 action;

    public ActionClickListener(Function0 action, int id) {
        this.id = id;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.id) {
            case 0: {
                Function0 action = this.action;
                // checkNotNullParameter throws a NullPointerException when the stored function is
                // null, so a null action fails here before invoke.
                Intrinsics.checkNotNullParameter(action, "$action");
                action.invoke();
                break;
            }
            default: {
                Function0 action = this.action;
                Intrinsics.checkNotNullParameter(action, "$action");
                action.invoke();
                break;
            }
        }
    }
}
