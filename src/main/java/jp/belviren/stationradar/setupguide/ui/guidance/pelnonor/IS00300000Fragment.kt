/*
 * Lists the shared view model's stations and lets the user select among them before going on. A
 * SelectionTracker with String keys links the list, its adapter and a selection predicate. An
 * observer on the tracker enables the Next button only while something is selected. The view
 * binding lives from onCreateView to onDestroyView, so each binding!! access here is valid only in
 * that window.
 */
package jp.belviren.stationradar.setupguide.ui.guidance.pelnonor

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.DeviceStationDao
import app.common.BaseFragment
import app.setupflow.ResultDispatcher
import app.pelnonor.NetworkCheckClickListener
import app.pelnonor.RecyclerViewItemKeyProvider
import app.pelnonor.StationAdapter
import app.restore.wizard.KeyIndexLookup
import app.settings3.SetupGuideClickListener
import app.ui2.SelectionPredicate
import jp.belviren.stationradar.setupguide.R
import jp.belviren.stationradar.setupguide.ui.common.SetupGuideTwoButtonLayout

class IS00300000Fragment : BaseFragment() {
    val viewModel by activityViewModels<PelnoNorViewModel>()
    private var binding : DeviceStationDao? = null
    lateinit var tracker : SelectionTracker<String>

    override val pageId: String?
        get() = "5030-0000"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DeviceStationDao.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.singleInserter.apply {
            // 下線設定
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG

            // The second argument is 0 here and 1 on the switch button, with the same listener
            // type.
            setOnClickListener(NetworkCheckClickListener(this@IS00300000Fragment, 0))
        }

        // 機器が無い場合のみ表示
        binding!!.deleter.visibility = if (viewModel.stations.isEmpty()) View.VISIBLE else View.GONE

        // デバイスリスト
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // The adapter and KeyIndexLookup are both built on the same viewModel.stations, so keys
        // and positions refer to one list.
        val deviceAdapter = StationAdapter(viewModel.stations)

        (binding!!.bulkInserter as RecyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = deviceAdapter
            addItemDecoration(divider)
        }

        // 選択状態の管理
        val keyProvider = KeyIndexLookup(viewModel.stations)
        // The predicate gets its tracker only after build, because the tracker needs the predicate
        // first.
        val predicate = SelectionPredicate<String>(keyProvider)
        // The arguments are the selection id, the list, KeyIndexLookup as key provider,
        // RecyclerViewItemKeyProvider as item-details lookup, and string storage for keys saved in
        // a Bundle.
        tracker = SelectionTracker.Builder(
            "my-selection-id-is0030-0000",
            binding!!.bulkInserter as RecyclerView,
            keyProvider,
            RecyclerViewItemKeyProvider(binding!!.bulkInserter as RecyclerView),
            StorageStrategy.createStringStorage()
        )
            .withOnItemActivatedListener(ResultDispatcher(this, 7))
            .withSelectionPredicate(predicate)
            .build().apply {
                addObserver(object : SelectionTracker.SelectionObserver<String>() {
                    // This reads the tracker property, which is assigned once build returns.
                    // Selection changes come from restore or user input, and both happen after
                    // that.
                    override fun onSelectionChanged() {
                        (binding!!.holder as SetupGuideTwoButtonLayout).viewBinding.btnNext.isEnabled = tracker.hasSelection()
                    }
                })
            }

        deviceAdapter.tracker = tracker
        predicate.selectionTracker = tracker

        // This runs after the adapter and predicate hold the tracker, so restored keys reach both.
        // On first creation the Bundle is null and nothing is restored.
        tracker.onRestoreInstanceState(savedInstanceState)

        (binding!!.holder as SetupGuideTwoButtonLayout).viewBinding.btnSwitch.apply {
            background = requireContext().getDrawable(R.drawable.tmp_shape_background_22dp_button)
            setTextColor(requireContext().getColor(R.color.tmp_white))

            setOnClickListener(NetworkCheckClickListener(this@IS00300000Fragment, 1))
        }

        // 選択がある場合のみ有効
        (binding!!.holder as SetupGuideTwoButtonLayout).viewBinding.btnNext.apply {
            // This is set after restore so the initial state matches any restored selection. Later
            // changes come from the observer above.
            isEnabled = tracker.hasSelection()

            setOnClickListener(SetupGuideClickListener(this@IS00300000Fragment, 6))
        }
    }
}
