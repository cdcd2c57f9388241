/*
 * Clears the holder's updateJob, then passes the edited text to onQueryChanged. The other
 * callbacks do nothing, and a null editable arrives as "null".
 */
package app.ui2

import android.text.Editable
import android.text.TextWatcher

class QueryTextWatcher(
    private val owner: FilterChild.Adapter.Holder,
) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        owner.updateJob = null
        owner.onQueryChanged(editable.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
