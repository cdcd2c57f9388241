/*
 * Builds the RW100Fragment list once a result arrives: a Pair.Copy carrying a DataSetList becomes
 * a single-select list of product and MAC address pairs, while Pair.Reversed and Pair.Empty are
 * ignored. The same pair array feeds the SettingsListAdapter, KeyIndexLookup in PAIR_MODE and
 * MacAddressItemKeyProvider, so positions and keys line up across all three. The tracker is stored
 * on the fragment, observed by MacAddressSelectionListener and restored from any saved state.
 */
package app.restore.wizard

import androidx.recyclerview.selection.SelectionPredicates
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.DividerItemDecoration
import app.action.WizardResultHandler
import app.core.Pair
import jp.belviren.ixvazo.webapi.models.DataSetList
import jp.belviren.ixvazo.wizard.restore.RW100Fragment

class RestoreListSetup100(val fragment: RW100Fragment) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (p1) {
            is Pair.Reversed<*, *> -> {}
            is Pair.Empty<*, *> -> {}
            is Pair.Copy<*, *> -> {
                // The set keeps only the first data set seen for each MAC address string, since
                // add returns false for a duplicate; filtering runs before sorting, so the
                // survivor is the first in list order.
                val set = HashSet<String>()
                @Suppress("UNCHECKED_CAST")
                val dataSetList = p1.first as DataSetList?

                val lightDataSets = dataSetList
                    ?.list
                    ?.filter {
                        set.add(it.macAddress)
                    }
                    ?.sortedBy {
                        it.product
                    }
                    ?.map { it.product to it.macAddress }
                    ?.toTypedArray()
                    ?.let {
                        // At most 1000 entries are listed
                        if (it.size > 1000) {
                            // Keeps indices 0 through 999, so 1500 entries become 1000.
                            it.sliceArray(0..999)
                        } else {
                            it
                        }
                    }

                    ?: return

                // A null DataSetList or list has already returned early, leaving the view
                // untouched.
                fragment.binding!!.recyclerView.apply {
                    setHasFixedSize(true)
                    layoutManager =
                        androidx.recyclerview.widget.LinearLayoutManager(fragment.requireContext())
                    adapter =
                        SettingsListAdapter(lightDataSets)
                    addItemDecoration(
                        DividerItemDecoration(
                            fragment.requireContext(), DividerItemDecoration.VERTICAL
                        )
                    )
                }

                fragment.selectionTracker = SelectionTracker.Builder(
                    "my-selection-id",
                    fragment.binding!!.recyclerView,
                    KeyIndexLookup(lightDataSets, KeyIndexLookup.PAIR_MODE),
                    MacAddressItemKeyProvider(fragment.binding!!.recyclerView, lightDataSets),
                    StorageStrategy.createStringStorage()
                ).apply {
                    withOnItemActivatedListener(WizardResultHandler(fragment, 5))
                    withSelectionPredicate(SelectionPredicates.createSelectSingleAnything())
                }.build()
                    .also {
                        it.addObserver(MacAddressSelectionListener(fragment))
                    }.also {
                        fragment.savedState?.let(it::onRestoreInstanceState)
                    }
            }
        }
    }
}
