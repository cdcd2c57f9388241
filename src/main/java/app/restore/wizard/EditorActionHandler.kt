/*
 * Handles the keyboard's editor action on the login form: when the next button is enabled the
 * action clicks it, and otherwise it hides the soft keyboard for the form's window, which requires
 * the view to be a LoginFormLayout.
 */
package app.restore.wizard

import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.binding.LoginFormBinding
import jp.belviren.ixvazo.wizard.common.LoginFormLayout
import jp.belviren.ixvazo.wizard.restore.RW170Fragment

class EditorActionHandler(
    val binding: LoginFormBinding,
    val fragment: RW170Fragment,
    val view: View
) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        if (binding.nextButton.isEnabled) {
            binding.nextButton.performClick()
        } else {
            (fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                (view as LoginFormLayout).windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }

        // Returning true marks the action as consumed in both branches.
        return true
    }
}
