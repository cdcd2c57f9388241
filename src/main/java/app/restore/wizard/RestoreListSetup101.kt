/*
 * Builds the RW101Fragment list once a Pair.Copy carrying a DataSetList arrives; Pair.Reversed and
 * Pair.Empty are ignored. It keeps only the data sets whose MAC address matches the one in the
 * fragment's arguments, newest first, shows up to three through a DataSetListAdapter and wires a
 * selection tracker keyed by data set id. The tracker is shared with the adapter's favorites and
 * the selection predicate, and the next button's enabled state follows whether anything is
 * selected.
 */
package app.restore.wizard

import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.DividerItemDecoration
import app.action.WizardResultHandler
import app.core.Pair
import app.wizard.SelectionPredicate
import jp.belviren.ixvazo.webapi.models.DataSetList
import jp.belviren.ixvazo.wizard.restore.RW101Fragment
import kotlin.math.min

class RestoreListSetup101(val fragment: RW101Fragment) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (p1) {
            is Pair.Reversed<*, *> -> {}
            is Pair.Empty<*, *> -> {}
            is Pair.Copy<*, *> -> {
                // A null first value throws IllegalArgumentException instead of returning.
                val dataSetList =
                    p1.first as DataSetList?
                    ?: throw IllegalArgumentException()
                // The fragment's arguments must hold the MAC address, or reading them throws.
                val macAddressToRestore =
                    fragment.args.macAddressToRestore
                        .replace(":", "")
                        .lowercase()

                // Both sides drop colons and are lowercased, so "AA:BB:CC:00:11:22" in the data
                // matches "aabbcc001122" in the arguments; with five matches the slice below keeps
                // the three newest, with two it keeps both.
                val sortedDataSets = dataSetList.list
                    .filter {
                        it.macAddress.replace(":", "").lowercase() == macAddressToRestore
                    }
                    .sortedByDescending { it.date }
                    .toList()
                // At most three entries are shown
                val lightDataSets = sortedDataSets
                    .slice(0 until min(3, sortedDataSets.size)).toTypedArray()

                fragment.controller =
                    DataSetListAdapter(lightDataSets)

                fragment.binding!!.recyclerView.apply {
                    setHasFixedSize(true)
                    layoutManager =
                        androidx.recyclerview.widget.LinearLayoutManager(fragment.requireContext())
                    adapter =
                        fragment.controller
                    addItemDecoration(
                        DividerItemDecoration(
                            fragment.requireContext(), DividerItemDecoration.VERTICAL
                        )
                    )
                }

                val keyLookup = KeyIndexLookup(lightDataSets, KeyIndexLookup.DATASET_MODE)
                val selectionPredicate =
                    SelectionPredicate<String>(
                        keyLookup
                    )

                fragment.selectionTracker = SelectionTracker.Builder(
                    "my-selection-id-2",
                    fragment.binding!!.recyclerView,
                    keyLookup,
                    AdapterKeyProvider(fragment.binding!!.recyclerView),
                    StorageStrategy.createStringStorage()
                ).apply {
                    withOnItemActivatedListener(WizardResultHandler(fragment, 6))
                    withSelectionPredicate(selectionPredicate)
                }.build()
                    .also {
                        it.addObserver(SelectionObserver101(fragment))
                    }

                // The tracker exists only after build, so the adapter and the predicate receive it
                // here, before saved state is restored.
                fragment.controller!!.favorites =
                    fragment.selectionTracker
                selectionPredicate.selectionTracker = fragment.selectionTracker!!
                fragment.selectionTracker?.onRestoreInstanceState(fragment.savedState)

                // The button state is set once from the restored selection; SelectionObserver101
                // updates it on later changes.
                fragment.binding!!.nextButton.isEnabled = fragment.selectionTracker?.hasSelection() ?: false
            }
        }
    }
}
