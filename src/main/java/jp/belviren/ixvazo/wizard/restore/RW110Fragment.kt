/*
 * Shows a selectable list of the view model's loaded device data and lets the user move on once an
 * item is selected. Each loaded emission's first value feeds both the adapter and a key lookup. A
 * string-keyed SelectionTracker is built from these and then handed back to the adapter and the
 * selection predicate, which were created before it. A selection saved with the fragment is
 * reapplied before the next button's state is set.
 */
package jp.belviren.ixvazo.wizard.restore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.DividerItemDecoration
import app.action.ClickHandler
import app.core.Pair
import app.restore.wizard.ApInfoKeyLookup
import app.restore.wizard.SelectableListAdapter
import app.restore.wizard.ListKeyProvider
import app.restore.wizard.RestoreWizardViewModel
import app.setupflow.ResultDispatcher
import app.wizard.ScreenTrackingFragment
import app.wizard.SelectionPredicate
import jp.belviren.ixvazo.R
import jp.belviren.ixvazo.wizard.common.RecyclerViewLayout

class RW110Fragment : ScreenTrackingFragment() {

    /**
     * Shared with the other fragments of the host activity that use activityViewModels.
     */
    val viewModel: RestoreWizardViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_r_w110, container, false)
    }

    /**
     * Assigned only inside the observer once loaded data arrives; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tracker: SelectionTracker<String>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inflated root must be a RecyclerViewLayout, otherwise this cast throws
        // ClassCastException.
        val recycler = view as RecyclerViewLayout
        val binding = recycler.viewBinding

        val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // Each emission rebuilds the adapter and the selection tracker from the loaded data; the
        // placeholder the load starts with is no result yet.
        viewModel.loadAppDevices(false)
            .observe(viewLifecycleOwner) { pair ->
                if (pair is Pair.Empty) return@observe
                val listAdapter = SelectableListAdapter(pair.first!!)
                binding.recyclerView.apply {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(requireContext())
                    adapter = listAdapter
                    addItemDecoration(itemDecoration)
                }
                val keyLookup = ApInfoKeyLookup(pair.first!!)
                val predicate = SelectionPredicate<String>(keyLookup)
                val list = binding.recyclerView
                // The id keys the saved selection in the Bundle, and string storage lets the
                // String keys be saved and restored.
                val builder = SelectionTracker.Builder(
                    "my-selection-id-3",
                    list,
                    keyLookup,
                    ListKeyProvider(list),
                    StorageStrategy.createStringStorage()
                )
                // The builder's listener and predicate are set before the tracker is built
                builder.withOnItemActivatedListener(ResultDispatcher(this, 6))
                builder.withSelectionPredicate(predicate)
                tracker = builder.build()
                tracker.addObserver(Rw110TrackerListener(binding, this))

                // The adapter and the predicate were built before the tracker existed, so they
                // only receive it now.
                listAdapter.selectionTracker = tracker
                predicate.selectionTracker = tracker
                // Comes after the wiring so a restored selection reaches the adapter and the
                // predicate; with a null Bundle nothing is restored.
                tracker.onRestoreInstanceState(savedInstanceState)
                binding.nextButton.let {
                    with(tracker.hasSelection()) {
                        it.isEnabled = this
                        it.setOnClickListener(ClickHandler(this@RW110Fragment, 14))
                    }
                }
            }
    }

}
