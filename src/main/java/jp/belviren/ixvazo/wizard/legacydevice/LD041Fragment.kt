/*
 * Shows the fragment_restore_999 layout through RW099ViewBinder and wires its two buttons. The
 * next button gets a ViewClickHandler with 8 and the cancel button a ClickHandler with 11. The
 * binding set in onCreateView must exist before onViewCreated runs.
 */
package jp.belviren.ixvazo.wizard.legacydevice

import app.action.ClickHandler
import app.action.ViewClickHandler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.RW099ViewBinder
import jp.belviren.ixvazo.R
import app.wizard.ScreenTrackingFragment

class LD041Fragment : ScreenTrackingFragment() {
    override fun getScreenName(): String = "LD041"
    /**
     * Set in onCreateView and read with !! afterwards, so it is non-null only while a view exists.
     */
    private var binding: RW099ViewBinder? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return RW099ViewBinder.bind(
            inflater.inflate(
                R.layout.fragment_restore_999,
                container,
                false
            )
        ).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The next and cancel buttons use different handler types and numbers.
        binding!!.nextButton.setOnClickListener(ViewClickHandler(this, 8))
        binding!!.cancelButton.setOnClickListener(ClickHandler(this, 11))
    }
}
