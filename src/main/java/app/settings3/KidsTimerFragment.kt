/*
 * Shows the kids-timer modes as a single-choice list in a RecyclerView, with a check mark on the
 * row whose mode equals the view model's modeLiveData value. onCreateView inflates the binding and
 * sets up the toolbar. onViewCreated builds one row per mode, giving each a TextActions.Action
 * made from this fragment and that mode, and stores the rows in dataList. refreshViews later
 * rewrites each row's checked flag from the view model and redraws the list, so it only has an
 * effect after onViewCreated has run and while the view exists.
 */
package app.settings3

import app.common.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.DeviceInfo
import app.common.KidsTimerMode
import app.common.applyPaddingInsets
import app.databinding.SsidSettingsBinding
import app.ap.ui.TextListAdapter
import jp.belviren.stationradar.MainActivity
import jp.belviren.stationradar.KidsTimerSettingViewModel
import jp.belviren.stationradar.R

class KidsTimerFragment : BaseFragment() {

    private var _binding: SsidSettingsBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView. At any other time _binding is
     * null and reading it throws.
     */
    private val binding: SsidSettingsBinding get() = _binding!!

    /**
     * Every call schedules a move to the KidsTimerSetting list screen in direction RIGHT, then
     * reports true, so this is more than a query.
     */
    override fun isSecondaryScreen(): Boolean {
        openScreenDeferred(
            MainActivity.ListScreen.KidsTimerSetting, MainActivity.Direction.RIGHT, true
        )
        return true
    }

    // KidsTimerSetting 画面があればその ViewModel を共有する
    val viewModel: KidsTimerSettingViewModel by viewModels(
        ownerProducer = { parentFragmentManager.findFragmentByTag("KidsTimerSetting") ?: this }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SsidSettingsBinding.inflate(inflater, container, false)
        binding.recyclerView.applyPaddingInsets(13, false)

        (requireActivity() as? MainActivity)?.also { act ->
            act.setToolbarTitle(getString(R.string.kidstimer))
            // 画面の準備/画面更新
            act.setBackButtonVisible(true)
            act.setToolbarVisible(false, true)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // List order is display order. The checked state is read from modeLiveData here and again
        // by refreshViews after a tap. A null value leaves every row unchecked.
        val dataList = ArrayList<TextListAdapter.TextItem>()
        listOf(
            KidsTimerMode.UNSET,
            KidsTimerMode.UNLIMITED,
            KidsTimerMode.FORBIDDEN,
            KidsTimerMode.LIMITED_AT_MORNING,
            KidsTimerMode.LIMITED_AT_AFTERNOON,
            KidsTimerMode.LIMITED_AT_EVENING,
            KidsTimerMode.LIMITED_AT_NIGHT
        ).forEach { mode ->
            dataList.add(
                TextListAdapter.TextItem(
                    viewModel.modeLiveData.value == mode,
                    DeviceInfo.getStateLabel(requireContext(), mode),
                    TextActions.Action(this, mode)
                )
            )
        }

        // アダプター設定
        val adapter = TextListAdapter(dataList)
        // The rows are kept so that refreshViews can rebuild their checked flags without building
        // the list again.
        this.dataList = dataList
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), RecyclerView.VERTICAL))
    }

    /**
     * Shows the check mark on the row of the mode now held by the view model (after a row was
     * tapped).
     */
    fun refreshViews() {
        // Returns with no effect if the view has been destroyed or onViewCreated has not yet
        // stored the rows.
        val adapter = _binding?.recyclerView?.adapter ?: return
        val mode = viewModel.modeLiveData.value
        val dataList = dataList ?: return
        for (i in dataList.indices) {
            val item = dataList[i]
            // Each row is replaced, keeping its text and action. The new row is checked only if
            // its action state equals the current mode. For example, with mode FORBIDDEN only the
            // row whose action state is FORBIDDEN is checked.
            dataList[i] = TextListAdapter.TextItem(item.action.state == mode, item.text, item.action)
        }
        // All rows are redrawn, because the check mark may have moved from any row to any other.
        adapter.notifyDataSetChanged()
    }

    /** The rows shown, in the order of the list. */
    private var dataList: ArrayList<TextListAdapter.TextItem>? = null
}
