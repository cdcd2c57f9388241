/*
 * Shows one screen of a setup guidance flow: a single-row notice list, a four-step instruction
 * list and a Next button. onCreateView inflates the screen layout and wraps its root in a
 * GuidanceLayoutBinding. onViewCreated then fills both RecyclerViews through that binding and
 * gives the button a ViewClickListener, and onDestroyView drops the binding. Every view access
 * goes through the nullable binding, so it only works between onCreateView and onDestroyView.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import app.ui2.GuidanceInfoAdapter
import app.ui2.GuidanceStepAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DividerItemDecoration
import app.common.BaseFragment
import app.settings3.ViewClickListener
import app.databinding.GuidanceLayoutBinding
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideCommonCLayout

class IS05000080Fragment : BaseFragment() {
    /**
     * Overrides the BaseFragment member with a fixed id string, and each screen in this package
     * returns a different value.
     */
    override val pageId: String get() = "5500-0080"

    /**
     * activityViewModels() scopes the PelnoNorViewModel to the activity, so screens in the
     * same activity share one instance.
     */
    private val viewModel: PelnoNorViewModel by activityViewModels()

    /**
     * Non-null only from onCreateView until onDestroyView; the binding!! reads in onViewCreated
     * depend on onCreateView having run first.
     */
    private var binding: GuidanceLayoutBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_is05000080, container, false)
            ?: throw NullPointerException("rootView")
        // The cast throws ClassCastException unless the root element of fragment_is05000080 is a
        // SetupGuideCommonCLayout.
        val layout = view as SetupGuideCommonCLayout
        binding = GuidanceLayoutBinding(layout, 2)
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no reference to the destroyed view hierarchy while the
        // fragment itself lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dividerItemDecoration = DividerItemDecoration(requireContext())

        // The notice list has exactly one item: the Internet_4 string paired with the Ng icon
        // type.
        val guidanceInfoAdapter = GuidanceInfoAdapter(
            listOf(
                GuidanceInfoAdapter.GuidanceInfoItem(
                    getString(R.string.is05_MR_ETJP_common_Internet_4),
                    GuidanceInfoAdapter.GuidanceInfoItem.GuidanceIconType.Ng
                )
            )
        )

        binding!!.commonLayout.viewBinding.linearLayoutOur.apply {
            // True fits because this one-item list is not changed after it is set, so the
            // RecyclerView need not re-measure itself for adapter updates.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = guidanceInfoAdapter
            // The view is inflated anew on each onCreateView, so adding the decoration once per
            // onViewCreated does not stack duplicates.
            addItemDecoration(dividerItemDecoration)
        }

        // ガイダンスリスト設定 List of guidance
        val guidanceList = listOf(
            GuidanceStepAdapter.GuidanceStepList.GuidanceItem(
                getString(R.string.is05_mr_ETJP_common_UserCountryAreaToStartFlow_5),
                getString(R.string.is05_mr_ETJP_common_UserCountryAreaToStartFlow_6)
            ),
            GuidanceStepAdapter.GuidanceStepList.GuidanceItem(
                getString(R.string.is05_mr_ETJP_common_UserCountryAreaToStartFlow_15),
                getString(R.string.is05_mr_ETJP_common_UserCountryAreaToStartFlow_16)
            ),
            GuidanceStepAdapter.GuidanceStepList.GuidanceItem(
                getString(R.string.is05_mr_ETJP_common_UserCountryAreaToStartFlow_17),
                getString(R.string.is05_mr_ETJP_common_UserCountryAreaToStartFlow_18)
            ),
            GuidanceStepAdapter.GuidanceStepList.GuidanceItem(
                getString(R.string.is05_mr_ETJP_common_UserCountryAreaToStartFlow_19),
                getString(R.string.is05_mr_ETJP_common_UserCountryAreaToStartFlow_20)
            )
        )

        // Items appear top to bottom in list order under the vertical LinearLayoutManager, and
        // each GuidanceItem takes its two strings in the order written: 5/6, 15/16, 17/18, 19/20.
        val guidanceStepAdapter = GuidanceStepAdapter(guidanceList)
        binding!!.commonLayout.viewBinding.stepList.apply {
            adapter = guidanceStepAdapter
            // False keeps the RecyclerView default of re-laying itself out when the adapter
            // changes, unlike the notice list above.
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(requireContext())
        }

        // The listener receives this fragment and the value 10; the other screens here pass 11, 12
        // or 15, or navigate directly.
        binding!!.commonLayout.viewBinding.includeGuidanceBottomButton.viewBinding.btnNext.setOnClickListener(ViewClickListener(this@IS05000080Fragment, 10))
    }

}
