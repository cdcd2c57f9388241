/*
 * Adds a click listener wrapper that keeps per-view state in a LongRef, and two
 * ProgressDialogFragment helpers that run UI work on the main dispatcher in the fragment's
 * lifecycleScope: one shows the dialog's spinner with the current progress, one waits for the
 * resumed state before dismissing.
 */
package app.common

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import app.R
import app.dialog.ProgressDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

public fun View.setDebouncedClickListener(click: View.OnClickListener) {
    // A fresh LongRef per call, so each listener set here holds its own value, shared only with
    // the SingleClickListener it is given to.
    val x = Ref.LongRef()
    this.setOnClickListener(SingleClickListener(x, click, this))
}

public fun ProgressDialogFragment.showProgressBar() {
    lifecycleScope.launch(Dispatchers.Main) {
        // Does nothing when the dialog is null or has no spinningProgressBar view.
        dialog?.also { valuableDialog ->
            valuableDialog.findViewById<ProgressBar>(R.id.spinningProgressBar)?.also { progressBar ->
                progressBar.visibility = View.VISIBLE
                progressBar.setVisibility(View.VISIBLE)
                progressBar.setProgress(progress)
            }
        }
    }
}

// Dismisses the dialog once its lifecycle is at least RESUMED.
public fun ProgressDialogFragment.dismissWithResume() {
    lifecycleScope.launch(Dispatchers.Main) {
        lifecycle.withResumed {
            this@dismissWithResume.dismiss()
        }
    }
}
