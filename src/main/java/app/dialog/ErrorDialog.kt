package app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import jp.belviren.ixvazo.R

/**
 * Error message of the cloud wizards with one OK button, which runs [listener]. It can't be
 * cancelled, so the wizard always goes on through [listener].
 */
class ErrorDialog() : DialogFragment() {
    var errorName: String = ""
    var listener: DialogInterface.OnClickListener? = null

    constructor(errorName: String, listener: DialogInterface.OnClickListener?) : this() {
        this.errorName = errorName
        this.listener = listener
    }

    constructor(errorName: String, listener: () -> Unit) :
        this(errorName, DialogInterface.OnClickListener { _, _ -> listener() })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy that the system makes again has lost its message and listener, so it goes; the
        // wizard page, made again too, shows its error anew.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage(errorName)
            .setPositiveButton(android.R.string.ok, listener)
            .create()
            .apply { setCanceledOnTouchOutside(false) }
    }

    companion object {
        /**
         * The error shown when the phone has no network connection.
         */
        fun ConnectionErrorDialog(context: Context, listener: DialogInterface.OnClickListener?) =
            ErrorDialog(context.getString(R.string.webapi_error_internet), listener)
    }
}
