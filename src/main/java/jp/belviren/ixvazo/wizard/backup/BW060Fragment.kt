/*
 * A static help screen whose only logic is its button, which pops the back stack to the screen
 * that opened it.
 */
package jp.belviren.ixvazo.wizard.backup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.wizard.ScreenName
import app.wizard.ScreenTrackingFragment
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.SingleButtonLayout

/**
 * Guide of the login form (BW041): where the router's admin user name and password are found.
 * Its button returns to the form.
 */
class BW060Fragment : ScreenTrackingFragment() {

    override fun getScreenName(): String = ScreenName.BW060.name

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bw060, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view as SingleButtonLayout).viewBinding.button.setOnClickListener {
            // Popping rather than navigating forward avoids stacking a second copy of the login
            // form. The layout is cast to SingleButtonLayout, so fragment_bw060 must inflate that
            // view at its root.
            findNavController().popBackStack()
        }
    }
}
