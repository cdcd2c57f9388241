package app.restore.wizard

import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.DividerItemDecoration
import app.action.WizardResultHandler
import app.core.Pair
import app.wizard.KeySelectionPredicate
import jp.belviren.ixvazo.webapi.models.DataSetList
import jp.belviren.ixvazo.wizard.restore.RW101Fragment
import kotlin.math.min

class RestoreListSetup101(val fragment: RW101Fragment) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (p1) {
            is Pair.Reversed -> {}
            Pair.Empty -> {}
            is Pair.Copy -> {
                // A null list throws here, where RestoreListSetup100 would return quietly.
                val dataSetList =
                    p1.first as DataSetList?
                    ?: throw IllegalArgumentException()
                // navArgs must hold a MacAddressHolder, or the cast throws.
                val macAddressToRestore =
                    (fragment.navArgs.value as MacAddressHolder).macAddressToRestore
                        .replace(":", "")
                        .lowercase()

                val sortedDataSets = dataSetList.list
                    .filter {
                        // Both sides lose their colons and are lowercased, so "AA:BB:CC:00:11:22"
                        // matches "aabbcc001122".
                        it.macAddress.replace(":", "").lowercase() == macAddressToRestore
                    }
                    .sortedByDescending { it.title.toString() }
                    .toList()
                // At most three entries are shown
                val lightDataSets = sortedDataSets
                    .slice(0 until min(3, sortedDataSets.size)).toTypedArray()

                fragment.dateTimeAdapter =
                    DateTimeAdapter(lightDataSets)

                fragment.binding!!.recyclerView.apply {
                    setHasFixedSize(true)
                    layoutManager =
                        androidx.recyclerview.widget.LinearLayoutManager(fragment.requireContext())
                    adapter =
                        fragment.dateTimeAdapter
                    addItemDecoration(
                        DividerItemDecoration(
                            fragment.requireContext()
                        )
                    )
                }

                // DATASET_MODE matches keys against LightDataSet.id. The builder and the predicate
                // share this lookup, so both index the same array.
                val keyLookup = KeyIndexLookup(lightDataSets, KeyIndexLookup.DATASET_MODE)
                val selectionPredicate =
                    KeySelectionPredicate(
                        keyLookup
                    )

                fragment.stateSaver = SelectionTracker.Builder(
                    "my-selection-id-2",
                    fragment.binding!!.recyclerView,
                    keyLookup,
                    AdapterKeyProvider(fragment.binding!!.recyclerView),
                    StorageStrategy.createStringStorage()
                ).apply {
                    k = WizardResultHandler(fragment, 6)
                    f = selectionPredicate
                }.build()
                    .also {
                        it.addObserver(SelectionObserver101(fragment))
                    }

                // The tracker exists only after build(), so the adapter and the predicate receive
                // it here. This happens before the saved state is restored.
                fragment.dateTimeAdapter.selectionTracker =
                    fragment.stateSaver
                selectionPredicate.selectionTracker = fragment.stateSaver!!
                fragment.stateSaver?.p(fragment.savedState)

                // Sets the button from the restored state straight away, using the same rule as
                // SelectionObserver101.
                fragment.binding!!.nextButton.isEnabled = fragment.stateSaver?.j() ?: false
            }
        }
    }
}
