/*
 * Switches a guidance screen's bottom buttons and skip text according to whether stations have
 * been found. onCreateView inflates GuidanceViewBinding and keeps it. observeStationsFound
 * subscribes to the view model's hasStations LiveData and restyles the views on each value, and
 * onDestroyView clears the binding. observeStationsFound must be called after onCreateView has
 * returned, because viewLifecycleOwner throws IllegalStateException before the view exists.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.common.BaseFragment
import databinding.GuidanceViewBinding
import jp.belviren.stationradar.setupguide.R
import androidx.appcompat.content.res.AppCompatResources

class IS10000000Fragment : BaseFragment() {

    /**
     * viewModels() scopes this instance to the fragment, so unlike the activity-scoped screens in
     * this package it shares no hasStations state with them.
     */
    private val viewModel: PelnoNorViewModel by viewModels()

    private var binding: GuidanceViewBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is stored before root is returned, so it is already set by the time
        // onViewCreated runs.
        return GuidanceViewBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Switches the bottom buttons and the skip text between the enabled and disabled look.
     */
    fun observeStationsFound() {
        // Bound to viewLifecycleOwner, the observer receives values only while the view is at
        // least started and is removed when the view lifecycle is destroyed, which keeps the
        // binding!! reads below within the binding's lifetime.
        viewModel.hasStations.observe(viewLifecycleOwner) { enabled ->
            binding!!.commonLayout.viewBinding.includeGuidanceBottomButton.viewBinding.btnNext.isEnabled =
                enabled
            // Example: true enables btnNext, picks Border (selected rectangle background,
            // text_blue) and shows the aplist text; false disables it, picks Rounded
            // (btn_rectangle with the selector colour list) and shows the skip_wps text.
            when (if (enabled) ButtonStyle.Border else ButtonStyle.Rounded) {
                ButtonStyle.Border -> {
                    binding!!.commonLayout.viewBinding.includeGuidanceBottomButton.viewBinding.btnSwitch.apply {
                        background =
                            requireContext().getDrawable(R.drawable.base_btn_rectangle_selected)
                        setTextColor(requireContext().getColor(R.color.text_blue))
                    }
                }

                ButtonStyle.Rounded -> {
                    binding!!.commonLayout.viewBinding.includeGuidanceBottomButton.viewBinding.btnSwitch.apply {
                        background = requireContext().getDrawable(R.drawable.btn_rectangle)
                        // A ColorStateList rather than a single colour, so the text colour can
                        // follow the button's state through the selector.
                        setTextColor(AppCompatResources.getColorStateList(requireContext(), R.drawable.text_on_button_selector))
                    }
                }
            }
            // Set on every emission, so the text always reflects the latest hasStations value.
            binding!!.commonLayout.viewBinding.tvSkip.text = getString(
                if (enabled) R.string.ndc_wifisetup_aplist else R.string.ndc_wifisetup_skip_wps
            )
        }
    }

    /**
     * Used only to choose the btnSwitch look inside the hasStations observer.
     */
    enum class ButtonStyle {
        /**
         * Chosen when hasStations emits true.
         */
        Border,
        /**
         * Chosen when hasStations emits false.
         */
        Rounded
    }
}
