/*
 * Shows a guidance screen with one notice row and a Next button, with no step list. The view is
 * inflated from fragment_is05000100 and wrapped in a GuidanceLayoutBinding. onViewCreated fills
 * the notice RecyclerView and attaches a SetupGuideClickListener to Next, and onDestroyView
 * releases the binding.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import app.ui2.GuidanceInfoAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DividerItemDecoration
import app.common.BaseFragment
import app.settings3.SetupGuideClickListener
import app.databinding.GuidanceLayoutBinding
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonCLayout

class IS05000100Fragment : BaseFragment() {
    override val pageId: String get() = "5500-0100"

    /**
     * This is scoped to the activity, so it is the same PelnoNorViewModel instance the
     * other screens of the flow use.
     */
    private val viewModel: PelnoNorViewModel by activityViewModels()

    /**
     * Set only between onCreateView and onDestroyView; each binding!! below throws
     * NullPointerException if used outside that span.
     */
    private var binding: GuidanceLayoutBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_is05000100, container, false)
            ?: throw NullPointerException("rootView")
        // Requires the layout root to be a SetupGuideCommonCLayout, or the cast throws
        // ClassCastException.
        val layout = view as SetupGuideCommonCLayout
        binding = GuidanceLayoutBinding(layout, 3)
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dividerItemDecoration = DividerItemDecoration(requireContext())

        // A one-item list holding the Internet_4 string with the Ng icon type, separated by the
        // divider decoration created above.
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
            // This screen uses SetupGuideClickListener rather than the ViewClickListener of its
            // neighbours, and passes this fragment and 15.
            btnNext.setOnClickListener(SetupGuideClickListener(this@IS05000100Fragment, 15))
        }
    }
}
