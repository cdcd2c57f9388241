/*
 * Shows a one-row list with a Process icon while it asks the activity-scoped view model to run a
 * Connection-mode request through postThemeLiveData. The returned LiveData is observed with
 * ResultStateHandler bound to this fragment, so results are handled elsewhere. Because the
 * observer uses viewLifecycleOwner, it stops once the view is destroyed.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DividerItemDecoration
import app.common.BaseFragment
import app.settings.GuidanceListBinding
import app.ui2.GuidanceInfoAdapter
import app.ui2.GuidanceInfoAdapter.GuidanceInfoItem
import app.ui2.GuidanceInfoAdapter.GuidanceInfoItem.GuidanceIconType
import jp.belviren.stationradar.R

class IS03000000Fragment : BaseFragment() {

    override val pageId: String
        get() = "5300-0000"

    private var binding: GuidanceListBinding? = null

    private val viewModel: PelnoNorViewModel by activityViewModels()

    /**
     * lateinit, so reading this from outside before onViewCreated has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var processStateAdapter: GuidanceInfoAdapter

    /**
     * Null until onViewCreated assigns the single "Connecting" item.
     */
    var processStates: List<GuidanceInfoItem>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        GuidanceListBinding.inflate(inflater, container, false)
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
        val decorator = DividerItemDecoration(requireContext())
        processStates =
            listOf(GuidanceInfoItem(getString(R.string.Connecting), GuidanceIconType.Process))
        processStateAdapter = GuidanceInfoAdapter(processStates!!)
        binding!!.rvSelectList.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = processStateAdapter
            addItemDecoration(decorator)
        }
        // Runs on every onViewCreated, so recreating the view calls postThemeLiveData again and
        // observes the new LiveData it returns.
        viewModel.postThemeLiveData(
            PelnoNorViewModel.Mode.Connection
        )
            .observe(viewLifecycleOwner, ResultStateHandler(this))
    }
}
