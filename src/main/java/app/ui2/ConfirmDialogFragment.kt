/*
 * Shows a non-cancelable alert with a message, a title that falls back to a string resource, and
 * one OK button tied to the given listener. Constructor arguments are not saved, so a copy the
 * system recreates from saved state dismisses itself in onCreate. The nested subclass takes its
 * message and title from resources.
 */
package app.ui2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.pelnonor.NavigateUpDialogClickListener

/**
 * Simple confirm dialog fragment.
 */
open class ConfirmDialogFragment(
    private val message: String = "",
    private val title: String? = null,
    private val listener: DialogInterface.OnClickListener? = null,
) : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy that the system makes again has lost its message and listener, so it goes; the
        // guide's page, made again too, shows its dialog anew.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps cannot close the dialog; only the OK button does.
        this.isCancelable = false
        val dialogTitle = title ?: getString(R.string.simple_confirm_title)
        return activity?.let {
            AlertDialog.Builder(it).apply {
                setTitle(dialogTitle)
                setMessage(message)
                setPositiveButton(R.string.ok, listener)
            }.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    /**
     * With a null context the message is empty and the title falls back to simple_confirm_title.
     */
    class ResourceConfirmDialogFragment(
        context: Context? = null,
        acceptedCallback: DialogInterface.OnClickListener? = null,
    ) : ConfirmDialogFragment(
        message = context?.getString(R.string.confirm_message) ?: "",
        title = context?.getString(R.string.confirm_title),
        listener = acceptedCallback,
    )
}
