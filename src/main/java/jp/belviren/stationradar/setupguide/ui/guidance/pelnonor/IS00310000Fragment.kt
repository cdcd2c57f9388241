/*
 * Shows a fixed list of five guidance steps in a RecyclerView through GuidanceStepAdapter, each
 * step a title and description from string resources. The binding is held only between
 * onCreateView and onDestroyView. The footer's notice area is hidden on this screen.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.BaseFragment
import app.guidance.GuidanceBinding
import app.ui2.GuidanceStepAdapter
import app.ui2.GuidanceStepAdapter.GuidanceStepList.GuidanceItem
import jp.belviren.stationradar.setupguide.R

class IS00310000Fragment : BaseFragment() {
    private var binding: GuidanceBinding? = null

    override val pageId: String?
        get() = "5031-0000"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reset to null in onDestroyView so the fragment holds no views after they are gone.
        binding = GuidanceBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Array order is the display order of the steps. The strings are resolved here, so they
        // follow the current locale and configuration.
        arrayOf(
            GuidanceItem(
                getString(R.string.network_st_31_disclaimer_title_text_view),
                getString(R.string.network_st_31_disclaimer_description_text_view)
            ),
            GuidanceItem(
                getString(R.string.network_st_31_compat_nic_title_text_view),
                getString(R.string.network_st_31_compat_nic_description_text_view)
            ),
            GuidanceItem(
                getString(R.string.network_st_31_check_router_title_text_view),
                getString(R.string.network_st_31_check_router_description_text_view)
            ),
            GuidanceItem(
                getString(R.string.network_st_31_check_modem_title_text_view),
                getString(R.string.network_st_31_check_modem_description_text_view)
            ),
            GuidanceItem(
                getString(R.string.network_st_31_mode_title_text_view),
                getString(R.string.network_st_31_mode_description_text_view)
            )
        ).asList().let { list ->
            val stepAdapter = GuidanceStepAdapter(list)
            binding!!.layout.viewBinding.recyclerView.apply {
                adapter = stepAdapter
                // With false, RecyclerView re-measures its own size when the adapter's contents
                // change.
                setHasFixedSize(false)
                layoutManager = LinearLayoutManager(requireContext())
            }
        }

        // This is hidden on every view creation, because each new view is inflated fresh from the
        // layout.
        binding!!.layout.viewBinding.footer.viewBinding.msgNoticeLayout.visibility = View.GONE
    }
}
