/*
 * Shows a fixed one-row list that pairs the cannot_access_internet message with an Ng icon, and
 * wires the footer next button to SetupGuideClickListener with code 12. It has no input, reads no
 * view model state in the shown code and does not observe any LiveData. The view binding is kept
 * only from onCreateView until onDestroyView, and both !! uses in onViewCreated happen inside that
 * window.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DividerItemDecoration
import app.guidance.GuidanceBinding
import app.common.BaseFragment
import app.settings3.SetupGuideClickListener
import app.ui2.GuidanceInfoAdapter
import app.ui2.GuidanceInfoAdapter.GuidanceInfoItem
import app.ui2.GuidanceInfoAdapter.GuidanceInfoItem.GuidanceIconType
import jp.belviren.stationradar.R

class IS05000000Fragment : BaseFragment() {

    override val pageId: String
        get() = "5500-0000"

    private var binding: GuidanceBinding? = null

    private val viewModel: PelnoNorViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        GuidanceBinding.inflate(inflater, container, false)
            .also {
                binding = it
            }
            .root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The single item is built here on every onViewCreated; there is no field keeping it
        // between views.
        val dataSet = listOf(GuidanceInfoItem(getString(R.string.cannot_access_internet), GuidanceIconType.Ng))
        val decorator = DividerItemDecoration(requireContext())
        val adapter = GuidanceInfoAdapter(dataSet)
        binding!!.layout.viewBinding.rvSelectList.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
            addItemDecoration(decorator)
        }
        // Only the next button is wired on this screen; no back button listener is set in this
        // code.
        binding!!.layout.viewBinding.footer.viewBinding.nextButton.setOnClickListener(SetupGuideClickListener(this, 12))
    }
}
