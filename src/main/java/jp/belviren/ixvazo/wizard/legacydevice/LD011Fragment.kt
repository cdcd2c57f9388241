/*
 * Shows a single-button screen whose button navigates along actionLD011ToMG010. The root view
 * inflated from fragment_ld011 must be a SingleButtonLayout, or the cast in onViewCreated throws.
 */
package jp.belviren.ixvazo.wizard.legacydevice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.wizard.ScreenTrackingFragment
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.SingleButtonLayout
import netutil.NavigationHelper

class LD011Fragment : ScreenTrackingFragment() {
    override fun getScreenName(): String = "LD011"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_ld011, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = (view as SingleButtonLayout).viewBinding

        // The NavController is looked up through NavigationHelper on every tap, not stored for the
        // life of the view.
        binding.button.setOnClickListener {
            val navController = NavigationHelper.findNavController(this)
            navController.navigate(R.id.actionLD011ToMG010)
        }
    }
}
