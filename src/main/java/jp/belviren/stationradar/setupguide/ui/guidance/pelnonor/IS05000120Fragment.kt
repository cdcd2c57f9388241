/*
 * Shows a guidance screen with a one-row notice list and a Next button that moves the Navigation
 * component through the IS05000120 directions action. The layout root is wrapped in a
 * GuidanceLayoutBinding in onCreateView. onViewCreated reads it to fill the list and set the click
 * handler, and onDestroyView clears it.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import app.ui2.GuidanceInfoAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DividerItemDecoration
import app.common.BaseFragment
import app.databinding.GuidanceLayoutBinding
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonCLayout

class IS05000120Fragment : BaseFragment() {
    override val pageId: String get() = "5500-0120"

    /**
     * Not private, unlike the instances in the 0080, 0100, 0110 and 10000000 screens; it still
     * resolves to the activity-scoped PelnoNorViewModel.
     */
    val viewModel: PelnoNorViewModel by activityViewModels()

    private var binding: GuidanceLayoutBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_is05000120, container, false)
            ?: throw NullPointerException("rootView")
        // Throws ClassCastException unless the root of fragment_is05000120 is a
        // SetupGuideCommonCLayout.
        val layout = view as SetupGuideCommonCLayout
        binding = GuidanceLayoutBinding(layout, 4)
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this line the binding!! reads in onViewCreated would throw, so they must stay
        // within the view's lifetime.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dividerItemDecoration = DividerItemDecoration(requireContext())

        val guidanceInfoAdapter = GuidanceInfoAdapter(
            listOf(
                GuidanceInfoAdapter.GuidanceInfoItem(
                    getString(R.string.is05_MR_ETJP_common_Internet_4),
                    GuidanceInfoAdapter.GuidanceInfoItem.GuidanceIconType.Ng
                )
            )
        )

        binding!!.commonLayout.viewBinding.linearLayoutOur.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = guidanceInfoAdapter
            addItemDecoration(dividerItemDecoration)
        }

        binding!!.commonLayout.viewBinding.includeGuidanceBottomButton.viewBinding.apply {
            // findNavController() is resolved on each click and needs this fragment to be hosted
            // by a NavHostFragment. navigate uses the Safe Args directions class generated from
            // the navigation graph and throws IllegalArgumentException if that action cannot be
            // reached from the current destination.
            btnNext.setOnClickListener {
                findNavController().navigate(
                    IS05000120FragmentDirections.actionIs0500012ToIs05000900()
                )
            }
        }
    }
}
