/*
 * A reusable button handler that ignores which button was pressed and only dismisses the dialog.
 */
package app.pelnonor

import android.content.DialogInterface

/**
 * OK of a message dialog: closes the dialog and leaves the screen as it is.
 */
class ConfirmListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
